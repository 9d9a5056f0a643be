// Stand-in for Minecraft's CreativeModeTabs: the keys of the vanilla creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Keys ten tabs only; Minecraft also keys search, saved hotbars, survival inventory and operator
 * utilities tabs.
 */
public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));

    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    /** Every tab, in the game's order. */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(key("building_blocks"),
            key("colored_blocks"), key("natural_blocks"), FUNCTIONAL_BLOCKS, key("redstone_blocks"),
            TOOLS_AND_UTILITIES, key("combat"), key("food_and_drinks"), key("ingredients"), key("spawn_eggs"));

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> key(String id) {
        return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(id));
    }
}
