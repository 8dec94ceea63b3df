// Stand-in for a data logger that takes its Wi-Fi settings over BLE: a BLE peripheral on Robolectric's
// Bluetooth shadows (advertises "name", service FEE7) and, once it has joined a Wi-Fi network it knows, a UDP
// responder to "smartlinkfind" on 127.0.0.1:48899. It answers from its own state (the networks in range and
// their passwords): in text mode the AT+CONFIG command (AES/CBC with its SN's key when it advertises
// encryption), else the binary config frames (AES/ECB with the shared key, CRC-8 checked).
package standin;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.draradex.bleconfig.AesCrypto;
import com.draradex.bleconfig.Crc8;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

public class LoggerStandIn {
    private static final UUID SERVICE = uuid("fee7");
    private static final UUID CLIENT_CONFIG = uuid("2902");
    private static final String FRAME_KEY = "1111111111111111";
    private static final String MAC = "C8:47:8C:12:34:56";
    private static final String IP = "127.0.0.1";

    private final Application app;
    private final String sn;
    private final String name;
    private final boolean encryption;
    private final boolean textMode;
    private final Map<String, String> networks = new HashMap<>();
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private volatile boolean joined;
    private volatile boolean linked;
    private DatagramSocket udp;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;

    public LoggerStandIn(Application app, String sn, String name, boolean encryption, boolean textMode) {
        this.app = app;
        this.sn = sn;
        this.name = name;
        this.encryption = encryption;
        this.textMode = textMode;
    }

    /** A Wi-Fi network in the logger's range. */
    public LoggerStandIn network(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    public void start() throws Exception {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream advert = new ByteArrayOutputStream();
        advert.write(nameBytes.length + 1);
        advert.write(0x09);
        advert.write(nameBytes);
        advert.write(new byte[]{4, (byte) 0xFF, 0x34, 0x12, (byte) (encryption ? '1' : '0')});
        // Adds one scan result with a fixed RSSI of -50 and a timestamp of 0, where a real scan
        // reports a measured signal and time for each advertisement heard.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advert.toByteArray()), -50, 0));

        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 48899));
        Thread responder = new Thread(this::answerUdp, "logger-udp");
        responder.setDaemon(true);
        responder.start();
    }

    public void stop() {
        radio.shutdownNow();
        if (udp != null) udp.close();
    }

    private void answerUdp() {
        byte[] buffer = new byte[256];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (joined && "smartlinkfind".equals(text)) {
                    byte[] reply = foundReport("").toString().getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    private JSONObject foundReport(String err) throws Exception {
        JSONObject report = new JSONObject().put("err", err);
        if (err.isEmpty()) report.put("ip", IP).put("mac", MAC.replace(":", "")).put("mid", "M" + sn);
        return report;
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid(textMode ? "fec7" : "fed4"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(uuid(textMode ? "fec8" : "fed6"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                linked = newState == BluetoothProfile.STATE_CONNECTED;
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                phone.onCharacteristicWrite(g, characteristic, status);
                if (textMode) receiveCommand(value);
                else receiveFrame(value);
            }
        });
        // Reports STATE_CONNECTED with GATT_SUCCESS 50 ms after every connect, where on Android a
        // connection attempt can also fail or time out.
        radio.schedule(() -> shadow.getGattCallback().onConnectionStateChange(
                newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED), 50, TimeUnit.MILLISECONDS);
    }

    private void notifyPhone(byte[] value, long delayMs) {
        radio.schedule(() -> {
            if (linked && !shadowOf(gatt).isClosed()) phone.onCharacteristicChanged(gatt, notify, value);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void receiveCommand(byte[] value) {
        try {
            String command = new String(encryption ? snCipher(Cipher.DECRYPT_MODE).doFinal(value) : value,
                    StandardCharsets.UTF_8).trim();
            if (!command.startsWith("AT+CONFIG=")) return;
            String[] fields = command.substring("AT+CONFIG=".length()).split(",", 2);
            String ssid = unescape(fields[0]);
            String password = "NONE".equals(fields[1]) ? "" : unescape(fields[1]);
            if (!networks.containsKey(ssid)) {
                replyCommand("ssid error", 100);
                return;
            }
            replyCommand("+ok=Connecting", 100);
            if (!networks.get(ssid).equals(password)) {
                replyCommand("pass error", 300);
                return;
            }
            replyCommand("+ok=Connected", 300);
            joinAndReport("", 800);
        } catch (Exception e) {
            replyCommand("+ok=error", 100);
        }
    }

    private void replyCommand(String text, long delayMs) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            notifyPhone(encryption ? snCipher(Cipher.ENCRYPT_MODE).doFinal(plain) : plain, delayMs);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher snCipher(int mode) throws Exception {
        byte[] key = AesCrypto.INSTANCE.deriveDeviceKey(sn).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    private static String unescape(String value) {
        return value.replace("\\\\2C", ",").replace("\\\\3D", "=").replace("\\\\3F", "?");
    }

    /** A frame is [index][count][length][data]; the last one completes the encrypted config. */
    private void receiveFrame(byte[] frame) {
        frames.write(frame, 3, frame[2] & 0xFF);
        if (frame[0] != frame[1]) return;
        byte[] encrypted = frames.toByteArray();
        frames.reset();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FRAME_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            byte[] plain = cipher.doFinal(encrypted);
            byte[] body = Arrays.copyOf(plain, plain.length - 1);
            if (Crc8.checksum(body) != plain[plain.length - 1]) throw new IllegalArgumentException("crc");
            int at = 1 + (body[0] & 0xFF);
            int ssidLength = body[at] & 0xFF;
            String ssid = new String(body, at + 1, ssidLength, StandardCharsets.UTF_8);
            at += 1 + ssidLength;
            String password = new String(body, at + 1, body[at] & 0xFF, StandardCharsets.UTF_8);
            notifyPhone("config_success".getBytes(StandardCharsets.UTF_8), 20);
            notifyPhone("config_ack".getBytes(StandardCharsets.UTF_8), 300);
            String err = !networks.containsKey(ssid) ? "apNotExist" : networks.get(ssid).equals(password) ? "" : "password";
            joinAndReport(err, 800);
        } catch (Exception e) {
            notifyPhone("config_fail".getBytes(StandardCharsets.UTF_8), 20);
        }
    }

    /** Joins the network (when err is empty) and keeps reporting over BLE, as the logger does. */
    private void joinAndReport(String err, long delayMs) throws Exception {
        byte[] report = foundReport(err).toString().getBytes(StandardCharsets.UTF_8);
        radio.schedule(() -> joined = err.isEmpty(), delayMs, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 20; i++) notifyPhone(report, delayMs + 500L * i);
    }

    private static UUID uuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }
}
