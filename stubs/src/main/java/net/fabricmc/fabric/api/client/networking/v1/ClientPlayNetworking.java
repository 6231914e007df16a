// Stand-in for Fabric API's ClientPlayNetworking, written for this project; not the real thing.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id().toString(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        Minecraft client = Minecraft.getInstance();
        return client.connection != null && client.connection.canSend(type.id().toString());
    }

    public static void send(CustomPacketPayload payload) {
        // With no connection this fails with a NullPointerException; Fabric API's send throws an
        // IllegalStateException when the client is not in a game.
        Minecraft.getInstance().connection.send(payload.type().id().toString(), PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    /** The ids this side announces on joining. */
    public static Set<String> receiverIds() {
        return RECEIVERS.keySet();
    }

    /** Hands a received payload to its receiver; one this side cannot decode or receive is dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(Minecraft client, String id, byte[] data) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().decode(id, data);
        if (handler != null && payload != null) handler.receive(payload, new Context(client));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only the client is carried here; Fabric API's context also gives the player and a response
     * sender for replying.
     */
    public record Context(Minecraft client) {
    }
}
