/*
 * Carries one entity id from server to client, written as a variable-length int, under the
 * credits:open_screen identifier that both sides must register alike.
 */
package com.welmevex.credits.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server to client: open the trade screen bound to the given entity. */
public record OpenScreenPayload(int entityId) implements CustomPacketPayload {
    public static final Type<OpenScreenPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("credits", "open_screen"));

    /**
     * The codec has a single field, so the wire form is just the id; values 0 to 127 take one
     * byte.
     */
    public static final StreamCodec<ByteBuf, OpenScreenPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, OpenScreenPayload::entityId, OpenScreenPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
