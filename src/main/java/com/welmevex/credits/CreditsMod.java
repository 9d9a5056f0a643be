package com.welmevex.credits;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Credits: a small economy with a personal balance + physical banknotes
 * of fixed value, chest loot, a safe block, and the Banker villager for
 * selling/buying resources and tools.
 */
@Mod(CreditsMod.MODID)
public class CreditsMod {

    public static final String MODID = "credits";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CreditsMod(IEventBus modBus) {
        // Deferred registers must be attached to the mod bus here, before the registry events
        // fire.
        ModRegistry.register(modBus);
        modBus.addListener(ModRegistry::addToCreativeTab);
        modBus.addListener(ModNetwork::register);
        modBus.addListener(this::commonSetup);
        // Gameplay handlers go on the game bus; the mod bus only carries lifecycle and
        // registration events.
        NeoForge.EVENT_BUS.register(new ServerEvents());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // links the safe's block states to its POI type
        event.enqueueWork(ModRegistry::registerPoiStates);
    }
}
