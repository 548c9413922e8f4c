/*
 * Holds a short partial CPU wake lock only while the app is in the background and at least one
 * task registered over the Flutter method channel is active. Dart calls "begin" and "end" with a
 * token. Activity lifecycle callbacks switch between foreground and background. Each change
 * re-checks whether the lock should be taken or released. All background periods share one
 * deadline, set 180 seconds after the first acquire. A main-looper timer and the lock's own
 * timeout both end it, and the deadline resets only when the app returns to the foreground.
 */
package com.zendetix.chiplet_ring_flutter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 本地后台保障：只在应用处于后台且有Flutter业务任务活跃时申请短时CPU唤醒锁。
 *
 * 执行保障上限为三分钟：锁最多持续三分钟，并发任务使用同一个剩余额度；
 * 应用回到前台后额度重置。
 */
class BackgroundExecutionManager(
    private val application: Application,
    messenger: BinaryMessenger,
    private val emitLog: (String) -> Unit
) : Application.ActivityLifecycleCallbacks, MethodChannel.MethodCallHandler {
    private val channel = MethodChannel(messenger, "chiplet_ring_flutter/background_execution")
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Maps each token to its business name; a repeated "begin" for the same token keeps the first
     * name and still needs only one "end".
     */
    private val activeTokens = linkedMapOf<String, String>()
    /**
     * The app counts as background exactly when this set is empty after a stop.
     */
    private val startedActivities = linkedSetOf<Activity>()
    /**
     * Starts as background, so a task begun before any activity is seen can take the lock at once.
     */
    private var isApplicationBackground = true
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Null until the first acquire in a background period; later acquires in the same period reuse
     * it, so ending and restarting tasks cannot extend the 180-second budget.
     */
    private var deadlineElapsedTimeMillis: Long? = null
    private var budgetExhausted = false
    private var disposed = false

    /**
     * Runs on the main looper at the deadline; setting the exhausted flag stops any later "begin"
     * from taking a new lock until the app is foreground again.
     */
    private val expireBudget = Runnable {
        budgetExhausted = true
        release("已达到本地保障时间上限")
    }

    init {
        channel.setMethodCallHandler(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Covers an activity that was already started before the lifecycle callbacks were registered.
     */
    fun attachActivity(activity: Activity) {
        if (disposed) return
        startedActivities.add(activity)
        setApplicationForeground()
    }

    /**
     * Idempotent; detaching the handler and callbacks before clearing state stops late calls from
     * re-acquiring the lock.
     */
    fun dispose() {
        if (disposed) return
        disposed = true
        channel.setMethodCallHandler(null)
        application.unregisterActivityLifecycleCallbacks(this)
        activeTokens.clear()
        startedActivities.clear()
        release("Flutter引擎已分离")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        startedActivities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) {
        startedActivities.add(activity)
        setApplicationForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity)
        if (startedActivities.isEmpty()) {
            setApplicationBackground()
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (disposed) {
            result.error("BACKGROUND_EXECUTION_DISPOSED", "engine detached", null)
            return
        }

        when (call.method) {
            "begin" -> {
                val token = call.argument<String>("token")
                // Both "begin" and "end" reject null or blank tokens before touching the map.
                if (token.isNullOrBlank()) {
                    result.error("INVALID_BACKGROUND_TOKEN", "token is required", null)
                    return
                }
                val businessName = call.argument<String>("source") ?: "未知业务"
                activeTokens.putIfAbsent(token, businessName)
                log("任务已登记", token)
                acquireWakeLockIfNeeded()
                result.success(null)
            }

            "end" -> {
                val token = call.argument<String>("token")
                if (token.isNullOrBlank()) {
                    result.error("INVALID_BACKGROUND_TOKEN", "token is required", null)
                    return
                }
                // An unknown token is only logged, but the lock is still released if no tokens
                // remain.
                val businessName = activeTokens.remove(token)
                log("任务登记已结束，业务=${businessName ?: "未找到对应登记"}", token)
                if (activeTokens.isEmpty()) {
                    release("已无登记任务")
                }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    private fun acquireWakeLockIfNeeded() {
        if (disposed || !isApplicationBackground || activeTokens.isEmpty() || budgetExhausted) {
            return
        }
        if (wakeLock?.isHeld == true) return

        val nowElapsedTimeMillis = SystemClock.elapsedRealtime()
        // Example: the first acquire at elapsed 1,000,000 ms sets the deadline to 1,180,000. A
        // later acquire at 1,100,000 gets only 80,000 ms.
        val deadline = deadlineElapsedTimeMillis
            ?: (nowElapsedTimeMillis + 180_000L)
                .also { deadlineElapsedTimeMillis = it }
        val remainingMillis = deadline - nowElapsedTimeMillis
        // Marks the budget exhausted so later calls return early at the guard instead of
        // recomputing.
        if (remainingMillis <= 0) {
            budgetExhausted = true
            log("本轮执行保障时间已耗尽")
            return
        }

        try {
            val powerManager = application.getSystemService(Context.POWER_SERVICE) as PowerManager
            val newWakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "chiplet_ring:background_execution"
            ).apply { setReferenceCounted(false) }
            // The timeout lets the system drop the lock at the deadline even if the handler timer
            // does not run.
            newWakeLock.acquire(remainingMillis)
            wakeLock = newWakeLock
            // Clears any earlier timer so only one expiry is pending for the current deadline.
            handler.removeCallbacks(expireBudget)
            handler.postDelayed(expireBudget, remainingMillis)
            log(
                "已获取CPU唤醒锁，剩余保障时间=" +
                    "${remainingMillis}毫秒"
            )
        } catch (error: Exception) {
            // A failed acquire is not retried until the app returns to the foreground.
            budgetExhausted = true
            log("CPU唤醒锁获取失败，错误=$error")
            release("获取资源失败后清理")
        }
    }

    private fun setApplicationBackground() {
        if (isApplicationBackground) return
        isApplicationBackground = true
        log("应用已进入后台")
        acquireWakeLockIfNeeded()
    }

    private fun setApplicationForeground() {
        if (!isApplicationBackground) return
        isApplicationBackground = false
        // Releases before resetting the deadline and flag; returning to the foreground never
        // acquires, so the new budget starts at the next background acquire.
        release("应用已返回前台")
        deadlineElapsedTimeMillis = null
        budgetExhausted = false
    }

    private fun release(reason: String) {
        handler.removeCallbacks(expireBudget)
        val currentWakeLock = wakeLock
        // Cleared before releasing, so even a failed release leaves no stale reference for the
        // held-check in acquire.
        wakeLock = null
        try {
            if (currentWakeLock == null || !currentWakeLock.isHeld) {
                log("无需释放，当前未持有CPU唤醒锁，原因=$reason")
                return
            }
            currentWakeLock.release()
        } catch (error: Exception) {
            log("CPU唤醒锁释放失败，原因=$reason，错误=$error")
            return
        }
        log("CPU唤醒锁已释放，原因=$reason")
    }

    /**
     * Each line reports the message, token, task count, foreground or background state, wall-clock
     * time and registered business names. It is written both to logcat and to the emitLog
     * callback.
     */
    private fun log(message: String, token: String? = null) {
        val line = "后台执行保障：Android $message，任务编号=${token ?: "无"}，" +
            "登记任务数=${activeTokens.size}，应用状态=${if (isApplicationBackground) "后台" else "前台"}，" +
            "时间戳毫秒=${System.currentTimeMillis()}，登记业务列表=${activeTokens.values}"
        Log.i("RingBackgroundExecution", line)
        emitLog(line)
    }
}
