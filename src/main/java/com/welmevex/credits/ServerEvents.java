/*
 * Server-side event handlers that tie Banker villagers to the credit system. Interacting with a
 * Banker records the player in TradeSessions and sends OpenScreenPayload so the client opens the
 * trade screen. Each villager tick then holds the villager still and facing that player, or ends
 * the session once the player is gone or beyond 10 blocks. Player ticks turn banknotes into
 * credits. Login, respawn and dimension changes push the credit state through ModNetwork.sync, and
 * logout releases the player's sessions.
 */
package com.welmevex.credits;

import com.welmevex.credits.net.OpenScreenPayload;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerEvents {

    /**
     * Used both to name Bankers and to recognise that name later, so only this exact text is ever
     * stripped.
     */
    private static final String BANKER_NAME = "Banker";

    /** Open the trade GUI when the player interacts with a profession-swapped villager. */
    @SubscribeEvent
    public void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager) || !TradeHandler.isBanker(villager)) {
            return;
        }
        // Cancelled for both hands and on both sides, so the default villager interaction never
        // runs for a Banker.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return; // second call for the off-hand: consume it, but open only once
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return; // client side: consumed above, the GUI is opened from the server
        }

        UUID current = TradeSessions.who(villager.getId());
        // Another player's session blocks the villager only while that player is alive and still nearby.
        if (current != null && !current.equals(player.getUUID())) {
            Player other = player.level().getPlayerByUUID(current);
            // 100.0 is a squared distance, so this is a 10-block radius, the same limit the tick
            // handler uses to end a session.
            if (other != null && other.isAlive() && other.distanceToSqr(villager) <= 100.0D) {
                return;
            }
        }
        // Overwrites any stale session left by a player who is absent, dead or out of range.
        TradeSessions.open(villager.getId(), player.getUUID());
        villager.getNavigation().stop();
        PacketDistributor.sendToPlayer(player, new OpenScreenPayload(villager.getId()));
    }

    /** Keep the traded-with villager standing still and facing the player while the GUI is open. */
    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }
        // Sessions and names are managed only on the server; the client sees the results through
        // normal entity sync.
        if (villager.level().isClientSide()) {
            return;
        }

        UUID tradingUuid = TradeSessions.who(villager.getId());
        if (tradingUuid != null) {
            Player trader = villager.level().getPlayerByUUID(tradingUuid);
            // A session ends when its holder is gone, dead or beyond 10 blocks. close removes the
            // entry only while it still belongs to that player.
            if (trader == null || trader.isRemoved() || !trader.isAlive()
                    || villager.distanceToSqr(trader) > 100.0D) {
                TradeSessions.close(villager.getId(), tradingUuid);
            } else {
                // Navigation is stopped every tick, because villager AI would otherwise restart
                // movement.
                villager.getNavigation().stop();
                villager.getLookControl().setLookAt(trader, 30.0F, 30.0F);
            }
        }

        // Naming runs once per 20 ticks: tickCount 40 passes, 41 returns. Session handling above
        // still runs every tick.
        if (villager.tickCount % 20 != 0) {
            return;
        }
        if (TradeHandler.isBanker(villager)) {
            // An existing custom name is left alone, so player-chosen names survive.
            if (!villager.hasCustomName()) {
                villager.setCustomName(Component.literal(BANKER_NAME));
                villager.setCustomNameVisible(true);
            }
        } else if (villager.hasCustomName() && villager.getCustomName() != null
                && BANKER_NAME.equals(villager.getCustomName().getString())) {
            villager.setCustomName(null);
            villager.setCustomNameVisible(false);
        }
    }

    /** Convert any banknotes in the player's inventory into credits and delete them from the inventory. */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int gained = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.getItem() instanceof BanknoteItem banknote) {
                // The whole stack is counted and its slot emptied. For example, a note of value 10
                // in a stack of 3 adds 30.
                gained += banknote.getValue() * stack.getCount();
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
        // Also absorb a banknote sitting on the cursor (carried mid-click).
        ItemStack carried = player.containerMenu.getCarried();
        if (carried.getItem() instanceof BanknoteItem bn) {
            gained += bn.getValue() * carried.getCount();
            player.containerMenu.setCarried(ItemStack.EMPTY);
        }
        // When no banknotes were found, nothing is written or synced.
        if (gained > 0) {
            CreditsData.set(player, CreditsData.get(player) + gained);
            player.containerMenu.broadcastChanges();
            player.inventoryMenu.broadcastChanges();
            // Code 1 is the same code the trade path sends after a successful trade.
            ModNetwork.sync(player, 1);
        }
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Code 0 is sent whenever the client needs a fresh credit state without a trade
            // outcome: login, respawn and dimension change.
            ModNetwork.sync(sp, 0);
        }
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ModNetwork.sync(sp, 0);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Release any trade this player held so the session map can't leak.
        TradeSessions.closeAll(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ModNetwork.sync(sp, 0);
        }
    }

}
