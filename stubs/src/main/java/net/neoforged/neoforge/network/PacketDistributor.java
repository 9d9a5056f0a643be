// Stand-in for NeoForge's PacketDistributor (server to client).
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Handled only when this player is the local client's player.
        PayloadRegistrar.sendToClient(payload, player, Minecraft.getInstance().player);
    }
}
