package com.welmevex.credits;

import com.welmevex.credits.client.ClientPayloadHandler;
import com.welmevex.credits.net.CloseTradePayload;
import com.welmevex.credits.net.OpenScreenPayload;
import com.welmevex.credits.net.SyncCreditsPayload;
import com.welmevex.credits.net.TradePayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads (network v1), in both directions. */
public final class ModNetwork {

    private ModNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version "1"; bump it when any payload format changes so that a mismatched
        // client and server refuse to connect.
        final PayloadRegistrar r = event.registrar("1");
        // S2C: open a screen, and sync the balance.
        r.playToClient(OpenScreenPayload.TYPE, OpenScreenPayload.CODEC,
                ClientPayloadHandler::onOpenScreen);
        r.playToClient(SyncCreditsPayload.TYPE, SyncCreditsPayload.CODEC,
                ClientPayloadHandler::onSync);
        // C2S: a trade request
        r.playToServer(TradePayload.TYPE, TradePayload.CODEC, TradePayload::handle);
        // C2S: the trade screen was closed
        r.playToServer(CloseTradePayload.TYPE, CloseTradePayload.CODEC, CloseTradePayload::handle);
    }

    /** Sends the player's current balance to the client, together with the given result code. */
    public static void sync(ServerPlayer player, int result) {
        // Reads the stored balance at send time, so call this after CreditsData.set; result is
        // passed through unchanged.
        PacketDistributor.sendToPlayer(player,
                new SyncCreditsPayload(CreditsData.get(player), result));
    }
}
