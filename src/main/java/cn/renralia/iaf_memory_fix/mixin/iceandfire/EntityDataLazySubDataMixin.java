/*
 * Reworks EntityData so chain, siren, chicken and misc sub-data exist only while they are needed.
 * Constructor allocations are redirected to shared empty instances, which are then nulled at
 * constructor return. Tick, serialize and deserialize are taken over by HEAD injections that
 * cancel the original bodies. Tick advances only allocated sub-data, creates chicken data on
 * demand and drops chain, siren and misc data once they are idle. Serialize writes only allocated
 * sections, and deserialize rebuilds the fields from the IceAndFireEntitySubData load methods
 * while keeping frozenData allocated.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.IafConfig;
import com.github.alexthe666.iceandfire.entity.props.CapabilityHandler;
import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.ChickenData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.FrozenData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;
import com.github.alexthe666.iceandfire.entity.props.SirenData;
import com.github.alexthe666.iceandfire.event.ServerEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 延迟分配 IaF EntityData 子数据，并接管 tick、序列化与反序列化。
 */
@Mixin(EntityData.class)
public abstract class EntityDataLazySubDataMixin {
    /**
     * chainData, sirenData, chickenData and miscData are null until needed; the constructor hook
     * does not clear frozenData.
     */
    @Shadow(remap = false)
    public FrozenData frozenData;

    @Shadow(remap = false)
    public ChainData chainData;

    @Shadow(remap = false)
    public SirenData sirenData;

    @Shadow(remap = false)
    public ChickenData chickenData;

    @Shadow(remap = false)
    public MiscData miscData;

    /**
     * Gives the constructor the shared empty ChainData instead of a new object, so nothing is
     * allocated before clearDeferredData nulls the field.
     */
    @SuppressWarnings("target")
    @Redirect(
        method = "<init>",
        at = @At(value = "NEW", target = "com.github.alexthe666.iceandfire.entity.props.ChainData"),
        remap = false
    )
    private ChainData iafMemoryFix$deferChainData() {
        return IceAndFireEntitySubData.deferredChainData();
    }

    @SuppressWarnings("target")
    @Redirect(
        method = "<init>",
        at = @At(value = "NEW", target = "com.github.alexthe666.iceandfire.entity.props.SirenData"),
        remap = false
    )
    private SirenData iafMemoryFix$deferSirenData() {
        return IceAndFireEntitySubData.deferredSirenData();
    }

    @SuppressWarnings("target")
    @Redirect(
        method = "<init>",
        at = @At(value = "NEW", target = "com.github.alexthe666.iceandfire.entity.props.ChickenData"),
        remap = false
    )
    private ChickenData iafMemoryFix$deferChickenData() {
        return IceAndFireEntitySubData.deferredChickenData();
    }

    @SuppressWarnings("target")
    @Redirect(
        method = "<init>",
        at = @At(value = "NEW", target = "com.github.alexthe666.iceandfire.entity.props.MiscData"),
        remap = false
    )
    private MiscData iafMemoryFix$deferMiscData() {
        return IceAndFireEntitySubData.deferredMiscData();
    }

    /**
     * Nulls all four deferred fields at constructor return, so no EntityData keeps a reference to
     * the shared empty instances once built.
     */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void iafMemoryFix$clearDeferredData(CallbackInfo ci) {
        this.chainData = null;
        this.sirenData = null;
        this.chickenData = null;
        this.miscData = null;
    }

    /**
     * Cancelled at the end, so the original tick body never runs; each sub-object ticks only if it
     * is allocated.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void iafMemoryFix$tickAllocatedData(LivingEntity entity, CallbackInfo ci) {
        if (this.frozenData != null) {
            this.frozenData.tickFrozen(entity);
        }
        if (this.chainData != null) {
            this.chainData.tickChain(entity);
        }
        if (this.sirenData != null) {
            this.sirenData.tickCharmed(entity);
        }
        // ChickenData is created when IafConfig.chickensLayRottenEggs is set, m_9236_().m_5776_()
        // is false, ServerEvents.isChicken accepts the entity, and m_6162_ is false.
        if (this.chickenData == null && IafConfig.chickensLayRottenEggs && !entity.m_9236_().m_5776_()
            && ServerEvents.isChicken(entity) && !entity.m_6162_()) {
            this.chickenData = new ChickenData();
        }
        if (this.chickenData != null) {
            this.chickenData.tickChicken(entity);
        }
        if (this.miscData != null) {
            this.miscData.tickMisc(entity);
        }

        // Update flags are read before idle sub-data is dropped below, so a change made in this
        // tick still triggers a sync; ChickenData is not consulted.
        boolean triggerClientUpdate = this.frozenData != null && this.frozenData.doesClientNeedUpdate();
        triggerClientUpdate |= this.chainData != null && this.chainData.doesClientNeedUpdate();
        triggerClientUpdate |= this.sirenData != null && this.sirenData.doesClientNeedUpdate();
        triggerClientUpdate |= this.miscData != null && this.miscData.doesClientNeedUpdate();

        // Idle sub-data is released: chain data with no chained targets, siren data that is
        // uncharmed with no charmer and a charmTime of at most 0, and misc data with no love,
        // lunge, dismount or scepter state. Chicken and frozen data stay allocated.
        if (this.chainData != null && this.chainData.getChainedTo().isEmpty()) {
            this.chainData = null;
        }
        if (this.sirenData != null && !this.sirenData.isCharmed && this.sirenData.charmedBy == null
            && this.sirenData.charmTime <= 0) {
            this.sirenData = null;
        }
        if (this.miscData != null && this.miscData.loveTicks <= 0 && this.miscData.lungeTicks <= 0
            && !this.miscData.hasDismounted && this.miscData.getTargetedByScepter().isEmpty()) {
            this.miscData = null;
        }

        // Syncs only when some sub-data asked for it and m_5776_ on the entity's m_9236_ is false.
        if (triggerClientUpdate && !entity.m_9236_().m_5776_()) {
            CapabilityHandler.syncEntityData(entity);
        }
        ci.cancel();
    }

    /**
     * Frozen data is written only while it is frozen or frozenTicks is above 0, and the other
     * sections only when allocated, so an entity with nothing allocated serializes to an empty
     * tag.
     */
    @Inject(method = "serialize", at = @At("HEAD"), cancellable = true, remap = false)
    private void iafMemoryFix$serializeAllocatedData(CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag tag = new CompoundTag();
        if (this.frozenData != null && (this.frozenData.isFrozen || this.frozenData.frozenTicks > 0)) {
            this.frozenData.serialize(tag);
        }
        if (this.chainData != null) {
            this.chainData.serialize(tag);
        }
        if (this.sirenData != null) {
            this.sirenData.serialize(tag);
        }
        if (this.chickenData != null) {
            this.chickenData.serialize(tag);
        }
        if (this.miscData != null) {
            this.miscData.serialize(tag);
        }
        cir.setReturnValue(tag);
    }

    /**
     * When the tag has no meaningful frozen section, an existing frozenData is kept with isFrozen
     * false and frozenTicks 0, or a new one is created if it was null. The other four fields are
     * overwritten with the load results, so absent or idle sections become null.
     */
    @Inject(method = "deserialize", at = @At("HEAD"), cancellable = true, remap = false)
    private void iafMemoryFix$deserializeAllocatedData(CompoundTag tag, CallbackInfo ci) {
        FrozenData loadedFrozenData = IceAndFireEntitySubData.loadFrozen(tag);
        if (loadedFrozenData != null) {
            this.frozenData = loadedFrozenData;
        } else if (this.frozenData == null) {
            this.frozenData = new FrozenData();
        } else {
            this.frozenData.isFrozen = false;
            this.frozenData.frozenTicks = 0;
        }

        this.chainData = IceAndFireEntitySubData.loadChain(tag);
        this.sirenData = IceAndFireEntitySubData.loadSiren(tag);
        this.chickenData = IceAndFireEntitySubData.loadChicken(tag);
        this.miscData = IceAndFireEntitySubData.loadMisc(tag);
        ci.cancel();
    }
}
