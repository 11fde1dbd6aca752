// Stand-in for Forge's LazyOptional: a value made on first use.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return new LazyOptional<>(null);
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public T orElse(T other) {
        if (supplier == null) {
            return other;
        }
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }

    public void ifPresent(Consumer<T> consumer) {
        if (supplier != null) {
            consumer.accept(orElse(null));
        }
    }

    public <U> LazyOptional<U> map(Function<T, U> mapper) {
        if (supplier == null) {
            return empty();
        }
        // Forge's map waits to run the mapper until the result is read; here the mapper runs at
        // once.
        U mapped = mapper.apply(orElse(null));
        return of(() -> mapped);
    }
}
