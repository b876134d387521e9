/*
 * Immutable snapshot of the five permission checks, each false by default until PermissionManager
 * fills it in.
 */
package com.obnolio.readzen.engine.permissions

data class PermissionState(
    val accessibilityEnabled: Boolean = false,
    val notificationListenerEnabled: Boolean = false,
    val overlayEnabled: Boolean = false,
    val locationGranted: Boolean = false,
    val batteryOptimizationDisabled: Boolean = false,
) {
    /**
     * True only when all five flags are true, battery exemption included.
     */
    val criticalPermissionsGranted: Boolean
        get() = accessibilityEnabled && notificationListenerEnabled && overlayEnabled && locationGranted && batteryOptimizationDisabled
}
