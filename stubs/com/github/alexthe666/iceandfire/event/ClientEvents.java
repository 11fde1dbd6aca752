// Stand-in for Ice and Fire's ClientEvents: the render and update paths whose lambdas the mod redirects.
package com.github.alexthe666.iceandfire.event;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.LivingEntity;

public class ClientEvents {
    public static int onPostRenderLiving(LivingEntity entity) {
        return EntityDataProvider.getCapability(entity).map(ClientEvents::lambda$onPostRenderLiving$1).orElse(0);
    }

    public boolean onLivingUpdate(LivingEntity entity) {
        return EntityDataProvider.getCapability(entity).map(this::lambda$onLivingUpdate$0).orElse(false);
    }

    private static int lambda$onPostRenderLiving$1(EntityData data) {
        return data.chainData.getChainedTo().size() + data.miscData.getTargetedByScepter().size();
    }

    private boolean lambda$onLivingUpdate$0(EntityData data) {
        return data.sirenData.isCharmed;
    }
}
