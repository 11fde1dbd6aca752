/*
 * Cancels IaF's EntityData lookup at its head and returns
 * IceAndFireEntityDataCache.getCapability(entity) instead, so IaF's own body for
 * EntityDataProvider.getCapability(Entity) never runs and every caller gets what the cache hands
 * back.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntityDataCache;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 让 IaF 的 EntityData 能力查询经由实体自身的缓存。
 */
@Mixin(EntityDataProvider.class)
public abstract class EntityDataProviderCacheMixin {
    /**
     * remap = false keeps the descriptor as written, because the target is an IaF method and not a
     * Minecraft one to be looked up in mappings.
     */
    @Inject(
        method = "getCapability(Lnet/minecraft/world/entity/Entity;)Lnet/minecraftforge/common/util/LazyOptional;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void iafMemoryFix$getCachedCapability(Entity entity, CallbackInfoReturnable<LazyOptional<EntityData>> cir) {
        cir.setReturnValue(IceAndFireEntityDataCache.getCapability(entity));
    }
}
