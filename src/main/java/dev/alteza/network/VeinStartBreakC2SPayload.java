/*
 * Client request naming the block where the player began breaking, plus the vein size the client
 * computed. CODEC writes the position and then the size as a VarInt, and reads them back in that
 * order. The server receiver uses only the origin and counts the vein again itself.
 */
package dev.alteza.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record VeinStartBreakC2SPayload(BlockPos origin, int reportedSize) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<VeinStartBreakC2SPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("betterminer", "vein_start_break"));

    public static final StreamCodec<RegistryFriendlyByteBuf, VeinStartBreakC2SPayload> CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeBlockPos(value.origin);
                buf.writeVarInt(value.reportedSize);
            },
            buf -> new VeinStartBreakC2SPayload(buf.readBlockPos(), buf.readVarInt())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
