package com.welmevex.credits;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which player currently holds the trade screen open on each Banker, server-side.
 *
 * <p>A villager is opened to exactly one trader at a time. This collaborates with
 * {@link ServerEvents}, which uses it to decide whether an interacting player may open a trade and
 * to lock the villager in place while that trade is in progress.
 */
public final class TradeSessions {
    /** entityId -> uuid of the player currently trading with that Banker. */
    private static final Map<Integer, UUID> SESSIONS = new ConcurrentHashMap<>();

    /** Record that {@code player} has the trade screen open on the Banker {@code bankerId}. */
    public static void open(int bankerId, UUID player) {
        // Overwrites any current owner. Callers decide whether that owner is stale.
        SESSIONS.put(bankerId, player);
    }

    /** The uuid currently trading with the Banker {@code bankerId}, or {@code null} if free. */
    public static UUID who(int bankerId) {
        return SESSIONS.get(bankerId);
    }

    /** Whether {@code player} is the (still open) trader of the Banker {@code bankerId}. */
    public static boolean isTrading(int bankerId, UUID player) {
        // A free banker maps to null, and equals(null) is false, so this is false. player must be
        // non-null.
        return player.equals(SESSIONS.get(bankerId));
    }

    /** Close {@code player}'s session with {@code bankerId}; no-op if it no longer belongs to them. */
    public static void close(int bankerId, UUID player) {
        // Removes the entry only while it still maps to this player. A late close from a previous
        // trader cannot drop a newer owner's session.
        SESSIONS.remove(bankerId, player);
    }

    /** Release every session owned by {@code player} (e.g. on logout, so nothing leaks). */
    public static void closeAll(UUID player) {
        // Removing through the values view deletes the entries for every banker this player holds.
        SESSIONS.values().removeIf(player::equals);
    }

    private TradeSessions() {}
}
