// Stand-in for Ice and Fire's EntityDataProvider: the capability provider that holds a living entity's
// EntityData, and IaF's lookup of it.
package com.github.alexthe666.iceandfire.entity.props;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class EntityDataProvider implements ICapabilityProvider {
    private final LazyOptional<EntityData> instance = LazyOptional.of(EntityData::new);

    public static LazyOptional<EntityData> getCapability(Entity entity) {
        return entity instanceof LivingEntity ? entity.getCapability(CapabilityHandler.ENTITY_DATA_CAPABILITY) : LazyOptional.empty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return capability == CapabilityHandler.ENTITY_DATA_CAPABILITY ? (LazyOptional<T>) instance : LazyOptional.empty();
    }
}
