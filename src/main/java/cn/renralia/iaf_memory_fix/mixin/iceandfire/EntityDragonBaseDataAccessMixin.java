/*
 * Redirects EntityData sub-data reads in dragon lambdas. The chain check reads through
 * getChainOrDefault, which never allocates. The rider lambdas use getOrCreateMisc, which allocates
 * MiscData on demand.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 将 IaF 龙逻辑中的子数据访问重定向到懒分配的 IaF 子数据。
 */
@Mixin(EntityDragonBase.class)
public abstract class EntityDragonBaseDataAccessMixin {
    /**
     * A null chainData yields the shared empty ChainData, so lambda$isChained$8 reads an empty
     * chain instead of a null field, and nothing is allocated just to answer the query.
     */
    @SuppressWarnings("target")
    @Redirect(
        method = "lambda$isChained$8",
        at = @At(
            value = "FIELD",
            target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;chainData:Lcom/github/alexthe666/iceandfire/entity/props/ChainData;",
            opcode = Opcodes.GETFIELD
        ),
        remap = false
    )
    private static ChainData iafMemoryFix$getChainDataOrDefault(EntityData data) {
        return IceAndFireEntitySubData.getChainOrDefault(data);
    }

    /**
     * Both updateRider lambdas share this handler. MiscData allocated here is then ticked by
     * EntityData and kept until it becomes idle again.
     */
    @SuppressWarnings("target")
    @Redirect(
        method = {"lambda$updateRider$6", "lambda$updateRider$7"},
        at = @At(
            value = "FIELD",
            target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;miscData:Lcom/github/alexthe666/iceandfire/entity/props/MiscData;",
            opcode = Opcodes.GETFIELD
        ),
        remap = false
    )
    private static MiscData iafMemoryFix$getMiscData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateMisc(data);
    }
}
