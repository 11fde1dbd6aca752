// Stand-in for Ice and Fire's EntityAmphithere: the tick path whose lambda the mod redirects.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;

public class EntityAmphithere {
    public void tick(LivingEntity rider) {
        EntityDataProvider.getCapability(rider).ifPresent(EntityAmphithere::lambda$tick$0);
    }

    private static void lambda$tick$0(EntityData data) {
        data.miscData.hasDismounted = true;
    }
}
