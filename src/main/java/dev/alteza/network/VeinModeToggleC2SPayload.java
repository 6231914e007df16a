/*
 * Client request that turns vein mode on or off for the sending player, encoded as a single
 * boolean under the betterminer:vein_toggle id. The server stores it in the player's tracker entry
 * and clears any active vein when it is false.
 */
package dev.alteza.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record VeinModeToggleC2SPayload(boolean enabled) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<VeinModeToggleC2SPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("betterminer", "vein_toggle"));

    public static final StreamCodec<RegistryFriendlyByteBuf, VeinModeToggleC2SPayload> CODEC = StreamCodec.of(
            (buf, value) -> buf.writeBoolean(value.enabled),
            buf -> new VeinModeToggleC2SPayload(buf.readBoolean())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
