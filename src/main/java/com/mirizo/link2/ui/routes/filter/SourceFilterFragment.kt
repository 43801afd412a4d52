/*
 * Shows a checklist for choosing which route sources are enabled, saving each choice in prefs
 * under the source's portal id, with -1 used for the "all sources" row. Source ids come from the
 * view model's LiveData, and each emission replaces availableSourceIds and rebuilds the rows in
 * setupUI. Toggling the "all" row writes the same state to -1 and to every SourceType, then
 * rebuilds the rows. Unchecking a single row also clears the "all" flag. Each click is reported to
 * the host activity through SourceFilterFragmentListener, which onAttach requires the context to
 * implement.
 */
package com.mirizo.link2.ui.routes.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mirizo.link2.R
import com.mirizo.link2.backend.SourceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class SourceFilterFragment : BaseFragment() {
    companion object {
        const val TAG = "SourceFilterFragment"
        fun newInstance(): SourceFilterFragment {
            return SourceFilterFragment()
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.routes_filter_source
    }

    /**
     * Portal ids present in the repository data. Only sources whose id is in this list get a row,
     * and each LiveData emission replaces the whole list.
     */
    private val availableSourceIds = mutableListOf<Short>()
    /**
     * Container for the per-source rows. It stays null if sourceItems is not a LinearLayout, and
     * setupUI then returns without doing anything.
     */
    private var list: LinearLayout? = null
    private lateinit var viewModel: SourceFilterViewModel

    private lateinit var listener: SourceFilterFragmentListener
    /**
     * Fails at once with a ClassCastException naming the context when the host lacks the listener,
     * since every toggle calls it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as SourceFilterFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SourceFilterFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showBackNavigation = true
        // The factory supplies the repository, prefs and application. The view model is scoped to
        // this fragment, so it outlives configuration changes for as long as the fragment does.
        viewModel = ViewModelProviders.of(this, SourceFilterViewModelFactory(
            DataRepository.getInstance(requireContext()), prefs, requireActivity().application)).get(
            SourceFilterViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_filter_sources, container, false)
        list = view.findViewById<View>(R.id.sourceItems) as? LinearLayout
        list?.requestLayout()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.allSources).findViewById<ImageView>(R.id.imageView).setImageResource(
            R.drawable.ic_all_sports)
        requireView().findViewById<View>(R.id.allSources).findViewById<TextView>(R.id.titleTextView).text =
            resources.getString(R.string.routes_filter_all_sources)
        // -1 is the prefs key used for the "all sources" row.
        requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked = prefs.isSourceFilterEnabled(-1)
        requireView().findViewById<View>(R.id.allSources).setOnSingleClickListener {
            requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked =
                !(requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked)

            // Writes -1 first, then every SourceType, with the new state. Checking "all" enables
            // each source, including those without a row, and unchecking it disables them all.
            // setupUI then rebuilds the rows so their checkboxes match prefs.
            prefs.setSourceFilterEnabled(-1, requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked)
            SourceType.values().forEach {
                prefs.setSourceFilterEnabled(it.portalId().value, requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked)
            }

            listener.onSourceFilterChanged()
            setupUI()
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.getSourceIds().observe(viewLifecycleOwner, Observer { data ->
            availableSourceIds.clear()
            availableSourceIds.addAll(data)

            setupUI()
        })
    }

    /**
     * Rebuilds every row from scratch in SourceType declaration order, so repeated calls never
     * duplicate rows, and reads each checkbox state from prefs.
     */
    private fun setupUI() {
        val list = list ?: return
        list.removeAllViews()
        val itemLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.one_line_ic_list_item_height).toInt()
        )

        SourceType.values().forEach { source ->
            if(availableSourceIds.contains(source.portalId().value)) {
                // Inflated without a parent, so the layout params are set on the next lines.
                val listItem = LayoutInflater.from(context).inflate(R.layout.item_filter_source, null, false)
                listItem?.let {
                    listItem.layoutParams = itemLayoutParams
                    listItem.findViewById<ImageView>(R.id.imageView).setImageResource(source.iconId())
                    listItem.findViewById<TextView>(R.id.titleTextView).text = getString(source.stringId())
                    listItem.findViewById<CheckBox>(R.id.checkBox).isChecked = prefs.isSourceFilterEnabled(source.portalId().value)

                    listItem.setOnSingleClickListener {
                        listItem.findViewById<CheckBox>(R.id.checkBox).isChecked = !(listItem.findViewById<CheckBox>(R.id.checkBox).isChecked)
                        prefs.setSourceFilterEnabled(source.portalId().value, listItem.findViewById<CheckBox>(R.id.checkBox).isChecked)

                        // Unchecking any single source clears "all" in both the UI and prefs.
                        // Checking every source again does not re-check "all".
                        if(listItem.findViewById<CheckBox>(R.id.checkBox).isChecked == false && requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked == true) {
                            requireView().findViewById<View>(R.id.allSources).findViewById<CheckBox>(R.id.checkBox).isChecked = false
                            prefs.setSourceFilterEnabled(-1, false)
                        }

                        listener.onSourceFilterChanged()
                    }
                    list.addView(listItem)
                }
            } else {
                // Sources absent from the repository data are forced off in prefs, so a source
                // with no row to toggle never stays enabled.
                prefs.setSourceFilterEnabled(source.portalId().value, false)
            }
        }
        list.requestLayout()
    }

    /**
     * onSourceFilterChanged fires after the prefs writes of every click, from either the "all" row
     * or a single row.
     */
    interface SourceFilterFragmentListener : IFragmentListener {
        fun onSourceFilterChanged()
    }
}
