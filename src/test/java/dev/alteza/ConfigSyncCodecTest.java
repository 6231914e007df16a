/*
 * Encodes a ConfigSyncS2CPayload of seven settings and decodes a fresh buffer built from its
 * bytes. The decoded record must equal the one sent, which checks the field order of the codec.
 */
package dev.alteza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.alteza.network.ConfigSyncS2CPayload;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class ConfigSyncCodecTest {
    @Test
    void allSevenSettingsSurviveTheBuffer() {
        ConfigSyncS2CPayload sent = new ConfigSyncS2CPayload(300, false, true, false, true, false, 0.25);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ConfigSyncS2CPayload.CODEC.encode(buf, sent);
        assertEquals(sent, ConfigSyncS2CPayload.CODEC.decode(new RegistryFriendlyByteBuf(buf.toByteArray())));
    }
}
