// Stand-in for Minecraft's Level: entities by id and players by UUID.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players.get(uuid);
    }

    /**
     * Always accepts here; Minecraft's server level refuses an entity whose UUID is already
     * present and returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        if (entity instanceof Player player) players.put(player.getUUID(), player);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
        players.remove(entity.getUUID(), entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }
}
