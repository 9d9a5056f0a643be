/*
 * Checks the mod's rules against its classes directly rather than through full play, on a fresh
 * game booted before each test. It covers the price list's traded sides and potion matching, the
 * loot modifier's decoding and rolls, balance clamping, trade sessions and the client's milestone
 * tunes. One test loads the mod and game classes again in a child-first class loader, so it can
 * strip two ids from that copy's registries before the price list is built. Others post events or
 * call client hooks directly and read the captured output.
 */
package com.welmevex.credits;

import static com.welmevex.credits.Play.count;
import static com.welmevex.credits.Play.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.welmevex.credits.client.ClientHooks;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: price list, loot modifier, balance bounds, trade sessions and milestone tunes. */
class RulesTest {
    @TempDir
    Path world;
    private Play play;

    @BeforeEach
    void startTheGame() throws IOException {
        play = new Play(world);
    }

    @Test
    void priceListReadsDashesAsSidesNotTradedAndMatchesPotionsByContents() {
        PriceList.Entry scrap = PriceList.get("netherite_scrap");
        PriceList.Entry elytra = PriceList.get("elytra");
        // A dash side reads as not traded: the banker only buys scrap, for 200, and only sells the
        // elytra, for 1500.
        assertTrue(scrap.bankerBuys() && !scrap.bankerSells() && scrap.buy() == 200);
        assertTrue(!elytra.bankerBuys() && elytra.bankerSells() && elytra.sell() == 1500);
        PriceList.Entry healing = PriceList.get("potion:healing");
        ItemStack potion = healing.createStack();
        // A stack made from the healing entry must match it, while the regeneration entry, a
        // potion with no contents and the empty stack must not.
        assertTrue(healing.matches(potion));
        assertFalse(PriceList.get("potion:regeneration").matches(potion));
        assertFalse(healing.matches(new ItemStack(Items.POTION)));
        assertFalse(healing.matches(ItemStack.EMPTY));
    }

    /** Loads the mod and the stand-in afresh, with one item and one potion id missing from the registries. */
    @Test
    @SuppressWarnings("unchecked")
    void priceListSkipsIdsTheRegistriesDoNotKnow() throws Exception {
        URL classes = PriceList.class.getProtectionDomain().getCodeSource().getLocation();
        // Child-first: mod and game classes are defined anew from this location, so their static
        // registries are separate copies that can be changed without touching the ones this test
        // uses; every other class comes from the parent.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("net.minecraft.") && !name.startsWith("com.welmevex.")) return super.loadClass(name, resolve);
                // Taking the loading lock and checking findLoadedClass first keeps each class
                // defined once; a second define of the same name would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        }) {
            Class<?> registries = fresh.loadClass("net.minecraft.core.registries.BuiltInRegistries");
            Field byId = fresh.loadClass("net.minecraft.core.Registry").getDeclaredField("byId");
            // Opens the private byId map of each registry copy; removing a key through keySet
            // drops the whole entry.
            byId.setAccessible(true);
            ((Map<Object, ?>) byId.get(registries.getField("ITEM").get(null))).keySet().removeIf(id -> id.toString().equals("minecraft:elytra"));
            ((Map<Object, ?>) byId.get(registries.getField("POTION").get(null))).keySet().removeIf(id -> id.toString().equals("minecraft:strength"));
            // PriceList is loaded only now and first initialised by the all call, so it reads the
            // trimmed registries.
            Class<?> priceList = fresh.loadClass("com.welmevex.credits.PriceList");
            // The fresh Entry class is not the test's Entry, so each key is read by reflection.
            List<Object> keys = ((List<?>) priceList.getMethod("all").invoke(null)).stream().map(e -> {
                try {
                    return e.getClass().getMethod("key").invoke(e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }).toList();
            // Exactly the two removed ids vanish, while other items and potions stay.
            assertEquals(PriceList.all().size() - 2, keys.size());
            assertFalse(keys.contains("elytra") || keys.contains("potion:strength"));
            assertTrue(keys.contains("totem_of_undying") && keys.contains("potion:swiftness"));
        }
    }

    /**
     * Decodes a modifier through the registered codec from JSON that names the 1-credit note plus
     * the given fields.
     */
    private static IGlobalLootModifier modifier(String json) {
        return NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(Identifier.parse("credits:add_banknote"))
                .decode(JsonParser.parseString("{\"type\": \"credits:add_banknote\", \"item\": \"credits:credit_note_1\", " + json + "}").getAsJsonObject());
    }

    /**
     * Starts from an empty drop list; a fixed seed makes each roll repeatable.
     */
    private static List<ItemStack> roll(IGlobalLootModifier modifier, Identifier table, long seed) {
        return modifier.apply(new ObjectArrayList<>(), new LootContext(table, new Random(seed)));
    }

    @Test
    void banknoteModifierAddsOnlyToChestsWithItsChanceAndCountRange() {
        IGlobalLootModifier always = modifier("\"chance\": 1, \"min\": 2, \"max\": 5");
        IGlobalLootModifier never = modifier("\"chance\": 0, \"min\": 2, \"max\": 5");
        // No min or max is given, and the loop below expects a count of 1.
        IGlobalLootModifier one = modifier("\"chance\": 1");
        Identifier chest = Identifier.parse("minecraft:chests/desert_pyramid");
        Set<Integer> counts = new TreeSet<>();
        for (int seed = 0; seed < 100; seed++) {
            counts.add(roll(always, chest, seed).get(0).getCount());
            assertTrue(roll(never, chest, seed).isEmpty());
            assertEquals(1, roll(one, chest, seed).get(0).getCount());
        }
        // Over 100 seeds the counts reach both ends of the 2 to 5 range and every value between.
        assertEquals(Set.of(2, 3, 4, 5), counts);
        // A non-chest table, the spawn bonus chest and a null table id get nothing, even at chance
        // 1.
        assertTrue(roll(always, Identifier.parse("minecraft:entities/zombie"), 0).isEmpty());
        assertTrue(roll(always, Identifier.parse("minecraft:chests/spawn_bonus_chest"), 0).isEmpty());
        assertTrue(roll(always, null, 0).isEmpty());
    }

    @Test
    void balanceIsClampedBetweenZeroAndTheMaximum() {
        ServerPlayer player = player();
        // A new player starts at 0; -5 clamps up to 0 and two billion down to MAX.
        assertEquals(0, CreditsData.get(player));
        CreditsData.set(player, -5);
        assertEquals(0, CreditsData.get(player));
        CreditsData.set(player, 2_000_000_000);
        assertEquals(CreditsData.MAX, CreditsData.get(player));
    }

    @Test
    void aLateCloseFromAnOldTraderKeepsTheNewSessionAndCloseAllFreesEveryBanker() {
        UUID old = UUID.randomUUID();
        UUID current = UUID.randomUUID();
        // Ids -1 and -2 need no real entities. The close from old is ignored because current now
        // holds banker -1.
        TradeSessions.open(-1, old);
        TradeSessions.open(-1, current);
        TradeSessions.close(-1, old);
        assertTrue(TradeSessions.isTrading(-1, current) && !TradeSessions.isTrading(-1, old));
        TradeSessions.open(-2, current);
        TradeSessions.closeAll(current);
        assertNull(TradeSessions.who(-1));
        assertNull(TradeSessions.who(-2));
    }

    @Test
    void anotherPlayersLiveSessionBlocksUseUntilTheyLeaveOrGoFar() throws IOException {
        Villager banker = play.villager(true);
        ServerPlayer other = new ServerPlayer(banker.level(), UUID.randomUUID(), "Other");
        other.setPos(0, 0, 12);
        banker.level().addFreshEntity(other);
        // Posted straight to the event bus: the other player has no client, so the open-screen
        // payload prints as undelivered, yet the session is taken.
        String out = Play.capture(() -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(other, InteractionHand.MAIN_HAND, banker)));
        assertTrue(out.contains("OpenScreenPayload[entityId=" + banker.getId() + "] (1 bytes): no client connected"), out);
        // At z 12 the other player still holds the session and this use opens nothing; at z 12.5
        // the session counts as stale and the use opens the screen.
        assertEquals(0, count(play.run("use " + banker.getId()), "open_screen"), "10 blocks away still holds it");
        other.setPos(0, 0, 12.5);
        assertEquals(1, count(play.run("use " + banker.getId()), "open_screen"), "past 10 blocks is stale");
        assertEquals(player().getUUID(), TradeSessions.who(banker.getId()));
        // Esc ends this player's session, so the other can take it again for the tick check.
        play.run("key esc");
        TradeSessions.open(banker.getId(), other.getUUID());
        play.run("tick");
        assertNull(TradeSessions.who(banker.getId()), "the server tick releases a trader past 10 blocks");
        TradeSessions.open(banker.getId(), other.getUUID());
        // A trader removed from the world also counts as stale.
        other.discard();
        assertEquals(1, count(play.run("use " + banker.getId()), "open_screen"), "a trader gone is stale");
    }

    private static void playOutTheTunes() {
        // Runs 200 client ticks to let any queued tune play out, so a capture starts with nothing
        // left over.
        for (int i = 0; i < 200; i++) ClientHooks.tick();
    }

    @Test
    void onlyTheHighestMilestoneCrossedPlaysItsTune() throws IOException {
        playOutTheTunes();
        String out = Play.capture(() -> {
            // The status-0 sync sets 50 as the start; the jump to 20 000 in one status-1 sync must
            // give only 7 snares and one challenge sound, with no chime.
            ClientHooks.onSync(50, 0);
            ClientHooks.onSync(20_000, 1);
            playOutTheTunes();
        });
        assertEquals(7, count(out, "note_block.snare"), out);
        assertEquals(1, count(out, "ui.toast.challenge_complete"), out);
        assertEquals(0, count(out, "chime pitch 1.00"), out);
        out = Play.capture(() -> {
            // From 500 to 1 500 the output must hold one challenge sound and no snare or chime.
            ClientHooks.onSync(500, 0);
            ClientHooks.onSync(1_500, 1);
            playOutTheTunes();
        });
        assertEquals(1, count(out, "ui.toast.challenge_complete"), out);
        assertEquals(0, count(out, "note_block.snare") + count(out, "chime pitch 1.00"), out);
    }
}
