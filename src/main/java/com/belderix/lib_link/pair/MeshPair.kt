/*
 * Runs a mesh pairing sequence as a chain of callbacks. The chain assigns a unicast address,
 * provisions the device, reads its quadruple data, optionally sends Wi-Fi credentials, and then
 * hands a result map to pairCompleted. Each step starts only after the previous callback reports
 * success, and any failure reports FAIL and ends the chain. The stored state callback also works
 * as a cancellation flag: stopPair clears it, and every step returns early when it is null.
 * Parameters come from initParams once per startPair and are shared by all later steps.
 */
package com.belderix.lib_link.pair

import com.belderix.lib_link.bean.LinkMeshParams
import com.belderix.lib_link.consts.LinkPlatform
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger

abstract class MeshPair(private val iMeshPairFun: IMeshPairFun): IPair<LinkMeshParams> {

    companion object {
        private const val TAG = "MeshPair"

        /**
         * The request attribute is chosen in getDeviceQuadruples. The FOG platform uses 3000.
         * Other platforms use 1900 when the uuid feature tag is 2, and 0300 otherwise.
         */
        private const val ATTR_TYPE_ILOP_GET_QUADRUPLES = "0300"
        private const val ATTR_TYPE_ILOP_GET_QUADRUPLES_V2 = "1900"
        private const val ATTR_TYPE_FOG_GET_QUADRUPLES = "3000"
    }

    private var _pairState: ((uuid: String, LinkState) -> Unit)? = null
    /**
     * Only startPair assigns this, so every private step depends on startPair having run first.
     */
    private lateinit var linkDeviceBean: LinkMeshParams

    override fun startPair(linkState: (uuid: String, LinkState) -> Unit) {
        linkDeviceBean = initParams()
        val uuid = linkDeviceBean.identifier
        // On this path the callback is invoked directly, because _pairState has not been stored
        // yet.
        if (uuid.isEmpty()) {
            LinkLogger.error(TAG, "uuid is null")
            linkState(uuid, LinkState.FAIL)
            return
        }
        linkState(uuid, LinkState.START)

        // Stored after START so that later steps report through it and stopPair can halt them.
        _pairState = linkState
        iMeshPairFun.setUnprovisionedNodeUnicastAddress(uuid) { success ->
            if (success) {
                meshProvisioning()
            } else {
                LinkLogger.error(TAG, "set unicastAddress false")
                _pairState?.invoke(uuid, LinkState.FAIL)
            }
        }
    }

    /**
     * mesh加网
     */
    private fun meshProvisioning() {
        // When stopped, it returns silently without reporting FAIL.
        _pairState ?: return
        iMeshPairFun.provisioning(linkDeviceBean.identifier) { success ->
            if (success) {
                getDeviceQuadruples()
            } else {
                LinkLogger.error(TAG, "meshProvisioning() false")
                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            }
        }
    }

    /**
     * 获取三元组信息
     */
    private fun getDeviceQuadruples() {
        val state = _pairState ?: return
        val uuid = linkDeviceBean.identifier
        state(uuid, LinkState.GET_QUADRUPLES)
        val hex = if (linkDeviceBean.platform == LinkPlatform.PLATFORM_FOG) {
            ATTR_TYPE_FOG_GET_QUADRUPLES
        } else {
            if (getFeatureTag(uuid) == 2) ATTR_TYPE_ILOP_GET_QUADRUPLES_V2 else ATTR_TYPE_ILOP_GET_QUADRUPLES
        }
        // Asks for retries and a 5000 ms timeout instead of the 1500 ms default.
        iMeshPairFun.getLinkMeshMsg(uuid, hex, true,
            retry = true, timeoutMillis = 5000)
        { success, map ->
            if (_pairState == null) {
                return@getLinkMeshMsg
            }
            if (success) {
                if (map == null || !map.containsKey("data")) {
                    _pairState?.invoke(uuid, LinkState.FAIL)
                    return@getLinkMeshMsg
                }
                val byte = map["data"] as ByteArray
                // The first two bytes are dropped as a header, so a 10-byte reply leaves an 8-byte
                // payload. Anything shorter than 2 bytes fails.
                if (byte.size < 2) {
                    LinkLogger.error(TAG, "getDeviceQuadruples data length invalid")
                    _pairState?.invoke(uuid, LinkState.FAIL)
                    return@getLinkMeshMsg
                }

                // 取出：第 3～对应的字节
                val byteNew = ByteArray(byte.size - 2)
                System.arraycopy(byte, 2, byteNew, 0, byte.size - 2)

                // Starts with product_key. The decoders add fields, and whether device_name exists
                // decides if pairing continues.
                val devicePrimaryMap = mutableMapOf(
                    "product_key" to linkDeviceBean.productKey
                )
                // Decoding branches on ALI while the request branches on FOG. Any platform other
                // than ALI gets the binary layout.
                if (linkDeviceBean.platform == LinkPlatform.PLATFORM_ALI) {
                    decodeDevicePrimaryInfo(byteNew, devicePrimaryMap)
                } else {
                    decodeFogDevicePrimaryInfo(byteNew, devicePrimaryMap)
                }

                if (devicePrimaryMap.containsKey("device_name")) {
                    checkWifi(devicePrimaryMap)
                } else {
                    LinkLogger.error(TAG, "getDeviceQuadruples dn is null")
                    _pairState?.invoke(uuid, LinkState.FAIL)
                }
            } else {
                LinkLogger.error(TAG, "getDeviceQuadruples() false")
                _pairState?.invoke(uuid, LinkState.FAIL)
            }
        }
    }

    /**
     * 设置WiFi信息
     */
    private fun checkWifi(devicePrimaryMap: MutableMap<String, String>) {
        _pairState ?: return
        val uuid = linkDeviceBean.identifier
        // Credentials are captured before the asynchronous call, and the nested callbacks use
        // these copies.
        val ssid = linkDeviceBean.wifiInfo?.ssid
        val password = linkDeviceBean.wifiInfo?.password
        iMeshPairFun.setConfigBeforeWiFi(uuid) { success ->
            _pairState ?: return@setConfigBeforeWiFi
            if (success) {
                // If either credential is missing or empty, the Wi-Fi step is skipped and binding
                // follows directly.
                if (ssid.isNullOrEmpty() || password.isNullOrEmpty()) {
                    bindDeviceMesh(uuid, devicePrimaryMap)
                } else {
                    _pairState?.invoke(uuid, LinkState.SET_WIFI)

                    // The payload is 1100, then the ssid bytes, a 00 terminator, the password
                    // bytes and a 00. For example, ssid "ab" and password "cd" give 1100 6162 00
                    // 6364 00.
                    val ssidHex = LinkByteUtil.bytesToHexString(ssid.toByteArray())
                    val passwordHex = LinkByteUtil.bytesToHexString(password.toByteArray())
                    val hex = "1100${ssidHex}00${passwordHex}00"
                    // This callback does not check _pairState itself; bindDeviceMesh does.
                    iMeshPairFun.setMeshWiFi(uuid, hex) { success2 ->
                        if (success2) {
                            bindDeviceMesh(uuid, devicePrimaryMap)
                        } else {
                            LinkLogger.error(TAG, "sendMeshWiFi() false")
                            _pairState?.invoke(uuid, LinkState.FAIL)
                        }
                    }
                }
            } else {
                LinkLogger.error(TAG, "setConfigBeforeWiFi() false")
                _pairState?.invoke(uuid, LinkState.FAIL)
            }
        }
    }

    /**
     * 绑定设备
     *
     * @param uuid 设备 uuid 或其它标识
     * @param devicePrimaryMap 三元组原始数据
     */
    private fun bindDeviceMesh(
        uuid: String,
        devicePrimaryMap: MutableMap<String, String>) {
        _pairState ?: return

        // Adds identity fields to the decoded map before it goes to pairCompleted. No LinkState is
        // reported after this.
        devicePrimaryMap["linkType"] = "MeshPair"
        devicePrimaryMap["identifier"] = uuid
        devicePrimaryMap["uuid"] = uuid
        devicePrimaryMap["mac"] = linkDeviceBean.bluetoothDevice.address ?: ""

        iMeshPairFun.pairCompleted(devicePrimaryMap)
    }

    private fun getFeatureTag(uuid: String): Int {
        // Hyphens are removed and the rest is parsed as hex, so a standard 36-character uuid gives
        // 16 bytes.
        val byte = LinkByteUtil.hexStringToBytes(uuid.replace("-", ""))
        return if(byte.size >= 14) {
            // Byte 13 shifted right by one becomes the tag. For example, 0x04 gives 2, which
            // selects the V2 attribute. The byte is signed, so values of 0x80 and above give
            // negative tags.
            val attrField = (byte[13].toInt() shr 1)
            attrField
        } else {
            // Short identifiers default to tag 1, which selects 0300.
            1
        }
    }

    private fun decodeFogDevicePrimaryInfo(parameter: ByteArray, map: MutableMap<String, String>) {
        // Payload layout is as follows. Bytes 4 to 7 become device_name as lowercase hex. Byte 8
        // becomes sign_type as two uppercase hex digits. Bytes 9 to 16 become sign. Bytes 0 to 3
        // are not read. A payload under 17 bytes adds nothing, so the caller fails on the missing
        // device_name.
        if(parameter.size >= 17) {
            val dnArray = ByteArray (4)
            System.arraycopy(parameter, 4, dnArray, 0, 4)
            map["device_name"] = LinkByteUtil.bytesToHexString(dnArray).lowercase()

            map["sign_type"] = String.format("%02X", parameter[8])

            val signArray = ByteArray (8)
            System.arraycopy(parameter, 9, signArray, 0, 8)
            map["sign"] = LinkByteUtil.bytesToHexString(signArray).lowercase()
        }
        LinkLogger.debug(TAG, "decodeFogDevicePrimaryInfo ----> map: $map")
    }

    private fun decodeDevicePrimaryInfo(parameter: ByteArray, map: MutableMap<String, String>) {
        val dataString = String(parameter)
        // Split on single spaces. A single token is taken as the whole device name. Otherwise
        // positions 0 to 4 map to pk, ps, device_name, ds and pid, and extra tokens are ignored.
        // For example, "a b c" gives device_name c, while "a b" has no device_name and fails.
        val dataArray = dataString.split(" ");
        // 没有空格，直接用 dn
        if(dataArray.size == 1) {
            map["device_name"] = dataString
        } else {
            for ((index, item) in dataArray.withIndex()) {
                when (index) {
                    0 -> map["pk"] = item
                    1 -> map["ps"] = item
                    2 -> map["device_name"] = item
                    3 -> map["ds"] = item
                    4 -> map["pid"] = item
                }
            }
        }
        LinkLogger.debug(TAG, "decodeDevicePrimaryInfo ----> map: $map")
    }

    override fun stopPair() {
        // This does not report FAIL or cancel operations already sent to iMeshPairFun. Pending
        // callbacks stop at their next null check.
        _pairState = null
        LinkLogger.debug(TAG, "stopPair()")
    }
}
