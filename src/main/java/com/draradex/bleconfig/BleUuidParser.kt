/*
 * Parses raw BLE advertisement bytes and holds no state. readServiceUuids walks a run of
 * fixed-size UUID slices, converts each through toParcelUuid and appends it to the caller's list.
 * It returns the position after the run, so the caller can keep walking the record.
 * hasValidManufacturerData walks the length-type-data fields on its own and checks the payload of
 * manufacturer-specific fields. toParcelUuid widens 2- and 4-byte UUIDs onto the Bluetooth base
 * UUID and reads 16-byte ones as little-endian.
 */
package com.draradex.bleconfig

import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * BLE广播UUID解析器
 * 职责：解析BLE广播包中的UUID列表，按16、32、128长度处理UUID数据
 */
object BleUuidParser {

    /**
     * 从扫描记录中读取服务UUID列表
     */
    fun readServiceUuids(
        scanRecord: ByteArray?,
        currentPos: Int,
        dataLength: Int,
        uuidLength: Int,
        serviceUuids: MutableList<ParcelUuid?>
    ): Int {
        var pos = currentPos
        var remainingLength = dataLength

        // Each pass consumes one uuidLength slice; for example, dataLength 6 with uuidLength 2
        // adds three UUIDs and returns currentPos + 6.
        while (remainingLength > 0) {
            val uuidBytes = StringHelper.subBytes(scanRecord, pos, uuidLength)
            serviceUuids.add(toParcelUuid(uuidBytes))
            remainingLength -= uuidLength
            pos += uuidLength
        }

        // The returned index is the first byte after the UUID run.
        return pos
    }

    /**
     * 检查广播包中制造商数据的首字节是否为 '1'（以最后一段制造商数据为准）
     */
    fun hasValidManufacturerData(scanRecord: ByteArray?): Boolean {
        var i = 0
        val manufacturerDataType = 0xFF

        if (scanRecord == null || scanRecord.isEmpty()) {
            return false
        }

        var result = false
        return try {
            while (i < scanRecord.size) {
                // Bytes are signed, so the mask keeps the length in 0..255; the length counts the
                // type byte plus the data.
                val length = scanRecord[i++].toInt() and 0xFF
                if (length == 0) break

                val dataLength = length - 1
                val fieldType = scanRecord[i++].toInt() and 0xFF

                // At this point i points just past the type byte, at the two manufacturer ID
                // bytes; the payload starts at i + 2.
                if (fieldType == manufacturerDataType) {
                    // 厂商ID的两个字节，越界时按异常处理返回false
                    val manufacturerIdHigh = scanRecord[i + 1]
                    val manufacturerIdLow = scanRecord[i]
                    val mData = StringHelper.subBytes(
                        scanRecord,
                        i + 2,
                        if (dataLength > 2) dataLength - 2 else dataLength
                    )!!
                    if (mData.isNotEmpty()) {
                        // 49 即 ASCII '1'
                        result = mData[0].toInt() == 49
                    }
                }
                // Skipping dataLength from just past the type byte lands on the next field's
                // length byte.
                i += dataLength
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 将字节数组转换为ParcelUuid
     */
    fun toParcelUuid(uuidBytes: ByteArray?): ParcelUuid? {
        // Constants
        val UUID_BYTES_16_BIT = 2
        val UUID_BYTES_32_BIT = 4
        val UUID_BYTES_128_BIT = 16

        if (uuidBytes == null) {
            throw IllegalArgumentException("uuidBytes cannot be null")
        }

        val BLUETOOTH_BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB")

        val uuidLength = uuidBytes.size
        if (uuidLength != UUID_BYTES_16_BIT &&
            uuidLength != UUID_BYTES_32_BIT &&
            uuidLength != UUID_BYTES_128_BIT
        ) {
            // Other lengths give null rather than an exception, and readServiceUuids then adds
            // that null to the list.
            return null
        }

        // Construct a 128 bit UUID.
        if (uuidLength == UUID_BYTES_128_BIT) {
            // Bytes 8..15, read as a little-endian long, form the most significant half.
            val buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN)
            val msb = buf.getLong(8)
            val lsb = buf.getLong(0)
            return ParcelUuid(UUID(msb, lsb))
        }

        // For 16 bit and 32 bit UUID we need to convert them to 128 bit value.
        // 128_bit_value = uuid * 2^96 + BASE_UUID
        val shortUuid: Long = if (uuidLength == UUID_BYTES_16_BIT) {
            (uuidBytes[0].toInt() and 0xFF).toLong() + ((uuidBytes[1].toInt() and 0xFF) shl 8)
        } else {
            (uuidBytes[0].toInt() and 0xFF).toLong() + ((uuidBytes[1].toInt() and 0xFF) shl 8) +
                    ((uuidBytes[2].toInt() and 0xFF) shl 16) + ((uuidBytes[3].toInt() and 0xFF).toLong() shl 24)
        }
        // The base UUID's most significant bits are zero in bits 32..63, so adding equals OR;
        // bytes [0x0F, 0x18] give 0x180F and so 0000180f-0000-1000-8000-00805f9b34fb.
        val msb = BLUETOOTH_BASE_UUID.uuid.mostSignificantBits + (shortUuid shl 32)
        val lsb = BLUETOOTH_BASE_UUID.uuid.leastSignificantBits
        return ParcelUuid(UUID(msb, lsb))
    }
}
