/*
 * Redirects every read of EntityData.chainData inside four ItemChain lambdas to
 * IceAndFireEntitySubData.getOrCreateChain, so those lambdas use the ChainData that helper returns
 * instead of the raw field. There are two handlers because Mixin needs each handler's static
 * modifier to match its target method's.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.item.ItemChain;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ItemChain.class)
public abstract class ItemChainDataAccessMixin {

    /**
     * The three listed lambdas are static, so this handler must be static. Each GETFIELD of
     * chainData in them becomes a call here, with the EntityData the field would have been read
     * from.
     */
    @Redirect(method = {"lambda$interactLivingEntity$1", "lambda$interactLivingEntity$2", "lambda$attachToFence$0"},
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;chainData:Lcom/github/alexthe666/iceandfire/entity/props/ChainData;"),
            remap = false)
    private static ChainData iafMemoryFix$getChainDataStatic(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateChain(data);
    }

    /**
     * The one instance lambda needs a non-static handler.
     */
    @Redirect(method = "lambda$interactLivingEntity$3",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;chainData:Lcom/github/alexthe666/iceandfire/entity/props/ChainData;"),
            remap = false)
    private ChainData iafMemoryFix$getChainData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateChain(data);
    }
}
