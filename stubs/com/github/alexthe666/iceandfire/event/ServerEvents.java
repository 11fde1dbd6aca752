// Stand-in for Ice and Fire's ServerEvents: the chicken check and the event paths whose lambdas the mod
// redirects.
package com.github.alexthe666.iceandfire.event;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;

public class ServerEvents {
    public static boolean isChicken(Entity entity) {
        return entity instanceof Chicken;
    }

    public static void onEntityDie(LivingEntity entity) {
        EntityDataProvider.getCapability(entity).ifPresent(ServerEvents::lambda$onEntityDie$4);
    }

    public static void onEntityInteract(LivingEntity player, LivingEntity target) {
        lambda$onEntityInteract$5(player, EntityDataProvider.getCapability(target).orElse(null));
    }

    public static boolean onEntityFall(LivingEntity entity) {
        return EntityDataProvider.getCapability(entity).map(ServerEvents::lambda$onEntityFall$1).orElse(false);
    }

    public static void onLivingAttacked(LivingEntity attacker, LivingEntity target) {
        lambda$onLivingAttacked$3(target, EntityDataProvider.getCapability(attacker).orElse(null));
    }

    private static void lambda$onEntityDie$4(EntityData data) {
        data.chainData.getChainedTo().clear();
    }

    private static void lambda$onEntityInteract$5(Entity player, EntityData data) {
        data.chainData.removeChain(player);
    }

    private static boolean lambda$onEntityFall$1(EntityData data) {
        boolean dismounted = data.miscData.hasDismounted;
        data.miscData.hasDismounted = false;
        return dismounted;
    }

    private static void lambda$onLivingAttacked$3(LivingEntity target, EntityData data) {
        data.miscData.getTargetedByScepter().remove(target);
    }
}
