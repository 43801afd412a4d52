/*
 * Fills the lap detail card of summary values from lapUIModel. Each metric row gets a localized
 * label and a formatted value when its data exist; otherwise the row is collapsed with View.GONE.
 * Left/right pairs appear only when both sides are non-null. Dividers are hidden when the rows
 * they separate are empty. Some rows are always hidden for laps: pedaling time, pedaling index,
 * the best 5k, 10k and 20-minute rows, and the OCP divider. updateUI reads only lapUIModel and
 * context; the item argument is not used.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTripOverviewSomeValuesBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Binds into ItemTripOverviewSomeValuesBinding; the lap data come from the lapUIModel passed on to
 * LapDetailViewHolder, which updateUI reads through the inherited property.
 */
class LapDetailViewHolderSomeValues(
    view: View,
    val binding: ItemTripOverviewSomeValuesBinding,
    val context: Context,
    var settings: Settings,
    lapUIModel: LapUIModel
) : LapDetailViewHolder(view, lapUIModel) {

    override fun updateUI(item: TripOverviewItem) {
        // Number format of the default locale, with grouping, so a calorie value of 1234 shows as
        // 1,234 in an English locale and 1.234 in a German one.
        val nf = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat

        // Kalorien
        if(lapUIModel.calories != null) {
            binding.calories.label.text = context.resources.getString(R.string.trip_overview_calories)
            binding.calories.value.text = "${nf.format(lapUIModel.calories)} ${context.resources.getString(R.string.unit_kcal)}"
        } else {
            binding.calories.root.visibility = View.GONE
            // The calories divider goes with the calories row, and is hidden again further down
            // when none of the following rows has data.
            binding.caloriesDivider.root.visibility = View.GONE
        }

        // Bilanz L/R
        if (lapUIModel.lap?.averageBalanceLeft != null && lapUIModel.lap?.averageBalanceRight != null) {
            binding.balance.label.text = context.resources.getString(R.string.trip_overview_balance_l_r)
            // Both sides are joined with " / ", for example "48 / 52"; the !! holds because both
            // values were checked for null just above.
            binding.balance.value.text = Formatter.format(lapUIModel.lap?.averageBalanceLeft!!) + " / " + Formatter.format(lapUIModel.lap?.averageBalanceRight!!)
        } else {
            binding.balance.root.visibility = View.GONE
        }

        // Arbeit
        if(lapUIModel.lap?.workInKJ != null) {
            binding.work.label.text = context.resources.getString(R.string.trip_overview_work)
            binding.work.value.text = Formatter.format(lapUIModel.lap?.workInKJ!!.toDouble(), 0) + " " + context.resources.getString(R.string.unit_kj)
        } else {
            binding.work.root.visibility = View.GONE
        }

        // Drehmomenteffekt L/R
        if(lapUIModel.lap?.torqueEffectLeft != null && lapUIModel.lap?.torqueEffectRight!= null) {
            binding.avgTorque.label.text = context.resources.getString(R.string.trip_overview_avg_torque_effect_l_r)
            // roundToInt drops the fraction before display, so torque effects of 72.6 and 68.4
            // show as "73 / 68".
            binding.avgTorque.value.text = lapUIModel.lap?.torqueEffectLeft!!.roundToInt().toString() + " / " +
                    lapUIModel.lap?.torqueEffectRight!!.roundToInt().toString()
        } else {
            binding.avgTorque.root.visibility = View.GONE
        }

        // Durchschnittliche Tretgleichmäßigkeit L/R
        if(lapUIModel.lap?.pedalSmoothLeft != null && lapUIModel.lap?.pedalSmoothRight != null) {
            binding.avgPedalSmoothness.label.text = context.resources.getString(R.string.trip_overview_avg_pedal_smoothness_l_r)
            binding.avgPedalSmoothness.value.text = Formatter.format(lapUIModel.lap?.pedalSmoothLeft!!.toDouble(), 0)  + " / " + Formatter.format(lapUIModel.lap?.pedalSmoothRight!!.toDouble(), 0)
        } else {
            binding.avgPedalSmoothness.root.visibility = View.GONE
        }

        // Calories Divider
        if( (lapUIModel.lap?.averageBalanceLeft == null || lapUIModel.lap?.averageBalanceRight == null) &&
            lapUIModel.lap?.workInKJ == null &&
            (lapUIModel.lap?.torqueEffectLeft == null || lapUIModel.lap?.torqueEffectRight == null) &&
            (lapUIModel.lap?.pedalSmoothLeft == null || lapUIModel.lap?.pedalSmoothRight == null)) {
            // Net rule: the calories divider stays visible only when calories exist and at least
            // one of balance, work, torque effect or pedal smoothness can be shown. A pair with
            // one side missing counts as absent, matching the row checks above.
            binding.caloriesDivider.root.visibility = View.GONE
        }

        // Tretzeit, Tretindex und Bilanz-Divider
        binding.pedalingTime.root.visibility = View.GONE
        // These rows and the balance divider are hidden unconditionally for laps, whatever the lap
        // holds.
        binding.pedalingIndex.root.visibility = View.GONE
        binding.balanceDivider.root.visibility = View.GONE

        // Kraftangriffswinkel
        if (lapUIModel.lap?.averageOCA != null) {
            binding.avgOca.label.text = context.resources.getString(R.string.trip_overview_avg_oca)
            binding.avgOca.value.text = Formatter.format(lapUIModel.lap?.averageOCA!!, 1)
        } else {
            binding.avgOca.root.visibility = View.GONE
        }

        // Effektive Pedalkraft
        if (lapUIModel.lap?.averageOCP != null) {
            binding.avgOcp.label.text = context.resources.getString(R.string.trip_overview_avg_ocp)
            binding.avgOcp.value.text = Formatter.format(lapUIModel.lap?.averageOCP!!, 1)
        } else {
            binding.avgOcp.root.visibility = View.GONE
        }

        // Pedalling Divider
        if( lapUIModel.lap?.averageOCA == null &&
            lapUIModel.lap?.averageOCP == null) {
            // The pedaling divider is kept when either OCA or OCP is present and hidden only when
            // both are missing.
            binding.pedalingDivider.root.visibility = View.GONE
        }

        // Beste 5k
        binding.best5k.root.visibility = View.GONE

        // Beste 10k
        binding.best10k.root.visibility = View.GONE

        // Beste 20mins
        binding.best20min.root.visibility = View.GONE

        // OCP Divider
        binding.ocpDivider.root.visibility = View.GONE
    }
}
