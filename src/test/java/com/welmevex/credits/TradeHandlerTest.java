/*
 * Each test opens a trade with a banker through Play, then calls TradeHandler.trade on the server
 * directly and reads the sync payload it prints: status 1 for a completed trade, status 2 for a
 * refusal with the balance unchanged. One test walks every refusal in turn and then checks that
 * the inventory and balance are untouched; the other fills the inventory so a bought item has to
 * be dropped.
 */
package com.welmevex.credits;

import static com.welmevex.credits.Play.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's checks on a trade request, each refusal answered with status 2 and nothing changed. */
class TradeHandlerTest {
    @TempDir
    Path world;
    private Play play;
    private ServerPlayer player;
    private Villager banker;

    @BeforeEach
    void openATradeWithABanker() throws IOException {
        play = new Play(world);
        banker = play.villager(true);
        play.run("use " + banker.getId());
        player = player();
    }

    private String trade(Villager with, String key, boolean bankerBuys) throws IOException {
        return Play.capture(() -> TradeHandler.trade(player, with.getId(), key, bankerBuys));
    }

    @Test
    void eachFailedCheckRefusesAndChangesNothing() throws IOException {
        // 3 credits are too few to buy iron at 5 and still show any change a refusal might make.
        CreditsData.set(player, 3);
        play.run("give iron_ingot", "give potion");
        play.run("move 30 30");
        Villager jobless = play.villager(false);
        play.run("move 0 0");
        Villager otherBanker = play.villager(true);
        String refused = "SyncCreditsPayload[credits=3, result=2]";
        assertTrue(trade(jobless, "iron_ingot", true).contains(refused), "not a Banker");
        assertTrue(trade(otherBanker, "iron_ingot", true).contains(refused), "no session");
        play.run("move 0 11");
        assertTrue(trade(banker, "iron_ingot", true).contains(refused), "9 blocks is too far");
        play.run("move 0 0");
        assertTrue(trade(banker, "dirt", true).contains(refused), "unknown key");
        assertTrue(trade(banker, "elytra", true).contains(refused), "not bought");
        assertTrue(trade(banker, "netherite_scrap", false).contains(refused), "not sold");
        assertTrue(trade(banker, "potion:healing", true).contains(refused), "no matching item: a plain potion is no potion of healing");
        assertTrue(trade(banker, "iron_ingot", false).contains(refused), "too few credits");
        // After all refusals the iron and the plain potion are still in slots 0 and 1, and the
        // balance is still 3.
        assertTrue(play.run("inv").contains("slot 0: 1 x Iron Ingot\nslot 1: 1 x Potion\ncursor"));
        assertEquals(3, CreditsData.get(player));
        // Only now does a valid sale go through: 3 + 1 = 4.
        assertTrue(trade(banker, "iron_ingot", true).contains("SyncCreditsPayload[credits=4, result=1]"));
    }

    @Test
    void whatDoesNotFitIsDroppedInFrontOfThePlayer() throws IOException {
        // 2304 is 36 × 64 bread, filling every main slot, so the bought ingot cannot fit; 5 − 5
        // leaves 0 credits.
        play.run("give bread 2304");
        CreditsData.set(player, 5);
        assertTrue(trade(banker, "iron_ingot", false).contains("SyncCreditsPayload[credits=0, result=1]"));
        String out = play.run("entities");
        assertTrue(out.contains(" itementity \"Iron Ingot\" 1.4\n"), out);
    }
}
