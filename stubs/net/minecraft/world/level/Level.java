// Stand-in for Minecraft's Level: its side and the entities added to it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class Level {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    // isClientSide
    public boolean m_5776_() {
        return clientSide;
    }

    // addFreshEntity
    public boolean m_7967_(Entity entity) {
        // Adds repeated entities, unlike Minecraft's server.
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    // getEntity
    public Entity m_6815_(int id) {
        return entities.stream().filter(entity -> entity.m_19879_() == id).findFirst().orElse(null);
    }
}
