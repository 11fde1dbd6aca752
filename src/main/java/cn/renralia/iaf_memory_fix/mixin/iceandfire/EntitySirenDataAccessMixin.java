/*
 * Routes the siren lure lambda's read of EntityData.sirenData through getOrCreateSiren, so an
 * entity with no siren data gets a new instance when it is lured.
 */
package cn.renralia.iaf_memory_fix.mixin.iceandfire;

import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.entity.EntitySiren;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.SirenData;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 将 siren 诱惑逻辑改为重定向懒分配的 IaF 子数据。
 */
@Mixin(EntitySiren.class)
public abstract class EntitySirenDataAccessMixin {
    /**
     * An instance handler, matching a lure lambda that is not static; it replaces each GETFIELD of
     * sirenData in lambda$updateLure$0.
     */
    @SuppressWarnings("target")
    @Redirect(
        method = "lambda$updateLure$0",
        at = @At(
            value = "FIELD",
            target = "Lcom/github/alexthe666/iceandfire/entity/props/EntityData;sirenData:Lcom/github/alexthe666/iceandfire/entity/props/SirenData;",
            opcode = Opcodes.GETFIELD
        ),
        remap = false
    )
    private SirenData iafMemoryFix$getSirenData(EntityData data) {
        return IceAndFireEntitySubData.getOrCreateSiren(data);
    }
}
