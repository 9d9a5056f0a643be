/*
 * Carries a trade request from client to server: entity id, a key string and a direction flag. It
 * passes them, with the sending player, to TradeHandler.trade on the main thread.
 */
package com.welmevex.credits.net;

import com.welmevex.credits.TradeHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: request a trade with the given entity. */
public record TradePayload(int entityId, String key, boolean bankerBuys) implements CustomPacketPayload {
    public static final Type<TradePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("credits", "trade"));

    /**
     * Wire order is id, key, then flag; the key is UTF-8 with a maximum of 128 characters, and a
     * longer key fails encoding or decoding rather than being cut.
     */
    public static final StreamCodec<ByteBuf, TradePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, TradePayload::entityId,
                    ByteBufCodecs.stringUtf8(128), TradePayload::key,
                    ByteBufCodecs.BOOL, TradePayload::bankerBuys,
                    TradePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TradePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Nothing happens unless the sender is a server player; the trading player comes from
            // the connection, not from the payload.
            if (context.player() instanceof ServerPlayer sender) {
                TradeHandler.trade(sender, payload.entityId, payload.key, payload.bankerBuys);
            }
        });
    }
}
