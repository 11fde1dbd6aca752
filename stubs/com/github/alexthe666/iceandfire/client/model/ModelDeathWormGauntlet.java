// Stand-in for Ice and Fire's ModelDeathWormGauntlet: the animation path whose lambda the mod redirects.
package com.github.alexthe666.iceandfire.client.model;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;

public class ModelDeathWormGauntlet {
    public float animate(LivingEntity holder) {
        return EntityDataProvider.getCapability(holder).map(this::lambda$animate$0).orElse(0F);
    }

    private float lambda$animate$0(EntityData data) {
        return data.miscData.lungeTicks / 20F;
    }
}
