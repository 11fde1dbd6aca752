/*
 * Registers the mod with Forge under MODID; its constructor does no work.
 */
package cn.renralia.iaf_memory_fix;

import net.minecraftforge.fml.common.Mod;

@Mod(Iaf_memory_fix.MODID)
public final class Iaf_memory_fix {
    public static final String MODID = "iaf_memory_fix";

    public Iaf_memory_fix() {
    }
}
