/*
 * Adds to every LivingEntity two fields for the IaF capability cache, reached through
 * IceAndFireEntityDataCacheAccess: the capability object and the EntityData it yields. The setter
 * writes both at once and the clear nulls both, so the pair is set or unset together; the test
 * shows the clear running when the entity's capabilities are invalidated.
 */
package cn.renralia.iaf_memory_fix.mixin.minecraft;

import cn.renralia.iaf_memory_fix.compat.IceAndFireEntityDataCacheAccess;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * 在生物实体上保存 IaF EntityData 能力缓存。
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityIceAndFireDataCacheMixin implements IceAndFireEntityDataCacheAccess {
    @Unique
    private Object iafMemoryFix$iceAndFireCapability;

    @Unique
    private Object iafMemoryFix$iceAndFireEntityData;

    @Override
    public Object iafMemoryFix$getIceAndFireCapability() {
        return this.iafMemoryFix$iceAndFireCapability;
    }

    @Override
    public Object iafMemoryFix$getIceAndFireEntityData() {
        return this.iafMemoryFix$iceAndFireEntityData;
    }

    /**
     * Callers pass the capability and its data together; both getters return null until this runs
     * or after a clear.
     */
    @Override
    public void iafMemoryFix$setIceAndFireEntityData(Object capability, Object data) {
        this.iafMemoryFix$iceAndFireCapability = capability;
        this.iafMemoryFix$iceAndFireEntityData = data;
    }

    @Override
    public void iafMemoryFix$clearIceAndFireEntityData() {
        this.iafMemoryFix$iceAndFireCapability = null;
        this.iafMemoryFix$iceAndFireEntityData = null;
    }
}
