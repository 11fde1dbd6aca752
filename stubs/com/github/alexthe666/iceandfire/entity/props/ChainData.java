// Stand-in for Ice and Fire's ChainData: the entities that this entity is chained to. Loaded ids are
// resolved on the first tick, which starts the list anew unless the data is already initialized.
package com.github.alexthe666.iceandfire.entity.props;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class ChainData {
    private final List<Entity> chainedTo = new ArrayList<>();
    private int[] chainedToIds = new int[0];
    private boolean isInitialized;
    private boolean triggerClientUpdate;

    public void tickChain(LivingEntity entity) {
        if (!isInitialized) {
            chainedTo.clear();
            for (int id : chainedToIds) {
                Entity chained = entity.m_9236_().m_6815_(id);
                if (chained != null) {
                    chainedTo.add(chained);
                }
            }
            isInitialized = true;
        }
        triggerClientUpdate |= chainedTo.removeIf(Entity::m_213877_);
    }

    public List<Entity> getChainedTo() {
        return chainedTo;
    }

    public void attachChain(Entity chainedTo) {
        this.chainedTo.add(chainedTo);
        triggerClientUpdate = true;
    }

    public void removeChain(Entity chainedTo) {
        triggerClientUpdate |= this.chainedTo.remove(chainedTo);
    }

    public boolean doesClientNeedUpdate() {
        boolean update = triggerClientUpdate;
        triggerClientUpdate = false;
        return update;
    }

    public void serialize(CompoundTag tag) {
        CompoundTag chainTag = new CompoundTag();
        ListTag uuids = new ListTag();
        chainedTo.forEach(chained -> uuids.add(ListTag.uuid(chained.m_20148_())));
        chainTag.m_128385_("chainedToIds", chainedTo.stream().mapToInt(Entity::m_19879_).toArray());
        chainTag.m_128365_("chainedToUUIDs", uuids);
        tag.m_128365_("chainedData", chainTag);
    }

    public void deserialize(CompoundTag tag) {
        chainedToIds = tag.m_128469_("chainedData").m_128465_("chainedToIds");
    }
}
