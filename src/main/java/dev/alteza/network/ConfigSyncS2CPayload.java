/*
 * Carries the server's vein-mining settings to clients as one custom payload. The server builds it
 * from its current config with fromConfig, CODEC writes the seven fields in a fixed order, and the
 * client reads them back in that same order and turns them into a config object with toConfig.
 */
package dev.alteza.network;

import dev.alteza.config.BetterMinerConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigSyncS2CPayload(
        int maxBlocks,
        boolean affectOres,
        boolean affectLogs,
        boolean diagonalConnections,
        boolean consumeDurability,
        boolean consumeHunger,
        double serverTimingTolerance
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ConfigSyncS2CPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("betterminer", "config_sync"));

    /**
     * Field order here must match the reader below exactly, because the buffer holds no field
     * names, so adding or reordering a field means changing both sides together. maxBlocks is
     * written as a VarInt, so small counts take one or two bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSyncS2CPayload> CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeVarInt(value.maxBlocks);
                buf.writeBoolean(value.affectOres);
                buf.writeBoolean(value.affectLogs);
                buf.writeBoolean(value.diagonalConnections);
                buf.writeBoolean(value.consumeDurability);
                buf.writeBoolean(value.consumeHunger);
                buf.writeDouble(value.serverTimingTolerance);
            },
            buf -> new ConfigSyncS2CPayload(
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readDouble()
            )
    );

    public static ConfigSyncS2CPayload fromConfig(BetterMinerConfig cfg) {
        return new ConfigSyncS2CPayload(
                cfg.maxBlocks,
                cfg.affectOres,
                cfg.affectLogs,
                cfg.diagonalConnections,
                cfg.consumeDurability,
                cfg.consumeHunger,
                cfg.serverTimingTolerance
        );
    }

    /**
     * Builds a fresh config instead of touching an existing one, and runs clamp() on it so values
     * received over the wire pass through it before anyone reads them.
     */
    public BetterMinerConfig toConfig() {
        BetterMinerConfig cfg = new BetterMinerConfig();
        cfg.maxBlocks = maxBlocks;
        cfg.affectOres = affectOres;
        cfg.affectLogs = affectLogs;
        cfg.diagonalConnections = diagonalConnections;
        cfg.consumeDurability = consumeDurability;
        cfg.consumeHunger = consumeHunger;
        cfg.serverTimingTolerance = serverTimingTolerance;
        cfg.clamp();
        return cfg;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
