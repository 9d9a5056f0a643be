/*
 * Client-only entry point that wires the credits HUD into rendering and drives its animation
 * clock. The layer is registered on the mod bus, and the per-tick update is hooked on the game
 * event bus.
 */
package com.welmevex.credits.client;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "credits", dist = Dist.CLIENT)
public class CreditsClient {
    public CreditsClient(IEventBus modBus) {
        modBus.addListener(CreditsClient::registerLayers);
        NeoForge.EVENT_BUS.addListener(CreditsClient::onClientTick);
    }

    private static void registerLayers(RegisterGuiLayersEvent event) {
        // The layer draws above all other GUI layers. deltaTracker is ignored, so the animations
        // advance only with client ticks.
        event.registerAboveAll(
                Identifier.fromNamespaceAndPath("credits", "credits_hud"),
                (graphics, deltaTracker) -> ClientHooks.renderHud(graphics));
    }

    /**
     * ClientHooks.tick runs once per client tick, after the tick has been processed, so it
     * advances the note queue and stars at tick rate.
     */
    private static void onClientTick(ClientTickEvent.Post event) {
        ClientHooks.tick();
    }
}
