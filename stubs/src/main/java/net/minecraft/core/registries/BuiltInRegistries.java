// Stand-in for Minecraft's BuiltInRegistries, holding only the vanilla content the mod names.
package net.minecraft.core.registries;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

/**
 * These registries hold only the ids listed below, and BLOCK and POINT_OF_INTEREST_TYPE hold none,
 * so a lookup of any other vanilla id finds nothing here; the game's registries hold all vanilla
 * content.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Potion> POTION = new Registry<>(Registries.POTION);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = new Registry<>(Registries.POINT_OF_INTEREST_TYPE);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION);

    private static final String ITEMS = """
            air potion raw_iron iron_ingot raw_gold gold_ingot raw_copper copper_ingot coal charcoal redstone
            lapis_lazuli emerald diamond quartz amethyst_shard netherite_scrap ancient_debris bread cooked_beef
            cooked_porkchop cooked_chicken cooked_mutton cooked_rabbit cooked_cod cooked_salmon baked_potato
            golden_carrot golden_apple cake pumpkin_pie cookie sweet_berries dried_kelp honey_bottle mushroom_stew
            rabbit_stew beetroot_soup iron_pickaxe iron_sword iron_axe iron_shovel diamond_pickaxe diamond_sword
            diamond_axe diamond_shovel bow crossbow arrow shield trident leather_helmet leather_chestplate
            leather_leggings leather_boots iron_helmet iron_chestplate iron_leggings iron_boots diamond_helmet
            diamond_chestplate diamond_leggings diamond_boots elytra totem_of_undying blaze_powder blaze_rod
            ghast_tear magma_cream glistering_melon_slice pufferfish rabbit_foot phantom_membrane
            fermented_spider_eye nether_wart gunpowder dragon_breath saddle name_tag lead ender_pearl ender_eye
            shulker_shell shulker_box ender_chest anvil enchanting_table brewing_stand bookshelf obsidian
            crying_obsidian lodestone compass clock spyglass firework_rocket tnt flint_and_steel shears fishing_rod
            bone_meal torch lantern campfire red_bed string feather leather bone slime_ball spider_eye rotten_flesh
            glowstone_dust prismarine_shard prismarine_crystals nautilus_shell heart_of_the_sea honeycomb ink_sac
            glow_ink_sac paper book experience_bottle echo_shard""";
    private static final String POTIONS =
            "healing regeneration fire_resistance night_vision water_breathing swiftness strength slow_falling invisibility";

    static {
        for (String id : ITEMS.split("\\s+")) {
            Identifier key = Identifier.withDefaultNamespace(id);
            ITEM.register(key, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, key))));
        }
        for (String id : POTIONS.split(" ")) {
            POTION.register(Identifier.withDefaultNamespace(id), new Potion(id));
        }
        VILLAGER_PROFESSION.register(Identifier.withDefaultNamespace("none"), new VillagerProfession(
                Component.literal("Villager"), poi -> false, poi -> false, ImmutableSet.of(), ImmutableSet.of(), null,
                Int2ObjectMaps.emptyMap()));
    }

    private BuiltInRegistries() {}
}
