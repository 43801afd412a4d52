/*
 * Shows the statistics screen as one list of mixed rows. Each row is a StatisticsData variant.
 * getItemViewType maps each variant to a view type constant. onCreateViewHolder inflates the
 * matching layout binding and wraps it in the single StatisticsViewHolder class, which does the
 * per-row binding. swapData replaces the whole list from a StatisticsUIModel and redraws every
 * row. The companion also keeps the string resource ids for weekday, month and week labels.
 */
package com.mirizo.link2.ui.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemStatisticsEmptyStateBinding
import com.mirizo.link2.databinding.ItemStatisticsHeaderChartBinding
import com.mirizo.link2.databinding.ItemStatisticsPersonalBestsBinding
import com.mirizo.link2.databinding.ItemStatisticsPersonalBestsLabelBinding
import com.mirizo.link2.ui.statistics.StatisticsViewHolder.PersonalBestsClickListener

class StatisticsAdapter(var context: Context, var viewModel: StatisticsViewModel, val personalBestsClickListener: PersonalBestsClickListener) : RecyclerView.Adapter<StatisticsViewHolder?>() {
    /**
     * Starts empty, so the list shows no rows until swapData is first called.
     */
    private var data: List<StatisticsData> = mutableListOf()
    private var recyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsViewHolder {

        // The else branch falls back to the label layout and is reached only for a viewType
        // outside the four constants.
        val viewBinding = when (viewType) {
            TYPE_CHART -> ItemStatisticsHeaderChartBinding.inflate(LayoutInflater.from(context), parent, false)
            TYPE_LABEL -> ItemStatisticsPersonalBestsLabelBinding.inflate(LayoutInflater.from(context), parent, false)
            TYPE_PERSONAL_BESTS -> ItemStatisticsPersonalBestsBinding.inflate(LayoutInflater.from(context), parent, false)
            TYPE_EMPTY_STATE -> ItemStatisticsEmptyStateBinding.inflate(LayoutInflater.from(context), parent, false)
            else -> ItemStatisticsPersonalBestsLabelBinding.inflate(LayoutInflater.from(context), parent, false)
        }
        val itemView = viewBinding.root
        val viewHolder = StatisticsViewHolder(context, itemView, viewBinding, viewModel)
        // Every holder gets the same click listener passed to the adapter.
        viewHolder.personalBestsClickListener = personalBestsClickListener
        return viewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: StatisticsViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemViewType(position: Int): Int {
        val data = data[position]
        // The when has no else yet is used as a value, so the compiler requires all StatisticsData
        // subtypes to be covered; a new subtype must be added here.
        return when (data) {
            is StatisticsData.StatisticsChartItem -> TYPE_CHART
            is StatisticsData.PersonalBestsItem -> TYPE_PERSONAL_BESTS
            is StatisticsData.EmptyStateItem -> TYPE_EMPTY_STATE
            is StatisticsData.PersonalBestsLabelItem -> TYPE_LABEL
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, even when only a few changed, and runs no per-item
     * animations.
     */
    fun swapData(uiModel: StatisticsUIModel) {
        data = uiModel.listItems
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These ids only need to be distinct; they link getItemViewType to onCreateViewHolder.
         */
        private const val TYPE_CHART = 0
        private const val TYPE_LABEL = 1
        private const val TYPE_PERSONAL_BESTS = 2
        private const val TYPE_EMPTY_STATE = 3

        /**
         * Sunday-first labels: index 0 is Sunday and index 6 Saturday.
         */
        val shortWeekDayNamesSundayFirst: IntArray = intArrayOf(R.string.statistics_sunday, R.string.statistics_monday, R.string.statistics_tuesday, R.string.statistics_wednesday, R.string.statistics_thursday, R.string.statistics_friday, R.string.statistics_saturday)
        /**
         * Monday-first labels: index 0 is Monday and index 6 Sunday, so
         * shortWeekDayNamesSundayFirst[1] equals shortWeekDayNamesMondayFirst[0].
         */
        val shortWeekDayNamesMondayFirst: IntArray = intArrayOf(R.string.statistics_monday, R.string.statistics_tuesday, R.string.statistics_wednesday, R.string.statistics_thursday, R.string.statistics_friday, R.string.statistics_saturday, R.string.statistics_sunday)
        /**
         * Indexed from zero, so index 0 is January and index 11 is December; for example, month
         * index 2 gives the March label.
         */
        val shortMonthNames: IntArray = intArrayOf(R.string.statistics_january_short, R.string.statistics_february_short, R.string.statistics_march_short, R.string.statistics_april_short, R.string.statistics_may_short, R.string.statistics_june_short, R.string.statistics_july_short, R.string.statistics_august_short, R.string.statistics_september_short, R.string.statistics_october_short, R.string.statistics_november_short, R.string.statistics_december_short)
        /**
         * A single resource id rather than an array, unlike the other label fields.
         */
        val shortWeekLabel: Int = R.string.statistics_week_short
    }
}
