package com.draradex.bleconfig;

import android.os.ParcelUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    @Test
    public void crc8IsMaxim() {
        assertEquals((byte) 0xA1, Crc8.checksum("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void configFramesCarryTheEncryptedFieldsAndTheirCrc() throws Exception {
        List<byte[]> frames = ConfigFrameBuilder.buildConfigFrames(AesCrypto.INSTANCE, "key", "HomeWifi", "secret123");
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < frames.size(); i++) {
            byte[] frame = frames.get(i);
            assertTrue(frame.length <= 20);
            assertEquals(i + 1, frame[0]);
            assertEquals(frames.size(), frame[1]);
            assertEquals(frame.length - 3, frame[2]);
            joined.write(frame, 3, frame.length - 3);
        }
        byte[] plain = AesCrypto.INSTANCE.decrypt(joined.toByteArray());
        byte[] body = Arrays.copyOf(plain, plain.length - 1);
        assertEquals("\u0003key\u0008HomeWifi\u0009secret123", new String(body, StandardCharsets.US_ASCII));
        assertEquals(Crc8.checksum(body), plain[plain.length - 1]);
    }

    @Test
    public void commandEncryptedWithTheSnDecryptsToItself() {
        byte[] sent = AesCrypto.INSTANCE.encryptWithDeviceSn("pass error", "2712345678", true);
        assertArrayEquals("pass error".getBytes(StandardCharsets.UTF_8),
                AesCrypto.INSTANCE.decryptWithDeviceSn(sent, "2712345678", true));
    }

    @Test
    public void shortServiceUuidWidensToTheBluetoothBase() {
        assertEquals(ParcelUuid.fromString("0000fee7-0000-1000-8000-00805f9b34fb"),
                BleUuidParser.INSTANCE.toParcelUuid(new byte[]{(byte) 0xE7, (byte) 0xFE}));
    }
}
