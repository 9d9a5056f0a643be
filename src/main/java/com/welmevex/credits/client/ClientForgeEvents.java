package com.welmevex.credits.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Game bus, client only: drives the per-tick hooks (animation + the balance-milestone music). */
@EventBusSubscriber(modid = "credits", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {
    }

    /**
     * Fires once per client tick, so every delay and duration in ClientHooks counts client ticks.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientHooks.tick();
    }
}
