/*
 * Shows a list of options as radio buttons and reports the one the user picks. newInstance packs a
 * title, the options' string resource IDs, the preselected ID and a callback into the arguments
 * Bundle. onViewCreated unpacks them, builds one radio button per option whose view ID is that
 * option's string ID, and then attaches a listener that passes the checked ID to the callback and
 * navigates back. onActivityCreated runs after onViewCreated in the fragment lifecycle, so the
 * title it puts in the action bar has already been read from the arguments.
 */
package com.mirizo.link2.ui.settings.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseFragment
import java.io.Serializable

/**
 * A fragment showing a choice of options and calling a method when an option is selected.
 */
class SettingsOptionChooserFragment : BaseFragment() {

    companion object {
        /**
         * Fragment tag.
         */
        const val TAG = "SettingsOptionChooserFragment"

        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_OPTIONS = "options"
        private const val ARGUMENT_SELECTED_ID = "selectedId"
        private const val ARGUMENT_CALLBACK = "callback"

        /**
         * The options are copied into an ArrayList because the Bundle only stores integer
         * ArrayLists. The callback is cast to Serializable, which throws ClassCastException if the
         * given function value does not implement Serializable.
         */
        fun newInstance(
            @StringRes title: Int,
            options: List<Int>,
            @IdRes selected: Int,
            onItemSelected: ((Int) -> Unit),
        ): SettingsOptionChooserFragment {
            val fragment = SettingsOptionChooserFragment()
            val arguments = Bundle()
            arguments.putInt(ARGUMENT_TITLE, title)
            arguments.putIntegerArrayList(ARGUMENT_OPTIONS, ArrayList(options))
            arguments.putInt(ARGUMENT_SELECTED_ID, selected)
            arguments.putSerializable(ARGUMENT_CALLBACK, onItemSelected as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Listener that is called when an option was selected.
     */
    interface SettingsOptionChooserListener {
        fun onOptionSelected(@IdRes option: Int?)
    }

    /**
     * String resource IDs of the options, also used as the IDs of their radio buttons.
     */
    private var options: ArrayList<Int>? = null

    /**
     * ID of the currently selected option.
     */
    @IdRes
    private var selected: Int? = null

    /**
     * String to use in the action bar (if any).
     */
    @StringRes
    private var title: Int? = null

    /**
     * Method to call when an option was selected.
     */
    private var onItemSelected: ((Int) -> Unit)? = null

    override fun getTitleResId(): Int? = R.string.device_settings_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_option_chooser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Bundle.getInt yields 0 for a missing key, so title and selected are never null once
            // arguments exist.
            title = arguments.getInt(ARGUMENT_TITLE)
            options = arguments.getIntegerArrayList(ARGUMENT_OPTIONS)
            selected = arguments.getInt(ARGUMENT_SELECTED_ID)
            onItemSelected = arguments.getSerializable(ARGUMENT_CALLBACK) as ((Int) -> Unit)
        }

        // Each option's string resource ID becomes the ID of its radio button. For example, with
        // options [A, B] and selected B, only B's button starts checked, and picking A later
        // reports A.
        options?.forEach { id ->
            val radioButton = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_radio_button, view.parent as ViewGroup, false)
            with(radioButton.findViewById<RadioButton>(R.id.radioButton)) {
                text = requireContext().getString(id)
            }
            // The initial check state is set before the listener is attached below, so
            // preselecting an option does not fire the callback or close the screen.
            radioButton.findViewById<RadioButton>(R.id.radioButton).isChecked = id == selected
            radioButton.findViewById<RadioButton>(R.id.radioButton).textAlignment =
                View.TEXT_ALIGNMENT_VIEW_END
            // This must come after the other lookups, which find the button by R.id.radioButton.
            // Without distinct IDs, the group could not tell the inflated buttons apart in
            // checkedId.
            radioButton.findViewById<RadioButton>(R.id.radioButton).id = id
            requireView().findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
        }
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                onItemSelected?.invoke(checkedId)
                // Once the choice has been passed to the callback, the chooser closes itself.
                activity?.onBackPressed()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set the action bar title
        val activity = requireActivity()
        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar.
        if (activity is AppCompatActivity) {
            title?.let { title ->
                activity.supportActionBar?.setTitle(activity.getString(title))
            }
        }
    }
}
