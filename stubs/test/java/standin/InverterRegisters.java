// Stand-in for the inverter behind the local-mode screens: a Modbus RTU slave (address 1) over a register
// table given to it as data (hex "address=value" lines). Function 03 reads and 0x10 writes registers; the
// CRC16 of each request is checked and each reply's is computed. Other requests get a Modbus exception.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class InverterRegisters {
    private static final int SLAVE = 1;
    private final Map<Integer, Integer> registers = new TreeMap<>();

    public static InverterRegisters load(String resource) throws IOException {
        InverterRegisters table = new InverterRegisters();
        try (InputStream in = InverterRegisters.class.getResourceAsStream(resource);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] pair = line.split("=");
                    table.registers.put(Integer.parseInt(pair[0].trim(), 16), Integer.parseInt(pair[1].trim(), 16));
                }
            }
        }
        return table;
    }

    public synchronized int get(int address) {
        return registers.getOrDefault(address, 0);
    }

    /** The reply to one RTU frame (CRC included), or null when the frame is not for this slave or its CRC is wrong. */
    public synchronized byte[] answer(byte[] frame) {
        if (frame.length < 4 || (frame[0] & 0xFF) != SLAVE || crc(frame, frame.length - 2) != le16(frame, frame.length - 2)) {
            return null;
        }
        int function = frame[1] & 0xFF;
        if (function == 0x03 && frame.length == 8) {
            int start = be16(frame, 2), count = be16(frame, 4);
            byte[] reply = new byte[3 + 2 * count + 2];
            reply[0] = (byte) SLAVE;
            reply[1] = 0x03;
            reply[2] = (byte) (2 * count);
            for (int i = 0; i < count; i++) {
                int value = get(start + i);
                reply[3 + 2 * i] = (byte) (value >> 8);
                reply[4 + 2 * i] = (byte) value;
            }
            return withCrc(reply);
        }
        if (function == 0x10 && frame.length >= 9 && (frame[6] & 0xFF) == 2 * be16(frame, 4)
                && frame.length == 9 + (frame[6] & 0xFF)) {
            int start = be16(frame, 2), count = be16(frame, 4);
            for (int i = 0; i < count; i++) {
                registers.put(start + i, be16(frame, 7 + 2 * i));
            }
            byte[] reply = new byte[8];
            System.arraycopy(frame, 0, reply, 0, 6);
            return withCrc(reply);
        }
        return withCrc(new byte[]{(byte) SLAVE, (byte) (function | 0x80), 0x01, 0, 0});
    }

    private static byte[] withCrc(byte[] frame) {
        int crc = crc(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    private static int be16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    private static int le16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
}
