/*
 * Redirects the miscData read in ModelDeathWormGauntlet's animate lambda to
 * IceAndFireEntitySubData.getMiscOrDefault. This is the helper the client event mixin uses, not
 * the getOrCreate helper used by the gauntlet item mixin.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire.client;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.client.model.ModelDeathWormGauntlet;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ModelDeathWormGauntlet.class)
public abstract class ModelDeathWormGauntletDataAccessMixin {

    /**
     * The handler is non-static because the animate lambda is an instance method. The EntityData
     * passed in is the object the replaced field read came from.
     */
    @Redirect(method = "lambda$animate$0",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;miscData:Lcom/github/alexthe666/iceandfire/entity/props/MiscData;"),
            remap = false)
    private MiscData iafMemoryFix$getMiscDataOrDefault(EntityData data) {
        return IceAndFireEntitySubData.getMiscOrDefault(data);
    }
}
