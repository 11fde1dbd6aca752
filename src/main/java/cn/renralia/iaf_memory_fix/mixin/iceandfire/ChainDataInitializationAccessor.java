/*
 * Generates a setter for ChainData's isInitialized field, so getOrCreateChain can mark newly
 * allocated chain data as initialized through the shared interface.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.EntitySubDataInitializationAccess;

import com.github.alexthe666.iceandfire.entity.props.ChainData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 写入 IaF ChainData 上的 isInitialized 标志。
 */
@Mixin(ChainData.class)
public interface ChainDataInitializationAccessor extends EntitySubDataInitializationAccess {
    @Override
    @Accessor(value = "isInitialized", remap = false)
    void iafMemoryFix$setInitialized(boolean initialized);
}
