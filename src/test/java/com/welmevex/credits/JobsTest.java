/*
 * Each test boots the game in a fresh temporary world through Play, then drives it with text
 * commands such as give, tick, use, click, key and shot. It asserts on the printed log: payloads
 * sent each way, sounds, creative tab contents, loot rolls, entity lists and screen text. Some
 * tests then read live state directly, such as registries, the open screen, a villager's rotation
 * or TradeSessions. Building a second Play on the same world folder logs in again, which is how
 * the saved balance is checked.
 */
package com.welmevex.credits;

import static com.welmevex.credits.Play.count;
import static com.welmevex.credits.Play.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.credits.client.BankerScreen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each played through the stand-in game as a player would. */
class JobsTest {
    /**
     * JUnit gives each test a new empty folder; the game saves there, and the balance test reopens
     * the same folder to read the saved balance back.
     */
    @TempDir
    Path world;

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("credits", path);
    }

    @Test
    void loadingRegistersTheBlockItemsJobLootCodecAttachmentAndPoiLink() throws IOException {
        // Building Play is enough to run mod loading; the asserts below only read the registries
        // it filled.
        new Play(world);
        assertInstanceOf(SafeBlock.class, BuiltInRegistries.BLOCK.getValue(id("safe")));
        assertSame(ModRegistry.SAFE_ITEM.get(), BuiltInRegistries.ITEM.getValue(id("safe")));
        // Maps each note id to its item's value in order, so 1, 5, 10 and 50 must line up with the
        // names; the cast fails if a note is registered as some other item class.
        assertEquals(List.of(1, 5, 10, 50), Stream.of("credit_note_1", "credit_note_5", "credit_note_10", "credit_note_50")
                .map(n -> ((BanknoteItem) BuiltInRegistries.ITEM.getValue(id(n))).getValue()).toList());
        assertTrue(BuiltInRegistries.VILLAGER_PROFESSION.get(id("banker")).isPresent());
        assertSame(AddBanknoteModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(id("add_banknote")));
        assertSame(ModAttachments.CREDITS.get(), NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id("credits")));
        // The POI lookup goes by block state; orElseThrow fails the test if the safe's default
        // state belongs to no POI.
        assertTrue(PoiTypes.forState(ModRegistry.SAFE.get().defaultBlockState()).orElseThrow().is(id("safe")));
    }

    @Test
    void creativeTabsGetTheSafeAndTheNotesOnly() throws IOException {
        String out = new Play(world).run("tabs");
        assertTrue(out.contains("functional_blocks: 1 x Safe\n"), out);
        assertTrue(out.contains("tools_and_utilities: 1 x 1 Credit Note, 1 x 5 Credit Note, 1 x 10 Credit Note, 1 x 50 Credit Note\n"), out);
        // A tab with an empty list prints as its name, a colon, a space and a newline, so this
        // pins the number of untouched tabs at 8.
        assertEquals(8, count(out, ": \n"), out);
    }

    @Test
    void notesInAnySlotAndOnTheCursorBecomeCredits() throws IOException {
        Play play = new Play(world);
        // Slot 40 is the offhand in the vanilla inventory, so notes there count too: 2×10 + 16×5 +
        // the 50 on the cursor = 150.
        player().getInventory().setItem(40, new ItemStack(ModRegistry.CREDIT_NOTE_10.get(), 2));
        String out = play.run("give credits:credit_note_5 16", "carry credits:credit_note_50", "tick 12", "balance", "inv");
        // All three sources must arrive as a single status-1 sync, not one sync per stack.
        assertEquals(1, count(out, "SyncCreditsPayload[credits=150, result=1]"), out);
        assertTrue(out.contains("server credits:credits: 150\nhud: 150\n> inv\ncursor: empty\n"), out);
        assertTrue(out.contains("sound minecraft:block.note_block.bell pitch 1.50 volume 1.00"), out);
        assertTrue(out.contains("sound minecraft:block.note_block.chime pitch 1.00 volume 1.00"), out);
    }

    @Test
    void theBalanceLastsOverDeathDimensionChangeAndRelogin() throws IOException {
        Play play = new Play(world);
        String out = play.run("give credits:credit_note_50 2", "tick", "die", "dimension", "balance", "quit");
        // 2×50 gives 100; two status-0 syncs still at 100 must follow among the death, dimension
        // change and balance steps.
        assertEquals(2, count(out, "SyncCreditsPayload[credits=100, result=0]"), out);
        assertTrue(out.contains("server credits:credits: 100"), out);
        // A second Play on the same folder logs in again, and its login output must already carry
        // 100.
        assertTrue(new Play(world).login.contains("SyncCreditsPayload[credits=100, result=0]"));
    }

    @Test
    void chestsGetOneToFourNotesButNotTheSpawnBonusChest() throws IOException {
        Play play = new Play(world);
        String out = play.run(Stream.generate(() -> "loot minecraft:chests/simple_dungeon").limit(60).toArray(String[]::new));
        // The pattern takes one digit after "mods: ", so a count of ten or more would not match
        // and the total check below would fail.
        Matcher notes = Pattern.compile("mods: (\\d) x 5 Credit Note\n").matcher(out);
        int hits = 0;
        while (notes.find()) {
            hits++;
            int n = Integer.parseInt(notes.group(1));
            assertTrue(n >= 1 && n <= 4, out);
        }
        assertTrue(hits > 0 && hits < 60, out);
        // Every roll prints either notes or "mods: nothing", so hits plus nothing lines must make
        // 60.
        assertEquals(hits, 60 - count(out, "mods: nothing"));
        out = play.run(Stream.generate(() -> "loot minecraft:chests/spawn_bonus_chest").limit(20).toArray(String[]::new));
        // All 20 rolls of the spawn bonus chest add nothing.
        assertEquals(20, count(out, "mods: nothing"), out);
    }

    @Test
    void aVillagerAtASafeIsTheBankerAndOpensTheScreenOnce() throws IOException {
        Play play = new Play(world);
        Villager jobless = play.villager(false);
        String out = play.run("use " + jobless.getId());
        assertTrue(out.contains("(the vanilla interaction is not rebuilt)"), out);
        Villager banker = play.villager(true);
        // After twenty ticks the entity list must show the villager beside the safe as a Banker
        // and the other still with no profession.
        out = play.run("tick 20", "entities", "use " + banker.getId());
        assertTrue(out.contains(" villager \"Banker\" credits:banker 2.0"), out);
        assertTrue(out.contains(" villager \"Villager\" minecraft:none"), out);
        // Exactly one open-screen payload goes out for the use, and the client ends up showing
        // BankerScreen.
        assertEquals(1, count(out, "S->C credits:open_screen"), out);
        assertInstanceOf(BankerScreen.class, Minecraft.getInstance().screen);
        play.run("move 5 2", "tick 3");
        // After the player moves and three ticks pass, the banker's yaw must be -90 degrees,
        // within 0.01.
        assertEquals(-90.0F, banker.getYRot(), 0.01F);
        // While the screen is open the session names this player; death ends it, and so does a use
        // followed by quit.
        assertEquals(player().getUUID(), TradeSessions.who(banker.getId()));
        play.run("die");
        assertNull(TradeSessions.who(banker.getId()));
        play.run("use " + banker.getId(), "quit");
        assertNull(TradeSessions.who(banker.getId()));
    }

    @Test
    void theTradeScreenFiltersScrollsTradesAndCloses() throws IOException {
        Play play = new Play(world);
        Villager banker = play.villager(true);
        String out = play.run("use " + banker.getId(), "click 120 30", "type ingot", "shot " + world.resolve("a.png"));
        // The click at (120, 30) and typing "ingot" filter the table down to the three ingot rows;
        // the screenshot is printed as cell text.
        assertTrue(out.contains("| ITEM | SELL | BUY | Iron Ingot | 1 | 5 | Gold Ingot | 4 | 12 | Copper Ingot | 1 | 4 | Credits"), out);
        out = play.run("click 280 70 1", "click 280 70", "click 330 70", "key esc", "scroll -1", "shot " + world.resolve("b.png"));
        // The three clicks on the iron row must send exactly one sell to the banker and at least
        // one buy from it.
        assertEquals(1, count(out, "TradePayload[entityId=" + banker.getId() + ", key=iron_ingot, bankerBuys=true]"), out);
        assertTrue(out.contains("TradePayload[entityId=" + banker.getId() + ", key=iron_ingot, bankerBuys=false]"), out);
        // After esc and a scroll the table shows Raw Gold right after Iron Ingot again, so the
        // filter is gone while the screen stays open.
        assertTrue(out.contains("| BUY | Iron Ingot | 1 | 5 | Raw Gold |"), out);
        out = play.run("click 367 157", "shot " + world.resolve("c.png"), "key esc");
        // After the click at (367, 157) the rows from Paper to Echo Shard show; esc then closes
        // the screen with one close_trade and frees the banker.
        assertTrue(out.contains("| BUY | Paper | 1 | 2 | Book | 2 | 6 | Experience Bottle | 5 | 15 | Echo Shard | 10 | 30 | Credits"), out);
        assertEquals(1, count(out, "C->S credits:close_trade"), out);
        assertNull(TradeSessions.who(banker.getId()));
        out = play.run("use " + banker.getId(), "key inventory", "use " + banker.getId(), "move 0 11", "tick");
        // The inventory key closes the first reopened screen and moving to (0, 11) closes the
        // second, so two closes and no screen remain.
        assertEquals(2, count(out, "C->S credits:close_trade"), out);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void tradesOnTheServerSellAndBuyAnswerWithStatusOne() throws IOException {
        Play play = new Play(world);
        Villager banker = play.villager(true);
        // The note gives 5 credits; selling one iron makes 6 and buying one back at 5 makes 1, so
        // the inventory still holds 2 iron.
        String out = play.run("give iron_ingot 2", "give credits:credit_note_5", "tick", "use " + banker.getId(),
                "click 280 90", "tick 3", "click 330 90", "tick 3", "inv");
        assertTrue(out.contains("SyncCreditsPayload[credits=6, result=1]"), out);
        assertTrue(out.contains("SyncCreditsPayload[credits=1, result=1]"), out);
        assertTrue(out.contains("slot 0: 2 x Iron Ingot"), out);
        // A second buy with 1 credit cannot pay 5, so status 2 comes back with the balance kept
        // and the refusal sound.
        out = play.run("click 330 90", "tick 3");
        assertTrue(out.contains("SyncCreditsPayload[credits=1, result=2]"), out);
        assertTrue(out.contains("sound minecraft:block.note_block.didgeridoo"), out);
    }

    @Test
    void theHudShowsTheSyncedBalanceOnItsTwoTextures() throws IOException {
        Play play = new Play(world);
        String out = play.run("give credits:credit_note_10 3", "tick 20", "shot " + world.resolve("hud.png"));
        assertTrue(out.contains("text: 30\n"), out);
        BufferedImage hud = ImageIO.read(world.resolve("hud.png").toFile());
        // Two pixel probes in the screenshot pin colours drawn from the HUD's two textures.
        assertEquals(0xFF5E8C5A, hud.getRGB(80, 44));
        assertEquals(0xFFE8B830, hud.getRGB(34, 32));
    }
}
