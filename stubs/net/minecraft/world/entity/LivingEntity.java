// Stand-in for Minecraft's LivingEntity: a living entity that may be a baby.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private boolean baby;

    public LivingEntity(Level level) {
        super(level);
    }

    // isBaby
    public boolean m_6162_() {
        return baby;
    }

    // setBaby
    public void m_6863_(boolean baby) {
        // Minecraft's LivingEntity ignores this.
        this.baby = baby;
    }
}
