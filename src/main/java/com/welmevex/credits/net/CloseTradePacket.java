/*
 * Server-side handler for a message carrying one entity id that ends the sender's trading session
 * with that villager. The id travels as a four-byte int, and the lookup is deferred onto the
 * server's main thread before the world is read.
 */
package com.welmevex.credits.net;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;

public record CloseTradePacket(int entityId) {

    public static void encode(CloseTradePacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.entityId);
    }

    public static CloseTradePacket decode(FriendlyByteBuf buf) {
        return new CloseTradePacket(buf.readInt());
    }

    public static void handle(CloseTradePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Only the sender's own level is searched, so an id from another dimension resolves to
            // null and is ignored.
            Entity e = player.level().getEntity(p.entityId);
            // Acts only on a Villager whose getTradingPlayer() is the sender; unknown ids and other
            // entities are ignored.
            if (e instanceof Villager v && v.getTradingPlayer() == player) {
                v.setTradingPlayer(null);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
