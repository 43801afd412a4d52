/*
 * Lists eight app languages. A tap stores the chosen one through the activity-scoped
 * GeneralSettingsViewModel and then tells the host via LanguageFragmentListener. The checked row
 * is refreshed on each settings update, but it is read from prefs.appLanguage rather than from the
 * emitted settings. The adapter set in onViewCreated is the one that setSelection casts to
 * LanguageAdapter.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.Language
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class LanguageFragment : BaseSelectionListFragment() {

    companion object {
        const val TAG = "LanguageFragment"
        fun newInstance() =
            LanguageFragment()
    }

    private lateinit var listener: LanguageFragmentListener
    private lateinit var viewModel: GeneralSettingsViewModel

    override fun getTitleResId(): Int? = R.string.general_settings_system_language

    private val selectionChanged = object: SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Position indexes languageList, the same list given to the adapter, so position 2
            // stores SPANISH.
            viewModel.onLanguageChanged(languageList[position])
            listener.onLanguageChanged()
        }
    }

    interface LanguageFragmentListener {
        fun onLanguageChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Fails at attach with this message if the host does not implement the interface.
            listener = context as LanguageFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LanguageFragmentListener")
        }
    }

    /**
     * Sets the row order on screen. A Language left out of this list gets no row, even though
     * LanguageAdapter has a label for it.
     */
    private var languageList : List<Language> = listOf(
        Language.ENGLISH,
        Language.GERMAN,
        Language.SPANISH,
        Language.FRENCH,
        Language.ITALIAN,
        Language.DUTCH,
        Language.POLISH,
        Language.CZECH
    )


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel =
            ViewModelProvider(requireActivity())[GeneralSettingsViewModel::class.java]

        viewModel.getSettings().observe (viewLifecycleOwner) {
            setSelection()
        }
        binding?.selectionListView?.let {
            it.adapter = LanguageAdapter(requireContext(), languageList, selectionChanged)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setSelection () {
        // appLanguage must be set, since !! throws on null. A language not in languageList gives
        // rowID -1.
        val rowID = languageList.indexOf(Language.fromValue(prefs.appLanguage!!))
        (binding?.selectionListView?.adapter as LanguageAdapter).setItemChecked(rowID)
    }

}
