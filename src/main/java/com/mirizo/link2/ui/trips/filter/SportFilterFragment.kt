/*
 * Shows a checklist of sport types with an "all sports" row on top, and writes each tick straight
 * into preferences. The view model's sport id list drives the rows: each update replaces
 * availableSportIds and rebuilds the list in setupUI. getMode reads the mode that newInstance
 * stores in the arguments, and the mode picks which preference set is read and written. Without
 * that argument the mode falls back to Statistics. Id -1 stands for the all-sports entry, and the
 * host activity is told after every change.
 */
package com.mirizo.link2.ui.trips.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.FragmentFilterSportsBinding
import com.mirizo.link2.databinding.ItemFilterLineBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class SportFilterFragment : BaseFragment() {
    interface SportFilterFragmentListener {
        fun onSportFilterChanged()
    }
    private var binding: FragmentFilterSportsBinding? = null
    private var listener: SportFilterFragmentListener? = null
    override fun getTitleResId(): Int? {
        return R.string.trips_filter_sportprofiles
    }
    private lateinit var viewModel: SportFilterViewModel
    private var list: LinearLayout? = null
    private val availableSportIds = mutableListOf<Short>()
    private var allSports: ItemFilterLineBinding? = null
    companion object {
        const val TAG = "SportFilterFragment"
        const val MODE = "mode"
        fun newInstance(mode:Mode):SportFilterFragment {
            val fragment = SportFilterFragment()
            val args = Bundle()
            args.putShort(MODE, mode.id)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here with a ClassCastException naming
        // the context, rather than later on the first click.
        listener = try {
            context as SportFilterFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SportFilterFragmentListener")
        }
    }
    private fun getMode(): Mode {
        // Missing arguments read as 0, which maps to Statistics, and an id with no matching Mode
        // makes fromValue throw.
        return Mode.fromValue(arguments?.getShort(MODE, 0) ?: 0)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(true)
        val repository = DataRepository.getInstance(requireContext())
        val factory = SportFilterViewModelFactory(repository)
        // The view model is scoped to this fragment, so it and its sport id source outlive
        // configuration changes.
        viewModel = ViewModelProvider(this, factory)[SportFilterViewModel::class.java]
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilterSportsBinding.inflate(inflater, container, false)
        val view = binding!!.root
        list = view.findViewById(R.id.sportItems)
        list?.requestLayout()
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)
        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )
                // Pads the scroll view's bottom by the system bar and cutout inset so the last row
                // is not hidden. Returning CONSUMED keeps the insets from reaching child views.
                v.updatePadding(bottom = insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
        viewModel.sportIds.observe(viewLifecycleOwner) { ids ->
            availableSportIds.clear()
            availableSportIds.addAll(ids)
            setupUI()
        }
    }
    override fun onDestroyView() {
        viewModel.sportIds.removeObservers(this)
        // With nothing selected, fall back to all sports
        if (!isSportFilterEnabled(-1) && availableSportIds.none { isSportFilterEnabled(it) }) {
            // For example, with ids [1, 3] both unticked and -1 off, -1, 1 and 3 are all turned on
            // and the host is notified.
            setSportFilterEnabled(-1, true)
            availableSportIds.forEach { id ->
                setSportFilterEnabled(id, true)
            }
            listener?.onSportFilterChanged()
        }
        // When all sports is on, every known SportType is enabled, including types not in
        // availableSportIds, so the stored filter matches the "all" choice.
        if (isSportFilterEnabled(-1)) {
            SportType.types().forEach { id ->
                setSportFilterEnabled(id.id, true)
            }
        }
        // Drops the binding so the destroyed view hierarchy is not held.
        binding = null
        super.onDestroyView()
    }
    private fun setupUI() {
        list?.apply {
            // Rows are rebuilt from scratch, so each checkbox's state comes only from preferences.
            removeAllViews()
            val allSports = ItemFilterLineBinding.inflate(LayoutInflater.from(this@SportFilterFragment.context), null, false)
            setupAllSports(allSports)
            this.addView(allSports.root)
            // Kept so that validateAllSportsEnabled can sync this row's checkbox with the sport
            // rows.
            this@SportFilterFragment.allSports = allSports
            val types = SportType.types()
            types.forEach { sportType ->
                if (availableSportIds.contains(sportType.id)) {
                    val row = ItemFilterLineBinding.inflate(LayoutInflater.from(this@SportFilterFragment.context), null, false)
                    setupSport(row, sportType)
                    addView(row.root)
                }
            }
            requestLayout()
        }
    }
    private fun setupAllSports(allSports: ItemFilterLineBinding) {
        allSports.imageView.setImageResource(R.drawable.ic_all_sports)
        allSports.titleTextView.text = resources.getString(R.string.trips_filter_all_sports)
        allSports.checkBox.isChecked = isSportFilterEnabled(-1)
        allSports.root.setOnSingleClickListener {
            allSports.checkBox.isChecked = !allSports.checkBox.isChecked
            setSportFilterEnabled(-1, allSports.checkBox.isChecked)
            // Toggling all sports sets every available sport to the same state, then setupUI
            // redraws the list so the rows show it.
            availableSportIds.forEach { id ->
                setSportFilterEnabled(id, allSports.checkBox.isChecked)
            }
            listener?.onSportFilterChanged()
            setupUI()
        }
    }
    private fun setupSport(binding: ItemFilterLineBinding, sportType: SportType) {
        // Rows are inflated without a parent, so they are given full-width layout params here.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = layoutParams
        binding.imageView.setImageResource(sportType.iconId)
        binding.titleTextView.text = getString(sportType.stringId)
        binding.checkBox.isChecked = isSportFilterEnabled(sportType.id)
        binding.root.setOnSingleClickListener {
            // The box is flipped first and its new state saved, so the checkbox and the preference
            // stay in step.
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            setSportFilterEnabled(sportType.id, binding.checkBox.isChecked)
            // Only the all-sports row is re-synced; other rows keep their views.
            validateAllSportsEnabled()
            listener?.onSportFilterChanged()
        }
    }
    private fun validateAllSportsEnabled() {
        // For example, with ids [1, 3] and only 1 enabled, allSelected is false, so a ticked
        // all-sports row is unticked and -1 cleared. Enabling 3 then ticks it and sets -1 again.
        // On an empty list, all() is true.
        val allSelected = availableSportIds.all { isSportFilterEnabled(it) }
        allSports?.let {
            if (!allSelected && it.checkBox.isChecked) {
                it.checkBox.isChecked = false
                setSportFilterEnabled(-1, false)
            }
            if (allSelected && !it.checkBox.isChecked) {
                it.checkBox.isChecked = true
                setSportFilterEnabled(-1, true)
            }
        }
    }
    private fun isSportFilterEnabled(sportTypeId: Short): Boolean {
        // Each mode keeps its own preference set, so the trip list and statistics filters are
        // stored separately.
        return when (getMode()) {
            Mode.TripList -> getPrefs().isSportFilterEnabled(sportTypeId)
            Mode.Statistics -> getPrefs().isStatisticsSportFilterEnabled(sportTypeId)
        }
    }
    enum class Mode(val id: Short) {
        Statistics(0),
        TripList(1);
        companion object {
            /**
             * Maps a stored id back to its Mode for fromValue.
             */
            private val map = values().associateBy(Mode::id)
            fun fromValue(type: Short) = map[type] ?: throw IllegalArgumentException("Not valid $type")
        }
    }
    private fun setSportFilterEnabled(sportTypeId: Short,  enabled: Boolean) {
        when (getMode()) {
            Mode.TripList -> getPrefs().setSportFilterEnabled(sportTypeId, enabled)
            Mode.Statistics -> getPrefs().setStatisticsSportFilterEnabled(sportTypeId, enabled)
        }
    }
}
