// Stand-in for Minecraft's ListTag: NBT values of one type, held as in CompoundTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * No element type check, unlike Minecraft.
 */
public class ListTag extends ArrayList<Object> {
    // NbtUtils.createUUID: a UUID as an int array
    public static int[] uuid(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }

    @Override
    public String toString() {
        return Arrays.deepToString(toArray());
    }
}
