// Stand-in for Fabric API's ServerPlayNetworking, written for this project; not the real thing.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id().toString(), handler) == null;
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection.canSend(type.id().toString());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(payload.type().id().toString(), PayloadTypeRegistry.clientboundPlay().encode(payload));
    }

    /** The ids this side announces on joining. */
    public static Set<String> receiverIds() {
        return RECEIVERS.keySet();
    }

    /** Hands a received payload to its receiver; one this side cannot decode or receive is dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(MinecraftServer server, ServerPlayer player, String id, byte[] data) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        CustomPacketPayload payload = PayloadTypeRegistry.serverboundPlay().decode(id, data);
        if (handler != null && payload != null) handler.receive(payload, new Context(server, player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's context also gives a response sender for replying to the player; this one
     * carries only the server and the player.
     */
    public record Context(MinecraftServer server, ServerPlayer player) {
    }
}
