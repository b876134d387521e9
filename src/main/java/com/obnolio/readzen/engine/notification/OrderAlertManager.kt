/*
 * Alerts the user to a new offer with the notification sound, a vibration pattern and, when an
 * evaluation is given, an overlay. Sound and vibration each follow their own preference flag, read
 * at alert time. An alert that comes less than 1.5 seconds after the last one is dropped, and
 * lastAlertTime is the state shared across calls. A single Ringtone is created lazily and reused.
 * Sound and vibration failures are logged and caught, so the overlay is still shown.
 */
package com.obnolio.readzen.engine.notification

import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

import com.obnolio.readzen.domain.model.OrderEvaluation
import com.obnolio.readzen.engine.preferences.UserPreferencesManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrderAlertManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefsManager: UserPreferencesManager
) {

    companion object {
        private const val TAG = "OrderAlert"
        /**
         * In milliseconds: after an alert at t=1000, one at t=2400 is suppressed, but one at
         * t=2500 is allowed.
         */
        private const val MIN_ALERT_INTERVAL = 1500L
        /**
         * Timings in ms alternate off and on: start at once, buzz 200, pause 100, buzz 200, pause
         * 100, buzz 400.
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 200, 100, 200, 100, 400)
    }

    private var lastAlertTime = 0L
    private var currentRingtone: Ringtone? = null

    fun alertNewOffer(evaluation: OrderEvaluation?) {
        val now = System.currentTimeMillis()
        if (now - lastAlertTime < MIN_ALERT_INTERVAL) {
            Log.d(TAG, "Alert suppressed (too frequent)")
            return
        }
        // The time is stored before the preferences are read, so an alert with sound and vibration
        // both off still opens the 1.5 s window.
        lastAlertTime = now

        val soundEnabled = prefsManager.soundEnabled.value
        if (soundEnabled) {
            playSound()
        }

        val vibrationEnabled = prefsManager.vibrationEnabled.value
        if (vibrationEnabled) {
            vibrate()
        }

        if (evaluation != null) {
            OverlayService.showOverlay(context, evaluation)
        }
    }

    private fun playSound() {
        try {
            // If getRingtone returns null, the field stays null and creation is tried again on the
            // next alert.
            if (currentRingtone == null) {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                currentRingtone = RingtoneManager.getRingtone(context, uri)?.also {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        it.audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    }
                }
            }
            currentRingtone?.apply {
                // Stopping first restarts the sound from the beginning when an earlier alert is
                // still playing.
                if (isPlaying) stop()
                play()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to play alert sound", e)
        }
    }

    private fun vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                // A repeat index of -1 plays the waveform once without looping.
                vm?.defaultVibrator?.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, -1))
            } else {
                @Suppress("DEPRECATION")
                val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                v?.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, -1))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to vibrate", e)
        }
    }
}
