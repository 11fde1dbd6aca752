// Stand-in for Ice and Fire's ItemDeathwormGauntlet: the lunge path whose lambda the mod redirects.
package com.github.alexthe666.iceandfire.item;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;

public class ItemDeathwormGauntlet {
    public void inventoryTick(LivingEntity holder) {
        EntityDataProvider.getCapability(holder).ifPresent(this::lambda$inventoryTick$1);
    }

    private void lambda$inventoryTick$1(EntityData data) {
        data.miscData.lungeTicks = 20;
    }
}
