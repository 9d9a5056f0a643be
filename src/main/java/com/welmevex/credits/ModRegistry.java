/*
 * Holds the deferred registers for blocks, items, POI types, villager professions and loot
 * modifier codecs, together with the entries placed in them. These are the safe and its item, four
 * banknotes worth 1, 5, 10 and 50, the banknote loot modifier codec, a POI type covering every
 * safe block state, and the Banker profession tied to that POI. register attaches these registers,
 * plus the attachment register, to the mod bus. addToCreativeTab lists the items in two vanilla
 * tabs. registerPoiStates runs later, during common setup, to link the safe states to the POI
 * type.
 */
package com.welmevex.credits;

import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Blocks, items, creative tab, villager professions, POI types, loot modifiers. */
public final class ModRegistry {

    private ModRegistry() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(CreditsMod.MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CreditsMod.MODID);
    /**
     * The POI and profession entries are built from suppliers, and SAFE_POI's supplier calls
     * SAFE.get(), so it relies on the safe block already being registered when POI types are
     * created.
     */
    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, CreditsMod.MODID);
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.VILLAGER_PROFESSION, CreditsMod.MODID);
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, CreditsMod.MODID);

    // ---------- Safe ----------
    public static final DeferredBlock<Block> SAFE = BLOCKS.registerBlock("safe", SafeBlock::new,
            () -> BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0f, 6.0f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());

    /**
     * Shares the name "safe" with the block; this is the item shown in the functional blocks tab.
     */
    public static final DeferredItem<BlockItem> SAFE_ITEM =
            ITEMS.registerSimpleBlockItem("safe", SAFE);

    // ---------- Banknotes (stackable) ----------
    public static final DeferredItem<Item> CREDIT_NOTE_1 = ITEMS.registerItem("credit_note_1",
            p -> new BanknoteItem(1, p.rarity(Rarity.COMMON)));
    /**
     * Each note is a BanknoteItem with its value fixed at construction; the rarity rises with the
     * value, from common for 1 to epic for 50.
     */
    public static final DeferredItem<Item> CREDIT_NOTE_5 = ITEMS.registerItem("credit_note_5",
            p -> new BanknoteItem(5, p.rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<Item> CREDIT_NOTE_10 = ITEMS.registerItem("credit_note_10",
            p -> new BanknoteItem(10, p.rarity(Rarity.RARE)));
    public static final DeferredItem<Item> CREDIT_NOTE_50 = ITEMS.registerItem("credit_note_50",
            p -> new BanknoteItem(50, p.rarity(Rarity.EPIC)));

    // ---------- Loot ----------
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddBanknoteModifier>>
            ADD_BANKNOTE = LOOT_MODIFIERS.register("add_banknote", () -> AddBanknoteModifier.CODEC);

    // ---------- Villager: Banker ----------
    public static final DeferredHolder<PoiType, PoiType> SAFE_POI =
            POI_TYPES.register("safe", () -> new PoiType(
                    ImmutableSet.copyOf(SAFE.get().getStateDefinition().getPossibleStates()), 1, 1));

    /**
     * Both predicates accept only the safe POI, so a villager takes this job and keeps it only at
     * a safe. The empty sets give no requested items or secondary POI blocks, the empty map
     * registers no trades with the profession, and the cleric work sound is reused.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> BANKER =
            PROFESSIONS.register("banker", () -> new VillagerProfession(
                    Component.translatable("entity.minecraft.villager.credits.banker"),
                    poi -> poi.is(SAFE_POI.getId()),
                    poi -> poi.is(SAFE_POI.getId()),
                    ImmutableSet.of(),
                    ImmutableSet.of(),
                    SoundEvents.VILLAGER_WORK_CLERIC,
                    Int2ObjectMaps.emptyMap()));

    /**
     * Each deferred register has to be attached to the mod bus while the mod is constructed, which
     * CreditsMod does by calling this; the attachment register from ModAttachments is included
     * here too.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        POI_TYPES.register(modBus);
        PROFESSIONS.register(modBus);
        LOOT_MODIFIERS.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);
    }

    public static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Each event concerns one tab, so at most one of the two branches adds items per call.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(SAFE_ITEM);
        }
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(CREDIT_NOTE_1);
            event.accept(CREDIT_NOTE_5);
            event.accept(CREDIT_NOTE_10);
            event.accept(CREDIT_NOTE_50);
        }
    }

    /**
     * Links the POI type to the safe's block states. Tries, via reflection, each PoiTypes
     * method named "registerBlockStates" taking either (POI) or (POI, states); if none
     * succeeds a warning is logged, as NeoForge may have done it itself.
     */
    public static void registerPoiStates() {
        // The states are read back from the registered POI type, so the two-argument form gets the
        // same set the type was built with.
        Set<?> states = SAFE_POI.value().matchingStates();
        boolean ok = false;
        // getDeclaredMethods has no fixed order, so if several methods share the name, the first
        // one that runs without throwing is the one used.
        for (Method m : PoiTypes.class.getDeclaredMethods()) {
            if (!m.getName().equals("registerBlockStates")) continue;
            try {
                // Making the method accessible can itself throw; the catch below turns that into a
                // warning and moves on to the next candidate.
                m.setAccessible(true);
                if (m.getParameterCount() == 1) {
                    // The DeferredHolder is passed as the Holder<PoiType> argument; the methods
                    // are static, so the receiver is null.
                    m.invoke(null, SAFE_POI);
                } else if (m.getParameterCount() == 2) {
                    m.invoke(null, SAFE_POI, states);
                } else {
                    // Other parameter counts are passed over without marking success.
                    continue;
                }
                ok = true;
                // Stopping at the first success keeps the states from being registered a second
                // time through another overload.
                break;
            } catch (Exception e) {
                CreditsMod.LOGGER.warn("registerBlockStates attempt failed: {}", e.toString());
            }
        }
        // Reached when no method of that name exists or every attempt threw; loading continues
        // either way, with only the warning.
        if (!ok) {
            CreditsMod.LOGGER.warn("Safe POI states were not registered by the mod itself (NeoForge may have done it already)");
        }
    }
}
