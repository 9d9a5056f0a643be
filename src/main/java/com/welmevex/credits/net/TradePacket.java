/*
 * Client-to-server trade request carrying the entity id, an item key and the bankerBuys flag,
 * which the server thread passes to TradeHandler.trade with the sending player.
 */
package com.welmevex.credits.net;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: ask to perform a trade. */
public record TradePacket(int entityId, String key, boolean bankerBuys) {

    public static void encode(TradePacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.entityId);
        // Keys over 128 characters fail here, and decode applies the same limit; fields must be
        // read in the same order they are written.
        buf.writeUtf(p.key, 128);
        buf.writeBoolean(p.bankerBuys);
    }

    public static TradePacket decode(FriendlyByteBuf buf) {
        return new TradePacket(buf.readInt(), buf.readUtf(128), buf.readBoolean());
    }

    public static void handle(TradePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) com.welmevex.credits.TradeHandler.trade(player, p.entityId, p.key, p.bankerBuys);
        });
        ctx.get().setPacketHandled(true);
    }
}
