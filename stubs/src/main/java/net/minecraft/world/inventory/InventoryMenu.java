// Stand-in for Minecraft's player menu: holds the stack carried on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    private ItemStack carried = ItemStack.EMPTY;

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** The client shares the server's objects in this stand-in, so there is nothing to resend. */
    public void broadcastChanges() {
    }
}
