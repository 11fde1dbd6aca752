// Stand-in for Ice and Fire's CapabilityHandler: the EntityData capability, attached to living entities,
// and the sync of an entity's data to clients, kept in SENT instead of sent.
package com.github.alexthe666.iceandfire.entity.props;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;

public class CapabilityHandler {
    public static final Capability<EntityData> ENTITY_DATA_CAPABILITY = new Capability<>();
    public static final List<String> SENT = new ArrayList<>();

    public static void attachEntityCapability(Entity entity) {
        if (entity instanceof LivingEntity) {
            entity.attachCapability(new EntityDataProvider());
        }
    }

    public static void syncEntityData(Entity entity) {
        EntityDataProvider.getCapability(entity).ifPresent(data -> SENT.add(entity.m_19879_() + " " + data.serialize()));
    }
}
