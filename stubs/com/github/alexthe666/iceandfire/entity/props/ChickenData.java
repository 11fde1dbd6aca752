// Stand-in for Ice and Fire's ChickenData: the ticks until a chicken lays a rotten egg, -1 before the
// first count starts.
package com.github.alexthe666.iceandfire.entity.props;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class ChickenData {
    public int timeUntilNextEgg = -1;

    public void tickChicken(LivingEntity entity) {
        timeUntilNextEgg = timeUntilNextEgg > 0 ? timeUntilNextEgg - 1 : 6000;
    }

    public void serialize(CompoundTag tag) {
        CompoundTag chickenTag = new CompoundTag();
        chickenTag.m_128405_("timeUntilNextEgg", timeUntilNextEgg);
        tag.m_128365_("chickenData", chickenTag);
    }

    public void deserialize(CompoundTag tag) {
        timeUntilNextEgg = tag.m_128469_("chickenData").m_128451_("timeUntilNextEgg");
    }
}
