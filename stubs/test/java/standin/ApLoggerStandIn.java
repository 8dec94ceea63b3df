// Stand-in for a data logger in AP mode: its hotspot's command port (UDP, 127.0.0.1:48899). It takes the
// AT+CONFIG=<ssid>,<password> command, answers "config_ack" and restarts onto that Wi-Fi; when the
// network is one in its range and the password is that network's, it comes back online after the restart
// and sends a data frame to the cloud (the cloud stand-in's last date for its SN becomes that time).
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApLoggerStandIn {
    private static final String COMMAND = "AT+CONFIG=";
    private static final long RESTART_MS = 1500;

    private final String sn;
    private final CloudServer cloud;
    private final Map<String, String> networks = new HashMap<>();
    private final ScheduledExecutorService restart = Executors.newSingleThreadScheduledExecutor();
    private DatagramSocket udp;

    public ApLoggerStandIn(String sn, CloudServer cloud) {
        this.sn = sn;
        this.cloud = cloud;
    }

    /** A Wi-Fi network in the logger's range. */
    public ApLoggerStandIn network(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    public void start() throws Exception {
        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 48899));
        Thread responder = new Thread(this::answer, "ap-logger-udp");
        responder.setDaemon(true);
        responder.start();
    }

    public void stop() {
        restart.shutdownNow();
        if (udp != null) udp.close();
    }

    private void answer() {
        byte[] buffer = new byte[512];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                int comma = text.indexOf(',');
                if (!text.startsWith(COMMAND) || comma < 0) continue;
                final String ssid = text.substring(COMMAND.length(), comma);
                final String password = unescape(text.substring(comma + 1));
                byte[] ack = "config_ack".getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(ack, ack.length, packet.getSocketAddress()));
                restart.schedule(() -> {
                    if (networks.containsKey(ssid) && networks.get(ssid).equals(password)) {
                        cloud.addDevice(sn, System.currentTimeMillis() / 1000, Collections.<String, Object>singletonMap("ssid", ssid));
                    }
                }, RESTART_MS, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                return;
            }
        }
    }

    private static String unescape(String password) {
        if ("NONE".equals(password)) return "";
        return password.replace("\\\\2C", ",").replace("\\\\3D", "=").replace("\\\\3F", "?");
    }
}
