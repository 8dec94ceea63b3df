/*
 * Runs one Wi-Fi provisioning of a logger at a time as a coroutine on an IO scope. The run's state
 * lives in fields that startConfig resets and that the helper tasks and BLE callbacks read and
 * write through the companion's static accessors. startConfig proceeds only once
 * setAckResult(true) has marked the key as accepted; initWithKey clears that flag, so until then a
 * run ends at once with -1000. Inside a run, await turns each BleManager listener event into a
 * suspending step with its own timeout, so configure reads as a straight sequence of scan,
 * connect, notify, send and confirm. The outcome leaves through onConfigResult or deliver, which
 * post it to the callback on the main dispatcher.
 */
package com.draradex.bleconfig

import android.bluetooth.BluetoothDevice
import android.content.Context
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref

/**
 * Lets callers use the upper-case name for the same class.
 */
typealias BLEConfigurator = BleConfigurator

/** What each side of the find race gives: the logger found on the network, or null. */
typealias ConfigResult = SmartLinkedModule?

/**
 * Wi-Fi configuration of a logger over BLE. initWithKey checks the app key; startConfig then scans for
 * the logger "AP_<sn>", connects, sends the Wi-Fi (AT+CONFIG text command, or binary config frames)
 * and races the logger's BLE report against the UDP "smartlinkfind" lookup to confirm it joined.
 * Result codes: 1001 / -1000 for the key check; 1000 success, -1020 failure, -1008 BLE disconnected,
 * -1009 / -1010 UDP, -2004 ssid error, -2005 password error, -2006 device error.
 */
class BleConfigurator {
    companion object {
        /**
         * Shared configurator built by InstanceFactory on first access; lazy's default mode
         * synchronizes that first build across threads.
         */
        val instance: BleConfigurator by lazy(InstanceFactory)

        @JvmStatic
        fun getContext(configurator: BleConfigurator): Context? = configurator.context

        @JvmStatic
        fun setConnected(configurator: BleConfigurator, connected: Boolean) {
            // Writes linkConnected, the link-up flag that configure checks after service
            // discovery, not the public connected field.
            configurator.linkConnected = connected
        }

        @JvmStatic
        fun isDeviceFound(configurator: BleConfigurator): Boolean = configurator.deviceFound

        @JvmStatic
        fun getErrorCode(configurator: BleConfigurator): Int = configurator.errorCode

        @JvmStatic
        fun setErrorCode(configurator: BleConfigurator, code: Int) {
            configurator.errorCode = code
        }

        @JvmStatic
        fun reportResultCode(configurator: BleConfigurator, code: Int) {
            // Goes through onConfigResult, so a code that arrives after the run has ended is
            // dropped.
            configurator.onConfigResult(code)
        }

        @JvmStatic
        fun syncTime(configurator: BleConfigurator, millis: Long) {
            configurator.syncTime = millis
        }

        @JvmStatic
        suspend fun sendBytesCommand(
            configurator: BleConfigurator, data: ByteArray, waitNotify: Boolean, doEncrypt: Boolean,
            okResponses: Array<String>, errorResponses: Array<String>,
        ): Boolean = configurator.sendBytesCommand(data, waitNotify, doEncrypt, okResponses, errorResponses)

        @JvmStatic
        fun setAckResult(configurator: BleConfigurator, ack: Boolean) {
            // The key check's answer; startConfig refuses to start until this has stored true.
            configurator.initialized = ack
        }

        @JvmStatic
        fun isInitialized(configurator: BleConfigurator): Boolean = configurator.initialized
    }

    var context: Context? = null
    private var callback: BLEConfigurationResultCallback? = null
    var bleManager: BleManager? = null
    // Last failure code of the run; startConfig resets it to -1020, and onConfigFailed and
    // setErrorCode overwrite it.
    var errorCode = -1020
    // Set only after the scan finds the logger's advertisement; read back through isDeviceFound.
    var deviceFound = false

    /** The logger advertises encryption: commands and replies are AES-encrypted with its SN. */
    var connected = false

    /** The BLE link is up. */
    private var linkConnected = false

    // Volatile because it is written from the caller's thread and from coroutine and BLE callback
    // threads. It is also the guard that lets onConfigResult deliver only one code per run.
    @Volatile
    var isConfiguring = false
    private var initialized = false
    private var syncTime = 0L
    // SupervisorJob keeps one failed or cancelled child from cancelling the scope, so later runs
    // and result posts still launch.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // The running configure coroutine; cleanup cancels it before a new run starts.
    private var job: Job? = null

    fun initWithKey(context: Context?, appKey: String?, callback: BLEConfigurationResultCallback?) {
        // Keeps the application context, so no activity is held past its life.
        this.context = context?.applicationContext
        // Cleared first, so a startConfig made while the asynchronous key check is still running
        // gets -1000.
        initialized = false
        // The callback here goes to the key-check task only; startConfig results go to the one
        // stored by init. A null appKey is passed as an empty string.
        scope.launch { ConfigTaskLambda(appKey ?: "", this@BleConfigurator, callback).execute() }
    }

    fun init(context: Context, callback: BLEConfigurationResultCallback) {
        this.context = context.applicationContext
        this.callback = callback
    }

    fun startConfig(sn: String?, ssid: String?, password: String) {
        // Without an accepted key the run ends before any state is touched, delivering -1000.
        if (!initialized) {
            deliver(-1000)
            return
        }
        // Stops a previous run first, so its job, GATT link and multicast client do not outlive
        // it.
        cleanup()
        DebugLogCache.getInstance().clear()
        errorCode = -1020
        deviceFound = false
        connected = false
        linkConnected = false
        isConfiguring = true
        // context!! throws when neither init nor initWithKey has stored a context.
        val manager = BleManager(context!!)
        bleManager = manager
        // A null sn or ssid becomes an empty string, so the scan name is then built from an empty
        // serial.
        job = scope.launch { configure(manager, sn ?: "", ssid ?: "", password) }
    }

    fun cleanup() {
        // Cleared before cancelling, so a late onConfigResult from the cancelled run finds no run
        // and is ignored.
        isConfiguring = false
        job?.cancel()
        job = null
        bleManager?.close()
        bleManager = null
        MulticastClient.instance.close()
    }

    /** Ends the configuration with [code], once. */
    fun onConfigResult(code: Int) {
        // Only the first code of a run gets through; any later one, and any after cleanup, returns
        // here.
        if (!isConfiguring) return
        isConfiguring = false
        DebugLogCache.getInstance().addLog("config result $code")
        // Closing the manager also clears its listeners and drops the GATT link.
        bleManager?.close()
        bleManager = null
        deliver(code)
    }

    fun onConfigFailed(code: Int) {
        errorCode = code
        DebugLogCache.getInstance().addLog("find device by udp error $code")
    }

    private fun deliver(code: Int) {
        // Read now, so a callback swapped by a later init does not receive this code. It is posted
        // on Main so that onResult may touch views.
        val resultCallback = callback
        scope.launch(Dispatchers.Main) { resultCallback?.onResult(code) }
    }

    private suspend fun configure(manager: BleManager, sn: String, ssid: String, password: String) {
        val name = DeviceNameHelper.buildDefaultApName(sn)
        DebugLogCache.getInstance().addLog("scan ble $name")
        val device = Ref.ObjectRef<BluetoothDevice?>()
        // The scan callback gets the name and the device Ref to fill. If startScan has no scanner,
        // the wait resumes with false at once instead of sitting out SCAN_TIMEOUT_MS.
        val found = await<Boolean>(BleConfigConstants.SCAN_TIMEOUT_MS, { ScanCallback(this, name, device, it) }) {
            if (!manager.startScan()) it.resume(false, null)
        }
        // Stops scanning on every outcome, including timeout.
        manager.stopScan()
        // Null (timeout) and false both count as not found.
        if (found != true) {
            DebugLogCache.getInstance().addLog("ble $name not found")
            ReportStatusOnceLambda(this).invoke()
            return
        }
        deviceFound = true
        // BleManager reports STATE_CONNECTED only after service discovery finds both
        // characteristics, so this wait covers connect and discovery together.
        val discovered = await<Boolean>(BleConfigConstants.CONNECT_TIMEOUT_MS, { DiscoverServicesCallback(this, it) }) {
            manager.connect(device.element!!)
        }
        val notifyResult = Ref.ObjectRef<Boolean?>()
        // Short-circuits: notify is enabled only when discovery succeeded and setConnected marked
        // the link up. A timeout or false at any step ends the run here.
        if (discovered != true || !linkConnected ||
            await<Boolean>(BleConfigConstants.WRITE_TIMEOUT_MS, { NotifyEnableCallback(notifyResult, it, this) }) {
                manager.enableNotify()
            } != true
        ) {
            ReportStatusOnceLambda(this).invoke()
            return
        }
        // The characteristic found at discovery picks the protocol: text mode sends one AT+CONFIG
        // line, otherwise binary frames are sent.
        if (manager.textMode) {
            val resultCode = Ref.IntRef()
            val command = String.format(BleCommands.AT_CONFIG_FORMAT, ssid, DeviceNameHelper.encodePassword(password))
            SendCommandTask(this, sn, command, resultCode).invoke()
            // 1 lets the run go on to the network check; any other code, e.g. -2005, ends the run
            // with that code.
            if (resultCode.element != 1) {
                onConfigResult(resultCode.element)
                return
            }
        } else {
            val frames = ConfigFrameBuilder.buildConfigFrames(AesCrypto, BleConfigConstants.VENDOR_ID, ssid, password)
            val results = ArrayList<Boolean>()
            // Any false in results aborts; an empty list passes on to the acknowledgement wait.
            SendChunksLambda(frames, results, this).execute()
            val ack = Ref.ObjectRef<Boolean>().apply { element = false }
            if (results.contains(false) ||
                await<Boolean>(BleConfigConstants.CONFIG_TIMEOUT_MS, { ConnectCallbackAdapter(ack, it, this) }) {} != true
            ) {
                ReportStatusOnceLambda(this).invoke()
                return
            }
        }
        // Starts false, so a race that times out is reported as failure.
        val success = Ref.ObjectRef<Boolean>().apply { element = false }
        withTimeoutOrNull(BleConfigConstants.RESULT_TIMEOUT_MS.toLong()) {
            // coroutineScope makes the timeout cancel both sides of the race together and waits
            // for them to finish.
            coroutineScope { RaceConfigTask(success, this@BleConfigurator).run(this) }
        }
        ReportResultCodeLambda(this, success.element).invoke()
    }

    /**
     * Adds the callback [create] makes, runs [action] and waits until the callback resumes; null on timeout.
     */
    private suspend fun <T> await(
        timeoutMs: Int,
        create: (CancellableContinuation<T>) -> BleCallback,
        action: (CancellableContinuation<T>) -> Unit,
    ): T? {
        // Held outside the suspension, so the finally block can remove it however the wait ends.
        var callback: BleCallback? = null
        try {
            return withTimeoutOrNull(timeoutMs.toLong()) {
                suspendCancellableCoroutine { continuation ->
                    callback = create(continuation).also { bleManager?.addListener(it) }
                    action(continuation)
                }
            }
        } finally {
            // Runs on resume, timeout and cancellation; removing null does nothing.
            bleManager?.removeListener(callback)
        }
    }

    /**
     * Writes the AT command and returns the code that ParsingResponseCallback reads from the reply
     * (1 connected, -2004, -2005, -2006, -1008), or -1 when none came.
     */
    suspend fun sendCommand(
        sn: String, data: ByteArray?, waitNotify: Boolean, okResponses: Array<String>, errorResponses: Array<String>,
    ): Int {
        // Gives -1 when there is no manager, no data, or no reply before CONFIG_TIMEOUT_MS.
        // Otherwise it gives whatever code the response callback stored, starting from -1.
        val manager = bleManager ?: return -1
        if (data == null) return -1
        val resultCode = Ref.IntRef().apply { element = -1 }
        val result = Ref.ObjectRef<Boolean?>()
        await<Boolean>(BleConfigConstants.CONFIG_TIMEOUT_MS, { ParsingResponseCallback(this, sn, connected, resultCode, result, it) }) {
            manager.write(data)
        } ?: return -1
        return resultCode.element
    }

    private suspend fun sendBytesCommand(
        data: ByteArray, waitNotify: Boolean, doEncrypt: Boolean, okResponses: Array<String>, errorResponses: Array<String>,
    ): Boolean {
        val manager = bleManager ?: return false
        val result = Ref.ObjectRef<Boolean?>()
        // True only when the callback resumes with true in time; a false result and a timeout both
        // give false.
        return await<Boolean>(BleConfigConstants.WRITE_TIMEOUT_MS, {
            CommandResponseCallback(waitNotify, it, result, this, doEncrypt, okResponses, errorResponses)
        }) { manager.write(data) } == true
    }

    /**
     * true when [payload] is one of [okResponses], false when one of [errorResponses], null otherwise;
     * whole replies are compared when [doEncrypt] is true, else a reply containing one counts.
     */
    fun matchResult(payload: String, doEncrypt: Boolean?, okResponses: Array<String>, errorResponses: Array<String>): Boolean? {
        // Example: the reply "+OK" against okResponses ["OK"] gives true when not encrypted
        // (substring match). When encrypted, the whole trimmed reply "+OK" differs from "OK", so
        // it gives null.
        val matches = { expected: String ->
            if (doEncrypt == true) payload.trim().equals(expected, ignoreCase = true)
            else payload.contains(expected, ignoreCase = true)
        }
        return when {
            // OK responses are tested first, so a reply that matches both lists counts as success.
            okResponses.any(matches) -> true
            errorResponses.any(matches) -> false
            else -> null
        }
    }

    /** The logger as the UDP "smartlinkfind" lookup finds it. */
    suspend fun checkUdpResult(): ConfigResult = withContext(Dispatchers.IO) {
        val module = Ref.ObjectRef<SmartLinkedModule?>()
        try {
            // The finally closes the multicast client even when the race cancels this side.
            smartLinkFindLoop(this@BleConfigurator, module)
        } finally {
            MulticastClient.instance.close()
        }
        // Null when the loop found no logger.
        module.element
    }

    /** The logger as its BLE report of the joined network gives it; null when it reports an error. */
    suspend fun checkConfigResult(): ConfigResult {
        val module = Ref.ObjectRef<SmartLinkedModule?>()
        val found = Ref.ObjectRef<Boolean?>()
        FindDeviceLambda(this, ResponseCollector(), DeviceRequest(), module, found).invoke()
        // The module counts only when the lambda set found to true; null or false gives null.
        return if (found.element == true) module.element else null
    }
}
