/*
 * Routes the miscData read in ItemSirenFlute's use lambda through
 * IceAndFireEntitySubData.getOrCreateMisc.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;
import com.github.alexthe666.iceandfire.item.ItemSirenFlute;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ItemSirenFlute.class)
public abstract class ItemSirenFluteDataAccessMixin {

    /**
     * The handler is static to match the static lambda. The GETFIELD opcode limits the match to
     * reads, so any write to miscData in that lambda is left as it is.
     */
    @Redirect(method = "lambda$use$0",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;miscData:Lcom/github/alexthe666/iceandfire/entity/props/MiscData;"),
            remap = false)
    private static MiscData iafMemoryFix$getMiscData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateMisc(data);
    }
}
