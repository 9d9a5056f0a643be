// Stand-in for NeoForge's ClientPacketDistributor (client to server).
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    /** The one client's player is its connection's player on the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.sendToServer(payload, Minecraft.getInstance().player);
    }
}
