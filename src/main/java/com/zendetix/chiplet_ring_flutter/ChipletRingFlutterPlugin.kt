/*
 * Bridges a Flutter app to a ring's Android BLE SDK. One MethodChannel sends each named call to a
 * handler that checks its arguments, calls the SDK and answers through the Result. Eleven
 * EventChannels stream scan, connection, RSSI, measurement, history, OTA and log events. Handlers
 * share connection state through fields such as pendingBoundScan, connectedDeviceId,
 * appSessionReady and the RSSI and OTA fields, and all timing (scan timeouts, watchdogs, RSSI
 * polling, reset delays) runs as Runnables on one main-thread Handler. initialize must succeed
 * before scanning, connecting, RSSI reads or OTA, and those later calls require the SDK to report
 * connect state 7. OTA runs as a session: prepare, then start after a fresh RSSI read, with a
 * separate recovery path for boot-mode devices found while scanning.
 */
package com.zendetix.chiplet_ring_flutter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lm.sdk.BLEService
import com.lm.sdk.BaseLmAPi
import com.lm.sdk.LmAPILite
import com.lm.sdk.LogicalApi
import com.lm.sdk.OtaApi
import com.lm.sdk.inter.BluetoothConnectCallback
import com.lm.sdk.inter.ICheckOtaVersion
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.lmApiInter.IBloodOxygenListenerLite
import com.lm.sdk.lmApiInter.IBloodPressureAPPListenerLite
import com.lm.sdk.lmApiInter.IHeartListenerLite
import com.lm.sdk.lmApiInter.IResponseListenerLite
import com.lm.sdk.mode.GoMoreSleep
import com.lm.sdk.mode.HistoryDataBean
import com.lm.sdk.mode.SystemControlLiteBean
import com.lm.sdk.mode.VersionBean
import com.lm.sdk.utils.BLEUtils
import com.lm.sdk.utils.GoMoreUtils
import com.zendetix.chiplet_ring_flutter.ChipletRingFlutterPluginKt.resolveAndroidOtaType
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.PluginRegistry
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Acts as plugin, method handler, activity listener and SDK callback target at once:
 * handleInitialize and the RSSI and OTA start paths register it through
 * BLEService.setCallback(this), and ensureWlsCmdListenerRegistered passes it to addWLSCmdListener,
 * so the SDK's connection, RSSI and timeout callbacks all land in the override methods at the end
 * of this class.
 */
class ChipletRingFlutterPlugin :
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware,
    PluginRegistry.RequestPermissionsResultListener,
    BluetoothConnectCallback,
    IResponseListenerLite {

    companion object {
        /**
         * onRequestPermissionsResult returns false for any other code, so permission results
         * started by other plugins are left to their own listeners.
         */
        private const val REQUEST_PERMISSIONS_CODE = 22041
        /**
         * Quiet period after the last history progress callback before
         * scheduleAutoHistoryCompletionFallback may close the cycle on its own.
         */
        private const val AUTO_HISTORY_COMPLETION_GRACE_MS = 5_000L

        /**
         * Each event name is registered exactly once in onAttachedToEngine, and the emit helpers
         * look handlers up by these same strings in eventHandlerMap.
         */
        private const val EVENT_BLUETOOTH_STATE = "chiplet_ring_flutter/events/bluetooth_state"
        private const val EVENT_SCAN = "chiplet_ring_flutter/events/scan"
        private const val EVENT_CONNECTION = "chiplet_ring_flutter/events/connection"
        private const val EVENT_BATTERY = "chiplet_ring_flutter/events/battery"
        private const val EVENT_STEP = "chiplet_ring_flutter/events/step"
        private const val EVENT_RSSI = "chiplet_ring_flutter/events/rssi"
        private const val EVENT_HISTORY_SYNC = "chiplet_ring_flutter/events/history_sync"
        private const val EVENT_HISTORY_COMPLETED = "chiplet_ring_flutter/events/history_completed"
        private const val EVENT_MEASUREMENT = "chiplet_ring_flutter/events/measurement"
        private const val EVENT_OTA = "chiplet_ring_flutter/events/ota"
        private const val EVENT_LOG = "chiplet_ring_flutter/events/log"
        /**
         * The default equals the minimum, so a monitoring call without intervalMs polls once per
         * second and any value below 1000 is rejected rather than clamped.
         */
        private const val DEFAULT_RSSI_MONITORING_INTERVAL_MS = 1_000L
        private const val MIN_RSSI_MONITORING_INTERVAL_MS = 1_000L
        /**
         * A read counts as lost when onGetRssi has not arrived within this time; the timeout
         * Runnable then fails any waiting one-shot or OTA start and keeps polling.
         */
        private const val RSSI_READ_TIMEOUT_MS = 3_000L
        /**
         * Covers version checking and firmware download; the timeout only fails a session still in
         * checkingVersion or downloading.
         */
        private const val OTA_PREPARE_TIMEOUT_MS = 300_000L
        /**
         * Limit for the GATT link to a boot-mode device to come up after resumePhyOtaRecovery
         * starts connecting.
         */
        private const val OTA_RECOVERY_CONNECT_TIMEOUT_MS = 15_000L
    }

    /**
     * Set in onAttachedToEngine; reading it earlier throws because it is lateinit.
     */
    private lateinit var channel: MethodChannel
    private lateinit var applicationContext: Context
    private var activity: Activity? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var backgroundExecution: BackgroundExecutionManager? = null

    /**
     * Set true only by handleInitialize and not reset in this class, so it stays true for the life
     * of the plugin instance.
     */
    private var initialized = false
    /**
     * Address of the device last targeted; submitBloodMetricToCloud sends it as the mac, and
     * disconnect and reset clear it.
     */
    private var connectedDeviceId: String? = null
    /**
     * Holds a single waiting Result that onRequestPermissionsResult answers with the recomputed
     * permission map.
     */
    private var pendingPermissionResult: MethodChannel.Result? = null
    /**
     * Paired with wlsListenerContext so the listener is removed from the same Context it was added
     * with.
     */
    private var isWlsListenerRegistered = false
    private var wlsListenerContext: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null while connectBoundDevice is scanning for its target; the scan callback compares
     * each device against it, and its identity (===) tells stale timeouts and matches apart from
     * the current request.
     */
    private var pendingBoundScan: BoundScanRequest? = null
    /**
     * Started right before connectLockByBLE for a bound device; any connecting, connected or
     * failed callback cancels it, and if none arrives in 12 seconds it resets the BLE session.
     */
    private var boundConnectStartWatchdog: Runnable? = null
    /**
     * True for the 2.5 seconds a reset runs; reset requests made meanwhile queue their callbacks
     * in pendingResetCompletionCallbacks instead of starting a second reset.
     */
    private var isResettingBleSession = false
    private val pendingResetCompletionCallbacks: MutableList<() -> Unit> = mutableListOf()
    /**
     * True only after lmBleConnectionSucceeded reports type 7, and cleared on every connect,
     * disconnect, timeout, failure and reset path in this class.
     */
    private var appSessionReady = false
    private var rssiMonitoring = false
    private var rssiMonitoringIntervalMs = DEFAULT_RSSI_MONITORING_INTERVAL_MS
    /**
     * At most one RSSI request is outstanding; monitoring, one-shot reads and the OTA start all
     * share that single read.
     */
    private var rssiReadInFlight = false
    /**
     * Bumped for every new read and every cancel, so a timeout Runnable for an older read sees a
     * different value and does nothing.
     */
    private var rssiReadGeneration = 0L
    private var rssiNextRead: Runnable? = null
    private var rssiReadTimeout: Runnable? = null
    private var pendingRssiResult: MethodChannel.Result? = null
    /**
     * Set by startPreparedOta; the next RSSI callback clears it and starts the upgrade with the
     * measured RSSI.
     */
    private var pendingOtaStartSessionId: String? = null
    /**
     * Only one OTA session exists at a time; events, timeouts and callbacks compare their session
     * id with this one and drop work for older sessions.
     */
    private var otaSession: AndroidOtaSession? = null
    private var otaPrepareTimeout: Runnable? = null
    private var recoveryConnectTimeout: Runnable? = null
    private var autoHistoryCompletionFallback: Runnable? = null

    /**
     * The active measurement listeners are kept so that the stop calls can pass the SDK the same
     * instance that started the measurement.
     */
    private var activeBloodOxygenListener: IBloodOxygenListenerLite? = null
    private var activeHeartListener: IHeartListenerLite? = null
    /**
     * Collects waveform strings from the latest blood pressure measurement; both the blood
     * pressure and the blood glucose cloud submissions send this buffer.
     */
    private val bloodPressureWaveBuffer = StringBuilder()
    private val eventHandlers = mutableListOf<SimpleStreamHandler>()
    /**
     * Maps each event channel name to its handler; emits go through it and become no-ops once
     * onDetachedFromEngine clears it.
     */
    internal val eventHandlerMap = mutableMapOf<String, SimpleStreamHandler>()

    /**
     * The three scan caches are keyed by device address and cleared when a scan or bound scan
     * starts; handleConnect and handleResumePhyOtaRecovery only accept devices found in them.
     */
    private val scannedDevices = mutableMapOf<String, BluetoothDevice>()
    private val scanPayloads = mutableMapOf<String, Map<String, Any?>>()
    private val bootScanEntries = mutableMapOf<String, AndroidBootScanEntry>()

    /**
     * Counts history cycles; a fallback Runnable records the id it was scheduled for and ignores
     * itself if a newer cycle has begun.
     */
    internal var autoHistoryCycleId = 0L
    private var autoHistoryCycleSource: String? = null
    internal var autoHistoryCycleActive = false
    internal var autoHistoryCycleCompleted = false
    internal var autoHistoryCount = 0
    /**
     * Expected record count for the cycle; completeAutoHistoryCycle reports the largest of this,
     * the progress count and the stored record count as the total.
     */
    internal var autoHistoryExpectedTotal = 0
    internal val autoHistoryRecords = mutableListOf<Map<String, Any?>>()

    /**
     * Listens for adapter power changes: every change is forwarded as a bluetooth_state event, and
     * a switch-off also ends RSSI work and marks the connection as disconnected.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            emitBluetoothState()
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            // TURNING_OFF is treated like OFF, so pending RSSI reads fail and the disconnect event
            // goes out before the adapter is fully down.
            if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                stopRssiMonitoringInternal("bluetooth_off", completePending = true)
                appSessionReady = false
                BLEUtils.setGetToken(false)
                emitConnection("disconnected", "Bluetooth powered off")
            }
        }
    }

    /**
     * Handles each scan hit in order: boot-mode devices first, then the pending bound-scan target,
     * then ordinary named devices parsed by the SDK into scan payloads.
     */
    private val leScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        if (device == null) return@LeScanCallback
        // Boot-mode devices are always cached and shown, but a bound scan that matches one is
        // refused instead of connected, because those devices only go through the recovery path.
        if (isPPlusOtaDevice(device)) {
            cachePPlusOtaDevice(device, rssi)
            val bound = pendingBoundScan
            val originalId = bootScanEntries[device.address]?.originalDeviceId
            // The bound target may name the boot address itself or the original ring address
            // derived from it; with no bound scan or no match, the callback stops here.
            if (bound == null || (!isMatchedBoundDevice(device, bound.target) && !originalId.equals(bound.target, ignoreCase = true))) {
                return@LeScanCallback
            }
            rejectBootBoundConnect(bound, device.address)
            return@LeScanCallback
        }
        val bound = pendingBoundScan
        // A match on the bound target skips caching and payload building entirely and hands the
        // device to the connect path.
        if (bound != null && isMatchedBoundDevice(device, bound.target)) {
            completeBoundScanMatch(device, rssi, bound)
            return@LeScanCallback
        }

        val name = device.name
        // Devices with no advertised name are skipped, so they never show up in scan events and
        // cannot be connected with handleConnect.
        if (name.isNullOrEmpty()) return@LeScanCallback

        // Any throw while parsing the advertisement drops the hit, and a null result is dropped as
        // well.
        val info = try {
            LogicalApi.getBleDeviceInfoWhenBleScan(device, rssi, scanRecord, false)
        } catch (_: Throwable) {
            null
        } ?: return@LeScanCallback

        val deviceAddress = info.device?.address ?: return@LeScanCallback
        scannedDevices[deviceAddress] = info.device

        // Keyed by address, so repeated hits for one device overwrite its payload with the latest
        // RSSI instead of adding entries.
        scanPayloads[deviceAddress] = mapOf(
            "id" to deviceAddress,
            "name" to info.device?.name,
            "localName" to info.device?.name,
            "macAddress" to (info.device?.address),
            "rssi" to info.rssi,
            "chargingIndicator" to info.chargingIndicator,
            "bindingIndicatorBit" to info.bindingIndicatorBit,
            "communicationProtocolVersion" to info.communicationProtocolVersion,
            "isScannedAndConnected" to BLEUtils.isConnected(),
            "deviceMode" to "normal",
            "isPhyBootMode" to false
        )
        // Every accepted hit emits the full list of payloads, not just the new one.
        emitScanResults()
    }

    /**
     * Wires the method channel, then registers the event channels, then the Bluetooth receiver,
     * and finally emits the current adapter state once.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "chiplet_ring_flutter/methods").also {
            it.setMethodCallHandler(this)
        }
        backgroundExecution = BackgroundExecutionManager(applicationContext as Application, flutterPluginBinding.binaryMessenger, EmitLogCallback(this))

        // Each handler is created with a placeholder value that describes an idle state before any
        // real event exists.
        registerEventChannel(flutterPluginBinding, EVENT_BLUETOOTH_STATE, "unknown")
        registerEventChannel(flutterPluginBinding, EVENT_SCAN, emptyList<Map<String, Any?>>())
        registerEventChannel(
            flutterPluginBinding,
            EVENT_CONNECTION,
            mapOf("state" to "disconnected", "message" to "Plugin scaffold ready")
        )
        registerEventChannel(flutterPluginBinding, EVENT_BATTERY, mapOf("level" to -1))
        registerEventChannel(flutterPluginBinding, EVENT_STEP, mapOf("steps" to 0))
        registerEventChannel(flutterPluginBinding, EVENT_RSSI, null)
        registerEventChannel(
            flutterPluginBinding,
            EVENT_HISTORY_SYNC,
            mapOf("progress" to 0.0, "currentIndex" to 0, "total" to 0)
        )
        registerEventChannel(flutterPluginBinding, EVENT_HISTORY_COMPLETED, mapOf("isInitial" to true))
        registerEventChannel(
            flutterPluginBinding,
            EVENT_MEASUREMENT,
            mapOf(
                "type" to "statusChanged",
                "measurementType" to "heartRate",
                "payload" to mapOf("status" to "idle")
            )
        )
        registerEventChannel(
            flutterPluginBinding,
            EVENT_OTA,
            mapOf(
                "sessionId" to "",
                "source" to "sdk",
                "state" to "idle",
                "message" to "No active OTA session"
            )
        )
        registerEventChannel(flutterPluginBinding, EVENT_LOG, "Android plugin attached")

        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // From API 33 the receiver is registered through ContextCompat as not exported, since it
        // only needs the system's adapter-state broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(
                applicationContext,
                bluetoothStateReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } else {
            applicationContext.registerReceiver(bluetoothStateReceiver, filter)
        }
        emitBluetoothState()
    }

    /**
     * Tears down in reverse: stops the scan, callbacks and timers that could still emit, drops the
     * SDK callback and WLS listener, then unregisters the receiver and clears handlers so later
     * emits do nothing.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        backgroundExecution?.dispose()
        stopRssiMonitoringInternal("engine_detached", completePending = true)
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        pendingBoundScan?.let { mainHandler.removeCallbacks(it.timeoutRunnable) }
        pendingBoundScan = null
        cancelBoundConnectStartWatchdog()
        cancelOtaPrepareTimeout()
        cancelRecoveryConnectTimeout()
        pendingOtaStartSessionId = null
        BLEService.setCallback(null)
        resetAutoHistoryCycle("engine_detached")
        unregisterWlsCmdListener()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is ignored so detach completes.
        try {
            applicationContext.unregisterReceiver(bluetoothStateReceiver)
        } catch (_: IllegalArgumentException) {
        }
        eventHandlers.clear()
        eventHandlerMap.clear()
    }

    /**
     * Also serves reattach after a configuration change; the permission listener is re-added and
     * the WLS listener is moved to the new Activity.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding
        binding.addRequestPermissionsResultListener(this)
        backgroundExecution?.attachActivity(binding.activity)
        // Before initialize the SDK is not set up, so the WLS listener is registered later, by
        // handleInitialize.
        if (initialized) {
            ensureWlsCmdListenerRegistered(binding.activity)
        }
        emitBluetoothState()
    }

    /**
     * Both detach variants share one path that drops the WLS listener, the permission listener and
     * the Activity reference.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        detachFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        detachFromActivity()
    }

    /**
     * Claims only its own request code; the answer is computed again from checkSelfPermission
     * instead of from grantResults, so the status reflects the full current permission set.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode != REQUEST_PERMISSIONS_CODE) return false
        val pending = pendingPermissionResult
        pendingPermissionResult = null
        pending?.success(permissionStateMap())
        emitLog("Permissions updated: ${permissionStateMap()["status"]}")
        return true
    }

    /**
     * Every known method returns inside its branch, so only unknown names reach the error below.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getRuntimeInfo" -> {
                result.success(
                    mapOf(
                        "platform" to "android",
                        "osVersion" to Build.VERSION.RELEASE,
                        "pluginVersion" to "0.0.1",
                        "nativeSdkStatus" to if (initialized) "initialized" else "not_initialized"
                    )
                )
                return
            }

            "initialize" -> { handleInitialize(call, result); return }
            "setToken" -> { handleSetToken(call, result); return }
            "checkPermissions" -> { result.success(permissionStateMap()); return }
            "requestPermissions" -> { handleRequestPermissions(result); return }
            "resetBleSession" -> { handleResetBleSession(result); return }
            "getBluetoothState" -> { result.success(mapOf("state" to bluetoothStateString())); return }
            "startScan" -> { handleStartScan(result); return }
            "stopScan" -> { handleStopScan(result); return }
            "connect" -> { handleConnect(call, result); return }
            "connectBoundDevice" -> { handleConnectBoundDevice(call, result); return }
            "disconnect" -> { handleDisconnect(result); return }
            "setAutoReconnectEnabled" -> { handleSetAutoReconnectEnabled(call, result); return }
            "getConnectionStatus" -> { handleGetConnectionStatus(result); return }
            "appBindRing" -> { handleAppBindRing(result); return }
            "appRefreshRing" -> { handleAppRefreshRing(result); return }
            "appConnectRing" -> { handleAppConnectRing(result); return }
            "readBattery" -> { handleReadBattery(result); return }
            "readChargingState" -> { handleReadChargingState(result); return }
            "readStepCount" -> { handleReadStepCount(result); return }
            "clearStepCount" -> { handleClearStepCount(result); return }
            "readHardwareVersion" -> { handleReadHardwareVersion(result); return }
            "readFirmwareVersion" -> { handleReadFirmwareVersion(result); return }
            "startRssiMonitoring" -> { handleStartRssiMonitoring(call, result); return }
            "stopRssiMonitoring" -> { handleStopRssiMonitoring(result); return }
            "readRssi" -> { handleReadRssi(result); return }
            "startHeartRateMeasurement" -> { handleStartHeartRateMeasurement(call, result); return }
            "stopHeartRateMeasurement" -> { handleStopHeartRateMeasurement(result); return }
            "startBloodOxygenMeasurement" -> { handleStartBloodOxygenMeasurement(call, result); return }
            "stopBloodOxygenMeasurement" -> { handleStopBloodOxygenMeasurement(result); return }
            "startBloodPressureMeasurement" -> { handleStartBloodPressureMeasurement(call, result); return }
            "stopBloodPressureMeasurement" -> { handleStopBloodPressureMeasurement(result); return }
            "startTemperatureMeasurement" -> { handleStartTemperatureMeasurement(result); return }
            "stopTemperatureMeasurement" -> { handleStopTemperatureMeasurement(result); return }
            "submitBloodPressureWaveform" -> { handleSubmitBloodPressureWaveform(call, result); return }
            "submitBloodGlucoseWaveform" -> { handleSubmitBloodGlucoseWaveform(call, result); return }
            "syncTime" -> { handleSyncTime(result); return }
            "readTime" -> { handleReadTime(result); return }
            "readUnuploadedHistory" -> { handleReadUnuploadedHistory(result); return }
            "readAllHistoryData" -> { handleReadAllHistoryData(result); return }
            "deleteAllHistoryData" -> { handleDeleteAllHistoryData(result); return }
            "readGoMoreSleep" -> { handleReadGoMoreSleep(result); return }
            "createToken" -> { handleCreateToken(call, result); return }
            "authorizeGoMore" -> { handleAuthorizeGoMore(call, result); return }
            "setGoMoreUserProfile" -> { handleSetGoMoreUserProfile(call, result); return }
            "getFirmwareVersionList" -> { handleGetFirmwareVersionList(call, result); return }
            "getOtaRecoveryCapabilities" -> { handleGetOtaRecoveryCapabilities(result); return }
            "prepareOta" -> { handlePrepareOta(call, result); return }
            "startPreparedOta" -> { handleStartPreparedOta(call, result); return }
            "resumePhyOtaRecovery" -> { handleResumePhyOtaRecovery(call, result); return }
        }

        // Unknown methods get a typed error instead of notImplemented, so Dart sees a
        // PlatformException with this code.
        result.error(
            "UNIMPLEMENTED_IN_SCAFFOLD",
            "Method ${call.method} is declared in Dart but not wired to the native SDK yet.",
            null
        )
    }

    /**
     * Sets up the SDK with the Application, registers this plugin as the connection callback and,
     * when an Activity is attached, as WLS listener; calling it again repeats the same setup.
     */
    private fun handleInitialize(call: MethodCall, result: MethodChannel.Result) {
        // LmAPILite.init needs an Application, so a context that cannot be cast to one fails with
        // INIT_FAILED.
        val app = applicationContext.applicationContext as? Application
        if (app == null) {
            result.error("INIT_FAILED", "Application context is unavailable.", null)
            return
        }
        val debug = call.argument<Boolean>("debug") ?: false
        LmAPILite.init(app)
        LmAPILite.setDebug(debug)
        BLEService.setCallback(this)
        BLEUtils.contentTitle = "蓝牙连接稳定，数据实时同步"
        initialized = true
        activity?.let { ensureWlsCmdListenerRegistered(it) }
        emitLog("Android SDK initialized")
        result.success(null)
    }

    /**
     * Blank or missing tokens are rejected before anything is handed to the SDK.
     */
    private fun handleSetToken(call: MethodCall, result: MethodChannel.Result) {
        val token = call.argument<String>("token")
        if (token.isNullOrBlank()) {
            result.error("INVALID_ARGUMENT", "token is required.", null)
            return
        }
        LogicalApi.setToken(token)
        emitLog("Token 已设置")
        result.success(null)
    }

    /**
     * An Activity is required to show the dialog; when all permissions are already granted the
     * call answers at once without prompting.
     */
    private fun handleRequestPermissions(result: MethodChannel.Result) {
        val currentActivity = activity
        if (currentActivity == null) {
            result.error("NO_ACTIVITY", "An Activity is required to request permissions.", null)
            return
        }
        if (hasAllPermissions()) {
            result.success(permissionStateMap())
            return
        }
        // The Result is kept until onRequestPermissionsResult answers it; a later call made before
        // then replaces it.
        pendingPermissionResult = result
        ActivityCompat.requestPermissions(currentActivity, getRequiredPermissions(), REQUEST_PERMISSIONS_CODE)
    }

    private fun handleResetBleSession(result: MethodChannel.Result) {
        resetBleSessionInternal(reason = "method_call") {
            result.success(null)
        }
    }

    /**
     * Clears all scan caches and restarts the scan by stopping it before starting, so results from
     * earlier scans are not mixed in.
     */
    private fun handleStartScan(result: MethodChannel.Result) {
        if (!initialized) {
            result.error("NOT_INITIALIZED", "Call initialize() before startScan().", null)
            return
        }
        if (!hasAllPermissions()) {
            result.error("PERMISSION_DENIED", "Bluetooth scan permissions are not granted.", null)
            return
        }
        scannedDevices.clear()
        scanPayloads.clear()
        bootScanEntries.clear()
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        @Suppress("DEPRECATION")
        BLEUtils.startLeScan(applicationContext, leScanCallback)
        emitConnection("scanning", "Started BLE scan")
        result.success(null)
    }

    /**
     * Reports disconnected after stopping a scan even if a device is connected, since scan and
     * connection share the connection event stream.
     */
    private fun handleStopScan(result: MethodChannel.Result) {
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        emitConnection("disconnected", "Stopped BLE scan")
        result.success(null)
    }

    /**
     * Connects a device from the current scan cache; the call succeeds once the connect is issued,
     * and the real outcome arrives later through the lmBle* callbacks.
     */
    private fun handleConnect(call: MethodCall, result: MethodChannel.Result) {
        if (!initialized) {
            result.error("NOT_INITIALIZED", "Call initialize() before connect().", null)
            return
        }
        val currentActivity = activity
        if (currentActivity == null) {
            result.error("NO_ACTIVITY", "An Activity is required to connect a device.", null)
            return
        }
        if (!hasAllPermissions()) {
            result.error("PERMISSION_DENIED", "Bluetooth connect permissions are not granted.", null)
            return
        }

        val deviceId = call.argument<String>("deviceId")
        val device = when {
            deviceId.isNullOrEmpty() -> null
            else -> scannedDevices[deviceId]
        }
        if (device == null) {
            result.error("DEVICE_NOT_FOUND", "Device $deviceId was not found in the scan cache.", null)
            return
        }
        // Boot-mode devices share the scan cache, so they are turned away here and must use the
        // recovery method.
        if (bootScanEntries.containsKey(deviceId)) {
            result.error("OTA_RECOVERY_REQUIRED", "Boot device $deviceId must use resumePhyOtaRecovery().", null)
            return
        }
        // Readiness and the SDK token flag are cleared before the new connect, so nothing treats
        // the old session as ready while the new link comes up.
        appSessionReady = false
        BLEUtils.setGetToken(false)
        connectedDeviceId = device.address
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        BLEUtils.connectLockByBLE(currentActivity, device)
        emitConnection("connecting", "Connecting to ${device.address}")
        result.success(null)
    }

    /**
     * Connects a known ring by scanning for its address and connecting once it is seen; the Result
     * stays open until the connect is issued, the scan times out or a reset cancels it.
     */
    private fun handleConnectBoundDevice(call: MethodCall, result: MethodChannel.Result) {
        if (!initialized) {
            result.error("NOT_INITIALIZED", "Call initialize() before connectBoundDevice().", null)
            return
        }
        // Falls back to the application context, so bound connects also work with no Activity
        // attached.
        val requestActivity: Context = activity ?: applicationContext
        if (!hasAllPermissions()) {
            result.error("PERMISSION_DENIED", "Bluetooth connect permissions are not granted.", null)
            return
        }

        val deviceId = call.argument<String>("deviceId")?.trim().orEmpty()
        val macAddress = call.argument<String>("macAddress")?.trim().orEmpty()
        // Default 15 seconds; values below 1000 are raised to 1000 when the timeout is posted.
        val timeoutMs = call.argument<Int>("timeoutMs") ?: 15_000
        // macAddress wins when both are given; deviceId is used only when macAddress is blank.
        val target = when {
            macAddress.isNotEmpty() -> macAddress
            deviceId.isNotEmpty() -> deviceId
            else -> ""
        }
        if (target.isEmpty()) {
            result.error("INVALID_ARGUMENT", "deviceId or macAddress is required.", null)
            return
        }

        // While a reset runs, the reset call only queues this callback, and when the reset
        // finishes the whole method runs again on the main thread with the same call and Result.
        if (isResettingBleSession) {
            emitLog("Bound connect waiting for BLE reset to complete: $target")
            resetBleSessionInternal(reason = "connect_bound_wait_reset") {
                runOnMain {
                    handleConnectBoundDevice(call, result)
                }
            }
            return
        }

        // Only one bound scan may run; a second caller gets SCAN_FAILED instead of replacing the
        // first request.
        if (pendingBoundScan != null) {
            result.error("SCAN_FAILED", "Another bound device scan is already running.", null)
            return
        }

        appSessionReady = false
        BLEUtils.setGetToken(false)
        connectedDeviceId = null
        scannedDevices.clear()
        scanPayloads.clear()
        bootScanEntries.clear()

        // The identity check makes a timeout for an already matched, rejected or reset request do
        // nothing.
        val timeout = Runnable {
            if (pendingBoundScan?.result !== result) return@Runnable
            pendingBoundScan = null
            BLEUtils.stopLeScan(applicationContext, leScanCallback)
            emitLog("Bound device scan timeout: $target")
            result.error("DEVICE_NOT_FOUND", "Bound device $target was not found.", null)
        }
        pendingBoundScan = BoundScanRequest(
            target = target,
            context = requestActivity,
            result = result,
            timeoutRunnable = timeout
        )
        emitConnection("scanning", "Scanning bound device $target")
        emitLog("Scanning bound device $target")
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        @Suppress("DEPRECATION")
        BLEUtils.startLeScan(applicationContext, leScanCallback)
        // Example: timeoutMs 500 gives a 1000 ms delay, and 20000 gives 20000 ms.
        val delay = if (timeoutMs < 1_000) 1_000L else timeoutMs.toLong()
        mainHandler.postDelayed(timeout, delay)
    }

    /**
     * Compares lower-cased addresses, so "AA:BB" matches "aa:bb"; a device with no address never
     * matches.
     */
    private fun isMatchedBoundDevice(device: BluetoothDevice, target: String): Boolean {
        val normalizedTarget = target.lowercase(Locale.US)
        return device.address?.lowercase(Locale.US) == normalizedTarget
    }

    /**
     * Runs on the main thread and checks that this request is still pending, since a timeout or
     * reset may have cleared it; the connect is then delayed 400 ms after stopping the scan.
     */
    private fun completeBoundScanMatch(device: BluetoothDevice, rssi: Int, request: BoundScanRequest) {
        runOnMain {
            if (pendingBoundScan !== request) return@runOnMain
            pendingBoundScan = null
            mainHandler.removeCallbacks(request.timeoutRunnable)
            connectedDeviceId = device.address
            emitLog("Bound device scan matched ${device.address}, rssi=$rssi")
            BLEUtils.stopLeScan(applicationContext, leScanCallback)
            emitLog("Stop scan before bound connect")
            mainHandler.postDelayed({
                connectMatchedBoundDevice(device, request)
            }, 400)
        }
    }

    /**
     * Re-checks for a running reset because one may have started during the 400 ms delay; if so it
     * waits for the reset to end and retries 200 ms later with the same request.
     */
    private fun connectMatchedBoundDevice(device: BluetoothDevice, request: BoundScanRequest) {
        if (isResettingBleSession) {
            emitLog("Bound connect delayed until BLE reset completes: ${request.target}")
            resetBleSessionInternal(reason = "bound_connect_wait_reset") {
                runOnMain {
                    mainHandler.postDelayed({
                        connectMatchedBoundDevice(device, request)
                    }, 200)
                }
            }
            return
        }
        emitLog("Connecting bound device ${request.target} with scanned device ${device.address}")
        // The watchdog starts before the connect call, so a connect that never reports a
        // connecting state still ends in a reset after 12 seconds.
        startBoundConnectStartWatchdog(request.target)
        try {
            BLEUtils.connectLockByBLE(request.context, device)
            emitLog("connectLockByBLE invoked")
            emitConnection("connecting", "Connecting bound device ${request.target}")
            // Success means only that the connect was issued; connection progress and failure are
            // reported on the connection event stream.
            request.result.success(null)
        } catch (t: Throwable) {
            // A synchronous throw cancels the watchdog so it does not also reset the session for a
            // connect that never started.
            cancelBoundConnectStartWatchdog()
            emitLog("connectLockByBLE failed: ${t.message ?: t.javaClass.simpleName}")
            request.result.error("CONNECT_FAILED", "connectLockByBLE failed: ${t.message}", null)
        }
    }

    /**
     * Stops RSSI work and the history cycle first so nothing keeps reading from the link being
     * closed, then clears session state and asks the SDK to disconnect.
     */
    private fun handleDisconnect(result: MethodChannel.Result) {
        stopRssiMonitoringInternal("disconnect", completePending = true)
        resetAutoHistoryCycle("disconnect")
        appSessionReady = false
        BLEUtils.setGetToken(false)
        connectedDeviceId = null
        val context: Context = activity ?: applicationContext
        BLEUtils.disconnectBLE(context)
        emitConnection("disconnected", "Disconnect requested")
        result.success(null)
    }

    /**
     * The flag is only logged; no reconnect setting is passed on to the SDK here.
     */
    private fun handleSetAutoReconnectEnabled(call: MethodCall, result: MethodChannel.Result) {
        val enabled = call.argument<Boolean>("enabled") ?: false
        emitLog("Auto reconnect flag received by native: $enabled")
        result.success(null)
    }

    /**
     * Reads state straight from BLEService; address and name are read only when permissions are
     * granted, and a SecurityException while reading them gives null.
     */
    private fun handleGetConnectionStatus(result: MethodChannel.Result) {
        val nativeStateCode = BLEService.getConnectState()
        // State 7 is the only code counted as connected, matching connectionStateString and the
        // RSSI and OTA guards.
        val connected = nativeStateCode == 7
        val device = BLEService.getmBluetoothDevice()
        val hasPermissions = hasAllPermissions()
        val safeAddress = if (hasPermissions) safeBluetoothAddress(device) else null
        val safeName = if (hasPermissions) safeBluetoothName(device) else null
        val payload = mapOf(
            "isConnected" to connected,
            "state" to connectionStateString(nativeStateCode),
            "deviceId" to safeAddress,
            "name" to safeName,
            "macAddress" to safeAddress,
            "nativeStateCode" to nativeStateCode,
            "nativeStateName" to connectStateName(nativeStateCode)
        )
        result.success(payload)
    }

    /**
     * The BooleanRef is a shared flag that the listener and this class can check so that the
     * Result is answered once, as the firmware-list catch block does.
     */
    private fun handleAppBindRing(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.APP_BIND(AppBindRingListener(result, this, finished))
    }

    /**
     * The history cycle and the persistent auto-history listener are set up before the command is
     * sent, so history callbacks it triggers count toward a fresh cycle.
     */
    private fun handleAppRefreshRing(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        beginAutoHistoryCycle("app_refresh")
        ensureAutoHistoryListener()
        LmAPILite.APP_REFRESH(0L, AppRefreshRingListener(result, this, finished))
    }

    private fun handleAppConnectRing(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        beginAutoHistoryCycle("app_connect")
        ensureAutoHistoryListener()
        LmAPILite.APP_CONNECT(0L, AppConnectRingListener(result, this, finished))
    }

    /**
     * The first argument selects the query: 0 here, 1 in handleReadChargingState for the same
     * command.
     */
    private fun handleReadBattery(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.GET_BATTERY(0, ReadBatteryListener(finished, this, result))
    }

    private fun handleReadChargingState(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.GET_BATTERY(1, ReadChargingStateListener(finished, this, result))
    }

    private fun handleReadStepCount(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.STEP_COUNTING(ReadStepCountListener(finished, this, result))
    }

    private fun handleClearStepCount(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.CLEAR_COUNTING(ClearStepCountListener(result, this, finished))
    }

    /**
     * The boolean picks hardware (false) or firmware (true) version from the same command.
     */
    private fun handleReadHardwareVersion(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.GET_VERSION(false, ReadHardwareVersionListener(finished, this, result))
    }

    private fun handleReadFirmwareVersion(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.GET_VERSION(true, ReadFirmwareVersionListener(finished, this, result))
    }

    /**
     * Validates that the SDK is initialized and connected, then starts a poll loop whose first
     * read is issued immediately.
     */
    private fun handleStartRssiMonitoring(call: MethodCall, result: MethodChannel.Result) {
        if (!validateRssiReadState(result, "startRssiMonitoring")) return
        val interval = (call.argument<Number>("intervalMs")?.toLong())
            ?: DEFAULT_RSSI_MONITORING_INTERVAL_MS
        if (interval < MIN_RSSI_MONITORING_INTERVAL_MS) {
            result.error(
                "INVALID_ARGUMENT",
                "RSSI monitoring interval must be at least $MIN_RSSI_MONITORING_INTERVAL_MS milliseconds.",
                null
            )
            return
        }
        // The callback is registered again so RSSI callbacks reach this plugin even if another
        // path replaced it.
        BLEService.setCallback(this)
        rssiMonitoring = true
        rssiMonitoringIntervalMs = interval
        emitLog("RSSI monitoring started: intervalMs=$interval")
        // Later reads are not timed here: each RSSI callback or timeout calls
        // scheduleNextRssiRead, so reads never overlap and the interval counts from the end of one
        // read.
        requestRssiRead()
        result.success(null)
    }

    private fun handleStopRssiMonitoring(result: MethodChannel.Result) {
        // completePending false keeps a waiting one-shot read or OTA start alive; only the polling
        // stops.
        stopRssiMonitoringInternal("method_call", completePending = false)
        result.success(null)
    }

    /**
     * One-shot read; if a monitoring read is already in flight, requestRssiRead returns early and
     * that read's callback answers this Result too.
     */
    private fun handleReadRssi(result: MethodChannel.Result) {
        if (!validateRssiReadState(result, "readRssi")) return
        if (pendingRssiResult != null) {
            result.error("RSSI_READ_BUSY", "Another one-shot RSSI read is already pending.", null)
            return
        }
        BLEService.setCallback(this)
        pendingRssiResult = result
        requestRssiRead()
    }

    /**
     * Arguments default to a 30-unit collection, no waveform and progress enabled; the SDK
     * receives the waveform flag as 1 or 0 and the collection time.
     */
    private fun handleStartHeartRateMeasurement(call: MethodCall, result: MethodChannel.Result) {
        val collectTime = call.argument<Int>("collectTime") ?: 30
        val collectFrequency = call.argument<Int>("collectFrequency") ?: 1
        val waveformEnabled = call.argument<Boolean>("waveformEnabled") ?: false
        val progressEnabled = call.argument<Boolean>("progressEnabled") ?: true
        val intervalEnabled = call.argument<Boolean>("intervalEnabled") ?: false

        val listener = HeartRateMeasurementListener(
            progressEnabled = progressEnabled,
            plugin = this,
            waveformEnabled = waveformEnabled,
            intervalEnabled = intervalEnabled
        )
        // The listener is stored before the measurement starts so that a stop can pass it to the
        // SDK.
        activeHeartListener = listener
        emitMeasurement("statusChanged", "heartRate", mapOf("status" to "measuring"))
        LmAPILite.GET_HEART_ROTA(if (waveformEnabled) 1 else 0, collectTime, listener)
        emitLog("Heart rate measurement started: freq=$collectFrequency, time=$collectTime")
        result.success(null)
    }

    /**
     * Stopping with no active measurement still succeeds, so repeated stops are harmless.
     */
    private fun handleStopHeartRateMeasurement(result: MethodChannel.Result) {
        val listener = activeHeartListener
        if (listener == null) {
            result.success(null)
            return
        }
        LmAPILite.STOP_HEART(listener)
        activeHeartListener = null
        result.success(null)
    }

    private fun handleStartBloodOxygenMeasurement(call: MethodCall, result: MethodChannel.Result) {
        val collectTime = call.argument<Int>("collectTime") ?: 30
        val waveformEnabled = call.argument<Boolean>("waveformEnabled") ?: false
        val progressEnabled = call.argument<Boolean>("progressEnabled") ?: true
        // The SDK call receives only the waveform flag as a byte; collectTime appears only in the
        // log line.
        val listener = BloodOxygenMeasurementListener(
            progressEnabled = progressEnabled,
            plugin = this,
            waveformEnabled = waveformEnabled
        )
        activeBloodOxygenListener = listener
        emitMeasurement("statusChanged", "bloodOxygen", mapOf("status" to "measuring"))
        LmAPILite.GET_HEART_Q2((if (waveformEnabled) 1 else 0).toByte(), listener)
        emitLog("Blood oxygen measurement started: time=$collectTime")
        result.success(null)
    }

    /**
     * Clears the stored listener after asking the SDK to stop, so a second stop call returns
     * success without reaching the SDK.
     */
    private fun handleStopBloodOxygenMeasurement(result: MethodChannel.Result) {
        val listener = activeBloodOxygenListener
        if (listener == null) {
            result.success(null)
            return
        }
        LmAPILite.STOP_Q2(listener)
        activeBloodOxygenListener = null
        result.success(null)
    }

    /**
     * collectTime is capped at 60 before being sent as a byte, so 90 becomes 60; the waveform
     * buffer is cleared so a later cloud submission only sees this measurement.
     */
    private fun handleStartBloodPressureMeasurement(call: MethodCall, result: MethodChannel.Result) {
        val collectTime = (call.argument<Int>("collectTime") ?: 60).coerceAtMost(60)
        val waveformEnabled = call.argument<Boolean>("waveformEnabled") ?: true
        val progressEnabled = call.argument<Boolean>("progressEnabled") ?: true
        bloodPressureWaveBuffer.clear()

        emitMeasurement("statusChanged", "bloodPressure", mapOf("status" to "measuring"))
        LmAPILite.BLOOD_PRESSURE_APP(
            collectTime.toByte(),
            (if (waveformEnabled) 1 else 0).toByte(),
            (if (progressEnabled) 1 else 0).toByte(),
            object : IBloodPressureAPPListenerLite {
                override fun stop() {
                    emitLog("血压测量已停止")
                    emitMeasurement("statusChanged", "bloodPressure", mapOf("status" to "stopped"))
                }

                override fun progress(value: Int) {
                    emitLog("血压测量进度: $value%")
                    emitMeasurement("progress", "bloodPressure", mapOf("progress" to value))
                }

                override fun resultData(heartRate: Int, systolicPressure: Int, diastolicPressure: Int) {
                    emitLog("血压测量结果: 心率=${heartRate}次/分, 收缩压=$systolicPressure, 舒张压=$diastolicPressure")
                    emitMeasurement(
                        "result",
                        "bloodPressure",
                        mapOf(
                            "heartRate" to heartRate,
                            "systolicPressure" to systolicPressure,
                            "diastolicPressure" to diastolicPressure
                        )
                    )
                }

                override fun error(code: Int) {
                    emitLog("血压测量错误: code=$code")
                    emitMeasurement("error", "bloodPressure", mapOf("code" to code))
                }

                // Waveform chunks are both buffered for cloud submission and emitted live, but
                // only when waveform was requested; empty chunks are emitted but not appended.
                override fun waveformData(waveformConfig: Byte, numberOfData: Byte, waveData: String?) {
                    if (waveformEnabled) {
                        if (!waveData.isNullOrEmpty()) {
                            bloodPressureWaveBuffer.append(waveData)
                        }
                        emitMeasurement(
                            "waveform",
                            "bloodPressure",
                            mapOf(
                                "waveformConfig" to waveformConfig.toInt(),
                                "numberOfData" to numberOfData.toInt(),
                                "waveData" to (waveData ?: "")
                            )
                        )
                    }
                }

                override fun success() {
                    emitLog("血压测量流程结束")
                    emitMeasurement("completed", "bloodPressure", emptyMap())
                }
            }
        )
        emitLog("Blood pressure measurement started: time=$collectTime")
        result.success(null)
    }

    /**
     * Sends the stop and reports stopping; the listener's stop callback later reports stopped.
     */
    private fun handleStopBloodPressureMeasurement(result: MethodChannel.Result) {
        LmAPILite.STOP_BLOOD_PRESSURE_APP()
        emitLog("已请求停止血压测量")
        emitMeasurement("statusChanged", "bloodPressure", mapOf("status" to "stopping"))
        result.success(null)
    }

    /**
     * A single read; the status event is emitted before the command, and the listener answers the
     * Result.
     */
    private fun handleStartTemperatureMeasurement(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        emitMeasurement("statusChanged", "temperature", mapOf("status" to "measuring"))
        LmAPILite.READ_TEMP(TemperatureMeasurementListener(finished, this, result))
    }

    /**
     * Nothing is sent to the ring; the call only logs and succeeds.
     */
    private fun handleStopTemperatureMeasurement(result: MethodChannel.Result) {
        emitLog("Temperature stop requested, but Android SDK exposes no explicit stop API.")
        result.success(null)
    }

    /**
     * Both submit methods send the same blood pressure waveform buffer; only the metric label
     * passed along differs.
     */
    private fun handleSubmitBloodPressureWaveform(call: MethodCall, result: MethodChannel.Result) {
        submitBloodMetricToCloud(call, result, "bloodPressure")
    }

    private fun handleSubmitBloodGlucoseWaveform(call: MethodCall, result: MethodChannel.Result) {
        submitBloodMetricToCloud(call, result, "bloodGlucose")
    }

    private fun handleSyncTime(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.SYNC_TIME(SyncTimeListener(finished, result, false, emptyMap(), this))
    }

    private fun handleReadTime(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.READ_TIME(ReadTimeListener(finished, result, this))
    }

    /**
     * Each call gets its own record list, separate from the persistent auto-history listener and
     * its cycle state.
     */
    private fun handleReadUnuploadedHistory(result: MethodChannel.Result) {
        val records = mutableListOf<Map<String, Any?>>()
        val finished = Ref.BooleanRef()
        LmAPILite.READ_HISTORY_AUTO(ReadUnuploadedHistoryListener(finished, result, this, records))
    }

    /**
     * Reads the full history with the arguments 1 and 0L, collecting records into a list owned by
     * this call.
     */
    private fun handleReadAllHistoryData(result: MethodChannel.Result) {
        val records = mutableListOf<Map<String, Any?>>()
        val finished = Ref.BooleanRef()
        LmAPILite.READ_HISTORY(1, 0L, ReadAllHistoryListener(finished, result, this, records))
    }

    private fun handleDeleteAllHistoryData(result: MethodChannel.Result) {
        val finished = Ref.BooleanRef()
        LmAPILite.CLEAN_HISTORY(DeleteAllHistoryListener(finished, result, this))
    }

    private fun handleReadGoMoreSleep(result: MethodChannel.Result) {
        val records = mutableListOf<Map<String, Any?>>()
        val finished = Ref.BooleanRef()
        BaseLmAPi.GET_GOMORE_SLEEP(GoMoreSleepListener(records, this, finished, result))
    }

    /**
     * Both fields must be non-blank; the SDK call then creates the token through its listener.
     */
    private fun handleCreateToken(call: MethodCall, result: MethodChannel.Result) {
        val apiKey = call.argument<String>("apiKey")
        val userIdentifier = call.argument<String>("userIdentifier")
        if (apiKey.isNullOrBlank() || userIdentifier.isNullOrBlank()) {
            result.error("INVALID_ARGUMENT", "apiKey and userIdentifier are required.", null)
            return
        }
        val finished = Ref.BooleanRef()
        LogicalApi.createToken(apiKey, userIdentifier, CreateTokenListener(result, this, finished))
    }

    /**
     * Requires mac and company key; each of the three SDK outcomes goes through
     * completeAuthorizeGoMore, which answers the Result once on the main thread.
     */
    private fun handleAuthorizeGoMore(call: MethodCall, result: MethodChannel.Result) {
        val mac = call.argument<String>("mac")
        val companyApiKey = call.argument<String>("companyApiKey")
        if (mac.isNullOrBlank()) {
            result.error("INVALID_ARGUMENT", "mac is required.", null)
            return
        }
        if (companyApiKey.isNullOrBlank()) {
            result.error("INVALID_ARGUMENT", "companyApiKey is required.", null)
            return
        }

        val finished = Ref.BooleanRef()
        LogicalApi.goMoreAuthorizationKey(
            mac,
            companyApiKey,
            object : GoMoreUtils.IGomoreListener {
                override fun authorization() {
                    emitLog("GoMore 授权成功: mac=$mac")
                    completeAuthorizeGoMore(finished, result, mapOf("authorized" to true, "status" to "authorized"))
                }

                override fun unauthorization() {
                    emitLog("GoMore 授权未通过: mac=$mac")
                    completeAuthorizeGoMore(finished, result, mapOf("authorized" to false, "status" to "unauthorized"))
                }

                override fun error(code: Int, message: String?) {
                    val safeMessage = message ?: ""
                    emitLog("GoMore 授权失败: mac=$mac, code=$code, message=$safeMessage")
                    completeAuthorizeGoMore(
                        finished,
                        result,
                        mapOf("authorized" to false, "status" to "error", "code" to code, "message" to message)
                    )
                }
            }
        )
    }

    /**
     * Checks each field against fixed ranges before sending: age 0..99, sex 0 or 1, height at most
     * 220, weight 10..150, and both heart rates either -1 or inside their ranges.
     */
    private fun handleSetGoMoreUserProfile(call: MethodCall, result: MethodChannel.Result) {
        val age = call.argument<Int>("age")
        val sex = call.argument<Int>("sex")
        val height = call.argument<Int>("height")
        val weight = call.argument<Int>("weight")
        val maxHr = call.argument<Int>("maximumHeartRate") ?: -1
        val restingHr = call.argument<Int>("normalHeartRate") ?: -1
        val maxOxygenUptake = call.argument<Int>("maximalOxygenUptake") ?: -1

        if (age == null || age !in 0..99) {
            result.error("INVALID_ARGUMENT", "age must be in 0..99.", null)
            return
        }
        if (sex == null || sex !in 0..1) {
            result.error("INVALID_ARGUMENT", "sex must be 0 (female) or 1 (male).", null)
            return
        }
        // Height has no lower bound check because short values are raised below, so 90 becomes 100
        // while 230 is rejected.
        if (height == null || height > 220) {
            result.error("INVALID_ARGUMENT", "height must be <= 220 cm.", null)
            return
        }
        if (weight == null || weight !in 10..150) {
            result.error("INVALID_ARGUMENT", "weight must be in 10..150 kg.", null)
            return
        }
        // -1 passes unchecked, as it is also the default when the argument is missing.
        if (maxHr != -1 && (maxHr !in 138..220)) {
            result.error("INVALID_ARGUMENT", "maximumHeartRate must be -1 or in 138..220.", null)
            return
        }
        if (restingHr != -1 && (restingHr !in 40..100)) {
            result.error("INVALID_ARGUMENT", "normalHeartRate must be -1 or in 40..100.", null)
            return
        }

        val normalizedHeight = if (height < 100) 100 else height

        val finished = Ref.BooleanRef()
        BaseLmAPi.SET_GOMORE_USER(age, sex, normalizedHeight, weight, maxHr, restingHr, maxOxygenUptake, SetGoMoreUserProfileListener(finished, this, result))
    }

    /**
     * Only a synchronous throw is handled here; the flag stops the catch block from answering if
     * the listener already did.
     */
    private fun handleGetFirmwareVersionList(call: MethodCall, result: MethodChannel.Result) {
        val category = call.argument<String>("category")?.trim().orEmpty()
        if (category.isEmpty()) {
            result.error("INVALID_ARGUMENT", "category is required.", null)
            return
        }
        val finished = Ref.BooleanRef()
        try {
            LogicalApi.firmwareList(category, FirmwareVersionListListener(this, finished, result))
        } catch (t: Throwable) {
            if (finished.element) return
            finished.element = true
            result.error("FIRMWARE_LIST_FAILED", t.message ?: t.javaClass.simpleName, null)
        }
    }

    /**
     * Fixed capability description; nothing is queried from the SDK.
     */
    private fun handleGetOtaRecoveryCapabilities(result: MethodChannel.Result) {
        result.success(
            mapOf(
                "supportsBootDeviceDetection" to true,
                "supportsPhyRecovery" to true,
                "supportsOriginalDeviceValidation" to true,
                "recoveryEventVersion" to 2,
                "reconnectAndRestartOtaTypes" to listOf("amota", "phy", "nordic"),
                "bootRecoveryOtaTypes" to listOf("phy")
            )
        )
    }

    /**
     * Starts a new OTA session after checks: environment, no busy session, SDK not already
     * upgrading, and a valid source. The Result returns the session id at once, and progress then
     * arrives as OTA events.
     */
    private fun handlePrepareOta(call: MethodCall, result: MethodChannel.Result) {
        if (!validateOtaEnvironment(result, "prepareOta")) return
        val activeSession = otaSession
        if (activeSession?.isBusy == true) {
            result.error("OTA_SESSION_ACTIVE", "OTA session ${activeSession.id} is still ${activeSession.state}.", otaSessionToMap(activeSession))
            return
        }
        // A throw from the SDK's upgrade check counts as not upgrading.
        val alreadyUpgrading = runCatching { OtaApi.isUpgrade() }.getOrDefault(false)
        if (alreadyUpgrading) {
            result.error("OTA_ALREADY_UPGRADING", "The Android SDK is already upgrading.", null)
            return
        }
        val source = call.argument<String>("source")
        if (source != "sdk" && source != "custom") {
            result.error("INVALID_OTA_SOURCE", "source must be sdk or custom.", null)
            return
        }

        val nextSession = if (source == "custom") {
            val downloadUrl = call.argument<String>("downloadUrl")?.trim().orEmpty()
            val fileName = call.argument<String>("fileName")?.trim().orEmpty()
            val targetVersion = call.argument<String>("targetVersion")?.trim().orEmpty()
            if (downloadUrl.isEmpty() || fileName.isEmpty() || targetVersion.isEmpty()) {
                result.error("INVALID_ARGUMENT", "custom OTA requires downloadUrl, fileName, and targetVersion.", null)
                return
            }
            // Rejects separators and ".." so the download name cannot point outside the SDK's
            // download folder.
            if (fileName.contains('/') || fileName.contains('\\') || fileName.contains("..")) {
                result.error("INVALID_FILE_NAME", "fileName must not contain a path.", null)
                return
            }
            AndroidOtaSession(
                id = UUID.randomUUID().toString(),
                source = source,
                state = "downloading",
                targetVersion = targetVersion,
                downloadUrl = downloadUrl,
                fileName = fileName
            )
        } else {
            AndroidOtaSession(
                id = UUID.randomUUID().toString(),
                source = source,
                state = "checkingVersion"
            )
        }
        // The old prepare timeout is cancelled before the session is replaced, so it cannot fire
        // against the new session.
        cancelOtaPrepareTimeout()
        otaSession = nextSession
        // The Result is answered before the first event, so Dart knows the session id before any
        // event for it arrives.
        result.success(otaAcceptanceMap(nextSession.id))
        emitOta(nextSession, message = "OTA preparation accepted")
        scheduleOtaPrepareTimeout(nextSession.id)
        if (source == "sdk") prepareSdkFirmware(nextSession) else prepareCustomFirmware(nextSession)
    }

    /**
     * Only a session in the prepared state with a target version can start; the start itself waits
     * for an RSSI reading, which onGetRssi passes to startOtaUpgrade.
     */
    private fun handleStartPreparedOta(call: MethodCall, result: MethodChannel.Result) {
        if (!validateOtaEnvironment(result, "startPreparedOta")) return
        val sessionId = call.argument<String>("sessionId")?.trim().orEmpty()
        val session = otaSession
        if (sessionId.isEmpty() || session?.id != sessionId) {
            result.error("OTA_SESSION_NOT_FOUND", "No matching OTA session was found.", null)
            return
        }
        if (session.state != "prepared") {
            result.error("OTA_NOT_PREPARED", "OTA session ${session.id} is ${session.state}, not prepared.", otaSessionToMap(session))
            return
        }
        val targetVersion = session.targetVersion
        if (targetVersion.isNullOrBlank()) {
            result.error("OTA_TARGET_VERSION_MISSING", "Prepared OTA has no target version.", null)
            return
        }
        // Rejects a second start while one is waiting for its RSSI read or while the SDK reports
        // an upgrade in progress.
        if (pendingOtaStartSessionId != null || runCatching { OtaApi.isUpgrade() }.getOrDefault(false)) {
            result.error("OTA_ALREADY_UPGRADING", "An OTA upgrade is already starting or running.", null)
            return
        }

        session.state = "starting"
        pendingOtaStartSessionId = session.id
        result.success(otaAcceptanceMap(session.id))
        emitOta(session, message = "Reading native RSSI before starting OTA")
        BLEService.setCallback(this)
        // pendingOtaStartSessionId lets requestRssiRead proceed even when monitoring is off and no
        // one-shot read waits.
        requestRssiRead()
    }

    /**
     * Flashes firmware from a local file onto a boot-mode device found during scanning, after
     * checking the environment, session, arguments, OTA type, scan cache, original device and
     * file.
     */
    private fun handleResumePhyOtaRecovery(call: MethodCall, result: MethodChannel.Result) {
        if (!initialized) {
            result.error("NOT_INITIALIZED", "Call initialize() before resumePhyOtaRecovery().", null)
            return
        }
        val currentActivity = activity
        if (currentActivity == null) {
            result.error("NO_ACTIVITY", "An Activity is required for Android OTA recovery.", null)
            return
        }
        if (!hasAllPermissions()) {
            result.error("PERMISSION_DENIED", "Bluetooth permissions are required for Android OTA recovery.", null)
            return
        }
        val activeSession = otaSession
        if (activeSession?.isBusy == true) {
            result.error("OTA_RECOVERY_SESSION_ACTIVE", "OTA session ${activeSession.id} is still ${activeSession.state}.", otaSessionToMap(activeSession))
            return
        }
        val alreadyUpgrading = runCatching { OtaApi.isUpgrade() }.getOrDefault(false)
        if (alreadyUpgrading) {
            result.error("OTA_RECOVERY_SESSION_ACTIVE", "The Android SDK is already upgrading.", null)
            return
        }

        val source = call.argument<String>("source")?.trim().orEmpty()
        val deviceId = call.argument<String>("deviceId")?.trim().orEmpty()
        val firmwareLocator = call.argument<String>("firmwareLocator")?.trim().orEmpty()
        val targetVersion = call.argument<String>("targetVersion")?.trim().orEmpty()
        val requestedOriginalDeviceId = call.argument<String>("originalDeviceId")?.trim()
            ?.takeIf { it.isNotEmpty() }

        if (source != "sdk" && source != "custom") {
            result.error("INVALID_OTA_SOURCE", "source must be sdk or custom.", null)
            return
        }
        if (deviceId.isEmpty() || firmwareLocator.isEmpty() || targetVersion.isEmpty()) {
            result.error("INVALID_ARGUMENT", "source, deviceId, firmwareLocator, and targetVersion are required.", null)
            return
        }
        // Only targets that resolveAndroidOtaType maps to "phy" may use this path; any other type
        // gets a mismatch error with the resolved type.
        val otaType = resolveAndroidOtaType(targetVersion)
        if (otaType != "phy") {
            result.error(
                "OTA_RECOVERY_MODE_MISMATCH",
                "resumePhyOtaRecovery() requires a Phy OTA target version, but $targetVersion resolves to $otaType.",
                mapOf("targetVersion" to targetVersion, "resolvedOtaType" to otaType)
            )
            return
        }

        // The boot device must come from the current scan cache; starting a new scan clears it.
        val bootDevice = bootScanEntries[deviceId]
        if (bootDevice == null) {
            result.error("OTA_RECOVERY_DEVICE_NOT_FOUND", "Boot device $deviceId was not found in the scan cache.", null)
            return
        }
        // When the caller names an original device, it must equal, ignoring case, the address
        // derived from the boot address while scanning.
        if (requestedOriginalDeviceId != null &&
            !requestedOriginalDeviceId.equals(bootDevice.originalDeviceId, ignoreCase = true)
        ) {
            result.error(
                "OTA_RECOVERY_DEVICE_MISMATCH",
                "Boot device $deviceId does not match original device $requestedOriginalDeviceId.",
                mapOf("originalDeviceId" to bootDevice.originalDeviceId)
            )
            return
        }
        // firmwareLocator is a local path that must name a readable regular file; the absolute
        // path is stored in the session.
        val file = File(firmwareLocator)
        if (!file.isFile || !file.canRead()) {
            result.error("OTA_RECOVERY_FILE_MISSING", "Firmware file is missing or unreadable.", null)
            return
        }

        val session = AndroidOtaSession(
            id = UUID.randomUUID().toString(),
            source = source,
            state = "recoveryDetected",
            targetVersion = targetVersion,
            kind = "recovery",
            firmwareLocator = file.absolutePath,
            otaType = otaType,
            deviceId = deviceId,
            originalDeviceId = bootDevice.originalDeviceId ?: requestedOriginalDeviceId,
            recoveryDevice = bootDevice.device,
            recoveryRssi = bootDevice.rssi
        )
        otaSession = session
        result.success(otaAcceptanceMap(session.id))
        // Two events are sent: the accepted state, then recoveryConnecting with progress 0, both
        // marked recoverable.
        emitOta(session, message = "PPlusOTA recovery device accepted", recoverable = true)
        session.state = "recoveryConnecting"
        emitOta(session, progress = 0, message = "Connecting to PPlusOTA device", recoverable = true)
        // The scan is stopped before connecting; the connect timeout is armed first so a connect
        // that never reports still fails the session.
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        scheduleRecoveryConnectTimeout(session.id)
        try {
            // A successful link shows up as lmBleConnecting with type 2, which starts the upgrade;
            // a synchronous throw ends the session as recoveryFailed.
            BLEUtils.connectLockByBLE(currentActivity, bootDevice.device)
        } catch (t: Throwable) {
            finishOtaSession(
                session,
                "recoveryFailed",
                "OTA_RECOVERY_START_FAILED",
                t.message ?: t.javaClass.simpleName,
                recoverable = true
            )
        }
    }

    /**
     * Any earlier watchdog is cancelled first so only one is pending; when this one fires it
     * resets the BLE session and reports the bound target as disconnected.
     */
    private fun startBoundConnectStartWatchdog(target: String) {
        cancelBoundConnectStartWatchdog()
        val runnable = Runnable {
            boundConnectStartWatchdog = null
            emitLog("Bound connect start timeout: no GATT connecting state within 12s")
            resetBleSessionInternal(reason = "bound_connect_start_timeout") {
                emitConnection("disconnected", "Bound connect start timeout: $target")
            }
        }
        boundConnectStartWatchdog = runnable
        mainHandler.postDelayed(runnable, 12_000L)
    }

    private fun cancelBoundConnectStartWatchdog() {
        val runnable = boundConnectStartWatchdog ?: return
        mainHandler.removeCallbacks(runnable)
        boundConnectStartWatchdog = null
    }

    /**
     * Tears down every BLE activity at once. While a reset runs, later callers only queue a
     * completion callback, and all callbacks run when the 2.5-second timer ends, the initiator's
     * first and then the queued ones in order.
     */
    private fun resetBleSessionInternal(reason: String, onComplete: (() -> Unit)? = null) {
        if (isResettingBleSession) {
            emitLog("Reset BLE session already running, wait for completion, reason=$reason")
            if (onComplete != null) {
                pendingResetCompletionCallbacks.add(onComplete)
            }
            return
        }
        isResettingBleSession = true
        // RSSI work, the bound-connect watchdog and the history cycle are stopped before
        // disconnecting, so none of them acts on the link being closed.
        stopRssiMonitoringInternal("ble_session_reset:$reason", completePending = true)
        cancelBoundConnectStartWatchdog()
        resetAutoHistoryCycle("ble_session_reset:$reason")
        emitLog("Reset BLE session requested, reason=$reason")
        // A bound scan in progress gets BLE_SESSION_RESETTING, and its timeout is removed so it
        // does not answer the same Result again.
        val bound = pendingBoundScan
        if (bound != null) {
            mainHandler.removeCallbacks(bound.timeoutRunnable)
            pendingBoundScan = null
            bound.result.error("BLE_SESSION_RESETTING", "BLE session reset while scanning bound device.", null)
        }
        appSessionReady = false
        connectedDeviceId = null
        BLEUtils.setGetToken(false)
        BLEUtils.stopLeScan(applicationContext, leScanCallback)
        BLEUtils.disconnectBLE(activity ?: applicationContext)
        // Disconnect once more shortly after, then report completion once the stack has settled.
        mainHandler.postDelayed({
            BLEUtils.disconnectBLE(activity ?: applicationContext)
        }, 500L)
        // isResettingBleSession is cleared before the callbacks run, so a callback that calls
        // connectBoundDevice again goes ahead instead of waiting for another reset.
        mainHandler.postDelayed({
            isResettingBleSession = false
            emitLog("Reset BLE session completed, reason=$reason")
            // The list is copied and cleared before the callbacks run, so a callback that starts a
            // new reset queues into an empty list.
            val callbacks = pendingResetCompletionCallbacks.toList()
            pendingResetCompletionCallbacks.clear()
            onComplete?.invoke()
            for (callback in callbacks) {
                callback()
            }
        }, 2_500L)
    }

    /**
     * Registers the auto-history listener at most once per plugin instance; the flag is not reset
     * in this class, even on engine detach.
     */
    private fun ensureAutoHistoryListener() {
        if (autoHistoryListenerRegistered) {
            emitLog("READ_HISTORY_AUTO listener already registered")
            return
        }
        autoHistoryListenerRegistered = true
        LmAPILite.READ_HISTORY_AUTO(AutoHistoryListener(this))
        emitLog("READ_HISTORY_AUTO 监听器已永久注册")
    }

    /**
     * Bumping the id makes any fallback scheduled for the previous cycle ignore itself; counts and
     * records start from zero.
     */
    private fun beginAutoHistoryCycle(reason: String) {
        cancelAutoHistoryCompletionFallback()
        autoHistoryCycleId += 1L
        autoHistoryCycleSource = reason
        autoHistoryCycleActive = true
        autoHistoryCycleCompleted = false
        autoHistoryCount = 0
        autoHistoryExpectedTotal = 0
        autoHistoryRecords.clear()
        emitLog("AUTO_HISTORY cycle started: id=$autoHistoryCycleId, source=$reason")
    }

    /**
     * Clears cycle state without emitting completion; it logs only when there was something to
     * drop.
     */
    internal fun resetAutoHistoryCycle(reason: String) {
        cancelAutoHistoryCompletionFallback()
        if (autoHistoryCycleActive || autoHistoryRecords.isNotEmpty() || autoHistoryCount > 0) {
            emitLog(
                "AUTO_HISTORY cycle reset: reason=$reason, id=$autoHistoryCycleId, " +
                    "count=$autoHistoryCount, records=${autoHistoryRecords.size}"
            )
        }
        autoHistoryCycleSource = null
        autoHistoryCycleActive = false
        autoHistoryCycleCompleted = false
        autoHistoryCount = 0
        autoHistoryExpectedTotal = 0
        autoHistoryRecords.clear()
    }

    /**
     * Ends a cycle once: repeat calls, or calls with no active cycle, are logged and ignored, so a
     * listener signal and the fallback cannot both emit completion.
     */
    internal fun completeAutoHistoryCycle(reason: String) {
        if (!autoHistoryCycleActive || autoHistoryCycleCompleted) {
            emitLog("AUTO_HISTORY duplicate completion ignored: reason=$reason, id=$autoHistoryCycleId")
            return
        }
        autoHistoryCycleCompleted = true
        autoHistoryCycleActive = false
        cancelAutoHistoryCompletionFallback()
        val completedCount = autoHistoryCount
        val completedRecords = autoHistoryRecords.toList()
        // Example: expected 10, count 8 and 9 stored records give a total of 10, reported with
        // progress 100.0 and count 8.
        val total = maxOf(autoHistoryExpectedTotal, completedCount, completedRecords.size)
        val progress = 100.0
        emitHistorySync(progress, completedCount, total)
        emitHistoryCompleted(completedRecords)
        emitLog(
            "AUTO_HISTORY completed: reason=$reason, id=$autoHistoryCycleId, " +
                "source=${autoHistoryCycleSource ?: "unknown"}, count=$completedCount, " +
                "records=${completedRecords.size}, total=$total"
        )
        autoHistoryCycleSource = null
        autoHistoryCount = 0
        autoHistoryExpectedTotal = 0
        autoHistoryRecords.clear()
    }

    /**
     * Arms at most one fallback per active cycle; it completes the cycle after the grace period
     * unless progress callbacks are still ahead of the records received.
     */
    internal fun scheduleAutoHistoryCompletionFallback() {
        if (!autoHistoryCycleActive || autoHistoryCycleCompleted || autoHistoryCompletionFallback != null) {
            return
        }
        val cycleId = autoHistoryCycleId
        val fallback = Runnable {
            autoHistoryCompletionFallback = null
            if (cycleId != autoHistoryCycleId || !autoHistoryCycleActive || autoHistoryCycleCompleted) {
                return@Runnable
            }
            val hasProgressCallback = autoHistoryCount > 0
            val allRecordCallbacksReceived = autoHistoryRecords.size == autoHistoryCount
            // Example: count 5 with 3 records skips completion; the fallback field is already
            // null, so a later call can arm a new grace period.
            if (hasProgressCallback && !allRecordCallbacksReceived) {
                emitLog(
                    "AUTO_HISTORY fallback skipped: id=$cycleId, count=$autoHistoryCount, " +
                        "records=${autoHistoryRecords.size}"
                )
                return@Runnable
            }
            completeAutoHistoryCycle("progress_grace_timeout")
        }
        autoHistoryCompletionFallback = fallback
        mainHandler.postDelayed(fallback, AUTO_HISTORY_COMPLETION_GRACE_MS)
        emitLog(
            "AUTO_HISTORY completion grace started: id=$cycleId, count=$autoHistoryCount, " +
                "records=${autoHistoryRecords.size}"
        )
    }

    private fun cancelAutoHistoryCompletionFallback() {
        val fallback = autoHistoryCompletionFallback ?: return
        mainHandler.removeCallbacks(fallback)
        autoHistoryCompletionFallback = null
    }

    /**
     * Issues one RSSI read when someone needs it (monitoring, a one-shot caller or an OTA start)
     * and none is in flight; the answer arrives in onGetRssi or the timeout handles it.
     */
    private fun requestRssiRead() {
        if (rssiReadInFlight || (
                !rssiMonitoring &&
                    pendingRssiResult == null &&
                    pendingOtaStartSessionId == null
                )
        ) {
            return
        }
        // Without a ready connection the read is not attempted; stopRssiMonitoringInternal fails
        // any waiting one-shot or OTA start and stops polling.
        if (BLEService.getConnectState() != 7) {
            stopRssiMonitoringInternal("device_disconnected", completePending = true)
            return
        }
        // Cancels a queued poll so a one-shot read cannot run alongside the next scheduled read.
        cancelNextRssiRead()
        rssiReadInFlight = true
        val generation = ++rssiReadGeneration
        // The timeout captures its generation; if onGetRssi or a cancel has advanced the
        // generation, the Runnable does nothing.
        val timeout = Runnable {
            if (!rssiReadInFlight || generation != rssiReadGeneration) return@Runnable
            rssiReadTimeout = null
            rssiReadInFlight = false

            pendingRssiResult?.error(
                "RSSI_READ_TIMEOUT",
                "Timed out waiting for the Android RSSI callback.",
                null
            )
            pendingRssiResult = null
            val otaSessionId = pendingOtaStartSessionId
            if (otaSessionId != null) {
                pendingOtaStartSessionId = null
                activeOtaSession(otaSessionId)?.let {
                    failOtaSession(it, "RSSI_READ_TIMEOUT", "Timed out reading RSSI before OTA.")
                }
            }
            // After a timeout, polling continues at the normal interval when monitoring is on;
            // one-shot and OTA waiters have already failed.
            emitLog("RSSI read timed out after ${RSSI_READ_TIMEOUT_MS}ms")
            scheduleNextRssiRead()
        }
        rssiReadTimeout = timeout
        mainHandler.postDelayed(timeout, RSSI_READ_TIMEOUT_MS)
        try {
            // The read is asynchronous; a synchronous throw cancels the timeout and fails waiters
            // at once instead of after three seconds.
            BLEService.readRomoteRssi()
        } catch (t: Throwable) {
            cancelRssiReadTimeout()
            rssiReadInFlight = false
            pendingRssiResult?.error(
                "RSSI_READ_FAILED",
                "Failed to request RSSI: ${t.message ?: t.javaClass.simpleName}",
                null
            )
            pendingRssiResult = null
            val rssiFailedSessionId = pendingOtaStartSessionId
            if (rssiFailedSessionId != null) {
                pendingOtaStartSessionId = null
                activeOtaSession(rssiFailedSessionId)?.let {
                    failOtaSession(it, "RSSI_READ_FAILED", t.message ?: t.javaClass.simpleName)
                }
            }
            emitLog("RSSI read request failed: ${t.message ?: t.javaClass.simpleName}")
            scheduleNextRssiRead()
        }
    }

    /**
     * Schedules only while monitoring and only when no poll is queued, so back-to-back callbacks
     * cannot stack several reads.
     */
    private fun scheduleNextRssiRead() {
        if (!rssiMonitoring || rssiNextRead != null) return
        val runnable = Runnable {
            rssiNextRead = null
            requestRssiRead()
        }
        rssiNextRead = runnable
        mainHandler.postDelayed(runnable, rssiMonitoringIntervalMs)
    }

    private fun cancelNextRssiRead() {
        val runnable = rssiNextRead ?: return
        mainHandler.removeCallbacks(runnable)
        rssiNextRead = null
    }

    private fun cancelRssiReadTimeout() {
        val runnable = rssiReadTimeout ?: return
        mainHandler.removeCallbacks(runnable)
        rssiReadTimeout = null
    }

    /**
     * Stops polling, and with completePending fails every waiter and invalidates the in-flight
     * read; without it, an in-flight read is kept whenever a one-shot caller or OTA start still
     * waits for it.
     */
    private fun stopRssiMonitoringInternal(reason: String, completePending: Boolean) {
        val wasMonitoring = rssiMonitoring
        rssiMonitoring = false
        cancelNextRssiRead()
        if (completePending) {
            cancelRssiReadTimeout()
            rssiReadInFlight = false
            // Advancing the generation stops the pending timeout from firing, and onGetRssi
            // ignores a late callback because rssiReadInFlight is already false.
            rssiReadGeneration += 1
            pendingRssiResult?.error("RSSI_READ_CANCELLED", "RSSI read was cancelled: $reason.", null)
            pendingRssiResult = null
            // An OTA start that was waiting for RSSI fails its session with the cancel reason.
            pendingOtaStartSessionId?.let { sessionId ->
                pendingOtaStartSessionId = null
                activeOtaSession(sessionId)?.let { session ->
                    failOtaSession(session, "RSSI_READ_CANCELLED", "RSSI read was cancelled: $reason.")
                }
            }
        } else if (pendingRssiResult == null && pendingOtaStartSessionId == null) {
            cancelRssiReadTimeout()
            rssiReadInFlight = false
            rssiReadGeneration += 1
        }
        if (wasMonitoring) {
            emitLog("RSSI monitoring stopped: reason=$reason")
        }
    }

    /**
     * Shared guard for monitoring and one-shot reads: the SDK must be initialized and report
     * connect state 7.
     */
    private fun validateRssiReadState(result: MethodChannel.Result, method: String): Boolean {
        if (!initialized) {
            result.error("NOT_INITIALIZED", "Call initialize() before $method().", null)
            return false
        }
        if (BLEService.getConnectState() != 7) {
            result.error("DEVICE_NOT_CONNECTED", "A ring must be connected before $method().", null)
            return false
        }
        return true
    }

    /**
     * Runs on the main thread and acts only if this bound request is still the pending one, so a
     * timeout that already answered is not followed by a second answer.
     */
    private fun rejectBootBoundConnect(bound: BoundScanRequest, deviceId: String) {
        runOnMain {
            if (pendingBoundScan !== bound) return@runOnMain
            pendingBoundScan = null
            mainHandler.removeCallbacks(bound.timeoutRunnable)
            BLEUtils.stopLeScan(applicationContext, leScanCallback)
            bound.result.error(
                "OTA_RECOVERY_REQUIRED",
                "Boot device $deviceId must use resumePhyOtaRecovery().",
                null
            )
        }
    }

    /**
     * Scheduling on the main thread and setting the flag before answering ensures only the first
     * of the authorization callbacks answers the Result.
     */
    private fun completeAuthorizeGoMore(
        finished: Ref.BooleanRef,
        result: MethodChannel.Result,
        payload: Map<String, Any?>
    ) {
        runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true
            result.success(payload)
        }
    }

    /**
     * The device must be connected, testType given and a waveform collected, in that order; the
     * buffer contents are sent as they are and are not cleared after sending.
     */
    private fun submitBloodMetricToCloud(call: MethodCall, result: MethodChannel.Result, metric: String) {
        val testType = call.argument<String>("testType")
        val mac = connectedDeviceId
        val waveData = bloodPressureWaveBuffer.toString()
        if (mac.isNullOrBlank()) {
            result.error("NO_CONNECTED_DEVICE", "Connect a ring before submitting waveform.", null)
            return
        }
        if (testType.isNullOrBlank()) {
            result.error("INVALID_ARGUMENT", "testType is required.", null)
            return
        }
        if (waveData.isBlank()) {
            result.error("NO_WAVEFORM", "No blood pressure waveform has been collected yet.", null)
            return
        }

        val finished = Ref.BooleanRef()
        emitLog("开始提交${if (metric == "bloodPressure") "血压" else "血糖"}波形到云端, mac=$mac, testType=$testType")
        LogicalApi.getBloodPressureOrSugar(
            mac,
            waveData,
            testType,
            BloodMetricCloudListener(this, finished, result, metric)
        )
    }

    /**
     * From API 31 the Bluetooth scan and connect permissions are added; location is requested on
     * every version.
     */
    private fun getRequiredPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
    }

    /**
     * True only when every required permission is granted for the current API level.
     */
    private fun hasAllPermissions(): Boolean {
        return getRequiredPermissions().all { permission ->
            ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun permissionStateMap(): Map<String, String> {
        return mapOf("status" to if (hasAllPermissions()) "granted" else "denied")
    }

    /**
     * Checks are ordered: no adapter gives "unsupported" even without permissions, missing
     * permissions give "unauthorized", and only then is the power state read.
     */
    private fun bluetoothStateString(): String {
        val manager = applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = manager?.adapter ?: return "unsupported"
        if (!hasAllPermissions()) return "unauthorized"
        return if (adapter.isEnabled) "poweredOn" else "poweredOff"
    }

    /**
     * Reading the name can throw without the connect permission; any throw counts as not a boot
     * device.
     */
    private fun isPPlusOtaDevice(device: BluetoothDevice): Boolean {
        return runCatching {
            device.name?.contains("PPlusOTA", ignoreCase = true) == true
        }.getOrDefault(false)
    }

    /**
     * Stores the boot device in both scanned caches plus the boot table, keyed by its address,
     * with the original address worked out from it.
     */
    private fun cachePPlusOtaDevice(device: BluetoothDevice, rssi: Int) {
        val bootloaderDeviceId = device.address ?: return
        val originalDeviceId = pPlusOtaMacMinusOne(bootloaderDeviceId)
        scannedDevices[bootloaderDeviceId] = device
        bootScanEntries[bootloaderDeviceId] = AndroidBootScanEntry(
            device = device,
            rssi = rssi,
            originalDeviceId = originalDeviceId
        )
        // The payload marks phyBoot mode and carries both addresses, so the app can tie the boot
        // device to its original ring.
        scanPayloads[bootloaderDeviceId] = mapOf(
            "id" to bootloaderDeviceId,
            "name" to device.name,
            "localName" to device.name,
            "macAddress" to bootloaderDeviceId,
            "rssi" to rssi,
            "deviceMode" to "phyBoot",
            "isPhyBootMode" to true,
            "bootloaderDeviceId" to bootloaderDeviceId,
            "originalDeviceId" to originalDeviceId
        )
        emitScanResults()
    }

    /**
     * Gives the address one below in the last octet, formatted in upper case. Example:
     * "AA:BB:CC:DD:EE:10" gives "AA:BB:CC:DD:EE:0F", and ":00" wraps to ":FF" with the first five
     * octets left as given. Malformed input gives null.
     */
    private fun pPlusOtaMacMinusOne(bootloaderDeviceId: String): String? {
        val parts = bootloaderDeviceId.split(':')
        if (parts.size != 6 || parts.any { it.length != 2 || it.toIntOrNull(16) == null }) return null
        val lastValue = parts.last().toInt(16) - 1
        val safeLastValue = if (lastValue < 0) 0xff else lastValue
        return (parts.dropLast(1) + String.format(Locale.US, "%02X", safeLastValue)).joinToString(":")
    }

    /**
     * Returns the current session only when its id matches, so callbacks for replaced sessions get
     * null and stop.
     */
    internal fun activeOtaSession(sessionId: String): AndroidOtaSession? {
        val currentSession = otaSession ?: return null
        return if (currentSession.id == sessionId) currentSession else null
    }

    /**
     * Shared OTA guard: initialized, Activity attached, permissions granted, and connect state 7
     * with a known device.
     */
    private fun validateOtaEnvironment(result: MethodChannel.Result, method: String): Boolean {
        if (!initialized) {
            result.error("NOT_INITIALIZED", "Call initialize() before $method().", null)
            return false
        }
        if (activity == null) {
            result.error("NO_ACTIVITY", "An Activity is required for Android OTA.", null)
            return false
        }
        if (!hasAllPermissions()) {
            result.error("PERMISSION_DENIED", "Bluetooth permissions are required for Android OTA.", null)
            return false
        }
        if (BLEService.getConnectState() != 7 || BLEService.getmBluetoothDevice() == null) {
            result.error("DEVICE_NOT_CONNECTED", "A ring must be connected before $method().", null)
            return false
        }
        return true
    }

    /**
     * Runs inline when already on the main thread, otherwise posts to it; SDK callbacks go through
     * it before touching plugin state.
     */
    internal fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    /**
     * Snapshot of the session used for both error details and OTA events.
     */
    private fun otaSessionToMap(session: AndroidOtaSession): Map<String, Any?> {
        return mapOf(
            "sessionId" to session.id,
            "source" to session.source,
            "state" to session.state,
            "currentVersion" to session.currentVersion,
            "targetVersion" to session.targetVersion,
            "fileName" to session.fileName,
            "firmwareLocator" to session.firmwareLocator,
            "otaType" to session.otaType,
            "deviceId" to session.deviceId,
            "originalDeviceId" to session.originalDeviceId
        )
    }

    private fun otaAcceptanceMap(sessionId: String): Map<String, Any?> = mapOf(
        "accepted" to true,
        "sessionId" to sessionId
    )

    /**
     * Fails the session only while it is still checking or downloading; the caller cancels any
     * older timeout before this one is scheduled.
     */
    private fun scheduleOtaPrepareTimeout(sessionId: String) {
        otaPrepareTimeout = Runnable {
            otaPrepareTimeout = null
            val session = activeOtaSession(sessionId) ?: return@Runnable
            if (session.state == "checkingVersion" || session.state == "downloading") {
                failOtaSession(session, "OTA_PREPARE_TIMEOUT", "OTA preparation did not complete within 300 seconds.")
            }
        }.also { timeout -> mainHandler.postDelayed(timeout, OTA_PREPARE_TIMEOUT_MS) }
    }

    internal fun cancelOtaPrepareTimeout() {
        otaPrepareTimeout?.let(mainHandler::removeCallbacks)
        otaPrepareTimeout = null
    }

    /**
     * Cancels the previous timeout first; when it fires it ends a recovery session still in
     * recoveryConnecting as recoveryFailed and recoverable.
     */
    private fun scheduleRecoveryConnectTimeout(sessionId: String) {
        cancelRecoveryConnectTimeout()
        recoveryConnectTimeout = Runnable {
            recoveryConnectTimeout = null
            val session = activeOtaSession(sessionId) ?: return@Runnable
            if (session.kind == "recovery" && session.state == "recoveryConnecting") {
                finishOtaSession(
                    session,
                    "recoveryFailed",
                    "OTA_RECOVERY_START_FAILED",
                    "Timed out connecting to PPlusOTA device.",
                    recoverable = true
                )
            }
        }.also { timeout -> mainHandler.postDelayed(timeout, OTA_RECOVERY_CONNECT_TIMEOUT_MS) }
    }

    private fun cancelRecoveryConnectTimeout() {
        recoveryConnectTimeout?.let(mainHandler::removeCallbacks)
        recoveryConnectTimeout = null
    }

    /**
     * Merges the session snapshot with this event's progress, message, error code, recoverable
     * flag and a wall-clock timestamp; nulls are sent as they are.
     */
    internal fun emitOta(
        session: AndroidOtaSession,
        progress: Int? = null,
        message: String? = null,
        errorCode: String? = null,
        recoverable: Boolean? = null
    ) {
        eventHandlerMap[EVENT_OTA]?.emit(
            otaSessionToMap(session) + mapOf(
                "progress" to progress,
                "message" to message,
                "errorCode" to errorCode,
                "recoverable" to recoverable,
                "timestampMs" to System.currentTimeMillis()
            )
        )
    }

    /**
     * Sends a terminal state at most once and only for the current session; it also clears both
     * OTA timers and a waiting OTA start, so later callbacks for the session do nothing.
     */
    internal fun finishOtaSession(
        session: AndroidOtaSession,
        state: String,
        errorCode: String? = null,
        errorMessage: String? = null,
        recoverable: Boolean? = null,
        progress: Int? = null
    ) {
        if (otaSession?.id != session.id || session.terminalEmitted) return
        session.terminalEmitted = true
        cancelOtaPrepareTimeout()
        cancelRecoveryConnectTimeout()
        if (pendingOtaStartSessionId == session.id) pendingOtaStartSessionId = null
        // Recovery sessions turn the SDK upgrade flag on when they start, so it is turned back off
        // here; a throw from this call is ignored.
        if (session.kind == "recovery") {
            runCatching { BLEUtils.setUpgrade(false) }
        }
        session.state = state
        emitOta(
            session = session,
            progress = progress,
            message = errorMessage,
            errorCode = errorCode,
            recoverable = recoverable
        )
    }

    internal fun failOtaSession(session: AndroidOtaSession, errorCode: String, errorMessage: String) {
        finishOtaSession(
            session = session,
            state = "failed",
            errorCode = errorCode,
            errorMessage = errorMessage,
            recoverable = null,
            progress = null
        )
    }

    /**
     * Asks the ring for its firmware version with an SdkFirmwareVersionListener bound to this session; a
     * synchronous throw fails the session.
     */
    private fun prepareSdkFirmware(session: AndroidOtaSession) {
        emitOta(session, message = "Reading current firmware version")
        runCatching {
            LmAPILite.GET_VERSION(true, SdkFirmwareVersionListener(this, session))
        }.onFailure { throwable ->
            failOtaSession(session, "FIRMWARE_VERSION_READ_FAILED", throwable.message ?: throwable.javaClass.simpleName)
        }
    }

    /**
     * Requires an Activity and a current version on the session; it then asks the SDK whether a
     * newer version exists and, if so, where the downloaded file is.
     */
    internal fun checkAndDownloadSdkFirmware(session: AndroidOtaSession) {
        val activity = activity
        val currentVersion = session.currentVersion
        if (activity == null || currentVersion.isNullOrBlank()) {
            failOtaSession(session, "OTA_ENVIRONMENT_CHANGED", "Activity or current firmware version is unavailable.")
            return
        }

        session.state = "downloading"
        emitOta(session, message = "SDK is checking metadata and preparing its firmware download")
        runCatching {
            OtaApi.checkCurrentVersionNeedUpdate(
                currentVersion,
                activity,
                object : ICheckOtaVersion {
                    // Handled on the main thread and only for the current session; the prepare
                    // timeout is cancelled because the check has answered.
                    override fun checkVersionResult(hasNew: Boolean, newVersion: String) {
                        runOnMain {
                            val current = activeOtaSession(session.id) ?: return@runOnMain
                            cancelOtaPrepareTimeout()
                            // A no-update answer ends the session as latestVersion rather than
                            // failed; the message notes that some check failures look the same.
                            if (!hasNew || newVersion.isBlank()) {
                                finishOtaSession(current, "latestVersion", null, "SDK reported no update; Android SDK 1.2.1 cannot distinguish this from some check failures", null, null)
                                return@runOnMain
                            }
                            current.targetVersion = newVersion
                            // The SDK reports no file path in this callback, so the path is read
                            // from the SDK's saved preference, and a missing or unreadable file
                            // fails the session.
                            val firmwarePath = readableSavedAndroidOtaFilePath()
                            if (firmwarePath == null) {
                                failOtaSession(current, "OTA_FIRMWARE_FILE_MISSING", "Android SDK did not provide a readable downloaded firmware file.")
                                return@runOnMain
                            }
                            current.firmwareLocator = firmwarePath
                            markOtaPrepared(current)
                        }
                    }
                }
            )
        }.onFailure { throwable ->
            failOtaSession(session, "SDK_FIRMWARE_PREPARE_FAILED", throwable.message ?: throwable.javaClass.simpleName)
        }
    }

    /**
     * Returns the absolute path stored under the SDK's download-file preference, or null when
     * reading throws, the value is blank, or it is not a readable regular file.
     */
    internal fun readableSavedAndroidOtaFilePath(): String? = runCatching {
        PreferencesUtils.getString("DOWN_VERSION_FILE")
    }.getOrNull()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let(::File)
        ?.takeIf { it.isFile && it.canRead() }
        ?.absolutePath

    /**
     * Works out the OTA type from the target version and moves the session to prepared, the only
     * state startPreparedOta accepts.
     */
    internal fun markOtaPrepared(session: AndroidOtaSession) {
        session.otaType = resolveAndroidOtaType(session.targetVersion)
        session.state = "prepared"
        emitOta(session, message = "Firmware is prepared; call startPreparedOta to begin")
    }

    /**
     * Builds the SDK's version bean from the session's url, file name and target version and
     * starts the download with a CustomFirmwareCallback; a synchronous throw fails the session.
     */
    private fun prepareCustomFirmware(session: AndroidOtaSession) {
        val activity = activity
        if (activity == null) {
            failOtaSession(session, "NO_ACTIVITY", "An Activity is required to download OTA firmware.")
            return
        }
        emitOta(session, message = "Downloading custom firmware")
        val bean = VersionBean()
        bean.setDownload(session.downloadUrl)
        bean.setFileName(session.fileName)
        bean.setVersion(session.targetVersion)
        runCatching {
            OtaApi.downloadFile(bean, CustomFirmwareCallback(this, session), activity)
        }.onFailure { throwable ->
            failOtaSession(session, "CUSTOM_FIRMWARE_DOWNLOAD_FAILED", throwable.message ?: throwable.javaClass.simpleName)
        }
    }

    /**
     * Called from onGetRssi with the measured RSSI; if the Activity, connected device or target
     * version has gone away since preparation, the session fails instead of starting.
     */
    private fun startOtaUpgrade(sessionId: String, rssi: Int) {
        val session = activeOtaSession(sessionId) ?: return
        val activity = activity
        val device = BLEService.getmBluetoothDevice()
        val targetVersion = session.targetVersion
        if (activity == null || device == null || targetVersion.isNullOrBlank()) {
            failOtaSession(session, "OTA_ENVIRONMENT_CHANGED", "Activity, connected device, or target version is unavailable.")
            return
        }

        session.state = "upgrading"
        emitOta(session, progress = 0, message = "Android SDK OTA started")
        runCatching {
            OtaApi.otaUpdateWithVersion(targetVersion, device, rssi, activity, OtaUpgradeListener(this, session))
        }.onFailure { throwable ->
            failOtaSession(session, "OTA_START_FAILED", throwable.message ?: throwable.javaClass.simpleName)
        }
    }

    /**
     * Runs once the boot device's link is up; it acts only for the current, unfinished recovery
     * session and ends it as recoveryFailed when the device or file is missing.
     */
    private fun startPhyRecoveryUpgrade(session: AndroidOtaSession) {
        if (otaSession?.id != session.id || session.terminalEmitted || session.kind != "recovery") return
        val device = session.recoveryDevice
        val firmwarePath = session.firmwareLocator
        if (device == null || firmwarePath.isNullOrBlank()) {
            finishOtaSession(session, "recoveryFailed", "OTA_RECOVERY_START_FAILED", "Recovery device or firmware is unavailable.", recoverable = true, progress = null)
            return
        }
        session.state = "recoveryStarting"
        emitOta(session, progress = 0, message = "PPlusOTA connected; starting Phy recovery", recoverable = true)
        runCatching {
            // The SDK upgrade flag is set before the file and start calls; finishOtaSession clears
            // it for recovery sessions. A missing RSSI is sent as 0.
            BLEUtils.setUpgrade(true)
            OtaApi.setUpdateFile(firmwarePath)
            OtaApi.startUpdate(device, session.recoveryRssi ?: 0, PhyRecoveryListener(this, session))
        }.onFailure { throwable ->
            finishOtaSession(
                session,
                "recoveryFailed",
                "OTA_RECOVERY_START_FAILED",
                throwable.message ?: throwable.javaClass.simpleName,
                recoverable = true,
                progress = null
            )
        }
    }

    /**
     * Handled on the main thread; callbacks with no read in flight (stale, cancelled or timed out)
     * are only logged. Otherwise waiters are answered in order: one-shot result, OTA start,
     * monitoring event, then the next poll.
     */
    override fun onGetRssi(rssi: Int) {
        runOnMain {
            if (!rssiReadInFlight) {
                emitLog("Ignored RSSI callback without an active read: $rssi")
                return@runOnMain
            }
            cancelRssiReadTimeout()
            rssiReadInFlight = false
            pendingRssiResult?.success(rssi)
            pendingRssiResult = null
            val otaSessionId = pendingOtaStartSessionId
            pendingOtaStartSessionId = null
            if (otaSessionId != null) startOtaUpgrade(otaSessionId, rssi)
            if (rssiMonitoring) eventHandlerMap[EVENT_RSSI]?.emit(rssi)
            scheduleNextRssiRead()
        }
    }

    /**
     * This callback carries nothing the plugin uses.
     */
    override fun saveData(strData: String) = Unit

    /**
     * A command timeout is treated as a lost link: RSSI work fails, the bound watchdog stops and
     * the session is marked not ready.
     */
    override fun timeOut(cmd: String) {
        stopRssiMonitoringInternal("command_timeout", completePending = true)
        cancelBoundConnectStartWatchdog()
        appSessionReady = false
        BLEUtils.setGetToken(false)
        emitConnection("disconnected", "Command timeout: $cmd")
    }

    override fun onConnectReceived(type: String?, data: ByteArray?) = Unit

    /**
     * Any result cancels the bound watchdog; only type 7 marks the session ready and sets the SDK
     * token flag, and every other type counts as a failed connection.
     */
    override fun lmBleConnectionSucceeded(type: Int) {
        cancelBoundConnectStartWatchdog()
        if (type == 7) {
            BLEUtils.setGetToken(true)
            appSessionReady = true
            emitConnection("connected", "BLE connected ($type)")
            emitLog("BLE ready for commands")
        } else {
            stopRssiMonitoringInternal("ble_connection_failed", completePending = true)
            BLEUtils.setGetToken(false)
            appSessionReady = false
            emitConnection("disconnected", "BLE connection failed ($type)")
        }
    }

    /**
     * Every connecting stage stops RSSI work with completePending, since reads need state 7. For a
     * recovery session in progress, type 2 skips the normal connecting report and starts the
     * upgrade instead.
     */
    override fun lmBleConnecting(type: Int) {
        stopRssiMonitoringInternal("ble_connecting", completePending = true)
        val recovery = otaSession?.takeIf {
            it.kind == "recovery" && !it.terminalEmitted &&
                (it.state == "recoveryConnecting" || it.state == "recoveryStarting")
        }
        // State 2 means the GATT link to the boot device is up.
        if (recovery != null && type == 2) {
            cancelRecoveryConnectTimeout()
            startPhyRecoveryUpgrade(recovery)
            return
        }
        if (type == 1) emitLog("GATT connecting state received")
        // Any connecting report after the recovery check cancels the bound watchdog, not only type
        // 1.
        cancelBoundConnectStartWatchdog()
        appSessionReady = false
        BLEUtils.setGetToken(false)
        emitConnection("connecting", "BLE connecting ($type)")
    }

    /**
     * Reports the failure and, when a recovery session is connecting or starting, ends it as
     * recoveryFailed and recoverable.
     */
    override fun lmBleConnectionFailed(type: Int) {
        stopRssiMonitoringInternal("ble_connection_failed", completePending = true)
        cancelBoundConnectStartWatchdog()
        appSessionReady = false
        BLEUtils.setGetToken(false)
        emitConnection("disconnected", "BLE connection failed ($type)")
        val recovery = otaSession?.takeIf {
            it.kind == "recovery" && !it.terminalEmitted &&
                (it.state == "recoveryConnecting" || it.state == "recoveryStarting")
        }
        if (recovery != null) {
            finishOtaSession(
                recovery,
                "recoveryFailed",
                "OTA_RECOVERY_START_FAILED",
                "PPlusOTA connection failed ($type).",
                recoverable = true,
                progress = null
            )
        }
    }

    /**
     * Like the other emit helpers, does nothing when the handler is missing, for example after
     * engine detach clears the map.
     */
    internal fun emitHistorySync(progress: Double, currentIndex: Int, total: Int) {
        eventHandlerMap[EVENT_HISTORY_SYNC]?.emit(
            mapOf(
                "progress" to progress,
                "currentIndex" to currentIndex,
                "total" to total
            )
        )
    }

    internal fun emitHistoryCompleted(records: List<Map<String, Any?>>) {
        eventHandlerMap[EVENT_HISTORY_COMPLETED]?.emit(records)
    }

    internal fun emitMeasurement(stage: String, measurementType: String, payload: Map<String, Any?>) {
        eventHandlerMap[EVENT_MEASUREMENT]?.emit(
            mapOf(
                "type" to stage,
                "measurementType" to measurementType,
                "payload" to payload
            )
        )
    }

    /**
     * Every connection event is also written to the log stream with the same message.
     */
    private fun emitConnection(state: String, message: String) {
        eventHandlerMap[EVENT_CONNECTION]?.emit(
            mapOf(
                "state" to state,
                "message" to message
            )
        )
        emitLog(message)
    }

    private fun emitBluetoothState() {
        eventHandlerMap[EVENT_BLUETOOTH_STATE]?.emit(bluetoothStateString())
    }

    internal fun emitLog(message: String) {
        eventHandlerMap[EVENT_LOG]?.emit(message)
    }

    /**
     * Sends the whole payload list, so each scan event replaces the app's previous list.
     */
    private fun emitScanResults() {
        eventHandlerMap[EVENT_SCAN]?.emit(scanPayloads.values.toList())
    }

    /**
     * Keeps the handler both in the list and in the name map; emits use the map.
     */
    private fun registerEventChannel(binding: FlutterPluginBinding, name: String, initialValue: Any?) {
        val handler = SimpleStreamHandler(initialValue)
        EventChannel(binding.binaryMessenger, name).setStreamHandler(handler)
        eventHandlers += handler
        eventHandlerMap[name] = handler
    }

    /**
     * Set once by ensureAutoHistoryListener and not cleared elsewhere in this class.
     */
    private var autoHistoryListenerRegistered = false

    /**
     * Returns early when already registered on the same Context; otherwise it removes any earlier
     * registration, including one on this Context, before adding, so the plugin is registered
     * once.
     */
    private fun ensureWlsCmdListenerRegistered(context: Context) {
        if (isWlsListenerRegistered && wlsListenerContext === context) {
            return
        }
        unregisterWlsCmdListener()
        try {
            // Errors from this removal are ignored, as there may be nothing to remove.
            LmAPILite.removeWLSCmdListener(context)
        } catch (_: Throwable) {
            // no-op
        }
        LmAPILite.addWLSCmdListener(context, this)
        wlsListenerContext = context
        isWlsListenerRegistered = true
        emitLog("WLS command listener registered")
    }

    /**
     * Forgets the Context even if removal throws, so the next registration starts clean; an error
     * is only logged.
     */
    private fun unregisterWlsCmdListener() {
        val context = wlsListenerContext ?: return
        if (!isWlsListenerRegistered) {
            wlsListenerContext = null
            return
        }
        try {
            LmAPILite.removeWLSCmdListener(context)
        } catch (throwable: Throwable) {
            emitLog("Failed to remove WLS command listener: ${throwable.message ?: throwable.javaClass.simpleName}")
        } finally {
            wlsListenerContext = null
            isWlsListenerRegistered = false
        }
    }

    /**
     * Drops the WLS listener while the Activity is still known, then removes the permission
     * listener and clears both references.
     */
    private fun detachFromActivity() {
        unregisterWlsCmdListener()
        activityBinding?.removeRequestPermissionsResultListener(this)
        activity = null
        activityBinding = null
    }

    private fun safeBluetoothAddress(device: BluetoothDevice?): String? {
        return try {
            device?.address
        } catch (_: SecurityException) {
            null
        }
    }

    private fun safeBluetoothName(device: BluetoothDevice?): String? {
        return try {
            device?.name
        } catch (_: SecurityException) {
            null
        }
    }

    /**
     * Codes 1 through 6 are intermediate stages and report "connecting"; 7 reports "connected"; 8
     * and above, 0 and negatives report "disconnected".
     */
    private fun connectionStateString(nativeStateCode: Int): String {
        return when (nativeStateCode) {
            7 -> "connected"
            1, 2, 3, 4, 5, 6 -> "connecting"
            else -> "disconnected"
        }
    }

    /**
     * Gives the SDK's constant name for each code, so logs and status payloads show the exact
     * native stage.
     */
    private fun connectStateName(nativeStateCode: Int): String {
        return when (nativeStateCode) {
            1 -> "CONNECT_STATE_GATT_CONNECTING"
            2 -> "CONNECT_STATE_GATT_CONNECTED"
            3 -> "CONNECT_STATE_SERVICE_CONNECTING"
            4 -> "CONNECT_STATE_SERVICE_CONNECTED"
            5 -> "CONNECT_STATE_WRITE_CONNECTING"
            6 -> "CONNECT_STATE_RESPOND_CONNECTING"
            7 -> "CONNECT_STATE_SUCCESS"
            8 -> "CONNECT_STATE_SERVICE_DISCONNECTED"
            9 -> "CONNECT_STATE_WRITE_DISCONNECTED"
            10 -> "CONNECT_STATE_RESPOND_DISCONNECTED"
            11 -> "CONNECT_STATE_DISCONNECTED"
            else -> "CONNECT_STATE_UNKNOWN"
        }
    }

    /**
     * 101 and 102 are special charging labels, 0..100 shows as a percentage, and any other value
     * shows as unknown with the raw number; for example 57 gives "57%".
     */
    internal fun batteryDisplayValue(level: Int): String {
        if (level == 101) return "充电中"
        if (level == 102) return "已充满"
        if (level in 0..100) return "$level%"
        return "未知($level)"
    }

    /**
     * Both the small codes and the battery-style 101 and 102 map to the same charging states;
     * anything else gives "unknown".
     */
    internal fun chargingStatusString(status: Int): String {
        return when (status) {
            0 -> "notCharging"
            1, 101 -> "charging"
            2, 102 -> "charged"
            else -> "unknown"
        }
    }

    /**
     * Treats the offset as whole hours in a GMT zone ID: 8 gives "GMT+8", -5 gives "GMT-5", 0
     * gives "UTC". The timestamp is read as epoch milliseconds and printed in that zone, followed
     * by the zone and raw timestamp.
     */
    internal fun formatRingTime(timestamp: Long, timeZoneOffset: Long): String {
        val date = Date(timestamp)
        val zoneId = when {
            timeZoneOffset == 0L -> "UTC"
            timeZoneOffset > 0L -> "GMT+$timeZoneOffset"
            else -> "GMT$timeZoneOffset"
        }
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone(zoneId)
        return "${format.format(date)} ($zoneId, ts=$timestamp)"
    }

    /**
     * Reads the value as hundredths of a degree: 3650 gives "36.50".
     */
    internal fun formatTemperatureCelsius(value: Int): String {
        return String.format(Locale.US, "%.2f", value / 100.0)
    }

    /**
     * Copies the sleep record field by field; stage values are turned into Ints for the channel
     * codec.
     */
    internal fun goMoreSleepToMap(source: String, sleep: GoMoreSleep): Map<String, Any?> {
        return mapOf(
            "source" to source,
            "resType" to sleep.resType,
            "startTs" to sleep.startTs,
            "endTs" to sleep.endTs,
            "numEpochs" to sleep.numEpochs,
            "latency" to sleep.latency,
            "wakeTimes" to sleep.wakeTimes,
            "totalSleepTime" to sleep.totalSleepTime,
            "waso" to sleep.waso,
            "sleepPeriod" to sleep.sleepPeriod,
            "efficiency" to sleep.efficiency,
            "wakeRatio" to sleep.wakeRatio,
            "remRatio" to sleep.remRatio,
            "lightRatio" to sleep.lightRatio,
            "deepRatio" to sleep.deepRatio,
            "wakeNumMinutes" to sleep.wakeNumMinutes,
            "remNumMinutes" to sleep.remNumMinutes,
            "lightNumMinutes" to sleep.lightNumMinutes,
            "deepNumMinutes" to sleep.deepNumMinutes,
            "score" to sleep.score,
            "type" to sleep.type,
            "packNum" to sleep.packNum,
            "packNo" to sleep.packNo,
            "stageNum" to sleep.stageNum,
            "stages" to sleep.stages?.map { it.toInt() }
        )
    }

    /**
     * Fixed fields come from properties; fields that may not exist on every bean are read by
     * reflection and come out null when absent.
     */
    internal fun historyDataBeanToMap(bean: HistoryDataBean): Map<String, Any?> {
        return mapOf(
            "mac" to bean.mac,
            "totalNumber" to bean.totalNumber,
            "indexNumber" to bean.indexNumber,
            "time" to bean.time,
            "stepCount" to bean.stepCount,
            "heartRate" to bean.heartRate,
            "bloodOxygen" to bean.bloodOxygen,
            "heartRateVariability" to bean.heartRateVariability,
            "stressIndex" to bean.stressIndex,
            "temperature" to bean.temperature,
            "exerciseIntensity" to bean.exerciseIntensity,
            "sleepType" to bean.sleepType,
            "measurementMarker" to bean.measurementMarker,
            "reserve" to bean.reserve,
            "rrCount" to bean.rrCount,
            "rrBytes" to bean.rrBytes?.map { it.toInt() and 0xff },
            "timeZone" to readBeanInt(bean, "timeZone"),
            "stepCountingType" to readBeanInt(bean, "stepCountingType"),
            "details" to mapOf(
                "rrBytesString" to readBeanString(bean, "rrBytesString"),
                "respiratoryRate" to readBeanString(bean, "respiratoryRate"),
                "measureType" to readBeanInt(bean, "measureType"),
                "stepsPerUnitTime" to readBeanInt(bean, "stepsPerUnitTime"),
                "accumulationFlag" to readBeanInt(bean, "accumulationFlag"),
                "batteryLevel" to readBeanInt(bean, "batteryLevel"),
                "batteryVoltage" to readBeanInt(bean, "batteryVoltage"),
                "notWornReason" to readBeanInt(bean, "notWornReason"),
                "recordCalibrationFlag" to readBeanInt(bean, "recordCalibrationFlag"),
                "ambientLightIntensityFactor" to readBeanInt(bean, "ambientLightIntensityFactor"),
                "temperatureData" to readBeanString(bean, "temperatureData"),
                "stepRateMax" to readBeanInt(bean, "stepRateMax"),
                "stepRateMin" to readBeanInt(bean, "stepRateMin"),
                "breathingRate" to readBeanInt(bean, "breathingRate"),
                "breathingRateConfidence" to readBeanInt(bean, "breathingRateConfidence"),
                "activityStatus" to readBeanInt(bean, "activityStatus"),
                "totalCalories" to readBeanInt(bean, "totalCalories"),
                "basalMetabolicCalories" to readBeanInt(bean, "basalMetabolicCalories"),
                "exerciseCalories" to readBeanInt(bean, "exerciseCalories")
            )
        )
    }

    /**
     * One-line summary for logs; the battery goes through the same display rules as
     * batteryDisplayValue.
     */
    internal fun systemControlSummary(bean: SystemControlLiteBean): String {
        return "固件=${bean.firmwareVersion}, 硬件=${bean.hardwareVersion}, 电量=${batteryDisplayValue(bean.battery)}, 步数=${bean.stepCounting}"
    }

    /**
     * Sets firmware, battery and step data next to raw detail flags read by reflection and yes/no
     * capabilities from the same values. Most curve flags count any nonzero value as supported;
     * the reflected ones go through isSupportedValue.
     */
    internal fun systemControlToMap(bean: SystemControlLiteBean): Map<String, Any?> {
        val touchSupport = readBeanValue(bean, "touchSupport", "TouchSupport")
        val gestureSupport = readBeanValue(bean, "gestureSupport", "GestureSupport")
        val bloodPressure = readBeanInt(bean, "bloodPressure")
        val bloodSugar = readBeanInt(bean, "bloodSugar")
        val fileSystem = readBeanInt(bean, "fileSystem")
        val gomoreSleep = readBeanInt(bean, "gomoreSleep")
        val bloodPressureSupport = readBeanInt(bean, "bloodPressureSupport")
        return mapOf(
            "firmwareVersion" to bean.firmwareVersion,
            "hardwareVersion" to bean.hardwareVersion,
            "batteryLevel" to bean.battery,
            "chargingState" to chargingStatusString(bean.chargingStatus),
            "collectInterval" to bean.collectionInterval,
            "stepCount" to bean.stepCounting,
            "selfInspectionFlag" to bean.keyTest,
            "hasSelfInspectionError" to (bean.keyTest != 0),
            "selfInspectionErrorDescription" to if (bean.keyTest == 0) null else "keyTest=${bean.keyTest}",
            "systemControlDetails" to mapOf(
                "touchSupport" to touchSupport?.toString(),
                "gestureSupport" to gestureSupport?.toString(),
                "hidTouch" to readBeanInt(bean, "HidTouch", "hidTouch"),
                "hidGesture" to readBeanInt(bean, "HidGesture", "hidGesture"),
                "hidSystem" to readBeanInt(bean, "HidSystem", "hidSystem"),
                "bloodPressure" to bloodPressure,
                "bloodSugar" to bloodSugar,
                "fileSystem" to fileSystem,
                "gomoreSleep" to gomoreSleep,
                "gomoreAge" to readBeanInt(bean, "gomoreAge"),
                "gomoreSex" to readBeanInt(bean, "gomoreSex"),
                "gomoreHeight" to readBeanInt(bean, "gomoreHeight"),
                "gomoreWeight" to readBeanInt(bean, "gomoreWeight"),
                "gomoreMaxHeartRate" to readBeanInt(bean, "gomoreMaxHeartRate"),
                "gomoreNormalHeartRate" to readBeanInt(bean, "gomoreNormalHeartRate"),
                "gomoreOxygen" to readBeanInt(bean, "gomoreOxygen"),
                "bloodPressureSupport" to bloodPressureSupport,
                "gomoreAuthorization" to readBeanInt(bean, "gomoreAuthorization")
            ),
            "capabilities" to mapOf(
                "isHidSupported" to bean.isHIDSupport,
                "isTouchSupported" to isSupportedValue(touchSupport),
                "isGestureSupported" to isSupportedValue(gestureSupport),
                "isHeartRateCurveSupported" to (bean.heartRate != 0),
                "isOxygenCurveSupported" to (bean.blood != 0),
                "isVariabilityCurveSupported" to (bean.variability != 0),
                "isPressureCurveSupported" to (bean.pressure != 0),
                "isTemperatureCurveSupported" to (bean.temperature != 0),
                "isFemaleHealthSupported" to (bean.womenHealth != 0),
                "isVibrationAlarmSupported" to (bean.vibration != 0),
                "isEcgSupported" to (bean.electrocardiogram != 0),
                "isMicrophoneSupported" to (bean.microphone != 0),
                "isSportModeSupported" to (bean.sport != 0),
                "isBloodPressureSupported" to isSupportedValue(bloodPressure),
                "isBloodGlucoseSupported" to isSupportedValue(bloodSugar),
                "isBloodPressureCurveSupported" to isSupportedValue(bloodPressureSupport),
                "isFileSystemSupported" to isSupportedValue(fileSystem),
                "isGoMoreSleepSupported" to isSupportedValue(gomoreSleep)
            )
        )
    }

    /**
     * Null, false, 0, and blank, "0", "false" or "null" strings (ignoring case and spaces) mean
     * unsupported; other numbers, strings and any other object mean supported.
     */
    private fun isSupportedValue(value: Any?): Boolean {
        if (value == null) return false
        if (value is Boolean) return value
        if (value is Number) {
            if (value.toInt() == 0) return false
        } else if (value is String) {
            val normalized = value.trim().lowercase(Locale.ROOT)
            if (normalized.isEmpty() || normalized == "0" || normalized == "false" || normalized == "null") {
                return false
            }
        }
        return true
    }

    /**
     * Turns a reflected value into an Int: numbers are truncated, booleans give 1 or 0, numeric
     * strings are parsed, and anything else, or nothing found, gives null.
     */
    private fun readBeanInt(target: Any, vararg names: String): Int? {
        return when (val value = readBeanValue(target, *names)) {
            is Number -> value.toInt()
            is Boolean -> if (value) 1 else 0
            is String -> value.toIntOrNull()
            else -> null
        }
    }

    private fun readBeanString(target: Any, vararg names: String): String? {
        return readBeanValue(target, *names)?.toString()
    }

    // For each candidate name, tries the getX/isX/x methods and then the declared field itself.
    private fun readBeanValue(target: Any, vararg names: String): Any? {
        // getMethod only sees public methods, inherited ones included, while getDeclaredField sees
        // only this class's own fields; the first member found wins even if it returns null, so
        // later names are not tried.
        val type = target.javaClass
        for (name in names) {
            // Example: "timeZone" tries getTimeZone, isTimeZone and timeZone, then the field
            // timeZone.
            val capitalized = if (name.isNotEmpty()) "${name[0].uppercaseChar()}${name.substring(1)}" else name
            for (methodName in listOf("get$capitalized", "is$capitalized", name)) {
                try {
                    return type.getMethod(methodName).invoke(target)
                } catch (_: ReflectiveOperationException) {
                } catch (_: SecurityException) {
                }
            }
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                return field.get(target)
            } catch (_: ReflectiveOperationException) {
            } catch (_: SecurityException) {
            }
        }
        return null
    }

}
