// Stand-in for Ice and Fire's ItemCockatriceScepter: the gaze paths whose lambdas the mod redirects;
// the user's MiscData holds the gaze's targets.
package com.github.alexthe666.iceandfire.item;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;

public class ItemCockatriceScepter {
    public void onUseTick(LivingEntity user, LivingEntity target) {
        lambda$onUseTick$2(target, EntityDataProvider.getCapability(user).orElse(null));
    }

    public void releaseUsing(LivingEntity user) {
        EntityDataProvider.getCapability(user).ifPresent(ItemCockatriceScepter::lambda$releaseUsing$1);
    }

    public int attackTargets(LivingEntity user) {
        return EntityDataProvider.getCapability(user).map(this::lambda$attackTargets$3).orElse(0);
    }

    private static void lambda$onUseTick$2(LivingEntity target, EntityData data) {
        data.miscData.getTargetedByScepter().add(target);
    }

    private static void lambda$releaseUsing$1(EntityData data) {
        data.miscData.getTargetedByScepter().clear();
    }

    private int lambda$attackTargets$3(EntityData data) {
        return data.miscData.getTargetedByScepter().size();
    }
}
