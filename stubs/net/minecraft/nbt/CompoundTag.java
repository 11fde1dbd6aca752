// Stand-in for Minecraft's CompoundTag: named NBT values, held as Boolean, Integer, int[], ListTag or
// CompoundTag. As in NBT, an absent key reads as 0, false or empty, and contains checks the type id.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    static int typeOf(Object value) {
        return value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof ListTag ? 9
            : value instanceof CompoundTag ? 10 : value instanceof int[] ? 11 : 0;
    }

    // contains
    public boolean m_128425_(String key, int type) {
        // Minecraft's contains also takes type 99 to mean any numeric tag. Here 99 never matches,
        // because typeOf gives no value that high.
        return typeOf(values.get(key)) == type;
    }

    // getCompound
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    // getBoolean
    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    // getInt
    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    // getIntArray
    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] value ? value : new int[0];
    }

    // getList
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || typeOf(list.get(0)) == type) ? list : new ListTag();
    }

    // put
    public void m_128365_(String key, Object tag) {
        values.put(key, tag);
    }

    // putBoolean
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    // putInt
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    // putIntArray
    public void m_128385_(String key, int[] value) {
        values.put(key, value);
    }

    // putUUID
    public void m_128362_(String key, UUID uuid) {
        values.put(key, ListTag.uuid(uuid));
    }

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(",", "{", "}");
        values.forEach((key, value) -> text.add(key + ":" + (value instanceof int[] array ? Arrays.toString(array) : value)));
        return text.toString();
    }
}
