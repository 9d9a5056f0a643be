/*
 * Boots the game on a world folder and runs text commands through its perform method. System.out
 * is swapped for a buffer during each call, so the call returns exactly what the game printed
 * meanwhile. The login output is kept apart, and static helpers reach the current player and count
 * substrings.
 */
package com.welmevex.credits;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;

/** Starts the stand-in game in a world folder and feeds it actions, returning what it printed. */
final class Play {
    interface Action {
        void run() throws IOException;
    }

    Main game;
    final String login;

    Play(Path world) throws IOException {
        login = capture(() -> game = new Main(world));
    }

    static String capture(Action action) throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action cannot leave later output captured.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    String run(String... actions) throws IOException {
        return capture(() -> {
            for (String action : actions) game.perform(action);
        });
    }

    /** Spawns a villager (with a safe beside it when asked) and returns it. */
    Villager villager(boolean atSafe) throws IOException {
        String out = atSafe ? run("safe", "villager") : run("villager");
        Matcher m = Pattern.compile("spawned villager (\\d+)").matcher(out);
        if (!m.find()) throw new AssertionError(out);
        return (Villager) player().level().getEntity(Integer.parseInt(m.group(1)));
    }

    static ServerPlayer player() {
        return (ServerPlayer) Minecraft.getInstance().player;
    }

    static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "a,b,"
        // split on "," gives 3 pieces, which is 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
