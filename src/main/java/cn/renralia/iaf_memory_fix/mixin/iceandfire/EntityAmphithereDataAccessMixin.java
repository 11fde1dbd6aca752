/*
 * Makes the amphithere tick lambda get MiscData through getOrCreateMisc. This way a field left
 * null by lazy allocation is created before the lambda uses it.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.EntityAmphithere;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 将 amphithere tick lambda 改为重定向懒分配的 IaF 子数据。
 */
@Mixin(EntityAmphithere.class)
public abstract class EntityAmphithereDataAccessMixin {
    /**
     * Replaces every GETFIELD of EntityData.miscData inside lambda$tick$0. The handler is static
     * because Mixin requires it to match the static target lambda.
     */
    @SuppressWarnings("target")
    @Redirect(
        method = "lambda$tick$0",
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
