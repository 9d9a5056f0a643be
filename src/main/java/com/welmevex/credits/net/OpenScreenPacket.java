/*
 * Carries one entity id as a custom payload registered under "credits:open_screen"; the codec
 * turns it into bytes and back, and the handler passes the id to ClientHooks.openScreen.
 */
package com.welmevex.credits.net;

import com.welmevex.credits.client.ClientHooks;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenScreenPacket(int entityId) implements CustomPacketPayload {
    public static final Type<OpenScreenPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("credits", "open_screen"));

    /**
     * A one-field composite: encoding writes entityId as a fixed 4-byte int, and decoding reads it
     * back into the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenScreenPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.INT, OpenScreenPacket::entityId, OpenScreenPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenScreenPacket p, IPayloadContext ctx) {
        // The call is deferred through enqueueWork so it runs on the main thread rather than the
        // network thread that receives the payload.
        ctx.enqueueWork(() -> ClientHooks.openScreen(p.entityId));
    }
}
