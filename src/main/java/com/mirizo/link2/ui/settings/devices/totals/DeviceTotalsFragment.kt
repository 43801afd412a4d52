/*
 * Shows a device's stored totals (distance, timer time, calories, uphill altitude and sessions) in
 * a list and lets the user edit or reset each one. The device GUID from the arguments is passed to
 * an activity-scoped view model, and its totals and settings LiveData both feed updateTotals,
 * which diffs the adapter's list against a copy of the new list. The adapter reports focus changes
 * through OnEditListener. Gaining focus strips units and grouping separators for editing. Losing
 * focus parses, clamps and converts the value (lengths to meters, time to seconds), then either
 * writes it through the view model or restores the formatted text. forcedUpdate carries the id of
 * the row just written, so the next diff rebinds that row, and TimeTextWatcher keeps time input in
 * H:MM shape while a time field has focus.
 */
package com.mirizo.link2.ui.settings.devices.totals

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.textfield.TextInputEditText
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceTotalsBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.utils.Formatter
import kotlin.math.min

/**
 * Acts as the adapter's edit listener, so every per-field focus change in the list arrives in one
 * of the onFocusChanged methods below.
 */
class DeviceTotalsFragment : BaseFragment(), DeviceTotalsAdapter.OnEditListener {
    override fun getTitleResId() = R.string.device_settings_total_values_title

    private var listener: IFragmentListener? = null

    /**
     * Requires the host context to implement IFragmentListener. A failed cast is rethrown as a
     * ClassCastException with the message below.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException(
                "$context must implement PrivacyPolicyFragmentListener"
            )
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
     * nothing while no view exists.
     */
    private var binding: FragmentDeviceTotalsBinding? = null

    private lateinit var viewModel: DeviceTotalsViewModel

    /**
     * The latest totals and settings received from the view model. Nothing is shown until both are
     * non-null.
     */
    private var deviceTotalsEntries: List<TotalsEntry>? = null
    private var settings: Settings? = null
    /**
     * Id of the entry whose value was just sent to the view model. It is read by the next diff and
     * then cleared.
     */
    private var forcedUpdate: Long? = null

    private lateinit var adapter: DeviceTotalsAdapter

    private val timeTextWatcher = TimeTextWatcher()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceTotalsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(DeviceTotalsViewModel::class.java)

        // Must run before the observers are registered, because updateTotals reads the lateinit
        // adapter that setupUI creates.
        setupUI()

        val arguments = arguments
        // Totals are only requested when the fragment was created with a GUID argument, as
        // newInstance does.
        arguments?.getString(DEVICE_GUID)?.let { viewModel.loadTotals(it) }

        // A change to the entries alone is applied through the diff, so only rows whose values
        // differ are rebound.
        viewModel.getDeviceTotalsEntryLiveData().observe(viewLifecycleOwner) {
            it?.let {
                deviceTotalsEntries = it
                updateTotals(false)
            }
        }

        // A settings change refreshes every row, since the distance and altitude units shown in
        // each row may change.
        viewModel.getSettingsLiveData().observe(viewLifecycleOwner) {
            it?.let {
                settings = it
                updateTotals(true)
            }
        }
    }

    private fun setupUI() {
        adapter = DeviceTotalsAdapter(requireContext(), viewModel, this)
        binding?.totalsRecycler?.setAdapter(adapter)
        binding?.resetButton?.text = getString(R.string.settings_device_totals_reset_button)

        binding?.resetButton?.setOnClickListener {
            showResetTotalsDialog()
        }
    }

    /**
     * Does nothing until both settings and entries have arrived. The diff runs against the
     * adapter's current list before that list is replaced, and forcedUpdate is consumed here
     * whichever path runs.
     */
    private fun updateTotals(forceUpdate: Boolean) {
        settings?.let { settings ->
            deviceTotalsEntries?.let { newList ->
                val newListCopy = ArrayList(newList)
                // Passing forcedUpdate makes the edited row count as changed even when its stored
                // values came back identical. For example, with forcedUpdate = 7, the entry with
                // id 7 is rebound and reformatted.
                val diffResult =
                    DiffUtil.calculateDiff(DiffCallback(adapter.entries, newListCopy, forcedUpdate))
                adapter.entries = newListCopy

                //if the settings changes the units, we need to refresh everything (the units will change)
                if (forceUpdate)
                    adapter.notifyDataSetChanged()
                else {
                    diffResult.dispatchUpdatesTo(adapter)
                }

                // reset the forcedUpdate flag
                forcedUpdate = null
            }
        }
    }

    /**
     * Holds the list the LiveData had when the reset was confirmed. resetObserver uses it to tell
     * the old value from the reset result.
     */
    private var valueBeforeReset: List<TotalsEntry>? = null

    /**
     * Registering an observer makes LiveData deliver its current value right away. The identity
     * check skips that delivery, so only a newly emitted list replaces the whole adapter. The
     * observer then removes itself, leaving later updates to the regular observer.
     */
    private val resetObserver = Observer<List<TotalsEntry>> {
        // The value the live data already held when the observer was added is not the reset list.
        if (it === valueBeforeReset) return@Observer
        deviceTotalsEntries = it
        adapter.entries = ArrayList(deviceTotalsEntries ?: emptyList())
        adapter.notifyDataSetChanged()
        removeResetObserver()
    }

    private fun showResetTotalsDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.settings_device_totals_reset_dialog_title)
            .setMessage(R.string.settings_device_totals_reset_dialog_text)
            .setPositiveButton(R.string.all_ok) { dialog: DialogInterface, _: Int ->
                //refresh the whole list once the reset totals arrive
                valueBeforeReset = viewModel.getDeviceTotalsEntryLiveData().value
                // Registered after the current value is captured and before resetTotals runs, so
                // the emission caused by the reset cannot be missed.
                viewModel.getDeviceTotalsEntryLiveData().observe(viewLifecycleOwner, resetObserver)
                viewModel.resetTotals()

                dialog.dismiss()
            }
            .setNegativeButton(R.string.all_cancel) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun removeResetObserver() {
        viewModel.getDeviceTotalsEntryLiveData().removeObserver(resetObserver)
    }

    //if the total has changed, set the distance of the passed totalsEntry
    override fun onFocusChangedDistance(
        totalsEntry: TotalsEntry,
        view: View,
        hasFocus: Boolean
    ) {
        // Requires the settings to have been received, because the unit suffix comes from the
        // distance unit.
        val unit = UnitMapper.translate(settings!!.distanceUnit)
        (view as TextInputEditText).let { editText ->
            val editable = editText.text.toString()
            // Gaining focus turns the displayed text into bare digits. For example, with unit "km"
            // and separator ",", "1,234 km" becomes "1234".
            if (hasFocus) {
                val clean = editable.removeSuffix(unit)
                val result = getTrimmed(clean)
                editText.setText(result)
                // Expects the field's first input filter to be a LengthFilter, so that the cursor
                // position never exceeds the field's character limit.
                val maxCharCount = (editText.filters.first() as InputFilter.LengthFilter).max
                editText.setSelection(min(result.length, maxCharCount))
            } else {
                // An empty result becomes "0". Because getTrimmed strips leading zeros, "000"
                // first becomes "" and then "0".
                val clean = editable.let {
                    getTrimmed(it)
                }.let {
                    if (it.isEmpty() || it.isBlank()) "0" else it
                }

                // Kilometers are capped at 99999 and miles at 62000 before conversion to whole
                // meters. Any other distance unit yields 0.
                val newDistance = when (settings?.distanceUnit) {
                    LengthUnit.KILOMETER -> clean.toLong().coerceAtMost(99999).kilometers.meters.amount.toLong()
                    LengthUnit.MILE -> clean.toLong().coerceAtMost(62000)
                        .miles.meters.amount.toLong()

                    else -> 0L
                }
                // When the value changed, the view model stores it and the row is redrawn from the
                // resulting update. Otherwise the text is reformatted here, because the edit left
                // it without unit and separators.
                if (newDistance != totalsEntry.distance) {
                    forcedUpdate = totalsEntry.id
                    viewModel.setTotalDistance(newDistance, totalsEntry)
                } else {
                    editText.setText(TotalsUtils.getDistanceWithUnit(newDistance, settings!!))
                }
            }
        }
    }

    //if the total has changed, set the time of the passed totalsEntry
    override fun onFocusChangedTime(totalsEntry: TotalsEntry, view: View, hasFocus: Boolean) {
        val unit = requireContext().getString(R.string.unit_h)
        (view as TextInputEditText).let { editText ->
            val editable = editText.text.toString()
            // Gaining focus strips the hour unit and separators, puts the cursor at the end, and
            // only then attaches the watcher, so this setText is not reformatted by it.
            if (hasFocus) {
                val formatted = editable.removeSuffix(unit).trim()
                    .replace(TotalsUtils.getGroupingSeparator(), "")
                editText.setText(formatted)
                editText.setSelection(formatted.length)
                timeTextWatcher.setInput(editText)
            } else {
                // The watcher is detached before parsing, so it only acts while a time field has
                // focus.
                editText.removeTextChangedListener(timeTextWatcher)
                val clean =
                    editable.trim().replace(TotalsUtils.getGroupingSeparator(), "").let {
                        if (it.isEmpty() || it.isBlank()) "00:00" else it
                    }
                // The text is expected to hold a colon, which the watcher keeps in place. Hours
                // are capped at 99999 and minutes at 59.
                val units = clean.split(":")
                val hours = units[0].let {
                    if (it.isEmpty()) 0
                    else it.toInt().coerceAtMost(99999)
                }
                val minutes = units[1].let {
                    if (it.isEmpty()) 0
                    else it.toInt().coerceAtMost(59)
                }
                // Stored in seconds. For example, "12:34" gives 12·3600 + 34·60 = 45240.
                val newTime = hours * 60L * 60L + minutes * 60L
                if (newTime != totalsEntry.timerTime) {
                    forcedUpdate = totalsEntry.id
                    viewModel.setTotalsTime(newTime, totalsEntry)
                } else {
                    editText.setText(TotalsUtils.getTotalTimeAsString(newTime))
                }
            }
        }
    }

    //if the total has changed, set the calories of the passed totalsEntry
    override fun onFocusChangedCalories(
        totalsEntry: TotalsEntry,
        view: View,
        hasFocus: Boolean
    ) {
        val unit = requireContext().getString(R.string.unit_kcal)
        (view as TextInputEditText).let { editText ->
            val editable = editText.text.toString()
            // Same editing flow as distance, but the suffix is the kcal unit and no conversion is
            // applied.
            if (hasFocus) {

                val clean = editable.removeSuffix(unit)
                val result = getTrimmed(clean)
                editText.setText(result)
                val maxCharCount = (editText.filters.first() as InputFilter.LengthFilter).max
                editText.setSelection(min(result.length, maxCharCount))
            } else {
                val value = editable.let {
                    getTrimmed(it)
                }.let {
                    if (it.isEmpty() || it.isBlank()) "0" else it
                }.toLong()
                // Calories are capped at 999999.
                val calories = value.coerceAtMost(999999)

                if (calories != totalsEntry.calories) {
                    forcedUpdate = totalsEntry.id
                    viewModel.setTotalCalories(calories, totalsEntry)
                } else {
                    // An unchanged value is reformatted locally, using the same number formatter
                    // followed by the kcal unit.
                    editText.setText(
                        StringBuilder()
                            .append(Formatter.format(calories.toFloat()))
                            .append(" ")
                            .append(resources.getString(R.string.unit_kcal))
                    )
                }
            }
        }
    }

    //if the total has changed, set the altitude uphill of the passed totalsEntry
    override fun onFocusChangedAltiUp(
        totalsEntry: TotalsEntry,
        view: View,
        hasFocus: Boolean
    ) {
        val unit = UnitMapper.translate(settings!!.altitudeUnit)
        (view as TextInputEditText).let { editText ->
            val editable = editText.text.toString()
            if (hasFocus) {
                val clean = editable.removeSuffix(unit)
                val result = getTrimmed(clean)
                editText.setText(result)
                val maxCharCount = (editText.filters.first() as InputFilter.LengthFilter).max
                editText.setSelection(min(result.length, maxCharCount))
            } else {
                val clean = editable.let {
                    getTrimmed(it)
                }.let {
                    if (it.isEmpty() || it.isBlank()) "0" else it
                }
                // Meters are capped at 999999 and stored as they are. Feet are capped at 3280000
                // and converted to whole meters. Any other altitude unit yields 0.
                val newAlti = when (settings?.altitudeUnit) {
                    LengthUnit.METER -> clean.toLong().coerceAtMost(999999)
                    LengthUnit.FEET -> clean.toLong().coerceAtMost(3280000).feet.meters.amount.toLong()
                    else -> 0L
                }
                if (newAlti != totalsEntry.altitudeUphill) {
                    forcedUpdate = totalsEntry.id
                    viewModel.setTotalsAltiUp(newAlti, totalsEntry)
                } else {
                    editText.setText(TotalsUtils.getAltitudeUpWithUnit(newAlti, settings!!))
                }
            }
        }
    }

    //if the total has changed, set the count of the passed totalsEntry
    override fun onFocusChangedSessions(
        totalsEntry: TotalsEntry,
        view: View,
        hasFocus: Boolean
    ) {
        (view as TextInputEditText).let { editText ->
            val editable = editText.text.toString()
            // Sessions have no unit suffix, so only trimming and separator removal apply.
            if (hasFocus) {
                val result = getTrimmed(editable)
                editText.setText(result)
                val maxCharCount = (editText.filters.first() as InputFilter.LengthFilter).max
                editText.setSelection(min(result.length, maxCharCount))
            } else {
                val clean = editable.let {
                    getTrimmed(it)
                }.let {
                    if (it.isEmpty() || it.isBlank()) "0" else it
                }
                // Session counts are capped at 65000.
                val newCount = (clean.toInt().coerceAtMost(65_000))
                if (newCount != totalsEntry.sessions) {
                    forcedUpdate = totalsEntry.id
                    viewModel.setTotalsCount(newCount, totalsEntry)
                } else {
                    editText.setText(Formatter.format(newCount.toFloat()))
                }
            }
        }
    }

    companion object {
        const val TAG = "DeviceTotalsFragment"

        private const val DEVICE_GUID = "deviceGUID" // Constant for deviceGuid key

        // Creates a new instance of the fragment with deviceGuid as a parameter
        fun newInstance(deviceGuid: String): DeviceTotalsFragment {
            val fragment = DeviceTotalsFragment()
            val args = Bundle()
            args.putString(DEVICE_GUID, deviceGuid)
            // The GUID stored here is read back in onViewCreated to load that device's totals.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Trims whitespace, strips leading zeros, then removes grouping separators. "007" becomes "7"
     * and "0" becomes "", which the blur handlers turn back into "0".
     */
    private fun getTrimmed(input: String): String {
        return input.trim().trimStart('0').replace(TotalsUtils.getGroupingSeparator(), "")
    }

    /**
     * Rows are matched by id. Contents count as equal only when all five totals match and the row
     * is not the forcedUpdate entry.
     */
    private class DiffCallback(
        val oldListItems: List<TotalsEntry>,
        val newListItems: List<TotalsEntry>,
        private val forcedUpdate: Long?
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            return oldListItems[oldItemPosition].id == newListItems[newItemPosition].id
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val oldEntry = oldListItems[oldItemPosition]
            val newEntry = newListItems[newItemPosition]
            return if (oldEntry.distance != newEntry.distance) {
                false
            } else if (oldEntry.timerTime != newEntry.timerTime)
                false
            else if (oldEntry.calories != newEntry.calories)
                false
            else if (oldEntry.altitudeUphill != newEntry.altitudeUphill)
                false
            else if (oldEntry.sessions != newEntry.sessions)
                false
            else oldEntry.id != forcedUpdate
        }
    }

    /**
     * Reformats time input on every keystroke so the digits always read as hours, a colon and two
     * minute digits.
     */
    private class TimeTextWatcher : TextWatcher {
        private var input: TextInputEditText? = null
        /**
         * The last text this watcher wrote or was seeded with. The setText call below fires
         * onTextChanged again, and the equality check on this value stops that nested call.
         */
        private var current: String = ""

        /**
         * Seeds current with the text already in the field, so that text is not treated as an
         * edit.
         */
        fun setInput(editText: TextInputEditText) {
            current = editText.text.toString()
            input = editText
            editText.addTextChangedListener(this)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null)
                return
            val text = s.toString()
            if (text == current)
                return

            // The cursor starts just after the inserted characters. The short cases below add one
            // to it for the "0:" they prepend.
            var cursor = start + count
            var cleanText = text
            val digits = text.replace(":", "")
            // With fewer than three digits, the minutes are padded. For example, deleting the last
            // digit of "4:5" leaves digits "45", giving "0:45".
            when (digits.length) {
                0 -> {
                    cursor += 1
                    cleanText = "0:00"
                }

                1 -> {
                    cursor += 1
                    cleanText = "0:0$digits"
                }

                2 -> {
                    cursor += 1
                    cleanText = "0:$digits"
                }
            }
            // Inserts a colon before the last two characters, for example "123" becomes "1:23".
            if (cleanText.indexOf(":") == -1) {
                cleanText =
                    "${cleanText.substring(0, cleanText.length - 2)}:${cleanText.substring(cleanText.length - 2)}"
            }
            // Moves a misplaced colon back before the final two digits. For example, typing 6
            // after "0:45" gives "0:456", which becomes "04:56".
            if (cleanText.indexOf(":") != cleanText.length - 3) {
                val x = cleanText.replace(":", "")
                cleanText = "${x.substring(0, x.length - 2)}:${x.substring(x.length - 2)}"
            }
            // Leading zeros are dropped only once the text exceeds four characters, and a single
            // zero is restored before a leading colon ("00:45" becomes "0:45"). In the "04:56"
            // example, the cursor computed as 5 is clamped to the new length 4.
            if (cleanText.length > 4 && cleanText.startsWith("0")) {
                cleanText = cleanText.trimStart('0')
                if (cleanText.indexOf(":") == 0)
                    cleanText = "0$cleanText"
                if (cursor == 2 || cursor == 3)
                    cursor = 1
                else if (cursor == 4)
                    cursor = 3
                if (cursor > cleanText.length)
                    cursor = cleanText.length
            }

            // Recorded before setText, so the nested onTextChanged call returns early at the
            // equality check.
            current = cleanText
            input?.setText(cleanText)
            input?.setSelection(cursor)
        }

        /**
         * Only onTextChanged does work. The other two callbacks are required by TextWatcher.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
}
