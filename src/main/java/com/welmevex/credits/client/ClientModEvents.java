package com.welmevex.credits.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Mod bus and client only, so the HUD layer is registered once at startup and never on a dedicated
 * server.
 */
@EventBusSubscriber(modid = "credits", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void registerOverlays(RegisterGuiLayersEvent event) {
        // Drawn above every other GUI layer.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("credits", "credits_hud"),
                (g, d) -> ClientHooks.renderHud(g));
    }

    private ClientModEvents() {}
}
