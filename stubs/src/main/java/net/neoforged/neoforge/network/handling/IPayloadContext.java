// Stand-in for NeoForge's IPayloadContext: the receiving side's player and its work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server side, the local player on the client side. */
    Player player();

    /** Runs the task on the receiving side's main thread, after the handler returns. */
    void enqueueWork(Runnable task);
}
