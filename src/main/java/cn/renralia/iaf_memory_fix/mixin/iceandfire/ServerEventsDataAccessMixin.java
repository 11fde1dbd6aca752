/*
 * Redirects reads of EntityData.chainData and EntityData.miscData in four ServerEvents lambdas to
 * IceAndFireEntitySubData's getOrCreate helpers. Death, interaction, fall and attack handling then
 * get sub-data through those helpers instead of the fields. Both handlers are static because all
 * four target lambdas are static.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;
import com.github.alexthe666.iceandfire.event.ServerEvents;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ServerEvents.class)
public abstract class ServerEventsDataAccessMixin {

    /**
     * Covers the entity-death and entity-interact lambdas, which read chainData. Only GETFIELD
     * reads are matched.
     */
    @Redirect(method = {"lambda$onEntityDie$4", "lambda$onEntityInteract$5"},
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;chainData:Lcom/github/alexthe666/iceandfire/entity/props/ChainData;"),
            remap = false)
    private static ChainData iafMemoryFix$getChainData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateChain(data);
    }

    /**
     * Covers the fall and attacked lambdas, which read miscData rather than chainData.
     */
    @Redirect(method = {"lambda$onEntityFall$1", "lambda$onLivingAttacked$3"},
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;miscData:Lcom/github/alexthe666/iceandfire/entity/props/MiscData;"),
            remap = false)
    private static MiscData iafMemoryFix$getMiscData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateMisc(data);
    }
}
