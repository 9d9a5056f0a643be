/*
 * Carries one entity id from client to server as a variable-length int. On receipt it hands that
 * id, with the sender's UUID, to TradeSessions.close, and the work is queued to the main thread.
 */
package com.welmevex.credits.net;

import com.welmevex.credits.TradeSessions;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: unregister this trade session. */
public record CloseTradePayload(int entityId) implements CustomPacketPayload {
    public static final Type<CloseTradePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("credits", "close_trade"));

    public static final StreamCodec<ByteBuf, CloseTradePayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, CloseTradePayload::entityId, CloseTradePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CloseTradePayload payload, IPayloadContext context) {
        // enqueueWork moves the close off the network thread that decoded the packet, so session
        // state is only touched on the main game thread.
        context.enqueueWork(() -> {
            // Only a server-side player passes this check, and the UUID comes from the connection,
            // never from the packet.
            if (context.player() instanceof ServerPlayer sender) {
                TradeSessions.close(payload.entityId, sender.getUUID());
            }
        });
    }
}
