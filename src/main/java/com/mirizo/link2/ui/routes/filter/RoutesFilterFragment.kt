/*
 * Shows a checklist of route sources headed by an "all sources" row, reading and writing each
 * row's state through prefs route filter flags, where the key -1 stands for the "all" row. The
 * view model delivers source ids as LiveData, and each emission replaces availableSourceIds and
 * rebuilds every row through setupUI. Toggling "all" writes the same state to every available
 * source and rebuilds the list. Toggling one source writes only its flag, then
 * validateAllSourcesEnabled brings the "all" row in line. Every toggle posts
 * RoutesFilterChangeEvent, and onDestroyView keeps the filter from being left with nothing
 * selected.
 */
package com.mirizo.link2.ui.routes.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.garmin.fit.CPortalId
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.databinding.FragmentRouteFilterBinding
import com.mirizo.link2.databinding.ItemFilterLineBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class RoutesFilterFragment : BaseFragment() {
    private lateinit var viewModel: RoutesFilterViewModel
    private var binding: FragmentRouteFilterBinding? = null

    /**
     * Copy of the latest list from the view model, read both by the click handlers and by
     * onDestroyView.
     */
    private val availableSourceIds = mutableListOf<Short>()

    /**
     * Binding of the "all" row, kept so validateAllSourcesEnabled can update its checkbox without
     * a rebuild; it is cleared together with the view binding.
     */
    private var allSourceItem: ItemFilterLineBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(true)

        // A factory is needed because RoutesFilterViewModel takes the repository as a constructor
        // argument.
        val factory = SourceFilterViewModelFactory(
            DataRepository.getInstance(requireContext())
        )
        viewModel = ViewModelProvider(this, factory)[RoutesFilterViewModel::class.java]

    }


    override fun getTitleResId(): Int = R.string.routes_filter_source

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRouteFilterBinding.inflate(inflater, container, false)
        return binding?.root;
    }

    override fun onDestroyView() {
        // Stelle sicher, dass mindestens ein Eintrag ausgewählt ist
        if (!prefs.isRouteFilterEnabled(-1)) {
            // With "all" off, scan for any single source that is still enabled.
            var allDisabled = true
            for (sourceId in availableSourceIds) {
                if (prefs.isRouteFilterEnabled(sourceId)) {
                    allDisabled = false
                    break
                }
            }
            
            // Also true when availableSourceIds is empty, so an empty list with "all" off turns
            // "all" back on.
            if (allDisabled) {
                // Alle Filter deaktiviert, setze "Alle" auf aktiviert
                prefs.setRouteFilterEnabled(-1, true)
                // Aktiviere auch alle einzelnen Filter
                for (sourceId in availableSourceIds) {
                    prefs.setRouteFilterEnabled(sourceId, true)
                }
                // An event is posted only when the flags were reset here.
                EventBus.post(RoutesFilterChangeEvent())
            }
        }
        
        // Wenn "Alle" ausgewählt ist, setze alle einzelnen Filter auf aktiviert
        if (prefs.isRouteFilterEnabled(-1)) {
            // Covers every RouteSourceType, not just the available ids, and posts no event; for
            // example, with "all" on, a type whose id never appeared in the list still gets its
            // flag set to true.
            for (sourceType in RouteSourceType.values()) {
                prefs.setRouteFilterEnabled(sourceType.portalId().value, true)
            }
        }
        
        super.onDestroyView()
        allSourceItem = null;
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so updates stop after onDestroyView; each new list fully
        // rebuilds the rows.
        viewModel.sourceIds.observe(viewLifecycleOwner) { sourceIds ->
            availableSourceIds.clear()
            availableSourceIds.addAll(sourceIds)
            setupUI()
        }
    }
    companion object {
        const val TAG = "RoutesFilterFragment"

        fun newInstance(): RoutesFilterFragment {
            return RoutesFilterFragment()
        }
    }

    private fun setupUI() {
        // A null binding means the view is gone, so nothing is built.
        val sourceItems: ViewGroup? = binding?.sourceItems
        if (sourceItems == null) {
            return;
        } else {
            // Clearing first keeps repeated rebuilds from stacking duplicate rows.
            sourceItems.removeAllViews()
        }
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // "All" Item - verwende die gleiche Struktur wie die einzelnen Items
        allSourceItem = ItemFilterLineBinding.inflate(LayoutInflater.from(context), null, false)
        allSourceItem?.let { item ->
            val itemRoot: View = item.root
            itemRoot.layoutParams = layoutParams
            // Setze "All" Icon und Text
            item.imageView.setImageResource(R.drawable.ic_all_sports)
            item.titleTextView.text = resources.getString(R.string.routes_filter_all_sources)

            // Setze Check-Status
            item.checkBox.isChecked = prefs.isRouteFilterEnabled(-1)

            // The whole row is the click target, so the checkbox state is flipped by hand here.
            itemRoot.setOnSingleClickListener {
                val isChecked = !item.checkBox.isChecked
                item.checkBox.isChecked = isChecked
                prefs.setRouteFilterEnabled(-1, isChecked)
                // Bei "All" alle einzelnen Filter entsprechend setzen
                availableSourceIds.forEach { sourceId ->
                    prefs.setRouteFilterEnabled(sourceId, isChecked)
                }
                EventBus.post(RoutesFilterChangeEvent())
                // Rebuilding redraws every single-source checkbox from the flags just written.
                setupUI()
            }

            sourceItems.addView(allSourceItem?.root)
        }

        // Einzelne Source Items
        availableSourceIds.forEach { sourceId ->
            val sourceType = RouteSourceType.resolveById(CPortalId.getByValue(sourceId))
            // Ids that do not resolve to a RouteSourceType get no row, though the "all" toggle
            // still writes their flags.
            if (sourceType == null) {
                return@forEach
            }

            val item = ItemFilterLineBinding.inflate(LayoutInflater.from(context), null, false)
            val itemRoot: View = item.root
            itemRoot.layoutParams = layoutParams
            item.imageView.setImageResource(sourceType.iconId())
            item.titleTextView.text = getString(sourceType.stringId())
            // The flag is read by the resolved type's portal id value, which is also the key
            // written on click.
            item.checkBox.isChecked = prefs.isRouteFilterEnabled(sourceType.portalId().value)

            itemRoot.setOnSingleClickListener {
                val isChecked = !item.checkBox.isChecked
                item.checkBox.isChecked = isChecked
                prefs.setRouteFilterEnabled(sourceType.portalId().value, isChecked)
                // Unlike the "all" row, there is no rebuild here; only the "all" checkbox and the
                // -1 flag may change.
                validateAllSourcesEnabled()
                EventBus.post(RoutesFilterChangeEvent())

            }
            sourceItems.addView(item.root)
        }
        sourceItems.requestLayout()
    }

    /**
     * Takes the AND of the flags of all resolvable available sources, so it stays true when none
     * resolve, and writes the "all" checkbox and -1 flag only when they disagree with it; for
     * example, with three sources and one unchecked, a checked "all" row is unchecked and -1 is
     * set to false.
     */
    private fun validateAllSourcesEnabled() {
        var allSourcesEnabled = true
        for (sourceId in availableSourceIds) {
            val sourceType = RouteSourceType.resolveById(CPortalId.getByValue(sourceId)) ?: continue
            // Once false it stays false, and the short-circuit skips the remaining prefs reads.
            allSourcesEnabled = allSourcesEnabled && prefs.isRouteFilterEnabled(sourceType.portalId().value)
        }
        
        // Update "All" checkbox
        allSourceItem?.let { allItem ->
            if (!allSourcesEnabled && allItem.checkBox.isChecked) {
                allItem.checkBox.isChecked = false
                prefs.setRouteFilterEnabled(-1, false)
            } else if (allSourcesEnabled && !allItem.checkBox.isChecked) {
                allItem.checkBox.isChecked = true
                prefs.setRouteFilterEnabled(-1, true)
            }
        }
    }
}
