/*
 * Lets the user tick which sport types suit the current route and passes the change to the shared
 * route overview view model. onCreate copies the route's suitable sports into a fixed baseline
 * list and a working selection, or pops the screen when there are none. onViewCreated then builds
 * one checkbox row per known sport type and registers a back handler. Row taps edit only the
 * working selection. On back, the view model hears about the selection only when it differs from
 * the baseline.
 */
package com.mirizo.link2.ui.routeoverview.suitableSports

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.FragmentSuitableSportsBinding
import com.mirizo.link2.databinding.ItemFilterLineBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routeoverview.RouteOverviewViewModel

class SuitableSportsFragment : BaseFragment() {

    private var binding: FragmentSuitableSportsBinding? = null
    private lateinit var viewModel: RouteOverviewViewModel
    private lateinit var initialSports: MutableList<SportType>
    private lateinit var selectedSuitableSports: MutableList<SportType>

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setShowBackNavigation(true)
        // Scoped to the activity, so this screen gets the same view model instance as the route
        // overview and reads the route from it instead of from arguments.
        viewModel = ViewModelProvider(requireActivity()).get(
            RouteOverviewViewModel::class.java)

        val sports = viewModel.route?.suitableSports
        if(sports!=null){
            // Two separate copies are made so the rows can edit one while the other stays fixed
            // for the comparison in the back handler.
            initialSports = sports.toMutableList()
            selectedSuitableSports = sports.toMutableList()
        }else{
            // Both lists stay uninitialised on this path.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.trips_filter_sportprofiles
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val fragmentBinding = FragmentSuitableSportsBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        return binding?.getRoot()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists stay unset while the screen is being popped, so no rows are built then.
        if(!::selectedSuitableSports.isInitialized) return

        setupUI()
        // Bound to viewLifecycleOwner, so the callback is removed with the view and a recreated
        // view does not add a second one.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // List equality also checks order, so for [A, B], unticking and then ticking A
                    // gives [B, A], which counts as a change.
                    if(initialSports!=selectedSuitableSports)
                        viewModel.onSuitableSportsChanged(selectedSuitableSports)

                    viewModel.routeOverviewUIModel
                    activity?.supportFragmentManager?.popBackStack()
                }
            })
    }

    private fun setupUI() {
        // Removes existing rows first, so calling this again rebuilds the list instead of
        // appending to it.
        binding?.sportItems?.removeAllViews()

        // One shared layout params instance for all sport rows
        val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimension(R.dimen.one_line_ic_list_item_min_height).toInt())

        // Rows follow SportType.types(), not the route's list, so every known sport is shown and
        // the working selection only sets which boxes are checked.
        for (sportType in SportType.types()){

            // Inflated without a parent, so the layout params are assigned by hand on the next
            // line.
            val _binding = ItemFilterLineBinding.inflate(LayoutInflater.from(context),null, false)
            _binding.root.layoutParams = params

            _binding.imageView.setImageResource(sportType.iconId)
            _binding.titleTextView.text = getString(sportType.stringId)
            _binding.checkBox.isChecked = selectedSuitableSports.contains(sportType)

            // Tapping anywhere on the row flips the checkbox and mirrors the new state into the
            // working selection; add appends at the end, remove drops the first match.
            _binding.root.setOnSingleClickListener {
                _binding.checkBox.isChecked = !_binding.checkBox.isChecked
                if(_binding.checkBox.isChecked)
                    selectedSuitableSports.add(sportType)
                else selectedSuitableSports.remove(sportType)
            }

            binding?.sportItems?.addView(_binding.root)
        }

        binding?.sportItems?.requestLayout()
    }

    companion object {
        const val TAG = "SportFilterFragment"

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment SuitableSportsFragment.
         */
        fun newInstance() =
            SuitableSportsFragment()
    }
}
