/*
 * Turns a built-in text table into Banker trade entries. Each line holds a vanilla item or potion
 * id and two prices, the one the banker pays and the one it asks, with "-" for no trade on that
 * side. all() parses the table once, on its first call, resolving each id against the item or
 * potion registry and skipping unknown ones. It then keeps an unmodifiable list and fills BY_KEY,
 * and get() goes through all() so the map is filled before any lookup. Entry turns a row back into
 * a stack and tests whether a given stack matches it, also comparing stored potion contents for
 * potion rows.
 */
package com.welmevex.credits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

/**
 * The Banker's price list, built into the mod. Format, one item per line, separator = any
 * whitespace:
 *
 *   iron_ingot   1     5
 *   elytra       -     1500
 *   potion:healing         5     15
 *
 * id = item id in the "minecraft" namespace, written without the namespace, or "potion:<id>"
 * for a potion. Columns after the id: buy = the price the banker pays for the item,
 * sell = the price the banker asks for it. "-" = the banker does not trade on that side.
 * Unknown ids are skipped with a warning.
 */
public final class PriceList {

    private PriceList() {}

    /**
     * buy/sell < 0 = "-": the banker does not trade on this side.
     * Potions: [item] is the potion item, [potion] set; the stack is built from the potion holder.
     */
    public record Entry(String key, Item item, Holder<Potion> potion, int buy, int sell) {

        /**
         * A price of 0 still counts as trading; only the -1 that load writes for "-" turns a side
         * off.
         */
        public boolean bankerBuys() {
            return buy >= 0;
        }

        public boolean bankerSells() {
            return sell >= 0;
        }

        /**
         * Potion rows build the stack from the holder so it carries the potion contents; plain
         * rows give one default stack of the item.
         */
        public ItemStack createStack() {
            if (potion != null) {
                return PotionContents.createItemStack(Items.POTION, potion);
            }
            return new ItemStack(item);
        }

        /**
         * Stack size and other components are ignored; only the item, and for potion rows the
         * stored potion, must agree.
         */
        public boolean matches(ItemStack stack) {
            if (stack.isEmpty() || stack.getItem() != item) return false;
            // Potion rows hold Items.POTION, so a splash or lingering potion with the same effect
            // fails the item check above and never matches.
            if (potion == null) return true;
            // A potion stack with no POTION_CONTENTS yields null here and is not a match.
            PotionContents pc = stack.get(DataComponents.POTION_CONTENTS);
            return pc != null && pc.is(potion);
        }
    }

    /**
     * Each non-blank line must have at least three whitespace-separated fields, and the two price
     * fields must each be an integer or "-". Otherwise load throws while splitting or parsing, and
     * the first call to all() fails.
     */
    private static final String DATA = """
            raw_iron        1   4
            iron_ingot      1   5
            raw_gold        3   10
            gold_ingot      4   12
            raw_copper      1   3
            copper_ingot    1   4
            coal            1   3
            charcoal        1   3
            redstone        1   4
            lapis_lazuli    2   6
            emerald         8   20
            diamond         40  100
            quartz          2   6
            amethyst_shard  5   12
            netherite_scrap 200 -
            ancient_debris  150 -
            bread           1   3
            cooked_beef     2   5
            cooked_porkchop 2   5
            cooked_chicken  1   4
            cooked_mutton   2   5
            cooked_rabbit   2   5
            cooked_cod      1   4
            cooked_salmon   2   5
            baked_potato    1   3
            golden_carrot   5   12
            golden_apple    15  40
            cake            3   8
            pumpkin_pie     2   5
            cookie          1   3
            sweet_berries   1   2
            dried_kelp      1   2
            honey_bottle    3   8
            mushroom_stew   2   6
            rabbit_stew     3   8
            beetroot_soup   2   6
            iron_pickaxe        3  12
            iron_sword          3  12
            iron_axe            3  12
            iron_shovel         2  8
            diamond_pickaxe     30 80
            diamond_sword       30 80
            diamond_axe         30 80
            diamond_shovel      20 60
            bow                 3  10
            crossbow            5  15
            arrow               1  2
            shield              5  15
            trident             50 150
            leather_helmet      2  8
            leather_chestplate  2  8
            leather_leggings    2  8
            leather_boots       2  8
            iron_helmet         5  15
            iron_chestplate     5  15
            iron_leggings       5  15
            iron_boots          5  15
            diamond_helmet      40 100
            diamond_chestplate  40 100
            diamond_leggings    40 100
            diamond_boots       40 100
            elytra              -  1500
            totem_of_undying    -  800
            potion:healing              5  15
            potion:regeneration         8  20
            potion:fire_resistance      6  15
            potion:night_vision         5  12
            potion:water_breathing      5  12
            potion:swiftness            5  12
            potion:strength             6  15
            potion:slow_falling         8  20
            potion:invisibility         10 25
            blaze_powder            2   6
            blaze_rod               4   10
            ghast_tear              8   20
            magma_cream             3   8
            glistering_melon_slice  2   6
            pufferfish              3   8
            rabbit_foot             4   10
            phantom_membrane        3   8
            fermented_spider_eye    2   6
            nether_wart             1   4
            gunpowder               1   4
            dragon_breath           10  25
            saddle                20  80
            name_tag              15  60
            lead                  5   15
            ender_pearl           5   15
            ender_eye             8   20
            shulker_shell         25  60
            shulker_box           60  150
            ender_chest           30  80
            anvil                 15  50
            enchanting_table      20  60
            brewing_stand         10  30
            bookshelf             5   15
            obsidian              2   8
            crying_obsidian       5   15
            lodestone             30  80
            compass               5   15
            clock                 5   15
            spyglass              8   25
            firework_rocket       2   6
            tnt                   5   15
            flint_and_steel       3   10
            shears                3   10
            fishing_rod           3   10
            bone_meal             1   2
            torch                 1   2
            lantern               3   10
            campfire              3   10
            red_bed               2   8
            string                1   3
            feather               1   2
            leather               2   6
            bone                  1   3
            slime_ball            3   8
            spider_eye            1   4
            rotten_flesh          1   -
            glowstone_dust        1   4
            prismarine_shard      2   6
            prismarine_crystals   3   8
            nautilus_shell        15  40
            heart_of_the_sea      40  100
            honeycomb             3   10
            ink_sac               1   3
            glow_ink_sac          3   8
            paper                 1   2
            book                  2   6
            experience_bottle     5   15
            echo_shard            10  30
            """;

    /** Resolved entries, loaded at first access, and the same entries by key. */
    private static List<Entry> entries;
    /**
     * Filled by load with the same Entry objects as the list. If a key appeared twice, both rows
     * would stay in the list, but the map would keep only the later one.
     */
    private static final Map<String, Entry> BY_KEY = new HashMap<>();

    /** The list, resolved + cached at first access. */
    public static synchronized List<Entry> all() {
        // Being synchronized means concurrent first calls parse the table only once; after that
        // the cached list is returned unchanged.
        if (entries == null) load();
        return entries;
    }

    /**
     * Keys are written as in the table, for example "iron_ingot" or "potion:healing"; a key that
     * is absent or was skipped as unknown returns null.
     */
    public static Entry get(String key) {
        all();
        return BY_KEY.get(key);
    }

    private static void load() {
        List<Entry> list = new ArrayList<>();
        // \R splits on any kind of line break; the text block's indentation is removed by trim,
        // and blank lines are skipped.
        for (String raw : DATA.split("\\R")) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            String[] parts = line.split("\\s+");
            String key = parts[0];
            // Example: "elytra - 1500" gives buy -1 and sell 1500, so bankerBuys() is false and
            // bankerSells() is true.
            int buy = parts[1].equals("-") ? -1 : Integer.parseInt(parts[1]);
            int sell = parts[2].equals("-") ? -1 : Integer.parseInt(parts[2]);
            if (key.startsWith("potion:")) {
                // The "potion:" prefix is cut off and the remainder is looked up in the minecraft
                // namespace, so "potion:healing" resolves minecraft:healing.
                Holder<Potion> potion = BuiltInRegistries.POTION.get(
                        Identifier.fromNamespaceAndPath("minecraft", key.substring("potion:".length())))
                        .orElse(null);
                if (potion == null) {
                    CreditsMod.LOGGER.warn("Unknown potion in price list: {}", key);
                    continue;
                }
                Entry e = new Entry(key, Items.POTION, potion, buy, sell);
                list.add(e);
                BY_KEY.put(key, e);
            } else {
                Item item = BuiltInRegistries.ITEM.getOptional(
                        Identifier.fromNamespaceAndPath("minecraft", key)).orElse(null);
                // A row resolving to air is also treated as unknown, so no entry holds an item
                // whose stack would be empty and never match.
                if (item == null || item == Items.AIR) {
                    CreditsMod.LOGGER.warn("Unknown item in price list: {}", key);
                    continue;
                }
                Entry e = new Entry(key, item, null, buy, sell);
                list.add(e);
                BY_KEY.put(key, e);
            }
        }
        // BY_KEY is complete before entries is set, so once all() sees a non-null list, get()
        // finds every resolved key; callers receive a read-only view.
        entries = Collections.unmodifiableList(list);
    }
}
