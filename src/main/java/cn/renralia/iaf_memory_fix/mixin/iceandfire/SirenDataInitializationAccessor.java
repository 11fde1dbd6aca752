/*
 * Applies EntitySubDataInitializationAccess onto SirenData, so code holding that interface can set
 * SirenData's isInitialized flag.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.EntitySubDataInitializationAccess;

import com.github.alexthe666.iceandfire.entity.props.SirenData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = SirenData.class)
public interface SirenDataInitializationAccessor extends EntitySubDataInitializationAccess {
    /**
     * Mixin generates a setter for isInitialized because the method is void and takes one
     * argument.
     */
    @Override
    @Accessor(value = "isInitialized", remap = false)
    void iafMemoryFix$setInitialized(boolean initialized);
}
