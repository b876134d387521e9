/*
 * Checks the five permissions and system settings the app relies on, and opens the system screens
 * or runtime dialogs that grant them. refreshPermissions runs every check, each wrapped by safe so
 * a thrown error counts as not granted, and publishes the results as one PermissionState on
 * permissionState. Nothing refreshes automatically: callers must call it again after the user
 * comes back from a settings screen to see a change. The open and request methods only launch UI
 * and never update the state themselves.
 */
package com.obnolio.readzen.engine.permissions

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.accessibility.AccessibilityManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obnolio.readzen.engine.accessibility.ReadZenAccessibilityService
import com.obnolio.readzen.engine.notification.ReadZenNotificationListener
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 权限管理 — 检查和引导用户授予ReadZen所需的权限。
 * 所有权限检查在API不可用时安全降级（返回false而非崩溃）。
 */
@Singleton
class PermissionManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Every flag is false until the first refreshPermissions call.
     */
    private val _permissionState = MutableStateFlow(PermissionState())
    val permissionState: StateFlow<PermissionState> = _permissionState.asStateFlow()

    /** 刷新所有权限状态。每项检查独立安全执行。 */
    fun refreshPermissions() {
        // Builds a whole new PermissionState so collectors get one update per refresh; StateFlow
        // skips the emission when the new value equals the old one.
        _permissionState.value = PermissionState(
            accessibilityEnabled = safe("accessibility") { isAccessibilityEnabled() },
            notificationListenerEnabled = safe("notificationListener") { isNotificationListenerEnabled() },
            overlayEnabled = safe("overlay") { isOverlayEnabled() },
            locationGranted = safe("location") { isLocationGranted() },
            batteryOptimizationDisabled = safe("batteryOpt") { isBatteryOptimizationDisabled() },
        )
    }

    /**
     * Catches Throwable, errors included, so one failing check cannot abort the others; the
     * failure is logged under its name and reported as false.
     */
    private inline fun safe(name: String, block: () -> Boolean): Boolean {
        return try { block() } catch (t: Throwable) {
            Log.w("PermissionManager", "permission check '$name' failed: ${t.message}")
            false
        }
    }

    /** 检查Accessibility是否已开启 */
    fun isAccessibilityEnabled(): Boolean {
        // Returns false when the system service is unavailable.
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            ?: return false

        // Compares each enabled service's id, parsed as a component name, with this app's
        // accessibility service component; a null list also gives false.
        return am.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_ALL_MASK
        )?.any {
            ComponentName.unflattenFromString(it.id) == ComponentName(
                context,
                ReadZenAccessibilityService::class.java
            )
        } ?: false
    }

    /** 检查Notification Listener是否已开启 */
    fun isNotificationListenerEnabled(): Boolean {
        val cn = ComponentName(context, ReadZenNotificationListener::class.java)
        // Reads the secure setting that holds enabled listeners as flattened component strings; a
        // null value gives false.
        val flat = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners"
        )
        // A plain substring test against this listener's flattened component name.
        return flat != null && flat.contains(cn.flattenToString())
    }

    /** 检查悬浮窗权限 */
    fun isOverlayEnabled(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /** 检查位置权限 */
    fun isLocationGranted(): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            context, android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            context, android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        // Either fine or coarse location is enough; background location is not checked here.
        return fine || coarse
    }

    /** 检查是否已忽略电池优化 */
    fun isBatteryOptimizationDisabled(): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            ?: return false
        // True when this package is exempt from the system's battery optimization.
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** 打开无障碍设置页面 */
    fun openAccessibilitySettings(context: Context) {
        // NEW_TASK lets the screen start from a non-Activity context such as the application
        // context; the other open and request methods set it for the same reason.
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /** 打开通知监听设置页面 */
    fun openNotificationListenerSettings(context: Context) {
        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /** 打开悬浮窗权限页面 */
    fun openOverlaySettings(context: Context) {
        // The package: URI opens the overlay page for this app itself rather than the full app
        // list.
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /** 请求忽略电池优化 */
    fun requestBatteryOptimization(context: Context) {
        // Shows the system dialog asking to exempt this package; the user's answer shows up only
        // after the next refreshPermissions.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.parse("package:${context.packageName}")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /** 请求位置权限 */
    fun requestLocationPermission(activity: Activity) {
        // The result reaches the activity's onRequestPermissionsResult with request code 1001;
        // fine and coarse are requested together.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    /** 请求后台定位权限（Android 10+） */
    fun requestBackgroundLocation(activity: Activity) {
        // Background location exists only from Android 10, API 29, so on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE
            )
        }
    }

    companion object {
        /**
         * Distinct codes let the activity tell the two location requests apart in its result
         * callback.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1001
        private const val BACKGROUND_LOCATION_PERMISSION_REQUEST_CODE = 1002
    }
}
