// Stand-in for Minecraft's Player: a named entity with an inventory and menus.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public InventoryMenu containerMenu = inventoryMenu;

    protected Player(Level level, UUID uuid, String name) {
        super(level);
        setUUID(uuid);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Gives the player's name, unlike Minecraft, where the type name is the entity type's.
     */
    @Override
    protected Component getTypeName() {
        return Component.literal(name);
    }
}
