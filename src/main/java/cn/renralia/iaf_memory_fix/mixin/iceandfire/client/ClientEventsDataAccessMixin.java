/*
 * Redirects client-side reads of chainData, sirenData and miscData in two ClientEvents lambdas to
 * IceAndFireEntitySubData's OrDefault helpers. The item and server mixins use the getOrCreate
 * helpers instead. The post-render lambda has two redirects, one for each field, and each matches
 * only its own field target.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire.client;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;
import com.github.alexthe666.iceandfire.entity.props.SirenData;
import com.github.alexthe666.iceandfire.event.ClientEvents;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ClientEvents.class)
public abstract class ClientEventsDataAccessMixin {

    /**
     * The handler is static because the post-render lambda is static. The miscData redirect below
     * shares that lambda, so it must also stay static.
     */
    @Redirect(method = "lambda$onPostRenderLiving$1",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;chainData:Lcom/github/alexthe666/iceandfire/entity/props/ChainData;"),
            remap = false)
    private static ChainData iafMemoryFix$getChainDataOrDefault(EntityData data) {
        return IceAndFireEntitySubData.getChainOrDefault(data);
    }

    /**
     * The living-update lambda is an instance method, so this handler cannot be static.
     */
    @Redirect(method = "lambda$onLivingUpdate$0",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;sirenData:Lcom/github/alexthe666/iceandfire/entity/props/SirenData;"),
            remap = false)
    private SirenData iafMemoryFix$getSirenDataOrDefault(EntityData data) {
        return IceAndFireEntitySubData.getSirenOrDefault(data);
    }

    /**
     * Matches only miscData reads, in the same lambda as the chainData redirect above.
     */
    @Redirect(method = "lambda$onPostRenderLiving$1",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;miscData:Lcom/github/alexthe666/iceandfire/entity/props/MiscData;"),
            remap = false)
    private static MiscData iafMemoryFix$getMiscDataOrDefault(EntityData data) {
        return IceAndFireEntitySubData.getMiscOrDefault(data);
    }
}
