// Stand-in for NeoForge's creative-tab event: posted once per tab, collects what listeners accept.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /**
     * Adds the stack even if the item was already accepted, while Minecraft rejects the same stack
     * added twice to a tab.
     */
    public void accept(Supplier<? extends Item> item) {
        entries.add(new ItemStack(item.get()));
    }

    public List<ItemStack> getParentEntries() {
        return entries;
    }
}
