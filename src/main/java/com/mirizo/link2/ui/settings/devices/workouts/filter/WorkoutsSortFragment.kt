/*
 * Shows a screen where the user picks what the workouts list is sorted by and in which direction.
 * When the view is created, the radio buttons are checked from the values stored in prefs. Each
 * tap writes the new value to prefs and calls the host's onSortChanged. The host activity must
 * implement WorkoutsSortFragmentListener, which onAttach checks. The binding is only set between
 * onCreateView and onDestroyView.
 */
package com.mirizo.link2.ui.settings.devices.workouts.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSortWorkoutsBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class WorkoutsSortFragment : BaseFragment() {
    private lateinit var listener: WorkoutsSortFragmentListener

    private var binding: FragmentSortWorkoutsBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails as soon as the fragment is attached if the host lacks the interface, so
        // the lateinit listener is set before any click can use it; the new exception names the
        // host.
        listener = try {
            context as WorkoutsSortFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WorkoutsSortFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(true)
    }

    override fun getTitleResId(): Int = R.string.workouts_sort_title

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSortWorkoutsBinding.inflate(inflater, container, false)
        return binding?.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed views; binding stays null until the next
        // onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The scroll view below applies the bottom inset itself.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->
                val inset = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
                )
                // The padding takes the bottom inset of the system bars and display cutout
                // together; for example, a 48 px navigation bar gives 48 px of padding, so the
                // last option can scroll above it.
                v.updatePadding(bottom = inset.bottom)
                // Consumed so that child views do not pad themselves again.
                WindowInsetsCompat.CONSUMED
            }
        }

        val currentSortBy: Int = prefs.workoutsSortType
        val currentIsAsc: Boolean = prefs.isWorkoutsAscending

        for (de in WorkoutsSortType.values()) {
            val radioButton = view.findViewById<RadioButton>(de.radioButtonId())
            // Only the type whose id equals the stored value is checked; if none matches, no
            // button starts checked.
            if (de.id() == currentSortBy) radioButton.isChecked = true
            // Each lambda captures its own enum entry, so a tap stores that button's id.
            radioButton.setOnSingleClickListener {
                prefs.workoutsSortType = de.id()
                listener.onSortChanged()
            }
        }

        // Each entry's first value is a radio button id and its second value tells whether it
        // means ascending. Each button's entry is found again by id, and first throws if none
        // matches.
        ascDescEntries.map {
            view.findViewById<RadioButton>(it.first)
        }.forEach { radioButton ->
            ascDescEntries.first { it.first == radioButton.id }.also {
                if (it.second == currentIsAsc) radioButton.isChecked = true
                radioButton.setOnSingleClickListener {
                    prefs.isWorkoutsAscending = it.second
                    listener.onSortChanged()
                }
            }
        }
    }

    interface WorkoutsSortFragmentListener : IFragmentListener {
        fun onSortChanged()
        fun refreshUIModel()
    }

    companion object {
        const val TAG = "WorkoutsSortFragment"

        /**
         * The third value, a string resource, is not read in this file.
         */
        val ascDescEntries: Array<Triple<Int, Boolean, Int>> = arrayOf(
                Triple(R.id.radioButtonAscending, true, R.string.sort_ascending),
                Triple(R.id.radioButtonDescending, false, R.string.sort_descending)
        )

        fun newInstance(): WorkoutsSortFragment {
            return WorkoutsSortFragment()
        }
    }
}
