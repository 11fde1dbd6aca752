// Stand-in for Ice and Fire's ItemSirenFlute: the path whose lambda the mod redirects.
package com.github.alexthe666.iceandfire.item;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;

public class ItemSirenFlute {
    public void use(LivingEntity target) {
        EntityDataProvider.getCapability(target).ifPresent(ItemSirenFlute::lambda$use$0);
    }

    private static void lambda$use$0(EntityData data) {
        data.miscData.loveTicks = 600;
    }
}
