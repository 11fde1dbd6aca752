// Stand-in for Ice and Fire's ItemChain: the paths whose lambdas the mod redirects.
package com.github.alexthe666.iceandfire.item;

import com.github.alexthe666.iceandfire.entity.EntityChainTie;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class ItemChain {
    public void interactLivingEntity(LivingEntity player, LivingEntity target) {
        EntityData data = EntityDataProvider.getCapability(target).orElse(null);
        if (lambda$interactLivingEntity$1(player, data)) {
            lambda$interactLivingEntity$2(player, data);
        } else {
            lambda$interactLivingEntity$3(player, data);
        }
    }

    public void attachToFence(LivingEntity target, EntityChainTie fence) {
        lambda$attachToFence$0(fence, EntityDataProvider.getCapability(target).orElse(null));
    }

    private static boolean lambda$interactLivingEntity$1(Entity player, EntityData data) {
        return data.chainData.getChainedTo().contains(player);
    }

    private static void lambda$interactLivingEntity$2(Entity player, EntityData data) {
        data.chainData.removeChain(player);
    }

    private void lambda$interactLivingEntity$3(Entity player, EntityData data) {
        data.chainData.attachChain(player);
    }

    private static void lambda$attachToFence$0(Entity fence, EntityData data) {
        data.chainData.attachChain(fence);
    }
}
