/*
 * Binds a card of extra trip metrics from the UI model: calories, pedal balance, work, torque
 * effect, pedal smoothness, pedaling time and index, OCA, OCP and best 5K, 10K and 20-minute
 * efforts. updateUI goes through the rows in groups. Each row gets a label and a formatted value
 * when its data is present, and its root view is set to GONE otherwise. After each group a divider
 * is set to GONE when none of the rows it depends on has data. Each divider therefore follows the
 * same null checks as its rows, not the rows' views.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTripOverviewSomeValuesBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.roundToInt

@Suppress("DEPRECATION")
class TripOverviewViewHolderSomeValues(
    view: View,
    val binding: ItemTripOverviewSomeValuesBinding,
    val context: Context,
    var settings: Settings,
    tripUIModel: TripOverviewUIModel
) : TripOverviewViewHolder(view, tripUIModel) {

    /**
     * update all ui elements in the custom view for this trip
     */
    override fun updateUI(item: TripOverviewItem) {
        // Default-locale number format, used only for calories.
        val dfNumberZero: DecimalFormat = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat

        // Calories come from the UI model itself, while every other row reads the trip entity.
        if (tripUIModel.calories != null) {
            binding.calories.label.text = context.resources.getString(R.string.trip_overview_calories)
            binding.calories.value.text = dfNumberZero.format(tripUIModel.calories) + " " + context.resources.getString(R.string.unit_kcal)
        } else {
            binding.calories.root.visibility = View.GONE
            // With no calories, the calories divider goes together with the row; the later check
            // can also remove it when calories are present.
            binding.caloriesDivider.root.visibility = View.GONE
        }

        if (tripUIModel.trip.averageBalanceLeft != null && tripUIModel.trip.averageBalanceRight != null) {
            binding.balance.label.text = context.resources.getString(R.string.trip_overview_balance_l_r)
            // Row presence depends on both sides; the right value is formatted alongside the left
            // one.
            binding.balance.value.text = Formatter.format(tripUIModel.trip.averageBalanceLeft!!) + " / " + Formatter.format(tripUIModel.trip.averageBalanceRight!!)
        } else {
            binding.balance.root.visibility = View.GONE
        }

        if (tripUIModel.trip.workInKJ != null) {
            binding.work.label.text = context.resources.getString(R.string.trip_overview_work)
            // Work is passed as a Double with 0 as the second argument, and the kJ unit is
            // appended.
            binding.work.value.text = Formatter.format(tripUIModel.trip.workInKJ!!.toDouble(), 0) + " " + context.resources.getString(R.string.unit_kj)
        } else {
            binding.work.root.visibility = View.GONE
        }

        // As with balance, torque effect needs both sides; a single non-null side removes the
        // whole row.
        if (tripUIModel.trip.torqueEffectLeft != null && tripUIModel.trip.torqueEffectRight != null) {
            binding.avgTorque.label.text = context.resources.getString(R.string.trip_overview_avg_torque_effect_l_r)
            // roundToInt rounds to the nearest integer with halves going up, e.g. 45.5 and 52.4
            // give "46 / 52"; this row does not use Formatter.
            binding.avgTorque.value.text = tripUIModel.trip.torqueEffectLeft!!.roundToInt().toString() + " / " + tripUIModel.trip.torqueEffectRight!!.roundToInt()
        } else {
            binding.avgTorque.root.visibility = View.GONE
        }

        if (tripUIModel.trip.pedalSmoothLeft != null && tripUIModel.trip.pedalSmoothRight != null) {
            binding.avgPedalSmoothness.label.text = context.resources.getString(R.string.trip_overview_avg_pedal_smoothness_l_r)
            // Pedal smoothness values are converted to Double and passed with 0 as the second
            // argument, unlike torque effect, which is rounded directly.
            binding.avgPedalSmoothness.value.text = Formatter.format(tripUIModel.trip.pedalSmoothLeft!!.toDouble(), 0) + " / " + Formatter.format(tripUIModel.trip.pedalSmoothRight!!.toDouble(), 0)
        } else {
            binding.avgPedalSmoothness.root.visibility = View.GONE
        }

        // Both sides are checked for the paired rows. This divider disappears when balance, work,
        // torque effect and pedal smoothness all lack data.
        if ((tripUIModel.trip.averageBalanceLeft == null || tripUIModel.trip.averageBalanceRight == null) && tripUIModel.trip.workInKJ == null && (tripUIModel.trip.torqueEffectLeft == null || tripUIModel.trip.torqueEffectRight == null) && (tripUIModel.trip.pedalSmoothLeft == null || tripUIModel.trip.pedalSmoothRight == null)) {
            binding.caloriesDivider.root.visibility = View.GONE
        }

        if (tripUIModel.trip.pedalingTime != null) {
            binding.pedalingTime.label.text = context.resources.getString(R.string.trip_overview_pedaling_time)
            // Integer division by 100 drops the last two digits before formatting, e.g. 360099
            // becomes 3600; the best 5K and 10K times use the same conversion.
            binding.pedalingTime.value.text = Formatter.formatRideTime(tripUIModel.trip.pedalingTime!!.toLong() / 100, RideTimeFormat.H_MM_SS) + " " + context.resources.getString(R.string.unit_h)
        } else {
            binding.pedalingTime.root.visibility = View.GONE
        }

        if (tripUIModel.trip.pedalingIndex != null) {
            binding.pedalingIndex.label.text = context.resources.getString(R.string.trip_overview_pedaling_index)
            // Pedaling index gets the percent unit appended after formatting.
            binding.pedalingIndex.value.text = Formatter.format(tripUIModel.trip.pedalingIndex!!.toDouble(), 0) + " " + context.resources.getString(R.string.unit_percent)
        } else {
            binding.pedalingIndex.root.visibility = View.GONE
        }

        // balanceDivider is removed only when both rows of the pedaling group are empty; one
        // present row keeps it.
        if (tripUIModel.trip.pedalingTime == null && tripUIModel.trip.pedalingIndex == null) {
            binding.balanceDivider.root.visibility = View.GONE
        }

        if (tripUIModel.trip.averageOCA != null) {
            binding.avgOca.label.text = context.resources.getString(R.string.trip_overview_avg_oca)
            // OCA and OCP are passed to Formatter.format as they are, each with 1 as the second
            // argument, and carry no unit.
            binding.avgOca.value.text = Formatter.format(tripUIModel.trip.averageOCA!!, 1)
        } else {
            binding.avgOca.root.visibility = View.GONE
        }

        if (tripUIModel.trip.averageOCP != null) {
            binding.avgOcp.label.text = context.resources.getString(R.string.trip_overview_avg_ocp)
            binding.avgOcp.value.text = Formatter.format(tripUIModel.trip.averageOCP!!, 1)
        } else {
            binding.avgOcp.root.visibility = View.GONE
        }

        // pedalingDivider follows the OCA and OCP rows and is removed only when both are null.
        if (tripUIModel.trip.averageOCA == null && tripUIModel.trip.averageOCP == null) {
            binding.pedalingDivider.root.visibility = View.GONE
        }

        if (tripUIModel.trip.best5KTime != null) {
            binding.best5k.label.text = context.resources.getString(R.string.trip_overview_best_5k)
            binding.best5k.value.text = Formatter.formatRideTime(tripUIModel.trip.best5KTime!!.toLong() / 100, RideTimeFormat.H_MM_SS) + " " + context.resources.getString(R.string.unit_h)
        } else {
            binding.best5k.root.visibility = View.GONE
        }

        if (tripUIModel.trip.best10KTime != null) {
            binding.best10k.label.text = context.resources.getString(R.string.trip_overview_best_10k)
            binding.best10k.value.text = Formatter.formatRideTime(tripUIModel.trip.best10KTime!!.toLong() / 100, RideTimeFormat.H_MM_SS) + " " + context.resources.getString(R.string.unit_h)
        } else {
            binding.best10k.root.visibility = View.GONE
        }

        if (tripUIModel.trip.best20minPower != null) {
            binding.best20min.label.text = context.resources.getString(R.string.trip_overview_20min)
            // best20minPower is rounded like the torque values rather than formatted.
            binding.best20min.value.text = tripUIModel.trip.best20minPower!!.roundToInt().toString() + " " + context.resources.getString(R.string.unit_watt)
        } else {
            binding.best20min.root.visibility = View.GONE
        }

        // ocpDivider stays unless all three best-effort rows are missing.
        if (tripUIModel.trip.best5KTime == null && tripUIModel.trip.best10KTime == null && tripUIModel.trip.best20minPower == null) {
            binding.ocpDivider.root.visibility = View.GONE
        }
    }
}
