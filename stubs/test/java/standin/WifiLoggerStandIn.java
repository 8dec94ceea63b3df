// Stand-in for the inverter's Wi-Fi data logger: listens on 127.0.0.1 and answers the A5 ... 15 frames that
// the local-mode SocketTask sends (length, control code, serial, logger SN, data field holding a Modbus RTU
// frame, byte-sum checksum), each reply in two segments. The Modbus part is answered by the InverterRegisters
// it is given; a frame with a wrong checksum gets no reply. Point SocketTask here with the system property
// "localmode.logger.address".
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class WifiLoggerStandIn implements AutoCloseable {
    /** Data field before the Modbus frame: frame type, sensor type (2) and three 4-byte times. */
    private static final int REQUEST_HEADER = 15;
    private final InverterRegisters inverter;
    private final ServerSocket server;

    public WifiLoggerStandIn(InverterRegisters inverter) throws IOException {
        this.inverter = inverter;
        server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "wifi-logger-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** "host:port", the value for the system property "localmode.logger.address". */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[11];
                in.readFully(head);
                int length = (head[1] & 0xFF) | ((head[2] & 0xFF) << 8);
                byte[] rest = new byte[length + 2];
                in.readFully(rest);
                byte[] reply = answer(head, rest);
                if (reply != null) {
                    // in two segments with a gap, as a logger's reply may come over the network
                    OutputStream out = socket.getOutputStream();
                    out.write(reply, 0, 5);
                    out.flush();
                    Thread.sleep(50);
                    out.write(reply, 5, reply.length - 5);
                    out.flush();
                }
            } catch (IOException | InterruptedException ignored) {
                // a client that went away, or the server closed
            }
        }
    }

    private byte[] answer(byte[] head, byte[] rest) {
        int length = rest.length - 2;
        if ((head[0] & 0xFF) != 0xA5 || (rest[length + 1] & 0xFF) != 0x15 || length <= REQUEST_HEADER
                || checksum(head, 1, head.length, rest, length) != (rest[length] & 0xFF)) {
            return null;
        }
        byte[] rtu = new byte[length - REQUEST_HEADER];
        System.arraycopy(rest, REQUEST_HEADER, rtu, 0, rtu.length);
        byte[] modbus = inverter.answer(rtu);
        if (modbus == null) {
            return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x02);                         // frame type
        data.write(0x01);                         // status
        data.write(new byte[12], 0, 12);          // the three times
        data.write(modbus, 0, modbus.length);
        byte[] field = data.toByteArray();
        byte[] header = {(byte) 0xA5, (byte) field.length, (byte) (field.length >> 8), 0x10, 0x15,
                head[5], head[6], head[7], head[8], head[9], head[10]};
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(header, 0, header.length);
        frame.write(field, 0, field.length);
        frame.write(checksum(header, 1, header.length, field, field.length));
        frame.write(0x15);
        return frame.toByteArray();
    }

    private static int checksum(byte[] a, int from, int to, byte[] b, int bLength) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += a[i] & 0xFF;
        }
        for (int i = 0; i < bLength; i++) {
            sum += b[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
