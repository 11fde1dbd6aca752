// Stand-in for Ice and Fire's EntityChainTie: a fence post that entities are chained to, with the paths
// whose lambdas the mod redirects.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityChainTie extends Entity {
    public EntityChainTie(Level level) {
        super(level);
    }

    public void interact(LivingEntity chained) {
        EntityDataProvider.getCapability(chained).ifPresent(this::lambda$interact$1);
    }

    public void remove(LivingEntity chained) {
        EntityDataProvider.getCapability(chained).ifPresent(this::lambda$remove$0);
    }

    private void lambda$interact$1(EntityData data) {
        data.chainData.attachChain(this);
    }

    private void lambda$remove$0(EntityData data) {
        data.chainData.removeChain(this);
    }
}
