// Stand-in for Minecraft's Item: a registered item with its name.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.alchemy.PotionContents;

public class Item {
    private final Identifier id;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.id = properties.id.location();
        this.rarity = properties.rarity;
    }

    public String getDescriptionId() {
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    /**
     * A vanilla item's name is its id in words, a potion's "Potion of" its potion; other names come from
     * the lang files.
     */
    public Component getName(ItemStack stack) {
        // Only non-vanilla ids reach lang keys here; Minecraft translates every item's name,
        // vanilla items and potions included.
        if (!id.getNamespace().equals("minecraft")) return Component.translatable(getDescriptionId());
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents != null && contents.potion().isPresent()) {
            return Component.literal("Potion of " + words(contents.potion().get().value().name()));
        }
        return Component.literal(words(id.getPath()));
    }

    public static String words(String id) {
        return Arrays.stream(id.split("_"))
                .map(w -> w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1))
                .collect(Collectors.joining(" "));
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private Rarity rarity = Rarity.COMMON;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
