/*
 * Binds one RecyclerView row of the statistics screen: a header with a column chart and four
 * selectable total cells, a personal-bests card for one sport type, an empty-state message, or a
 * label row that needs no data. The constructor's binding must be the generated binding class that
 * matches the item later passed to bind, because each bind path casts it without a check. The
 * chart header reads display units from the view model's settings and reports a newly selected
 * total back through viewModel.setStatisticsValueMode. Personal-bests cells forward taps to
 * personalBestsClickListener, which the owner sets after creating the holder.
 */
package com.mirizo.link2.ui.statistics

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.getFeet
import com.mirizo.core.unit.getKilometers
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMiles
import com.mirizo.core.unit.getMillimeters
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.ItemStatisticsEmptyStateBinding
import com.mirizo.link2.databinding.ItemStatisticsHeaderChartBinding
import com.mirizo.link2.databinding.ItemStatisticsPersonalBestsBinding
import com.mirizo.link2.databinding.ItemStatisticsSporttypeValueCellBinding
import com.mirizo.link2.databinding.ItemStatisticsValueSelectableBinding
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.ChartingUtils
import com.mirizo.link2.ui.utils.Formatter

/**
 * Holds the row's binding and view model as mutable fields, so a caller can swap them without
 * creating a new holder; every bind call reads whatever they hold at that moment.
 */
class StatisticsViewHolder(
    val context: Context,
    view: View,
    var binding: ViewBinding,
    var viewModel: StatisticsViewModel
) : RecyclerView.ViewHolder(view) {
    /**
     * Callbacks from the personal-bests card; each passes the sport id credited with the record
     * (or the card's own sport when none is given) plus the raw, unformatted record value.
     */
    interface PersonalBestsClickListener {
        fun onTrainingTimeClicked(sportId: Short, maxTrainingTime: Int)
        fun onDistanceClicked(sportId: Short, maxDistance: Float)
        fun onAltitudeUpClicked(sportId: Short, maxAltiUp: Int)
        fun onSpeedClicked(sportId: Short, fastestSpeed: Float)
    }

    companion object {
        /**
         * Alpha for chart value cells that do not match the current value mode; the matching cell
         * gets 1f.
         */
        const val VALUE_BOX_INACTIVE_ALPHA = 0.3f
        const val TAG = "StatisticsSportTypeViewHolder"
    }

    /**
     * Stays null until the owner assigns it; until then taps on personal-bests cells run their
     * listener but call nothing.
     */
    var personalBestsClickListener: PersonalBestsClickListener? = null

    /**
     * Dispatches on the sealed item type; a label item keeps whatever its layout inflated with.
     */
    fun bind(dataModel: StatisticsData) {
        when (dataModel) {
            is StatisticsData.StatisticsChartItem -> bindChartItem(dataModel)
            is StatisticsData.PersonalBestsItem -> bindPersonalBestsItem(dataModel)
            is StatisticsData.EmptyStateItem -> bindEmptyState(dataModel)
            is StatisticsData.PersonalBestsLabelItem -> { /* nothing to bind */
            }
        }
    }

    /**
     * Every call sets alpha, indicator, text and click listener on all four cells again, so a
     * recycled header shows none of its previous state.
     */
    private fun bindChartItem(model: StatisticsData.StatisticsChartItem) {
        val activitiesCell = (binding as ItemStatisticsHeaderChartBinding).chartValues.activities
        val distanceCell = (binding as ItemStatisticsHeaderChartBinding).chartValues.distance
        val rideTimeCell = (binding as ItemStatisticsHeaderChartBinding).chartValues.rideTime
        val altiUpCell = (binding as ItemStatisticsHeaderChartBinding).chartValues.altiUp

        // The chart is drawn only when settings exist; with null settings the column chart is left
        // as it was.
        viewModel.settings?.let {
            ChartingUtils.drawStatisticColumnChart(itemView, model, it)
        }

        // Exactly one of the four cells is fully opaque, the one whose mode equals
        // model.valueMode; the other three drop to 0.3.
        activitiesCell.root.alpha =
            if (model.valueMode == StatisticsValueMode.ACTIVITIES) 1f else VALUE_BOX_INACTIVE_ALPHA
        distanceCell.root.alpha =
            if (model.valueMode == StatisticsValueMode.DISTANCE) 1f else VALUE_BOX_INACTIVE_ALPHA
        rideTimeCell.root.alpha =
            if (model.valueMode == StatisticsValueMode.RIDE_TIME) 1f else VALUE_BOX_INACTIVE_ALPHA
        altiUpCell.root.alpha =
            if (model.valueMode == StatisticsValueMode.ALTITUDE) 1f else VALUE_BOX_INACTIVE_ALPHA

        drawSelectionIndicator(activitiesCell.root, model.valueMode == StatisticsValueMode.ACTIVITIES)
        drawSelectionIndicator(distanceCell.root, model.valueMode == StatisticsValueMode.DISTANCE)
        drawSelectionIndicator(rideTimeCell.root, model.valueMode == StatisticsValueMode.RIDE_TIME)
        drawSelectionIndicator(altiUpCell.root, model.valueMode == StatisticsValueMode.ALTITUDE)

        // The activities cell shows the raw trip count with an empty unit string.
        itemView.setTextProperty(
            R.id.activities,
            R.drawable.ic_statistics_activity,
            model.tripsCount.toString(),
            "",
            itemView.context.getString(R.string.statistics_activities)
        )
        // Null settings fall back to kilometres, and any unit other than MILE also takes the
        // kilometre branch; totalDistance is wrapped as meters before conversion.
        if ((viewModel.settings?.distanceUnit ?: LengthUnit.KILOMETER) == LengthUnit.MILE) {
            itemView.setTextProperty(
                id = R.id.distance,
                iconResId = R.drawable.ic_statistics_distance,
                value = Formatter.format(getMiles(getMeters(model.totalDistance)).amount),
                valueUnit = itemView.context.getString(R.string.unit_mile),
                text = itemView.context.getString(R.string.statistics_distance)
            )
        } else { // km
            itemView.setTextProperty(
                id = R.id.distance,
                iconResId = R.drawable.ic_statistics_distance,
                value = Formatter.format(getKilometers(getMeters(model.totalDistance)).amount),
                valueUnit = itemView.context.getString(R.string.unit_km),
                text = itemView.context.getString(R.string.statistics_distance)
            )
        }
        // The total is divided by 100 with integer division before formatting as hours and
        // minutes, so for example 360050 becomes 3600 and the remainder is dropped.
        itemView.setTextProperty(
            R.id.rideTime,
            R.drawable.ic_statistics_time,
            Formatter.formatRideTime(model.totalTrainingTime / 100, RideTimeFormat.H_MM),
            itemView.context.getString(R.string.unit_h),
            itemView.context.getString(R.string.statistics_ride_time)
        )
        // Only FEET selects the feet branch; null settings or any other unit shows meters. The
        // uphill total is wrapped as millimetres before conversion.
        if ((viewModel.settings?.altitudeUnit ?: LengthUnit.METER) == LengthUnit.FEET) {
            itemView.setTextProperty(
                id = R.id.altiUp,
                iconResId = R.drawable.ic_statistics_altitude,
                value = Formatter.format(getFeet(getMillimeters(model.totalAltitudeDifferencesUphill)).amount),
                valueUnit = itemView.context.getString(R.string.unit_ft),
                text = itemView.context.getString(R.string.statistics_altitude)
            )
        } else { // m
            itemView.setTextProperty(
                R.id.altiUp,
                R.drawable.ic_statistics_altitude,
                Formatter.format(getMeters(getMillimeters(model.totalAltitudeDifferencesUphill)).amount),
                itemView.context.getString(R.string.unit_m),
                itemView.context.getString(R.string.statistics_altitude)
            )
        }

        // A tap first scrolls the tapped cell toward the centre, then asks the view model to
        // switch mode; the new alpha and indicator only appear when this row is bound again.
        activitiesCell.root.setOnClickListener { scrollToStatisticsValue(activitiesCell); viewModel.setStatisticsValueMode(StatisticsValueMode.ACTIVITIES) }
        distanceCell.root.setOnClickListener { scrollToStatisticsValue(distanceCell); viewModel.setStatisticsValueMode(StatisticsValueMode.DISTANCE) }
        rideTimeCell.root.setOnClickListener { scrollToStatisticsValue(rideTimeCell); viewModel.setStatisticsValueMode(StatisticsValueMode.RIDE_TIME)}
        altiUpCell.root.setOnClickListener { scrollToStatisticsValue(altiUpCell); viewModel.setStatisticsValueMode(StatisticsValueMode.ALTITUDE)}
    }

    /**
     * Scrolls the horizontal row of value cells so the tapped cell's centre lands on the point
     * used as the visible centre.
     */
    private fun scrollToStatisticsValue(cell: ItemStatisticsValueSelectableBinding) {
        val horizontalScrollView =
            (binding as ItemStatisticsHeaderChartBinding).chartValues.horizontalScrolLView

        // Cell x is relative to its parent, and width / 2 is integer division, so the centre is a
        // Float, e.g. x 700 and width 200 give 800.
        val clickedCenterX = cell.root.x + cell.root.width / 2
        // Uses half of the scroll view's right edge as the offset of the visible centre from
        // scrollX.
        val scrollCenter = horizontalScrollView.scrollX + horizontalScrollView.right / 2
        // Both branches reduce to scrollX + (clickedCenterX - scrollCenter). Example: scrollX 100
        // and right 600 give a centre of 400; a cell centred at 800 gives a destination of 500, a
        // cell centred at 250 gives -50, which smoothScrollTo clamps to the scroll range.
        val destination = if (clickedCenterX > scrollCenter) {
            horizontalScrollView.scrollX + (clickedCenterX - scrollCenter)
        } else {
            horizontalScrollView.scrollX - (scrollCenter - clickedCenterX)
        }
        horizontalScrollView.smoothScrollTo(destination.toInt(), 0)
    }

    /**
     * Colours the cell's selection bar only after the next layout pass, and only if the child
     * found under that id is a ConstraintLayout; any other or missing view leaves the indicator
     * unchanged.
     */
    private fun drawSelectionIndicator(view:View, isSelected:Boolean) {
        val layout = view.findViewById<View>(R.id.selectionIndicator)
        if(layout is ConstraintLayout) {
            layout.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first callback, so each bind adds one
                    // listener that runs exactly once instead of piling up on the shared tree
                    // observer.
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val color = if(isSelected) ContextCompat.getColor(view.context, R.color.selection_indicator_selected)
                        else ContextCompat.getColor(view.context, R.color.transparent)
                    layout.setBackgroundColor(color)
                    // Pins the bar's measured size as its minimum, so later layouts cannot shrink
                    // it below the size it had when coloured.
                    layout.minimumWidth = layout.width
                    layout.minimumHeight = layout.height
                }
            })


        }
    }

    /**
     * Fills the icon, value, unit and label of the child container with the given id; a null
     * receiver, a missing container or any missing child is skipped without error.
     */
    private fun View?.setTextProperty(
        id: Int,
        iconResId: Int,
        value: String,
        valueUnit: String,
        text: String
    ) {
        this?.findViewById<View>(id)?.apply {
            this.findViewById<ImageView>(R.id.icon)?.setImageResource(iconResId)
            this.findViewById<TextView>(R.id.value)?.text = value
            this.findViewById<TextView>(R.id.valueUnit)?.text = valueUnit
            this.findViewById<TextView>(R.id.text)?.text = text
        }
    }

    /**
     * Because holders are recycled, the method first resets every cell to a hidden, zero-valued,
     * divided state and then reveals only the records present in personalBests.
     */
    private fun bindPersonalBestsItem(model: StatisticsData.PersonalBestsItem) {
        val binding = this.binding as ItemStatisticsPersonalBestsBinding
        val sportTypeName = binding.sportTypeName
        val sportTypeIcon = binding.sportTypeIcon
        val longestActivity = binding.longestActivityCell
        val longestDistance = binding.longestDistanceCell
        val mostAltiUp = binding.mostAltiUpCell
        val fastestActivity = binding.fastestActivityCell

        // The resolved sport type sets the default name and icon; when the id resolves to nothing,
        // both keep their previous values.
        SportType.resolveById(model.personalBests.sportId)?.let {
            sportTypeName.text = context.getString(it.stringId)
            sportTypeIcon.setImageResource(it.iconId)
        }

        // Overrides run after the resolved sport type, so a non-null override icon or title always
        // wins.
        model.overrideIconId?.let(sportTypeIcon::setImageResource)
        model.overrideTitle?.let(sportTypeName::setText)

        longestActivity.statisticsCellText.text =
            context.getString(R.string.statistics_longest_activity)
        longestDistance.statisticsCellText.text =
            context.getString(R.string.statistics_longest_distance)
        mostAltiUp.statisticsCellText.text = context.getString(R.string.statistics_most_alti_up)
        fastestActivity.statisticsCellText.text = context.getString(R.string.statistics_fastest_activity)
        longestActivity.statisticsCellUnitText.text = context.getString(R.string.unit_h)
        longestDistance.statisticsCellUnitText.text = UnitMapper.translate(viewModel.settings?.distanceUnit ?: LengthUnit.KILOMETER)
        mostAltiUp.statisticsCellUnitText.text = UnitMapper.translate(viewModel.settings?.altitudeUnit ?: LengthUnit.METER)
        fastestActivity.statisticsCellUnitText.text = UnitMapper.translate(viewModel.settings?.speedUnit ?: SpeedUnit.KMH)

        // Picks the longest of the four unit strings and writes it into every cell's placeholder,
        // so all four cells carry the same placeholder text. sortedByDescending is stable, so on
        // equal lengths the earliest cell in list order wins; e.g. units "h", "km", "m", "km/h"
        // give "km/h".
        val maxUnitCharLength = listOf(longestActivity, longestDistance, mostAltiUp, fastestActivity)
            .map { it.statisticsCellUnitText.text }
            .sortedByDescending { it.length }
            .first()
        longestActivity.unitPlaceholder.text = maxUnitCharLength
        longestDistance.unitPlaceholder.text = maxUnitCharLength
        mostAltiUp.unitPlaceholder.text = maxUnitCharLength
        fastestActivity.unitPlaceholder.text = maxUnitCharLength

        longestActivity.statisticsCellIcon.setImageResource(R.drawable.ic_statistics_time_red)
        longestDistance.statisticsCellIcon.setImageResource(R.drawable.ic_statistics_activitylength_red)
        mostAltiUp.statisticsCellIcon.setImageResource(R.drawable.ic_statistics_altitude_red)
        fastestActivity.statisticsCellIcon.setImageResource(R.drawable.ic_statistics_speed_red)

        // The credited-sport label is shown only when the model names a sport for that record,
        // even if the record itself is missing.
        longestActivity.statisticsCellSportText.isVisible = model.sportMaxTrainingTime != null
        longestDistance.statisticsCellSportText.isVisible = model.sportMaxDistance != null
        mostAltiUp.statisticsCellSportText.isVisible = model.sportMaxAltiUp != null
        fastestActivity.statisticsCellSportText.isVisible = model.sportFastestSpeed != null

        longestActivity.statisticsCellValueText.text = "0"
        longestDistance.statisticsCellValueText.text = "0"
        mostAltiUp.statisticsCellValueText.text = "0"
        fastestActivity.statisticsCellValueText.text = "0"

        longestActivity.sporttypeValueCell.isVisible = false
        longestDistance.sporttypeValueCell.isVisible = false
        mostAltiUp.sporttypeValueCell.isVisible = false
        fastestActivity.sporttypeValueCell.isVisible = false
        sportTypeIcon.isVisible = true
        longestActivity.bottomDivider?.isVisible = true
        longestDistance.bottomDivider?.isVisible = true
        mostAltiUp.bottomDivider?.isVisible = true
        fastestActivity.bottomDivider?.isVisible = true

        // the last visible cell has no divider below it
        var lastVisibleCell: ItemStatisticsSporttypeValueCellBinding? = null

        model.personalBests.maxTrainingTime?.let { maxTrainingTime ->
            longestActivity.sporttypeValueCell.isVisible = true
            // Divides by 100 with integer division like the header total, but formats with seconds
            // as well.
            longestActivity.statisticsCellValueText.text = Formatter.formatRideTime(maxTrainingTime.toLong() / 100, RideTimeFormat.H_MM_SS)

            model.sportMaxTrainingTime?.let {
                SportType.resolveById(it)?.let {
                    longestActivity.statisticsCellSportText.text = context.getString(it.stringId)
                }
            }

            // The value is captured from this bind, so a tap always reports the record shown at
            // bind time.
            longestActivity.sporttypeValueCell.setOnSingleClickListener {
                personalBestsClickListener?.onTrainingTimeClicked(
                    model.sportMaxTrainingTime ?: model.personalBests.sportId, maxTrainingTime
                )
            }
            lastVisibleCell = longestActivity
        }

        model.personalBests.maxDistance?.let { maxDistance ->
            longestDistance.sporttypeValueCell.isVisible = true
            // Formats with the distance unit from settings, falling back to kilometres when
            // settings are null.
            longestDistance.statisticsCellValueText.text = Formatter.formatDistance((viewModel.settings?.distanceUnit ?: LengthUnit.KILOMETER), maxDistance)

            model.sportMaxDistance?.let {
                SportType.resolveById(it)?.let {
                    longestDistance.statisticsCellSportText.text = context.getString(it.stringId)
                }
            }

            longestDistance.sporttypeValueCell.setOnSingleClickListener {
                personalBestsClickListener?.onDistanceClicked(
                    model.sportMaxDistance ?: model.personalBests.sportId, maxDistance
                )
            }
            lastVisibleCell = longestDistance
        }

        model.personalBests.maxAltiUp?.let { maxAltiUp ->
            mostAltiUp.sporttypeValueCell.isVisible = true
            // Formats with the altitude unit from settings, falling back to meters when settings
            // are null.
            mostAltiUp.statisticsCellValueText.text = Formatter.formatAltitude((viewModel.settings?.altitudeUnit ?: LengthUnit.METER), maxAltiUp)

            model.sportMaxAltiUp?.let {
                SportType.resolveById(it)?.let {
                    mostAltiUp.statisticsCellSportText.text = context.getString(it.stringId)
                }
            }

            mostAltiUp.sporttypeValueCell.setOnSingleClickListener {
                personalBestsClickListener?.onAltitudeUpClicked(
                    model.sportMaxAltiUp ?: model.personalBests.sportId, maxAltiUp
                )
            }
            lastVisibleCell = mostAltiUp
        }

        model.personalBests.fastestSpeed?.let { fastestSpeed ->
            fastestActivity.sporttypeValueCell.isVisible = true
            // Formats with the speed unit from settings, falling back to km/h when settings are
            // null.
            fastestActivity.statisticsCellValueText.text = Formatter.formatSpeed((viewModel.settings?.speedUnit ?: SpeedUnit.KMH), fastestSpeed)

            model.sportFastestSpeed?.let {
                SportType.resolveById(it)?.let {
                    fastestActivity.statisticsCellSportText.text = context.getString(it.stringId)
                }
            }

            fastestActivity.sporttypeValueCell.setOnSingleClickListener {
                personalBestsClickListener?.onSpeedClicked(
                    model.sportFastestSpeed ?: model.personalBests.sportId, fastestSpeed
                )
            }
            lastVisibleCell = fastestActivity
        }

        // Hides only the divider of the last cell that has a record; the reset above re-enables it
        // on the next bind.
        lastVisibleCell?.bottomDivider?.isVisible = false
    }

    /**
     * Shows the fixed empty-state text with the icon resource supplied by the model.
     */
    private fun bindEmptyState(model: StatisticsData.EmptyStateItem) {
        val binding = this.binding as ItemStatisticsEmptyStateBinding
        binding.emptyText.text = context.getString(R.string.statistics_empty_state)
        binding.icon.setImageResource(model.icon)
    }
}
