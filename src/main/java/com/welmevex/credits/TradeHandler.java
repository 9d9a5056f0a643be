package com.welmevex.credits;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Runs server-side on client packets. Every condition is checked again here rather than trusting
 * what the screen allowed.
 */
public final class TradeHandler {

    /** Banker is a profession-swapped vanilla villager; identify it by its profession id. */
    public static boolean isBanker(Villager v) {
        return v.getVillagerData().profession().is(ModRegistry.BANKER.getId());
    }

    /**
     * Perform one validated transaction requested by the client.
     *
     * @param bankerBuys true when the banker purchases the item (player gives it, banker pays buy);
     *                   false when the banker sells the item (player pays sell, banker gives it).
     */
    public static void trade(ServerPlayer player, int entityId, String key, boolean bankerBuys) {
        // The id is resolved only in the player's current level.
        Entity e = player.level().getEntity(entityId);
        if (!(e instanceof Villager banker) || !isBanker(banker)) {
            reject(player, "target " + entityId + " is not a Banker");
            return;
        }
        // A trade is only authorized for the player who currently holds the open session with this
        // banker. A bare packet claiming a bankerId cannot satisfy this check.
        if (!TradeSessions.isTrading(entityId, player.getUUID())) {
            reject(player, "no open trade session with Banker " + entityId);
            return;
        }
        // 64.0 is 8 blocks squared, tighter than the 10-block session radius. Between 8 and 10
        // blocks the session stays open but trades are refused.
        if (player.distanceToSqr(banker) > 64.0D) {
            reject(player, "player too far from Banker");
            return;
        }
        PriceList.Entry entry = PriceList.get(key);
        if (entry == null) {
            reject(player, "unknown item key " + key);
            return;
        }

        int credits = CreditsData.get(player);
        boolean success = false;
        if (bankerBuys) {
            if (!entry.bankerBuys()) {
                reject(player, key + " is not bought");
                return;
            }
            Inventory inv = player.getInventory();
            // Only the 36 main slots are searched. One trade takes one item from the first
            // matching stack.
            for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
                ItemStack s = inv.getItem(i);
                if (entry.matches(s)) {
                    s.shrink(1);
                    credits += entry.buy();
                    success = true;
                    break;
                }
            }
        } else {
            if (!entry.bankerSells()) {
                reject(player, key + " is not sold");
                return;
            }
            // A balance exactly equal to the price is enough and leaves 0.
            if (credits >= entry.sell()) {
                credits -= entry.sell();
                ItemStack give = entry.createStack();
                player.getInventory().add(give);
                // add shrinks give by the amount that fit, so anything left here did not fit.
                if (!give.isEmpty()) {
                    // Inventory couldn't hold it all: drop the remainder in front of the player as an
                    // item entity.
                    Vec3 look = player.getLookAngle();
                    ItemEntity dropped = new ItemEntity(player.level(),
                            player.getX() + look.x * 0.6D,
                            player.getEyeY() - 0.3D,
                            player.getZ() + look.z * 0.6D, give);
                    dropped.setDeltaMovement(look.x * 0.2D, 0.1D, look.z * 0.2D);
                    // A 10-tick pickup delay before the dropped item can be collected.
                    dropped.setPickUpDelay(10);
                    player.level().addFreshEntity(dropped);
                }
                success = true;
            }
        }

        // Credits are written only on success. A sell with too few credits, or a buy with no
        // matching item, changes nothing but still sends status 2.
        if (success) {
            CreditsData.set(player, credits);
            player.getInventory().setChanged();
        }
        ModNetwork.sync(player, success ? 1 : 2);
    }

    private static void reject(ServerPlayer player, String reason) {
        CreditsMod.LOGGER.warn("[GrumpyBanker] trade refused for {}: {}", player.getName().getString(), reason);
        ModNetwork.sync(player, 2);
    }

    private TradeHandler() {}
}
