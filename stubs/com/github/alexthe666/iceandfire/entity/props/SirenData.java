// Stand-in for Ice and Fire's SirenData: the siren that charms this entity, for some ticks. The loaded
// siren id is resolved on the first tick unless the data is already initialized.
package com.github.alexthe666.iceandfire.entity.props;

import com.github.alexthe666.iceandfire.entity.EntitySiren;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class SirenData {
    public EntitySiren charmedBy;
    public int charmTime;
    public boolean isCharmed;
    private int charmedById = -1;
    private boolean isInitialized;
    private boolean triggerClientUpdate;

    public void tickCharmed(LivingEntity entity) {
        if (!isInitialized) {
            charmedBy = entity.m_9236_().m_6815_(charmedById) instanceof EntitySiren siren ? siren : null;
            isInitialized = true;
        }
        if (charmTime > 0 && --charmTime == 0) {
            charmedBy = null;
            isCharmed = false;
            triggerClientUpdate = true;
        }
    }

    public boolean doesClientNeedUpdate() {
        boolean update = triggerClientUpdate;
        triggerClientUpdate = false;
        return update;
    }

    public void serialize(CompoundTag tag) {
        CompoundTag sirenTag = new CompoundTag();
        if (charmedBy != null) {
            sirenTag.m_128362_("charmedByUUID", charmedBy.m_20148_());
        }
        sirenTag.m_128405_("charmedById", charmedBy == null ? -1 : charmedBy.m_19879_());
        sirenTag.m_128405_("charmTime", charmTime);
        sirenTag.m_128379_("isCharmed", isCharmed);
        tag.m_128365_("sirenData", sirenTag);
    }

    public void deserialize(CompoundTag tag) {
        CompoundTag sirenTag = tag.m_128469_("sirenData");
        charmedById = sirenTag.m_128451_("charmedById");
        charmTime = sirenTag.m_128451_("charmTime");
        isCharmed = sirenTag.m_128471_("isCharmed");
    }
}
