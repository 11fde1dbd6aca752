// Stand-in for Ice and Fire's EntitySiren: the lure path whose lambda the mod redirects.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;
import com.github.alexthe666.iceandfire.entity.props.SirenData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntitySiren extends LivingEntity {
    public EntitySiren(Level level) {
        super(level);
    }

    public void updateLure(LivingEntity target) {
        EntityDataProvider.getCapability(target).ifPresent(this::lambda$updateLure$0);
    }

    private void lambda$updateLure$0(EntityData data) {
        SirenData charm = data.sirenData;
        charm.charmedBy = this;
        charm.isCharmed = true;
        charm.charmTime = 100;
    }
}
