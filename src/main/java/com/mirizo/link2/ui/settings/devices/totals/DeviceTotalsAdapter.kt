/*
 * Lists one group of editable totals rows per TotalsEntry in a RecyclerView, formatting values
 * with the units held in the view model's settings. onCreateViewHolder inflates an item and sets
 * its fixed row titles, onBindViewHolder passes the entry at each position to ViewHolder.bind, and
 * bind fills the values through TotalsUtils, hides absent fields and installs focus listeners.
 * Those listeners limit input length while a field has focus and forward every focus change to the
 * OnEditListener. The adapter never calls notify methods itself, so whoever changes entries must
 * do so.
 */
package com.mirizo.link2.ui.settings.devices.totals

import android.content.Context
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.ItemTotalsBinding
import com.mirizo.link2.db.entity.TotalsEntry

class DeviceTotalsAdapter constructor(
    private val context: Context,
    private val viewModel: DeviceTotalsViewModel,
    private val onEditListener: OnEditListener
) : RecyclerView.Adapter<DeviceTotalsAdapter.ViewHolder>() {

    /**
     * Positions map directly to indices in this list; the caller replaces or edits it and must
     * tell the adapter afterwards.
     */
    var entries: ArrayList<TotalsEntry> = ArrayList()

    /**
     * The row titles do not depend on the entry, so they are set once per holder here and kept
     * when the holder is recycled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemTotalsBinding.inflate(LayoutInflater.from(context), parent, false)

        val holder = ViewHolder(itemBinding, viewModel, onEditListener)

        itemBinding.subheader.title.text = context.getString(R.string.settings_device_sport)
        itemBinding.distance.title.text =
            context.getString(R.string.settings_device_total_values_total_distance)
        itemBinding.time.title.text =
            context.getString(R.string.settings_device_total_values_total_time)
        itemBinding.calories.title.text =
            context.getString(R.string.trip_overview_calories)
        itemBinding.altitudeUphill.title.text =
            context.getString(R.string.settings_device_total_values_alti_up)
        itemBinding.session.title.text = context.getString(R.string.settings_device_total_values_count)

        return holder
    }

    /**
     * Each call receives the entry shown in the holder, the input view and whether focus was
     * gained or lost, and it runs after that field's length filter has already been switched.
     */
    interface OnEditListener {
        fun onFocusChangedDistance(totalsEntry: TotalsEntry, view: View, hasFocus: Boolean)
        fun onFocusChangedTime(totalsEntry: TotalsEntry, view: View, hasFocus: Boolean)
        fun onFocusChangedCalories(totalsEntry: TotalsEntry, view: View, hasFocus: Boolean)
        fun onFocusChangedAltiUp(totalsEntry: TotalsEntry, view: View, hasFocus: Boolean)
        fun onFocusChangedSessions(totalsEntry: TotalsEntry, view: View, hasFocus: Boolean)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions run from 0 to entries.size - 1, the count reported by getItemCount.
        val item = entries[position]

        holder.bind(item)
    }

    override fun getItemCount() = entries.size

    class ViewHolder(
        val binding: ItemTotalsBinding,
        val viewModel: DeviceTotalsViewModel,
        val onEditListener: OnEditListener
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets visibility and the focus listener for all five fields, so a recycled
         * holder does not keep the previous entry's listeners.
         */
        fun bind(item: TotalsEntry) {
            // Rows are only filled in when the sport id resolves; otherwise the header is cleared,
            // the rows are hidden and their focus listeners removed.
            val sportType = SportType.resolveById(item.sportId)
            if (sportType != null) {
                binding.header.imageView.setImageResource(sportType.iconId)
                // Uses the application context, which must be available by the time rows are
                // bound.
                binding.header.titleTextView.text =
                    Link2Application.getAppContext()!!.resources.getString(sportType.stringId)

                val distance = item.distance
                // A null distance hides the whole row instead of showing an empty field.
                if (distance != null) {
                    binding.distance.root.visibility = View.VISIBLE
                    binding.distance.input.setText(
                        TotalsUtils.getDistanceWithUnit(
                            distance, viewModel.settings
                        )
                    )
                } else {
                    binding.distance.root.visibility = View.GONE
                }
                viewModel.settings.distanceUnit == LengthUnit.Factory.KILOMETER
                // Input length is only restricted while the field is being edited
                binding.distance.input.onFocusChangeListener =
                    OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            // The limit applies only to text entered while focused. Clearing it on
                            // focus loss means a later setText from bind, such as a value with its
                            // unit appended, is not held to the limit.
                            binding.distance
                                .input.filters = arrayOf<InputFilter>(LengthFilter(5))
                        } else {
                            binding.distance
                                .input.filters = arrayOf<InputFilter>()
                        }
                        // Forwards the change for this holder's entry, both when focus is gained
                        // and when it is lost.
                        onEditListener.onFocusChangedDistance(item, view!!, hasFocus)
                    }

                val timerTime = item.timerTime
                // A null timer time hides the time row, and the time is formatted by
                // TotalsUtils.getTotalTimeAsString.
                if (timerTime != null) {
                    binding.time.root.visibility = View.VISIBLE
                    binding.time.input.setText(
                        TotalsUtils.getTotalTimeAsString(timerTime)
                    )
                } else {
                    binding.time.root.visibility = View.GONE
                }
                binding.time.input.onFocusChangeListener =
                    OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            // Time input is limited to 8 characters while focused.
                            binding.time
                                .input.filters = arrayOf<InputFilter>(LengthFilter(8))
                        } else {
                            binding.time
                                .input.filters = arrayOf<InputFilter>()
                        }
                        onEditListener.onFocusChangedTime(item, view!!, hasFocus)
                    }

                val calories = item.calories
                if (calories != null) {
                    binding.calories.root.visibility = View.VISIBLE
                    binding.calories.input.setText(
                        TotalsUtils.getCaloriesWithUnit(
                            calories
                        )
                    )
                } else {
                    binding.calories.root.visibility = View.GONE
                }
                binding.calories.input.onFocusChangeListener =
                    OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            // Calories input is limited to 6 characters while focused.
                            binding.calories
                                .input.filters = arrayOf<InputFilter>(LengthFilter(6))
                        } else {
                            binding.calories
                                .input.filters = arrayOf<InputFilter>()
                        }
                        onEditListener.onFocusChangedCalories(item, view!!, hasFocus)
                    }

                val altitudeUphill = item.altitudeUphill
                if (altitudeUphill != null) {
                    binding.altitudeUphill.root.visibility = View.VISIBLE
                    binding.altitudeUphill.input.setText(
                        TotalsUtils.getAltitudeUpWithUnit(
                            altitudeUphill, viewModel.settings
                        )
                    )
                } else {
                    binding.altitudeUphill.root.visibility = View.GONE
                }

                // 6 characters are allowed when altitude is shown in meters and 7 for any other
                // unit. The value is captured by the listener when the row is bound, so a unit
                // change only takes effect on the next bind.
                val filterValue: Int =
                    if (viewModel.settings.altitudeUnit == LengthUnit.Factory.METER) {
                        6
                    } else {
                        7
                    }
                binding.altitudeUphill.input.onFocusChangeListener =
                    OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            binding.altitudeUphill
                                .input.filters = arrayOf<InputFilter>(LengthFilter(filterValue))
                        } else {
                            binding.altitudeUphill
                                .input.filters = arrayOf<InputFilter>()
                        }
                        onEditListener.onFocusChangedAltiUp(item, view!!, hasFocus)
                    }

                // A null session count hides the sessions row.
                val session = item.sessions
                if (session != null) {
                    binding.session.root.visibility = View.VISIBLE
                    binding.session.input.setText(
                        TotalsUtils.getSessions(session)
                    )
                } else {
                    binding.session.root.visibility = View.GONE
                }
                binding.session.input.onFocusChangeListener =

                    OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            // Sessions input is limited to 5 characters while focused.
                            binding.session
                                .input.filters = arrayOf<InputFilter>(LengthFilter(5))
                        } else {
                            binding.session
                                .input.filters = arrayOf<InputFilter>()
                        }
                        onEditListener.onFocusChangedSessions(item, view!!, hasFocus)
                    }
            } else {
                // When the sport id is unknown, the header is cleared and every row is hidden with
                // its listener removed, so a recycled holder neither shows the previous sport nor
                // reports edits for this entry.
                binding.header.imageView.setImageDrawable(null)
                binding.header.titleTextView.text = null
                binding.distance.root.visibility = View.GONE
                binding.distance.input.onFocusChangeListener = null
                binding.time.root.visibility = View.GONE
                binding.time.input.onFocusChangeListener = null
                binding.calories.root.visibility = View.GONE
                binding.calories.input.onFocusChangeListener = null
                binding.altitudeUphill.root.visibility = View.GONE
                binding.altitudeUphill.input.onFocusChangeListener = null
                binding.session.root.visibility = View.GONE
                binding.session.input.onFocusChangeListener = null
            }
        }
    }
}
