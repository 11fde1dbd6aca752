/*
 * Supports lazily allocated sub-data on EntityData. The deferred methods give the EntityData
 * constructor shared empty instances. The getOrCreate methods allocate a sub-object on first use
 * and mark it initialized, and the OrDefault methods return a shared empty instance for read-only
 * access. The load methods inspect a saved tag and return null when the stored section holds no
 * meaningful state, so deserialization can leave the field unallocated.
 */
package cn.renralia.iaf_memory_fix.compat.iceandfire;

import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.ChickenData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.FrozenData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;
import com.github.alexthe666.iceandfire.entity.props.SirenData;

import net.minecraft.nbt.CompoundTag;

/**
 * IaF EntityData 子数据的紧凑访问辅助工具。
 */
public final class IceAndFireEntitySubData {
    /**
     * One instance per type, shared by every caller; the deferred and OrDefault methods hand out
     * this same object.
     */
    private static final ChainData EMPTY_CHAIN_DATA = new ChainData();
    private static final SirenData EMPTY_SIREN_DATA = new SirenData();
    private static final ChickenData EMPTY_CHICKEN_DATA = new ChickenData();
    private static final MiscData EMPTY_MISC_DATA = new MiscData();

    private IceAndFireEntitySubData() {
    }

    public static ChainData deferredChainData() {
        return EMPTY_CHAIN_DATA;
    }

    public static SirenData deferredSirenData() {
        return EMPTY_SIREN_DATA;
    }

    public static ChickenData deferredChickenData() {
        return EMPTY_CHICKEN_DATA;
    }

    public static MiscData deferredMiscData() {
        return EMPTY_MISC_DATA;
    }

    /**
     * Allocates only when the field is null, so repeated calls return the same object. The new
     * instance has its initialized flag set through the accessor interface.
     */
    public static ChainData getOrCreateChain(EntityData data) {
        if (data.chainData == null) {
            data.chainData = new ChainData();
            markInitialized(data.chainData);
        }
        return data.chainData;
    }

    public static SirenData getOrCreateSiren(EntityData data) {
        if (data.sirenData == null) {
            data.sirenData = new SirenData();
            markInitialized(data.sirenData);
        }
        return data.sirenData;
    }

    public static MiscData getOrCreateMisc(EntityData data) {
        if (data.miscData == null) {
            data.miscData = new MiscData();
            markInitialized(data.miscData);
        }
        return data.miscData;
    }

    /**
     * Never allocates: a null field yields the shared empty ChainData.
     */
    public static ChainData getChainOrDefault(EntityData data) {
        return data.chainData == null ? EMPTY_CHAIN_DATA : data.chainData;
    }

    public static SirenData getSirenOrDefault(EntityData data) {
        return data.sirenData == null ? EMPTY_SIREN_DATA : data.sirenData;
    }

    public static MiscData getMiscOrDefault(EntityData data) {
        return data.miscData == null ? EMPTY_MISC_DATA : data.miscData;
    }

    /**
     * Returns null if the frozenData entry fails the m_128425_ check, or if isFrozen is false and
     * frozenTicks is 0. Otherwise the whole tag, not the nested one, is passed to deserialize.
     */
    public static FrozenData loadFrozen(CompoundTag tag) {
        if (!tag.m_128425_("frozenData", 10)) {
            return null;
        }

        CompoundTag frozenTag = tag.m_128469_("frozenData");
        if (!frozenTag.m_128471_("isFrozen") && frozenTag.m_128451_("frozenTicks") == 0) {
            return null;
        }

        FrozenData data = new FrozenData();
        data.deserialize(tag);
        return data;
    }

    /**
     * Null unless chainedToIds is non-empty or chainedToUUIDs has an entry; for example, an empty
     * id array with one UUID still loads.
     */
    public static ChainData loadChain(CompoundTag tag) {
        if (!tag.m_128425_("chainedData", 10)) {
            return null;
        }

        CompoundTag chainTag = tag.m_128469_("chainedData");
        boolean hasIds = chainTag.m_128465_("chainedToIds").length != 0;
        boolean hasUuids = !chainTag.m_128437_("chainedToUUIDs", 11).isEmpty();
        if (!hasIds && !hasUuids) {
            return null;
        }

        ChainData data = new ChainData();
        data.deserialize(tag);
        return data;
    }

    /**
     * The section counts as non-empty if it has a charmedByUUID entry, a charmedById other than
     * -1, a nonzero charmTime, or isCharmed true; with none of these it returns null.
     */
    public static SirenData loadSiren(CompoundTag tag) {
        if (!tag.m_128425_("sirenData", 10)) {
            return null;
        }

        CompoundTag sirenTag = tag.m_128469_("sirenData");
        boolean hasSiren = sirenTag.m_128425_("charmedByUUID", 11) || sirenTag.m_128451_("charmedById") != -1;
        if (!hasSiren && sirenTag.m_128451_("charmTime") == 0 && !sirenTag.m_128471_("isCharmed")) {
            return null;
        }

        SirenData data = new SirenData();
        data.deserialize(tag);
        return data;
    }

    /**
     * Null when timeUntilNextEgg fails the m_128425_ check or equals -1.
     */
    public static ChickenData loadChicken(CompoundTag tag) {
        if (!tag.m_128425_("chickenData", 10)) {
            return null;
        }

        CompoundTag chickenTag = tag.m_128469_("chickenData");
        if (!chickenTag.m_128425_("timeUntilNextEgg", 3) || chickenTag.m_128451_("timeUntilNextEgg") == -1) {
            return null;
        }

        ChickenData data = new ChickenData();
        data.deserialize(tag);
        return data;
    }

    /**
     * Any one of nonzero loveTicks, nonzero lungeTicks, hasDismounted, or a non-empty
     * targetedByScepterIds array is enough to load the section.
     */
    public static MiscData loadMisc(CompoundTag tag) {
        if (!tag.m_128425_("miscData", 10)) {
            return null;
        }

        CompoundTag miscTag = tag.m_128469_("miscData");
        boolean hasState = miscTag.m_128451_("loveTicks") != 0
            || miscTag.m_128451_("lungeTicks") != 0
            || miscTag.m_128471_("hasDismounted")
            || miscTag.m_128465_("targetedByScepterIds").length != 0;
        if (!hasState) {
            return null;
        }

        MiscData data = new MiscData();
        data.deserialize(tag);
        return data;
    }

    /**
     * The cast requires the object to implement EntitySubDataInitializationAccess, as
     * ChainDataInitializationAccessor does for ChainData; an object that does not throws
     * ClassCastException.
     */
    private static void markInitialized(Object data) {
        ((EntitySubDataInitializationAccess) data).iafMemoryFix$setInitialized(true);
    }
}
