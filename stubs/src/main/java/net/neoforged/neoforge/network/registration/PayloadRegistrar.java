// Stand-in for NeoForge's PayloadRegistrar: payloads cross by being encoded and decoded with their codec.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                          IPayloadHandler<T> handler) {
    }

    private static final Map<Identifier, Channel<?>> TO_CLIENT = new HashMap<>();
    private static final Map<Identifier, Channel<?>> TO_SERVER = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        // Kept without being checked; NeoForge compares it with the other side's during
        // negotiation.
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Channel<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Channel<>(codec, handler));
        return this;
    }

    /** Sends a payload to a player; its handler runs only if that player is the one client's local player. */
    public static void sendToClient(CustomPacketPayload payload, Player target, Player localPlayer) {
        send(TO_CLIENT, "S->C", payload, localPlayer, target == localPlayer);
    }

    /** Sends a payload to the server, whose handler runs with the sending player. */
    public static void sendToServer(CustomPacketPayload payload, Player sender) {
        send(TO_SERVER, "C->S", payload, sender, true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(Map<Identifier, Channel<?>> channels, String direction,
                                                             T payload, Player player, boolean connected) {
        Identifier id = payload.type().id();
        Channel<T> channel = (Channel<T>) channels.get(id);
        if (channel == null) throw new IllegalStateException("Payload " + id + " is not registered for " + direction);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, payload);
        System.out.println(direction + " " + id + " " + payload + " (" + buf.readableBytes() + " bytes)"
                + (connected ? "" : ": no client connected"));
        if (!connected) return;
        // Decodes the same buffer within the send call; Minecraft sends it over a connection and
        // decodes it on the receiving network thread.
        T received = channel.codec().decode(buf);
        List<Runnable> work = new ArrayList<>();
        channel.handler().handle(received, new IPayloadContext() {
            public Player player() {
                return player;
            }

            public void enqueueWork(Runnable task) {
                work.add(task);
            }
        });
        // Runs queued work right after the handler on the sender's thread; NeoForge runs it later
        // on the receiving side's main thread.
        work.forEach(Runnable::run);
    }
}
