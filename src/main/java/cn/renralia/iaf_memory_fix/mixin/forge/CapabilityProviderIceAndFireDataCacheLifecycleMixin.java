/*
 * Clears an entity's cached capability and data at the start of CapabilityProvider.invalidateCaps,
 * so a cached optional is dropped together with the capabilities it came from.
 */
package cn.renralia.iaf_memory_fix.mixin.forge;

import cn.renralia.iaf_memory_fix.compat.IceAndFireEntityDataCacheAccess;

import net.minecraftforge.common.capabilities.CapabilityProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 使 IaF 能力缓存的生命周期与 Forge 能力提供者保持一致。
 */
@Mixin(CapabilityProvider.class)
public abstract class CapabilityProviderIceAndFireDataCacheLifecycleMixin {
    /**
     * Runs at HEAD, before invalidation happens; providers that do not implement the cache
     * accessor are left alone.
     */
    @Inject(method = "invalidateCaps", at = @At("HEAD"), remap = false)
    private void iafMemoryFix$clearIceAndFireDataCache(CallbackInfo ci) {
        if (this instanceof IceAndFireEntityDataCacheAccess access) {
            access.iafMemoryFix$clearIceAndFireEntityData();
        }
    }
}
