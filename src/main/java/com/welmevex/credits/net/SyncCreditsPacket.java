/*
 * Client-bound message with a credit total and a result code, which the client thread passes to
 * ClientHooks.onSync.
 */
package com.welmevex.credits.net;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: update the local player's credit count. */
public record SyncCreditsPacket(int credits, int result) {

    public static void encode(SyncCreditsPacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.credits);
        // Only the low eight bits of result are sent, and decode reads them back as a signed byte,
        // so the code must fit -128..127 to arrive unchanged.
        buf.writeByte(p.result);
    }

    public static SyncCreditsPacket decode(FriendlyByteBuf buf) {
        return new SyncCreditsPacket(buf.readInt(), buf.readByte());
    }

    public static void handle(SyncCreditsPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.welmevex.credits.client.ClientHooks.onSync(p.credits, p.result)));
        ctx.get().setPacketHandled(true);
    }
}
