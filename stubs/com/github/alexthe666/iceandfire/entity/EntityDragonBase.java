// Stand-in for Ice and Fire's EntityDragonBase: the chain and rider paths whose lambdas the mod redirects.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityDragonBase extends LivingEntity {
    public EntityDragonBase(Level level) {
        super(level);
    }

    public boolean isChained() {
        return EntityDataProvider.getCapability(this).map(EntityDragonBase::lambda$isChained$8).orElse(false);
    }

    public void updateRider(LivingEntity rider, boolean dismounted) {
        EntityDataProvider.getCapability(rider)
            .ifPresent(dismounted ? EntityDragonBase::lambda$updateRider$6 : EntityDragonBase::lambda$updateRider$7);
    }

    private static boolean lambda$isChained$8(EntityData data) {
        return !data.chainData.getChainedTo().isEmpty();
    }

    private static void lambda$updateRider$6(EntityData data) {
        data.miscData.hasDismounted = true;
    }

    private static void lambda$updateRider$7(EntityData data) {
        data.miscData.hasDismounted = false;
    }
}
