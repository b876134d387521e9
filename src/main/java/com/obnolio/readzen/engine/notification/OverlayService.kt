package com.obnolio.readzen.engine.notification

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.obnolio.readzen.domain.model.OrderEvaluation
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Shows the latest evaluation in a window over the driver app, with a button that closes it.
 */
@AndroidEntryPoint(Service::class)
class OverlayService : Hilt_OverlayService() {

    companion object {
        private const val EXTRA_SCORE = "score"
        private const val EXTRA_RECOMMENDATION = "recommendation"
        private const val EXTRA_DPH = "dollar_per_hour"
        private const val EXTRA_DPM = "dollar_per_mile"
        private const val EXTRA_REASONING = "reasoning"

        fun showOverlay(context: Context, evaluation: OrderEvaluation) {
            val intent = Intent(context, OverlayService::class.java)
                .putExtra(EXTRA_SCORE, evaluation.score)
                .putExtra(EXTRA_RECOMMENDATION, evaluation.recommendation.name.replace('_', ' '))
                .putExtra(EXTRA_DPH, evaluation.dollarPerHour)
                .putExtra(EXTRA_DPM, evaluation.dollarPerMile)
                .putExtra(EXTRA_REASONING, evaluation.reasoning)
            context.startService(intent)
        }
    }

    private val windowManager by lazy { getSystemService(WINDOW_SERVICE) as WindowManager }
    private var overlayView: View? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without the draw-over-apps permission the window can't be added.
        if (intent != null && Settings.canDrawOverlays(this)) show(intent) else stopSelf()
        return START_NOT_STICKY
    }

    private fun show(intent: Intent) {
        removeOverlay()
        val view = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.argb(235, 24, 24, 28))
            setPadding(32, 24, 32, 24)
            addView(line(
                "Score ${intent.getIntExtra(EXTRA_SCORE, 0)} · ${intent.getStringExtra(EXTRA_RECOMMENDATION)}",
                20f
            ))
            addView(line(String.format(
                Locale.US, "$%.2f/hr · $%.2f/mi",
                intent.getDoubleExtra(EXTRA_DPH, 0.0), intent.getDoubleExtra(EXTRA_DPM, 0.0)
            ), 16f))
            addView(line(intent.getStringExtra(EXTRA_REASONING).orEmpty(), 14f))
            addView(Button(context).apply {
                text = "Close"
                setOnClickListener {
                    removeOverlay()
                    stopSelf()
                }
            })
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP }
        windowManager.addView(view, params)
        overlayView = view
    }

    private fun line(text: String, size: Float) = TextView(this).apply {
        this.text = text
        textSize = size
        setTextColor(Color.WHITE)
    }

    private fun removeOverlay() {
        overlayView?.let { windowManager.removeView(it) }
        overlayView = null
    }

    override fun onDestroy() {
        removeOverlay()
        super.onDestroy()
    }
}
