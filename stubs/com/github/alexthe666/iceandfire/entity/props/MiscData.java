// Stand-in for Ice and Fire's MiscData: love and lunge ticks, a dismount from a ridden IaF creature, and
// the targets of a cockatrice scepter, whose loaded ids are resolved on the first tick unless the data
// is already initialized.
package com.github.alexthe666.iceandfire.entity.props;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class MiscData {
    public int loveTicks;
    public int lungeTicks;
    public boolean hasDismounted;
    private final List<LivingEntity> targetedByScepter = new ArrayList<>();
    private int[] targetedByScepterIds = new int[0];
    private boolean isInitialized;
    private boolean triggerClientUpdate;

    public void tickMisc(LivingEntity entity) {
        if (!isInitialized) {
            targetedByScepter.clear();
            for (int id : targetedByScepterIds) {
                if (entity.m_9236_().m_6815_(id) instanceof LivingEntity target) {
                    targetedByScepter.add(target);
                }
            }
            isInitialized = true;
        }
        if (loveTicks > 0 && --loveTicks == 0) {
            triggerClientUpdate = true;
        }
        if (lungeTicks > 0) {
            lungeTicks--;
        }
        triggerClientUpdate |= targetedByScepter.removeIf(Entity::m_213877_);
    }

    public List<LivingEntity> getTargetedByScepter() {
        return targetedByScepter;
    }

    public boolean doesClientNeedUpdate() {
        boolean update = triggerClientUpdate;
        triggerClientUpdate = false;
        return update;
    }

    public void serialize(CompoundTag tag) {
        CompoundTag miscTag = new CompoundTag();
        miscTag.m_128405_("loveTicks", loveTicks);
        miscTag.m_128405_("lungeTicks", lungeTicks);
        miscTag.m_128379_("hasDismounted", hasDismounted);
        miscTag.m_128385_("targetedByScepterIds", targetedByScepter.stream().mapToInt(Entity::m_19879_).toArray());
        tag.m_128365_("miscData", miscTag);
    }

    public void deserialize(CompoundTag tag) {
        CompoundTag miscTag = tag.m_128469_("miscData");
        loveTicks = miscTag.m_128451_("loveTicks");
        lungeTicks = miscTag.m_128451_("lungeTicks");
        hasDismounted = miscTag.m_128471_("hasDismounted");
        targetedByScepterIds = miscTag.m_128465_("targetedByScepterIds");
    }
}
