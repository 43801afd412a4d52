/*
 * Shared base for live training chart rows. It holds the chart binding, context, user settings and
 * optional parent RecyclerView that subclasses draw with. Subclasses choose the plotted quantity
 * through getValueMode.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemLiveTripChartBinding
import com.mirizo.link2.db.entity.Settings

abstract class LiveTrainingViewHolderLineChart(
    itemView: View,
    var binding: ItemLiveTripChartBinding,
    var context: Context,
    var settings: Settings,
    var recyclerView: RecyclerView?)
    : LiveTrainingViewHolder(itemView) {

    companion object {
        const val TAG: String = "LiveTrainingLineChart"
    }

    abstract fun getValueMode(): ValueMode

    /**
     * Shows or hides the unit label and chart together and returns the flag unchanged, so callers
     * can branch on the result.
     */
    fun isChartVisible(hasChartValueFlag: Boolean): Boolean {
        if (hasChartValueFlag) {
            binding.chartUnit.visibility = View.VISIBLE
            binding.lineChart.visibility = View.VISIBLE
            return true
        } else {
            binding.chartUnit.visibility = View.GONE
            binding.lineChart.visibility = View.GONE
            return false
        }
    }
}
