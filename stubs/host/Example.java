// Example host, doing the game's part (run it with the agent, see README): constructs the mod, adds living
// entities to a world, ticks them, runs IaF paths on them, saves and reloads their data, printing each step.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import cn.renralia.iaf_memory_fix.Iaf_memory_fix;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.github.alexthe666.iceandfire.entity.EntitySiren;
import com.github.alexthe666.iceandfire.entity.props.CapabilityHandler;
import com.github.alexthe666.iceandfire.entity.props.EntityData;
import com.github.alexthe666.iceandfire.entity.props.EntityDataProvider;
import com.github.alexthe666.iceandfire.event.ClientEvents;
import com.github.alexthe666.iceandfire.item.ItemChain;
import com.github.alexthe666.iceandfire.item.ItemSirenFlute;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.MixinEnvironment;

public final class Example {
    public static void main(String[] args) {
        new Iaf_memory_fix();
        Level level = new Level(false);
        LivingEntity player = new LivingEntity(level);
        EntityDragonBase dragon = new EntityDragonBase(level);
        EntitySiren siren = new EntitySiren(level);
        List<LivingEntity> entities = List.of(player, new Chicken(level), dragon, siren);
        entities.forEach(Example::spawn);
        show("added to the world", entities);

        entities.forEach(entity -> data(entity).tick(entity));
        show("ticked", entities);

        new ItemSirenFlute().use(dragon);
        new ItemChain().interactLivingEntity(player, dragon);
        siren.updateLure(player);
        show("siren flute on the dragon, chain from the player to the dragon, siren lures the player", entities);
        System.out.println("dragon chained: " + dragon.isChained()
            + "; chains and beams drawn after the siren: " + ClientEvents.onPostRenderLiving(siren));
        show("dragon's chain checked, siren rendered", entities);

        List<LivingEntity> loaded = new ArrayList<>();
        for (LivingEntity entity : entities) {
            LivingEntity fresh = spawn(new LivingEntity(level));
            data(fresh).deserialize(data(entity).serialize());
            data(fresh).tick(fresh);
            loaded.add(fresh);
        }
        show("saved, loaded into fresh entities and ticked", loaded);

        MixinEnvironment.getCurrentEnvironment().audit();
        MixinAgent.FAILURES.forEach(Throwable::printStackTrace);
        System.out.println(MixinAgent.FAILURES.size() + " mixin failures");
        System.exit(MixinAgent.FAILURES.isEmpty() ? 0 : 1);
    }

    public static <E extends LivingEntity> E spawn(E entity) {
        // Forge attaches an entity's capabilities when the entity is constructed, through
        // AttachCapabilitiesEvent. Here they are attached only once spawn is called, just before
        // the entity is added to the level.
        CapabilityHandler.attachEntityCapability(entity);
        entity.m_9236_().m_7967_(entity);
        return entity;
    }

    public static EntityData data(LivingEntity entity) {
        return EntityDataProvider.getCapability(entity).orElse(null);
    }

    public static List<String> held(EntityData data) {
        return Stream.of(data.frozenData, data.chainData, data.sirenData, data.chickenData, data.miscData)
            .filter(Objects::nonNull).map(sub -> sub.getClass().getSimpleName()).toList();
    }

    private static void show(String step, List<LivingEntity> entities) {
        System.out.println("== " + step);
        for (LivingEntity entity : entities) {
            System.out.println(entity.getClass().getSimpleName() + "#" + entity.m_19879_() + " holds "
                + held(data(entity)) + ", saves " + data(entity).serialize());
        }
    }
}
