/*
 * Turns a key, an SSID and a password into a list of small frames for sending configuration data.
 * The three strings become length-prefixed fields followed by a CRC8 byte, the whole block is
 * encrypted by the given Crypto, and the ciphertext is cut into numbered frames. Each frame starts
 * with a 3-byte header (its 1-based index, the total frame count and its payload length) followed
 * by up to 17 payload bytes.
 */
package com.draradex.bleconfig;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ConfigFrameBuilder {
    public static final String TAG = "c0";
    public static final byte[] keyBytes = HexUtils.INSTANCE.hexToBytes("ACCF23FF8888");

    /**
     * 1. 配网数据：key、ssid、password
     * 2. 三段传输： 每段：数据长度（1byte）+ 数据
     * 3. (三段数据长度、crc8校验值拼接, 加密)
     * 4. 根据加密后数据长度 拆分成大小不等的数据包
     * 5. 每个包几种格式： 包号（1byte）+ 总包数（1byte）+ 数据长度（1byte）+ 数据
     *
     */
    public static List<byte[]> buildConfigFrames(Crypto crypto, String key, String ssid, String password) throws Exception {
        // Null or empty strings become zero-length fields; other strings are encoded with the
        // platform default charset.
        byte[] keyBytes = toBytes(key);
        byte[] ssidBytes = toBytes(ssid);
        byte[] passwordBytes = toBytes(password);

        byte[] plainConfigFrameBytes = appendChecksum(keyBytes, ssidBytes, passwordBytes);

        byte[] encryptedConfigFrameBytes = crypto.encrypt(plainConfigFrameBytes);

        List<byte[]> configFrameList = splitIntoFrames(encryptedConfigFrameBytes);
        for (int i = 0; i < configFrameList.size(); i++) {
            Logger2.debug(TAG, String.format("createConfigFrames: NO.%s->%s", (i + 1), StringHelper.INSTANCE.bytesToHex(configFrameList.get(i), true)));
        }
        return configFrameList;
    }

    /**
     * The frame count is the ceiling of length / 17. Example: 40 bytes give 3 frames with payloads
     * of 17, 17 and 6 bytes, so the frames are 20, 20 and 9 bytes long. An empty array yields an
     * empty list.
     */
    public static List<byte[]> splitIntoFrames(byte[] encryptedConfigFrameBytes) {
        final int MAX_CONTENT_LENGTH = 17;
        int length = encryptedConfigFrameBytes.length;
        int frameCount = length / MAX_CONTENT_LENGTH;
        if (length % MAX_CONTENT_LENGTH != 0) {
            frameCount++;
        }

        List<byte[]> frameList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < frameCount; i++) {
            int capacity = Math.min(length - index, MAX_CONTENT_LENGTH);
            byte[] frame = new byte[capacity + 3];
            // Index, count and length are each stored in a single byte, so values above 255 keep
            // only their low 8 bits.
            frame[0] = (byte) ((i + 1) & 0xff);
            frame[1] = (byte) (frameCount & 0xff);
            frame[2] = (byte) (capacity & 0xff);
            System.arraycopy(encryptedConfigFrameBytes, index, frame, 3, capacity);
            frameList.add(frame);
            index += capacity;
        }
        return frameList;
    }

    private static byte[] appendChecksum(byte[] keyBytes, byte[] ssidBytes, byte[] passwordBytes) {
        // Allows one length byte per field plus one trailing checksum byte. Example: a 3-byte key,
        // 4-byte SSID and 8-byte password give 1+3+1+4+1+8+1 = 19 bytes.
        int capacity = 1 + keyBytes.length + 1 + ssidBytes.length + 1 + passwordBytes.length + 1;
        ByteBuffer byteBuffer = ByteBuffer.allocate(capacity);
        byteBuffer.put((byte) (keyBytes.length & 0xff));

        if (keyBytes.length > 0) {
            byteBuffer.put(keyBytes);
        }

        byteBuffer.put((byte) (ssidBytes.length & 0xff));

        if (ssidBytes.length > 0) {
            byteBuffer.put(ssidBytes);
        }

        byteBuffer.put((byte) (passwordBytes.length & 0xff));
        if (passwordBytes.length > 0) {
            byteBuffer.put(passwordBytes);
        }
        // Rewinds to read back every byte except the last. After reading capacity-1 bytes, the
        // position sits on the final slot, so the following put writes the checksum there.
        byteBuffer.position(0);
        byte[] tempBytes = new byte[byteBuffer.capacity() - 1];
        byteBuffer.get(tempBytes);

        // CRC8 over all preceding bytes goes into the last byte
        byte b = Crc8.checksum(tempBytes);
        byteBuffer.put(b);

        return byteBuffer.array();
    }

    public static byte[] toBytes(String s) {
        byte[] bytes;
        if (TextUtils.isEmpty(s)) {
            bytes = new byte[0];
        } else {
            bytes = s.getBytes();
        }
        return bytes;
    }
}
