/*
 * Handles the two server-to-client payloads by queuing the matching ClientHooks call with
 * enqueueWork, so it runs on the game thread instead of the network thread that receives the
 * packet.
 */
package com.welmevex.credits.client;

import com.welmevex.credits.net.OpenScreenPayload;
import com.welmevex.credits.net.SyncCreditsPayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPayloadHandler {
    public static void onOpenScreen(OpenScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientHooks.openScreen(payload.entityId()));
    }

    public static void onSync(SyncCreditsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientHooks.onSync(payload.credits(), payload.result()));
    }

    private ClientPayloadHandler() {}
}
