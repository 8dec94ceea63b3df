// Stand-in for the inverter's BLE data logger, on Robolectric's Bluetooth shadows: a device at a fixed address
// whose GATT offers the service, write and notify characteristics of localmodelibraryble's BleConstants. Each
// text frame written to it, "AT+INVDATA=<byte count>,<Modbus RTU frame in hex>" with its line end, is answered
// by a notification "+ok=<Modbus reply in hex>" from the InverterRegisters it is given; a frame whose byte
// count or CRC is wrong gets "+ERR=1".
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.draradex.localmodelibraryble.constant.BleConstants;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class BleInverterStandIn {
    public static final String ADDRESS = "00:11:22:33:44:55";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String REQUEST = "AT+INVDATA=";
    private final InverterRegisters inverter;

    /** Turns Bluetooth on and makes the device at ADDRESS answer the GATT connections made to it. */
    public BleInverterStandIn(InverterRegisters inverter) {
        this.inverter = inverter;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(this::accept);
    }

    private void accept(BluetoothGatt gatt) {
        UUID[] uuids = BleConstants.UUID_LIST[0];
        BluetoothGattService service = new BluetoothGattService(uuids[0], BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuids[1],
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuids[2],
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);

        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback client = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                client.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                client.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] request = characteristic.getValue();
                client.onCharacteristicWrite(g, characteristic, status);
                if (characteristic.getUuid().equals(write.getUuid())) {
                    byte[] reply = answer(new String(request, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII);
                    notify.setValue(reply);
                    client.onCharacteristicChanged(g, notify, reply);
                }
            }
        });
        gatt.connect();
    }

    String answer(String text) {
        String line = text.trim();
        int comma = line.indexOf(',');
        if (!line.startsWith(REQUEST) || comma < 0) {
            return "+ERR=1";
        }
        String hex = line.substring(comma + 1);
        if (hex.length() % 2 != 0 || Integer.parseInt(line.substring(REQUEST.length(), comma)) != hex.length() / 2) {
            return "+ERR=1";
        }
        byte[] frame = new byte[hex.length() / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] reply = inverter.answer(frame);
        if (reply == null) {
            return "+ERR=1";
        }
        StringBuilder builder = new StringBuilder("+ok=");
        for (byte b : reply) {
            builder.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
