/*
 * Lets the user pick dark, light or system appearance from a list. The choice goes to the
 * activity-scoped GeneralSettingsViewModel and then to the host activity, which must implement
 * AppearanceFragmentListener. The checked row comes from the inherited prefs.appAppearance, not
 * from the observed settings, so the settings LiveData serves only as a signal to refresh that
 * check.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.AppearanceType
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class AppearanceFragment : BaseSelectionListFragment() {

    private lateinit var listener: AppearanceFragmentListener
    private lateinit var viewModel: GeneralSettingsViewModel
    /**
     * Row positions follow this order: DARK is 0, LIGHT is 1 and SYSTEM is 2. Both the click
     * handler and setSelection index into this list.
     */
    private var appearanceList: List<AppearanceType> = listOf(AppearanceType.DARK, AppearanceType.LIGHT, AppearanceType.SYSTEM)

    private val selectionChanged: SelectionAdapter.OnItemClickListener = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onAppearanceChanged(appearanceList[position])
            listener.onAppearanceChanged()
        }
    }

    companion object {
        const val TAG = "AppearanceFragment"

        fun newInstance(): AppearanceFragment {
            return AppearanceFragment()
        }
    }

    override fun getTitleResId(): Int? = R.string.general_settings_system_appearance

    interface AppearanceFragmentListener {
        fun onAppearanceChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the listener, attaching fails with a message naming
            // AppearanceFragmentListener.
            listener = context as AppearanceFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AppearanceFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = requireActivity().run {
            ViewModelProvider(this).get(GeneralSettingsViewModel::class.java)
        }
        // The emitted value is ignored, and each emission just re-reads the preference. Delivery
        // starts only when the view lifecycle is started, after the adapter below is set.
        viewModel.getSettings().observe(viewLifecycleOwner, {
            setSelection()
        })
        binding?.selectionListView?.adapter = AppearanceAdapter(requireContext(), appearanceList, selectionChanged)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null;
    }

    private fun setSelection() {
        // Gives -1 if the stored appearance is not in appearanceList. The cast on the next line
        // depends on the AppearanceAdapter set in onViewCreated.
        val position = appearanceList.indexOf(prefs.appAppearance)
        val adapter = binding?.selectionListView?.adapter as AppearanceAdapter
        adapter.setItemChecked(position)
    }
}
