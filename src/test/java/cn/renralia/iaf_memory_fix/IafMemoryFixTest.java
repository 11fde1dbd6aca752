/*
 * Checks the built jar and that every mixin applies, then drives entities through the example host
 * to test how EntityData holds its sub-data: which kinds a tick keeps, drops or adds, what
 * serialize writes and deserialize allocates, what the per-kind loaders accept, which IaF paths
 * allocate and which only read, and when the per-entity capability cache is filled and cleared.
 * All tests share SERVER, the static IafConfig flag and the static CapabilityHandler.SENT list, so
 * each sets the flag it needs and compares SENT against a size taken first instead of an absolute
 * count.
 */
package cn.renralia.iaf_memory_fix;

import static host.Example.data;
import static host.Example.held;
import static host.Example.spawn;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import cn.renralia.iaf_memory_fix.compat.IceAndFireEntityDataCacheAccess;
import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntityDataCache;
import cn.renralia.iaf_memory_fix.compat.iceandfire.IceAndFireEntitySubData;

import com.github.alexthe666.iceandfire.IafConfig;
import com.github.alexthe666.iceandfire.client.model.ModelDeathWormGauntlet;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.github.alexthe666.iceandfire.entity.EntitySiren;
import com.github.alexthe666.iceandfire.entity.props.CapabilityHandler;
import com.github.alexthe666.iceandfire.entity.props.ChainData;
import com.github.alexthe666.iceandfire.entity.props.ChickenData;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;
import com.github.alexthe666.iceandfire.entity.props.FrozenData;
import com.github.alexthe666.iceandfire.entity.props.MiscData;
import com.github.alexthe666.iceandfire.entity.props.SirenData;
import com.github.alexthe666.iceandfire.event.ClientEvents;
import com.github.alexthe666.iceandfire.item.ItemChain;
import com.github.alexthe666.iceandfire.item.ItemCockatriceScepter;

import host.MixinAgent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * 经由示例宿主加载的 mixin 检验本模组的各项工作。
 */
class IafMemoryFixTest {
    /**
     * One server-side Level (the client one, onClient below, is built with true) shared by every
     * test.
     */
    private static final Level SERVER = new Level(false);

    /**
     * Nests subTag under key, the layout the sub-data serialize methods write and the
     * IceAndFireEntitySubData loaders read, so wrap("frozenData", t) gives a tag whose only entry
     * is frozenData holding t.
     */
    private static CompoundTag wrap(String key, CompoundTag subTag) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(key, subTag);
        return tag;
    }

    /**
     * Constructing the mod class first must not throw; the jar and every mixin in it are then
     * checked.
     */
    @Test
    void modJarLoadsAndEveryMixinApplies() throws Exception {
        new Iaf_memory_fix();
        try (JarFile jar = new JarFile(MixinAgent.modJar)) {
            assertEquals("iaf_memory_fix.mixins.json", jar.getManifest().getMainAttributes().getValue("MixinConfigs"));
            String mods = new String(jar.getInputStream(jar.getEntry("META-INF/mods.toml")).readAllBytes());
            assertTrue(mods.contains("modId=\"iaf_memory_fix\"") && mods.contains("modId=\"iceandfire\"\nmandatory=true"));
            String config = new String(jar.getInputStream(jar.getEntry("iaf_memory_fix.mixins.json")).readAllBytes());
            // Every entry must be a directory, sit under cn/renralia/, or be one of the three
            // listed files, so nothing else is packed into the jar.
            for (JarEntry entry : Collections.list(jar.entries())) {
                String name = entry.getName();
                assertTrue(name.endsWith("/") || name.startsWith("cn/renralia/")
                    || List.of("META-INF/MANIFEST.MF", "META-INF/mods.toml", "iaf_memory_fix.mixins.json").contains(name), name);
                if (name.startsWith("cn/renralia/iaf_memory_fix/mixin/") && name.endsWith(".class")) {
                    String mixin = name.substring(33, name.length() - 6).replace('/', '.');
                    assertTrue(config.contains('"' + mixin + '"'), mixin);
                }
            }
        }
        // Loading EntityData and then auditing asks Mixin to apply every pending mixin now, so any
        // failure is recorded before the list is checked.
        new EntityData();
        MixinEnvironment.getCurrentEnvironment().audit();
        assertEquals(List.of(), MixinAgent.FAILURES);
    }

    @Test
    void tickKeepsOnlyTheSubDataInUseAndSyncsWhenAsked() {
        IafConfig.chickensLayRottenEggs = true;
        Chicken chicken = spawn(new Chicken(SERVER));
        EntityData data = data(chicken);
        assertEquals(List.of("FrozenData"), held(data));
        // These three hold only default state, so the tick drops them, while this non-baby server
        // chicken with the flag on gains ChickenData; no sub-data flagged a change, so nothing is
        // synced.
        data.chainData = new ChainData();
        data.sirenData = new SirenData();
        data.miscData = new MiscData();
        int sent = CapabilityHandler.SENT.size();
        data.tick(chicken);
        assertEquals(List.of("FrozenData", "ChickenData"), held(data));
        assertEquals(sent, CapabilityHandler.SENT.size());

        // frozenTicks 1 runs down to 0 on this tick, which clears isFrozen and flags a client
        // update, so exactly one sync is added to SENT.
        data.frozenData.frozenTicks = 1;
        data.tick(chicken);
        assertEquals(sent + 1, CapabilityHandler.SENT.size());
    }

    @Test
    void tickMakesChickenDataOnlyForAdultServerChickensWhenConfiguredKeepsStateAndNeverSyncsOnTheClient() {
        Chicken baby = spawn(new Chicken(SERVER));
        baby.m_6863_(true);
        Chicken onClient = spawn(new Chicken(new Level(true)));
        Chicken adult = spawn(new Chicken(SERVER));
        int sent = CapabilityHandler.SENT.size();
        // This would flag an update on its tick, yet the client-side entity must send nothing, as
        // the SENT check after the loop shows.
        data(onClient).frozenData.frozenTicks = 1;
        IafConfig.chickensLayRottenEggs = true;
        // The first three each lack one condition (baby, client level, not a chicken) and the
        // adult has the flag off, so none gains ChickenData.
        for (LivingEntity entity : List.of(baby, onClient, spawn(new LivingEntity(SERVER)), adult)) {
            IafConfig.chickensLayRottenEggs = entity != adult;
            data(entity).tick(entity);
            assertEquals(List.of("FrozenData"), held(data(entity)));
        }
        assertEquals(sent, CapabilityHandler.SENT.size());

        // Sub-data with live state (a chain, a charm, a dismount) must survive a tick, held in the
        // order Frozen, Chain, Siren, Misc.
        LivingEntity kept = spawn(new LivingEntity(SERVER));
        EntityData data = data(kept);
        IceAndFireEntitySubData.getOrCreateChain(data).attachChain(adult);
        IceAndFireEntitySubData.getOrCreateSiren(data).isCharmed = true;
        IceAndFireEntitySubData.getOrCreateMisc(data).hasDismounted = true;
        data.tick(kept);
        assertEquals(List.of("FrozenData", "ChainData", "SirenData", "MiscData"), held(data));
    }

    @Test
    void serializeWritesOnlyAllocatedSubDataAndFrozenDataOnlyWhileFrozen() {
        EntityData data = data(spawn(new LivingEntity(SERVER)));
        // A fresh entity writes an empty tag: kinds not allocated are skipped and frozenData is
        // left out while not frozen.
        assertEquals("{}", data.serialize().toString());
        IceAndFireEntitySubData.getOrCreateMisc(data);
        data.frozenData.frozenTicks = 5;
        CompoundTag tag = data.serialize();
        assertTrue(tag.m_128425_("frozenData", 10) && tag.m_128425_("miscData", 10));
        assertFalse(tag.m_128425_("chainedData", 10) || tag.m_128425_("sirenData", 10) || tag.m_128425_("chickenData", 10));
        // Either frozenTicks above 0 or isFrozen on its own is enough to write frozenData.
        data.frozenData.frozenTicks = 0;
        data.frozenData.isFrozen = true;
        assertTrue(data.serialize().m_128425_("frozenData", 10));
    }

    @Test
    void deserializeAllocatesSubDataOnlyFromTagsWithState() {
        // defaults holds what fresh sub-data of every kind writes, that is, tags carrying no
        // state.
        CompoundTag defaults = new CompoundTag();
        new FrozenData().serialize(defaults);
        new ChainData().serialize(defaults);
        new SirenData().serialize(defaults);
        new ChickenData().serialize(defaults);
        new MiscData().serialize(defaults);
        LivingEntity entity = spawn(new LivingEntity(SERVER));
        EntityData data = data(entity);
        FrozenData frozen = data.frozenData;
        frozen.isFrozen = true;
        frozen.frozenTicks = 3;
        IceAndFireEntitySubData.getOrCreateMisc(data);
        // Loading defaults resets the existing FrozenData in place (same object, fields cleared)
        // and drops the allocated MiscData, since its tag has no state.
        data.deserialize(defaults);
        assertSame(frozen, data.frozenData);
        assertFalse(frozen.isFrozen);
        assertEquals(0, frozen.frozenTicks);
        assertEquals(List.of("FrozenData"), held(data));

        EntitySiren siren = spawn(new EntitySiren(SERVER));
        LivingEntity saved = spawn(new LivingEntity(SERVER));
        EntityData source = data(saved);
        source.frozenData.isFrozen = true;
        IceAndFireEntitySubData.getOrCreateChain(source).attachChain(siren);
        siren.updateLure(saved);
        source.chickenData = new ChickenData();
        source.chickenData.timeUntilNextEgg = 5;
        IceAndFireEntitySubData.getOrCreateMisc(source).loveTicks = 7;
        // Round trip of source's state into data. The tick is needed because chain and siren links
        // come back as ids that resolve to entities only on the first tick; it also takes
        // timeUntilNextEgg 5 to 4 and loveTicks 7 to 6, though entity is not a chicken.
        data.deserialize(source.serialize());
        data.tick(entity);
        assertTrue(data.frozenData.isFrozen);
        assertEquals(List.of(siren), data.chainData.getChainedTo());
        assertSame(siren, data.sirenData.charmedBy);
        assertEquals(4, data.chickenData.timeUntilNextEgg);
        assertEquals(6, data.miscData.loveTicks);
    }

    @Test
    void loadersAllocateForEachKindOfState() {
        // Each case sets one field with state and expects the matching loader to return sub-data;
        // a chain tag with only UUIDs still counts.
        CompoundTag frozen = new CompoundTag();
        frozen.m_128405_("frozenTicks", 2);
        assertNotNull(IceAndFireEntitySubData.loadFrozen(wrap("frozenData", frozen)));

        CompoundTag chain = new CompoundTag();
        ListTag uuids = new ListTag();
        uuids.add(ListTag.uuid(UUID.randomUUID()));
        chain.m_128365_("chainedToUUIDs", uuids);
        assertNotNull(IceAndFireEntitySubData.loadChain(wrap("chainedData", chain)));

        CompoundTag siren = new CompoundTag();
        // charmTime 4 counts as state even with charmedById -1, SirenData's value for no siren;
        // then charmTime 0 with only a UUID counts too.
        siren.m_128405_("charmedById", -1);
        siren.m_128405_("charmTime", 4);
        assertNotNull(IceAndFireEntitySubData.loadSiren(wrap("sirenData", siren)));
        siren.m_128405_("charmTime", 0);
        siren.m_128362_("charmedByUUID", UUID.randomUUID());
        assertNotNull(IceAndFireEntitySubData.loadSiren(wrap("sirenData", siren)));

        CompoundTag chicken = new CompoundTag();
        // Written with m_128379_ instead of the m_128405_ that ChickenData.serialize uses, this
        // value does not count, so loadChicken returns null.
        chicken.m_128379_("timeUntilNextEgg", true);
        assertNull(IceAndFireEntitySubData.loadChicken(wrap("chickenData", chicken)));

        CompoundTag misc = new CompoundTag();
        misc.m_128385_("targetedByScepterIds", new int[] {3});
        assertNotNull(IceAndFireEntitySubData.loadMisc(wrap("miscData", misc)));
    }

    @Test
    void iafPathsGetInitializedSubDataAndRenderPathsAllocateNothing() {
        LivingEntity player = spawn(new LivingEntity(SERVER));
        LivingEntity target = spawn(new LivingEntity(SERVER));
        EntityDragonBase dragon = spawn(new EntityDragonBase(SERVER));
        EntitySiren siren = spawn(new EntitySiren(SERVER));
        EntityData data = data(target);
        // Read paths (render, client update, gauntlet animation, isChained) must fall back to 0,
        // false, 0F and false and leave both target and dragon holding only FrozenData.
        assertEquals(0, ClientEvents.onPostRenderLiving(target));
        assertFalse(new ClientEvents().onLivingUpdate(target));
        assertEquals(0F, new ModelDeathWormGauntlet().animate(target));
        assertFalse(dragon.isChained());
        assertEquals(List.of("FrozenData"), held(data(dragon)));
        assertEquals(List.of("FrozenData"), held(data));

        // Write paths (ItemChain, a siren lure, a scepter use) must get sub-data to write into;
        // after one tick each link reads back.
        new ItemChain().interactLivingEntity(player, target);
        siren.updateLure(target);
        new ItemCockatriceScepter().onUseTick(target, player);
        data.tick(target);
        assertEquals(List.of(player), data.chainData.getChainedTo());
        assertSame(siren, data.sirenData.charmedBy);
        assertEquals(List.of(player), data.miscData.getTargetedByScepter());
    }

    @Test
    void entityDataIsCachedOnTheEntityOnlyWhileItIsInTheWorld() {
        LivingEntity entity = new LivingEntity(SERVER);
        // Attached by hand because this entity skips spawn; lookups still work, but nothing is
        // cached while it is outside the level.
        CapabilityHandler.attachEntityCapability(entity);
        IceAndFireEntityDataCacheAccess cache = (IceAndFireEntityDataCacheAccess) entity;
        EntityData data = data(entity);
        assertNotNull(data);
        assertNull(cache.iafMemoryFix$getIceAndFireCapability());

        // Once m_7967_ adds the entity to SERVER, the first lookup stores the capability on it,
        // later lookups return that same object, and getData returns the EntityData made before
        // adding, so no state is lost.
        SERVER.m_7967_(entity);
        Object capability = EntityDataProvider.getCapability(entity);
        assertSame(capability, cache.iafMemoryFix$getIceAndFireCapability());
        assertSame(capability, EntityDataProvider.getCapability(entity));
        assertSame(data, IceAndFireEntityDataCache.getData(entity));
        assertSame(data, cache.iafMemoryFix$getIceAndFireEntityData());
        // invalidateCaps must clear both cached fields.
        entity.invalidateCaps();
        assertNull(cache.iafMemoryFix$getIceAndFireCapability());
        assertNull(cache.iafMemoryFix$getIceAndFireEntityData());

        // After m_146870_, a further lookup must not cache the capability again.
        LivingEntity removed = spawn(new LivingEntity(SERVER));
        EntityDataProvider.getCapability(removed);
        removed.m_146870_();
        EntityDataProvider.getCapability(removed);
        assertNull(((IceAndFireEntityDataCacheAccess) removed).iafMemoryFix$getIceAndFireCapability());
    }
}
