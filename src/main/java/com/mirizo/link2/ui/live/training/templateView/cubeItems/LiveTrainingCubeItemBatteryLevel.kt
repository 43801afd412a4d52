/*
 * Shows the phone's own battery percentage, independent of the ui model. The constructor inflates
 * the single-value layout and fixes the unit and title. startAutoRefreshing creates a main-looper
 * handler and posts the runnable, which reads the level, writes it and reposts itself. destroy
 * removes the pending callback, which ends that loop.
 */
package com.mirizo.link2.ui.live.training.templateView.cubeItems

import android.content.Context
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLiveTripTemplateItemSingleValueBinding
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel

class LiveTrainingCubeItemBatteryLevel : LiveTrainingCubeItem {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemLiveTripTemplateItemSingleValueBinding.inflate(LayoutInflater.from(context), this, true)
        batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        binding.valueUnit.text = context.resources.getString(R.string.unit_percent)
        binding.valueTitle.text = context.resources.getString(R.string.function_id_165_battery_smartphone)
    }

    private val binding: ItemLiveTripTemplateItemSingleValueBinding
    val batteryManager: BatteryManager
    /**
     * Stays null until startAutoRefreshing runs, so calling destroy before then does nothing.
     */
    private var handler: Handler? = null
    // Reads the phone battery level and reschedules itself every 30 seconds
    private val runnable = object : Runnable {
        override fun run() {
            val batLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            binding.value.text = batLevel.toString()
            handler?.postDelayed(this, 30000)
        }
    }
    /**
     * Left empty because the value comes from the system battery service, not from the ui model.
     */
    override fun updateView(uiModel: LiveTrainingUIModel) {}
    fun startAutoRefreshing() {
        // The main looper is used so the runnable can update the TextViews directly.
        handler = Handler(Looper.getMainLooper())
        handler?.post(runnable)

    }
    override fun destroy() {
        handler?.removeCallbacks(runnable)
    }
    override fun setLabelColor(color: Int) {
        // Looks the views up by id instead of through the binding; the ids match the inflated
        // single-value layout.
        findViewById<TextView>(R.id.valueTitle).setTextColor(color)
        findViewById<TextView>(R.id.value).setTextColor(color)
        findViewById<TextView>(R.id.valueUnit).setTextColor(color)
    }
}
