package com.welmevex.credits;

import net.minecraft.world.entity.player.Player;

/**
 * Per-player credits stored as a NeoForge data attachment. Stored balances are clamped to
 * the range 0 to MAX.
 */
public final class CreditsData {

    /** Highest balance a player can hold. */
    public static final int MAX = 1_000_000_000;

    private CreditsData() {}

    public static int get(Player player) {
        // Players never given a balance read the attachment default, 0.
        return player.getData(ModAttachments.CREDITS);
    }

    public static void set(Player player, int amount) {
        // Clamp example: -5 stores 0, and 2_000_000_000 stores MAX.
        player.setData(ModAttachments.CREDITS, Math.max(0, Math.min(MAX, amount)));
    }
}
