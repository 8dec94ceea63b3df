/*
 * Runs one GATT client connection at a time. Each gattCallback event is reposted to the
 * main-thread handler, and it runs only if its BluetoothGatt is still the one held in gatt, so
 * closeGatt silences a connection's late events. The setup chain is onConnectionStateChange → MTU
 * request → onServicesDiscovered → descriptor queue. Outgoing packets take a separate path:
 * writeQueue plus the writing flag, driven by sendData and onCharacteristicWrite. finish closes
 * the connection before reporting, so the caller's state callback always sees a closed link.
 */
package com.belderix.lib_link.pair.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.pair.ble.data.IRequest
import com.belderix.lib_link.pair.ble.data.IndicateRequest
import com.belderix.lib_link.pair.ble.data.NotifyRequest
import com.belderix.lib_link.utils.LinkLogger
import java.util.LinkedList
import java.util.UUID

/**
 * Des: BLE GATT 客户端
 *
 * connect asks for a larger MTU, then reports STATE_SUCCESS once the services are discovered and
 * every notification and indication of the configure and of setOtherService is enabled. Every
 * callback runs on the main thread. Writes go to the write UUID one at a time, in the order
 * sendData was called.
 */
@SuppressLint("MissingPermission")
class BleManager(private val bleConfigure: BleConfigure) {

    companion object {
        private const val TAG = "BleManager"
        /**
         * The standard Client Characteristic Configuration descriptor (0x2902). Writing it tells
         * the peripheral to start sending notifications or indications.
         */
        private val CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")
    }

    /**
     * 单包最大数据长度：协商后的 MTU - 3（未协商时为默认 MTU 23 - 3）
     */
    var maximumPacketSize = 20
        /**
         * Only a successful onMtuChanged changes this. For example, the 512 requested in
         * onConnectionStateChange, if granted, gives 509.
         */
        private set

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The current connection. post compares each callback's gatt with it by identity, and
     * closeGatt sets it to null.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Set when STATE_CONNECTED arrives. finish then reports a later drop as STATE_DISCONNECTED
     * instead of STATE_FAILED.
     */
    private var connected = false
    private var stateCallback: ((BleState) -> Unit)? = null
    private var dataCallback: ((Pair<String, ByteArray>) -> Unit)? = null
    /**
     * Kept across connections, and nothing here removes entries. Each setOtherService call
     * therefore adds one more enable to every later connect.
     */
    private val otherRequests = ArrayList<IRequest>()
    /**
     * Filled by enable in onServicesDiscovered and drained one write per onDescriptorWrite,
     * because Android's GATT client runs one request at a time.
     */
    private val descriptorQueue = LinkedList<BluetoothGattDescriptor>()
    private val writeQueue = LinkedList<ByteArray>()
    /**
     * True from the moment writeCharacteristic accepts a packet until its onCharacteristicWrite
     * arrives.
     */
    private var writing = false

    /**
     * @param callback (characteristic UUID, value) of each notification or indication
     */
    fun setDataCallback(callback: (Pair<String, ByteArray>) -> Unit) {
        dataCallback = callback
    }

    /**
     * Another notification or indication to enable on connect, possibly on another service.
     */
    fun setOtherService(request: IRequest) {
        otherRequests.add(request)
    }

    fun connect(context: Context, device: BluetoothDevice, callback: (BleState) -> Unit) {
        stateCallback = callback
        connected = false
        // autoConnect false makes one direct attempt. TRANSPORT_LE forces Low Energy on dual-mode
        // devices.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    fun sendData(data: ByteArray) {
        // Before connect, or while a write is in flight, the packet just waits. writeNext returns
        // early, and a later sendData or write completion sends it.
        writeQueue.add(data)
        writeNext()
    }

    /**
     * Closes the connection. Callbacks still queued for it are dropped.
     */
    fun closeGatt() {
        gatt?.disconnect()
        gatt?.close()
        // With gatt null, post drops every callback still queued for the old connection.
        gatt = null
        writeQueue.clear()
        writing = false
        descriptorQueue.clear()
    }

    private fun writeNext() {
        val g = gatt ?: return
        if (writing) return
        // Stops when there is no connection, a write is pending, or the queue is empty, in that
        // order.
        val data = writeQueue.poll() ?: return
        val characteristic =
            g.getService(bleConfigure.serviceUUID)?.getCharacteristic(bleConfigure.writeUUID)
        if (characteristic == null) {
            LinkLogger.error(TAG, "write characteristic not found")
            return
        }
        characteristic.value = data
        // A false return means the stack refused the write. The packet is lost and the recursion
        // tries the next one. With three queued packets all refused, three calls empty the queue.
        writing = g.writeCharacteristic(characteristic)
        if (!writing) {
            LinkLogger.error(TAG, "write failed")
            writeNext()
        }
    }

    /**
     * A missing UUID, service, characteristic or descriptor is skipped without error.
     * setCharacteristicNotification only acts locally; the queued descriptor write is what informs
     * the peripheral.
     */
    private fun enable(g: BluetoothGatt, serviceUUID: UUID?, uuid: UUID?, value: ByteArray) {
        if (serviceUUID == null || uuid == null) return
        val characteristic = g.getService(serviceUUID)?.getCharacteristic(uuid) ?: return
        g.setCharacteristicNotification(characteristic, true)
        characteristic.getDescriptor(CLIENT_CONFIG)?.let {
            it.value = value
            descriptorQueue.add(it)
        }
    }

    private fun writeNextDescriptor(g: BluetoothGatt) {
        val descriptor = descriptorQueue.poll()
        if (descriptor == null) {
            // Also reached when nothing was queued, so a service without notify or indicate
            // characteristics still succeeds.
            stateCallback?.invoke(BleState.STATE_SUCCESS)
        } else if (!g.writeDescriptor(descriptor)) {
            finish(BleState.STATE_FAILED)
        }
    }

    private fun finish(state: BleState) {
        // Closes first, so callbacks already posted for this gatt are dropped even if the state
        // callback reconnects.
        closeGatt()
        stateCallback?.invoke(state)
    }

    private fun post(g: BluetoothGatt, block: () -> Unit) {
        handler.post {
            if (g === gatt) block()
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = post(g) {
            LinkLogger.debug(
                TAG,
                "${BleManagerUtils.parseNewState(newState)} ${BleManagerUtils.parseConnectionError(status)}"
            )
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true
                // If requestMtu is accepted, discovery waits for onMtuChanged. If it is refused,
                // discovery starts here. Only if both are refused does the connection fail.
                if (!g.requestMtu(512) && !g.discoverServices()) finish(BleState.STATE_FAILED)
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A link that was up and drops is a disconnect; one that never came up failed.
                finish(if (connected) BleState.STATE_DISCONNECTED else BleState.STATE_FAILED)
            }
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = post(g) {
            // A failed MTU exchange keeps the previous packet size but still goes on to discovery.
            if (status == BluetoothGatt.GATT_SUCCESS) maximumPacketSize = mtu - 3
            if (!g.discoverServices()) finish(BleState.STATE_FAILED)
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = post(g) {
            if (status != BluetoothGatt.GATT_SUCCESS || g.getService(bleConfigure.serviceUUID) == null) {
                LinkLogger.error(TAG, "service ${bleConfigure.serviceUUID} not found")
                finish(BleState.STATE_FAILED)
                return@post
            }
            val serviceUUID = bleConfigure.serviceUUID
            // enable skips null notify or indication UUIDs, so the configure may leave either one
            // unset.
            enable(g, serviceUUID, bleConfigure.notifyUUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            enable(g, serviceUUID, bleConfigure.indicationUUID, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
            // Only NotifyRequest and IndicateRequest with isEnable set are queued. Any other
            // IRequest is ignored.
            for (request in otherRequests) {
                when (request) {
                    is NotifyRequest -> if (request.isEnable) enable(
                        g, request.serviceUUID, request.notifyUUID, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    )

                    is IndicateRequest -> if (request.isEnable) enable(
                        g, request.serviceUUID, request.indicateUUID, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    )
                }
            }
            writeNextDescriptor(g)
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = post(g) {
            // One failed descriptor write fails the whole connection, and the remaining queue is
            // cleared by closeGatt.
            if (status == BluetoothGatt.GATT_SUCCESS) writeNextDescriptor(g) else finish(BleState.STATE_FAILED)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Copied on the binder thread, because the characteristic's value can be replaced by
            // the next notification before the main thread runs the block.
            val value = characteristic.value.clone()
            post(g) { dataCallback?.invoke(Pair(characteristic.uuid.toString(), value)) }
        }

        // Runs whatever the status is, so a failed write is not retried; the next queued packet
        // goes out.
        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            post(g) {
                writing = false
                writeNext()
            }
    }
}
