// Stand-in for Minecraft's Entity, with Forge's added-to-world flag: only what the mod, the other stand-ins and the example call.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> {
    private static int nextId;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private boolean addedToWorld;
    private boolean removed;

    public Entity(Level level) {
        this.level = level;
    }

    // getId
    public int m_19879_() {
        return id;
    }

    // getUUID
    public UUID m_20148_() {
        return uuid;
    }

    // level
    public Level m_9236_() {
        return level;
    }

    // isRemoved
    public boolean m_213877_() {
        return removed;
    }

    // discard
    public void m_146870_() {
        // Unlike Minecraft's discard, leaves the entity in its level.
        removed = true;
    }

    public boolean isAddedToWorld() {
        return addedToWorld;
    }

    public void onAddedToWorld() {
        addedToWorld = true;
    }
}
