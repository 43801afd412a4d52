package com.mirizo.link2.ui.routing

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Point
import com.mirizo.link2.R
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.utils.convertDpToPixel
import java.util.Locale

class RoutingFragment : BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
    RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    private var binding: FragmentRoutingBinding? = null

    // bottom sheet behavior instance
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Set to true just before every state assignment made by this class.
     */
    private var bottomSheetStateProgrammatically: Boolean = false

    private var settings: Settings? = null

    lateinit var viewModel: RoutingViewModel

    private var followLocationUpdates = true
    /**
     * Starts in INFO, so changing the routing option does not request a route until a result
     * exists.
     */
    private var routingState = RoutingState.INFO

    override fun renderCurrentGPSPositionOnMap(location: Point) {
        // Only the first GPS fix reaches the base renderer; the flag is never set back to true
        // here, so later fixes are dropped.
        if(followLocationUpdates) {
            followLocationUpdates = false
            super.renderCurrentGPSPositionOnMap(location)
        }
    }

    private fun setRoutingOption(option: RoutingOption) {
        binding?.let {
            with(it.routingOptionsButtonImg) {
                setImageResource(
                    when (option) {
                        RoutingOption.RACING -> R.drawable.ic_routing_options_racing_grey
                        RoutingOption.TOURING -> R.drawable.ic_routing_options_touring_grey
                        RoutingOption.MTB -> R.drawable.ic_routing_options_mtb_grey
                        RoutingOption.HIKING -> R.drawable.ic_routing_options_hiking_grey
                    }
                )
            }
        }

        // A route is only requested again when a result is already shown. In other states the new
        // option just updates the icon.
        if (routingState == RoutingState.RESULT){
            startRoutingRequest()
        }

        updateRoutingTargetFavorite()
    }

    private fun showBottomSheetInfo(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showBottomSheetStatus(msg: String){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding?.routingBottomSheet?.statusText?.let {
            it.text = msg
        }
    }

    private fun showBottomSheetRoutingSave(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding?.routingBottomSheet?.navigateToHereButton?.let {
            it.text = when (routingState) {
                // In the first-point state the label depends on whether any search results are
                // held.
                RoutingState.FIRST -> if(viewModel.lastSearchResults.isEmpty()) getString(R.string.routing_add_point) else getString(R.string.routing_navigate_to_here)
                RoutingState.SECOND -> getString(R.string.routing_add_point)
                else -> getString(R.string.routing_save_point)
            }
        }
    }

    private fun showBottomSheetRoutingSelected(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showBottomSheetRoutingResult(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, true)

        binding?.routingBottomSheet?.chartTitle?.text = requireContext().getString(R.string.trip_overview_altitude_chart_title)
        // Locale.ROOT keeps the uppercased unit the same in every device locale.
        binding?.routingBottomSheet?.chartUnit?.text =  UnitMapper.translate(settings?.altitudeUnit).uppercase(Locale.ROOT)

        binding!!.routingBottomSheet.lineChart.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Keeps the chart clear of the chip row, with a floor of 72 dp. This also covers a row
            // that has not been measured yet and reports height 0. For example, a 40 dp row still
            // gives a 72 dp margin.
            bottomMargin = binding!!.routingBottomSheet.scrollViewChips.height.coerceAtLeast(convertDpToPixel(requireContext(), 72))
        }

        bottomSheetStateProgrammatically = true
        // With more than two target locations the result starts collapsed. With two or fewer it
        // opens fully.
        bottomSheetBehavior.state = if(viewModel.targetLocations.size > 2) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showViewAnimated(view: View?, isVisible: Boolean) {
        // Showing slides the view up from below the sheet over 200 ms while fading it in. Hiding
        // is immediate. A view that is already in the target state is left alone. If the sheet
        // root is null, a view to be shown stays hidden.
        if (isVisible && binding?.routingBottomSheet?.root != null && view != null && view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
            // Setting y changes translationY, so animating translationY back to 0 ends at the
            // view's laid-out position.
            view.y = binding!!.routingBottomSheet.root.height.toFloat()
            view.animate()
                .setDuration(200)
                .translationY(0f)
                .alpha(1f)
        } else if (!isVisible && view != null && view.visibility == View.VISIBLE) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

}
