/*
 * Serves the ENTITY_DATA_CAPABILITY optional and its EntityData for an entity, keeping both on the
 * entity through IceAndFireEntityDataCacheAccess when it can. Both public entry points first call
 * canCache. An entity that is not added to the world, or for which m_213877_ returns true, has its
 * cache cleared and gets a direct lookup. Otherwise a usable cached value is returned, and if
 * there is none, resolve looks up the capability, stores it and returns it. Entities that do not
 * implement the accessor always get a direct lookup.
 */
package cn.renralia.iaf_memory_fix.compat.iceandfire;

import cn.renralia.iaf_memory_fix.compat.IceAndFireEntityDataCacheAccess;

import com.github.alexthe666.iceandfire.entity.props.CapabilityHandler;
import com.github.alexthe666.iceandfire.entity.props.EntityData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

/**
 * IaF EntityData 能力 LazyOptional 的缓存门面。
 */
public final class IceAndFireEntityDataCache {
    private IceAndFireEntityDataCache() {
    }

    /**
     * Non-living entities get an empty optional without a lookup. A cached optional is reused only
     * while isPresent is true, so one that has gone empty is replaced through resolve.
     */
    public static LazyOptional<EntityData> getCapability(Entity entity) {
        if (!(entity instanceof LivingEntity)) {
            return LazyOptional.empty();
        }

        if (!iafMemoryFix$canCache(entity)) {
            if (entity instanceof IceAndFireEntityDataCacheAccess access) {
                access.iafMemoryFix$clearIceAndFireEntityData();
            }
            return iafMemoryFix$getDirectCapability(entity);
        }

        if (entity instanceof IceAndFireEntityDataCacheAccess access) {
            LazyOptional<EntityData> cachedCapability = iafMemoryFix$getCachedCapability(access);
            if (cachedCapability != null && cachedCapability.isPresent()) {
                return cachedCapability;
            }
            return iafMemoryFix$resolve(entity, access);
        }

        return iafMemoryFix$getDirectCapability(entity);
    }

    /**
     * It tests the cached EntityData object rather than the optional's isPresent state. It returns
     * null when no capability is found.
     */
    public static EntityData getData(LivingEntity entity) {
        if (!iafMemoryFix$canCache(entity)) {
            if (entity instanceof IceAndFireEntityDataCacheAccess access) {
                access.iafMemoryFix$clearIceAndFireEntityData();
            }
            return iafMemoryFix$getDirectCapability(entity).orElse(null);
        }

        if (entity instanceof IceAndFireEntityDataCacheAccess access) {
            Object cachedData = access.iafMemoryFix$getIceAndFireEntityData();
            if (cachedData instanceof EntityData data) {
                return data;
            }

            return iafMemoryFix$resolve(entity, access).orElse(null);
        }

        return iafMemoryFix$getDirectCapability(entity).orElse(null);
    }

    /**
     * Stores the pair only when the lookup yields data and the entity still passes canCache. An
     * empty lookup clears the cache so no earlier pair is kept. The optional is returned either
     * way.
     */
    private static LazyOptional<EntityData> iafMemoryFix$resolve(
        Entity entity,
        IceAndFireEntityDataCacheAccess access
    ) {
        LazyOptional<EntityData> capability = iafMemoryFix$getDirectCapability(entity);
        EntityData data = capability.orElse(null);
        if (data != null && iafMemoryFix$canCache(entity)) {
            access.iafMemoryFix$setIceAndFireEntityData(capability, data);
        } else {
            access.iafMemoryFix$clearIceAndFireEntityData();
        }
        return capability;
    }

    private static boolean iafMemoryFix$canCache(Entity entity) {
        return entity.isAddedToWorld() && !entity.m_213877_();
    }

    private static LazyOptional<EntityData> iafMemoryFix$getDirectCapability(Entity entity) {
        return entity.getCapability(CapabilityHandler.ENTITY_DATA_CAPABILITY);
    }

    private static LazyOptional<EntityData> iafMemoryFix$getCachedCapability(IceAndFireEntityDataCacheAccess access) {
        Object cachedCapability = access.iafMemoryFix$getIceAndFireCapability();
        if (cachedCapability instanceof LazyOptional<?>) {
            @SuppressWarnings("unchecked")
            LazyOptional<EntityData> capability = (LazyOptional<EntityData>) cachedCapability;
            return capability;
        }
        return null;
    }
}
