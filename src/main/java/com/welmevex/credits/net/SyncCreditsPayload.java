/*
 * Sends two ints from server to client, the balance and a result code, each as a variable-length
 * int.
 */
package com.welmevex.credits.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server to client: the player's credit balance and a trade result code. */
public record SyncCreditsPayload(int credits, int result) implements CustomPacketPayload {
    public static final Type<SyncCreditsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("credits", "sync_credits"));

    /**
     * Fields are written and read in the listed order, credits then result, so swapping them would
     * shift both values; credits 300 and result 1 encode as two bytes, then one byte.
     */
    public static final StreamCodec<ByteBuf, SyncCreditsPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncCreditsPayload::credits,
                    ByteBufCodecs.VAR_INT, SyncCreditsPayload::result,
                    SyncCreditsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
