// Stand-in for Ice and Fire's FrozenData: an entity frozen in ice for some ticks.
package com.github.alexthe666.iceandfire.entity.props;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class FrozenData {
    public int frozenTicks;
    public boolean isFrozen;
    private boolean triggerClientUpdate;

    public void tickFrozen(LivingEntity entity) {
        if (frozenTicks > 0 && --frozenTicks == 0) {
            isFrozen = false;
            triggerClientUpdate = true;
        }
    }

    public boolean doesClientNeedUpdate() {
        boolean update = triggerClientUpdate;
        triggerClientUpdate = false;
        return update;
    }

    public void serialize(CompoundTag tag) {
        CompoundTag frozenTag = new CompoundTag();
        frozenTag.m_128379_("isFrozen", isFrozen);
        frozenTag.m_128405_("frozenTicks", frozenTicks);
        tag.m_128365_("frozenData", frozenTag);
    }

    public void deserialize(CompoundTag tag) {
        CompoundTag frozenTag = tag.m_128469_("frozenData");
        isFrozen = frozenTag.m_128471_("isFrozen");
        frozenTicks = frozenTag.m_128451_("frozenTicks");
    }
}
