/*
 * Routes chain data reads in the chain tie's interact and remove lambdas through getOrCreateChain,
 * allocating ChainData when the lazily kept field is null.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.EntityChainTie;
import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 将链条栓 lambda 逻辑改为重定向懒分配的 IaF 子数据。
 */
@Mixin(EntityChainTie.class)
public abstract class EntityChainTieDataAccessMixin {
    /**
     * One handler covers both lambdas and replaces each GETFIELD of EntityData.chainData in them.
     * It is an instance method, matching target lambdas that are not static.
     */
    @SuppressWarnings("target")
    @Redirect(
        method = {"lambda$interact$1", "lambda$remove$0"},
        at = @At(
            value = "FIELD",
            target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;chainData:Lcom/github/alexthe666/iceandfire/entity/props/ChainData;",
            opcode = Opcodes.GETFIELD
        ),
        remap = false
    )
    private ChainData iafMemoryFix$getChainData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateChain(data);
    }
}
