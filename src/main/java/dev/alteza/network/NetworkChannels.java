/*
 * Registers the mod's custom payloads and handles the two client requests on the server.
 * registerCommon must run on both sides before any payload is sent, registerServer installs the
 * receivers, and broadcastConfig is called whenever settings change. Both receivers move onto the
 * server thread through execute before they touch per-player state in ServerVeinTracker. The
 * start-break receiver records an origin and size only after the block is loaded, within reach and
 * veinable, and every rejection clears the player's active vein.
 */
package dev.alteza.network;

import dev.alteza.config.BetterMinerConfig;
import dev.alteza.config.ConfigManager;
import dev.alteza.server.ServerVeinTracker;
import dev.alteza.util.VeinSearch;
import dev.alteza.util.VeinTags;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Vein-mining networking. The client reports the origin it started breaking; the server
 * validates it and re-derives the vein size itself instead of trusting the client.
 */
public final class NetworkChannels {

    /** Maximum squared distance between the player and a claimed origin block. */
    private static final double MAX_ORIGIN_DISTANCE_SQ = 8.0 * 8.0;

    private NetworkChannels() {}

    /* ---------------- common (register payload types on both sides) ---------------- */

    public static void registerCommon() {
        // Each payload type is registered with its codec for the direction it travels: the two
        // requests go from client to server, and the config sync goes from server to client.
        PayloadTypeRegistry.serverboundPlay().register(VeinStartBreakC2SPayload.TYPE, VeinStartBreakC2SPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(VeinModeToggleC2SPayload.TYPE, VeinModeToggleC2SPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ConfigSyncS2CPayload.TYPE, ConfigSyncS2CPayload.CODEC);
    }

    /** Pushes the current config to clients that have this mod. */
    public static void broadcastConfig(MinecraftServer server) {
        // The payload is built once and reused, so every recipient gets identical values. canSend
        // skips players whose client never registered this payload type, for example players
        // without the mod.
        ConfigSyncS2CPayload payload = ConfigSyncS2CPayload.fromConfig(ConfigManager.get());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (ServerPlayNetworking.canSend(player, ConfigSyncS2CPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /* ---------------- server receivers ---------------- */

    public static void registerServer() {
        // Vein mode toggle for the sending player; disabling also clears the active vein.
        ServerPlayNetworking.registerGlobalReceiver(VeinModeToggleC2SPayload.TYPE, (payload, ctx) ->
                ctx.server().execute(() -> {
                    ServerVeinTracker.Entry t = ServerVeinTracker.of(ctx.player());
                    t.veinModeEnabled = payload.enabled();
                    if (!payload.enabled()) {
                        ServerVeinTracker.clearActive(t);
                    }
                }));

        // Validates the claimed origin and sizes the vein on the server. The reported size
        // is not used; the vein is searched again here.
        ServerPlayNetworking.registerGlobalReceiver(VeinStartBreakC2SPayload.TYPE, (payload, ctx) ->
                ctx.server().execute(() -> {
                    ServerPlayer sp = ctx.player();
                    ServerVeinTracker.Entry t = ServerVeinTracker.of(sp);
                    // Each failed check clears the active vein instead of leaving an older origin
                    // and size in place.
                    if (!t.veinModeEnabled) {
                        ServerVeinTracker.clearActive(t);
                        return;
                    }

                    ServerLevel level = sp.level();
                    BlockPos origin = payload.origin();
                    // Compares the squared distance from the player to the block's center against
                    // 64, an 8-block radius, so a claim 9 blocks away gives 81 and is rejected.
                    // The loaded check comes first, so getBlockState below is reached only for
                    // loaded positions.
                    if (!level.isLoaded(origin) || sp.distanceToSqr(Vec3.atCenterOf(origin)) > MAX_ORIGIN_DISTANCE_SQ) {
                        ServerVeinTracker.clearActive(t);
                        return;
                    }

                    BlockState state = level.getBlockState(origin);
                    if (!VeinTags.isVeinable(state)) {
                        ServerVeinTracker.clearActive(t);
                        return;
                    }

                    // Remember the validated origin and vein size for this player.
                    BetterMinerConfig cfg = ConfigManager.get();
                    int n = VeinSearch.findConnected(level, origin, state.getBlock(), cfg.maxBlocks, cfg.diagonalConnections).size();
                    t.activeOrigin = origin.immutable();
                    // The size is at least 1, so an empty search result still stores a one-block
                    // vein, the same value that clearActive restores.
                    t.activeSize = Math.max(1, n);
                }));
    }

}
