/*
 * Host example: does the Flutter engine's part for ChipletRingFlutterPlugin under Robolectric. It
 * attaches the plugin to an in-process messenger and an activity, calls methods, collects every
 * event with its channel name, and runs host actions (wait, grant/deny, background/foreground,
 * bluetooth off/on, ring FILE: the rings change to that file's state) on the simulated ring world
 * and local cloud of the ring file.
 */
package example

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import cloudsim.LocalCloudServer
import com.zendetix.chiplet_ring_flutter.ChipletRingFlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import ringsim.RingWorld
import java.io.File
import java.time.Duration

class Host(ringFile: File, private val out: (String) -> Unit = ::println) {
    /** A method reply: error == null means success with value. */
    data class Reply(val value: Any?, val error: String? = null, val message: String? = null) {
        override fun toString() = if (error == null) "reply $value" else "error $error: $message"
    }

    val events: MutableList<Pair<String, Any?>> = java.util.Collections.synchronizedList(mutableListOf())
    val plugin = ChipletRingFlutterPlugin()
    val app = RuntimeEnvironment.getApplication()
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    private val messenger = object : BinaryMessenger {
        override fun send(channel: String, message: Any?, callback: BinaryMessenger.BinaryReply?) {
            val name = channel.substringAfterLast('/')
            events += name to message
            remember(message)
            out("event $name: $message")
        }

        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }
    private val engine = FlutterPlugin.FlutterPluginBinding(app, messenger)
    val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activityBinding = ActivityPluginBinding(controller.get())
    private val cloud: LocalCloudServer
    private var answered: ShadowActivity.PermissionsRequest? = null
    /** String values of the last reply and event maps (e.g. sessionId, firmwareLocator), for `$name` in calls lines. */
    val vars = HashMap<String, String>()

    init {
        RingWorld.deviceFactory = { mac, name -> adapter().getRemoteDevice(mac).also { shadowOf(it).setName(name) } }
        RingWorld.load(ringFile)
        shadowOf(adapter()).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter()).setEnabled(true)
        cloud = LocalCloudServer.start(ringFile)
        vars["cloudUrl"] = cloud.baseUrl.removeSuffix("/")
        plugin.onAttachedToEngine(engine)
        for (name in EVENTS) handlers["chiplet_ring_flutter/events/$name"]?.onMessage(MethodCall("listen", null)) {}
        plugin.onAttachedToActivity(activityBinding)
        idle()
    }

    /** Sends a method call; the reply, if it comes before the main looper is idle (or within [ms] of real time), is returned. */
    fun call(method: String, args: Map<String, Any?>? = null, ms: Long = 0): Reply? {
        out("> $method ${args ?: ""}")
        val channel = if (method == "begin" || method == "end") "background_execution" else "methods"
        var reply: Reply? = null
        val handler = handlers["chiplet_ring_flutter/$channel"] ?: return Reply(null, "NO_HANDLER", channel)
        handler.onMessage(MethodCall(method, args)) { envelope ->
            reply = when (envelope) {
                null -> Reply(null, "NOT_IMPLEMENTED", method)
                is List<*> -> if (envelope.size == 1) Reply(envelope[0]) else Reply(envelope[2], envelope[0] as String, envelope[1] as String?)
                else -> Reply(envelope)
            }
            out("< $method ${reply}")
            remember(reply?.value)
        }
        idle()
        val end = System.currentTimeMillis() + ms
        while (reply == null && System.currentTimeMillis() < end) waitMs(100)
        return reply
    }

    /** Runs the main looper [ms] of simulated time, giving threads (local cloud) as much real time. */
    fun waitMs(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(step)
            left -= step
        }
        idle()
    }

    /** Grants or denies the permissions and answers the plugin's pending request, if any. */
    fun permissions(grant: Boolean) {
        val request = shadowOf(controller.get()).lastRequestedPermission
        val perms = request?.requestedPermissions ?: PERMISSIONS
        if (grant) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        if (request != null && request !== answered) {
            answered = request
            val results = IntArray(perms.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
            activityBinding.onRequestPermissionsResult(request.requestCode, perms, results)
        }
        idle()
    }

    fun background() { controller.pause().stop(); idle() }

    fun foreground() { controller.restart().resume(); idle() }

    fun bluetooth(on: Boolean) {
        val state = if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF
        shadowOf(adapter()).setState(state)
        shadowOf(adapter()).setEnabled(on)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        idle()
    }

    /** Runs one calls-file line: `METHOD {json}` or a host line; blank lines and # comments are skipped. */
    fun run(line: String) {
        val text = line.trim()
        if (text.isEmpty() || text.startsWith("#")) return
        val word = text.substringBefore(' ')
        val rest = text.substringAfter(' ', "").trim()
        when (word) {
            "wait" -> { out("# wait $rest"); waitMs(rest.toLong()) }
            "grant", "deny" -> { out("# $word"); permissions(word == "grant") }
            "background" -> { out("# background"); background() }
            "foreground" -> { out("# foreground"); foreground() }
            "bluetooth" -> { out("# bluetooth $rest"); bluetooth(rest == "on") }
            "ring" -> { out("# ring $rest"); RingWorld.load(File(rest)); idle() }
            else -> call(word, if (rest.isEmpty()) null else toMap(JSONObject(Regex("\\$(\\w+)").replace(rest) { vars[it.groupValues[1]] ?: it.value })))
        }
    }

    fun close() {
        plugin.onDetachedFromActivity()
        plugin.onDetachedFromEngine(engine)
        cloud.stop()
        idle()
    }

    private fun remember(value: Any?) {
        if (value is Map<*, *>) for ((k, v) in value) if (v is String && v.isNotEmpty()) vars[k.toString()] = v
    }

    private fun adapter() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        val EVENTS = listOf(
            "bluetooth_state", "scan", "connection", "battery", "step", "rssi",
            "history_sync", "history_completed", "measurement", "ota", "log"
        )
        private val PERMISSIONS = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"
        )

        fun toMap(o: JSONObject): Map<String, Any?> = o.keys().asSequence().associateWith { plain(o.get(it)) }

        private fun plain(v: Any?): Any? = when (v) {
            JSONObject.NULL -> null
            is JSONObject -> toMap(v)
            is JSONArray -> List(v.length()) { plain(v.get(it)) }
            else -> v
        }
    }
}
