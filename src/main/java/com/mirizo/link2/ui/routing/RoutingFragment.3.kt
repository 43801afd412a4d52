package com.mirizo.link2.ui.routing

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Point
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.ChangelogHintDialog
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointAdapter
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import io.reactivex.rxjava3.disposables.Disposable

class RoutingFragment : BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
    RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener{

    private var binding: FragmentRoutingBinding? = null

    private lateinit var routingMultiPointAdapter: RoutingMultiPointAdapter

    internal lateinit var viewModel: RoutingViewModel

    private var listener: IFragmentListener? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private var cameraStateMode: CameraStateMode = CameraStateMode.SHOW_ROUTE

    private var routingState: RoutingState = RoutingState.INFO

    private var editTargetLocation: Point? = null
    private var editIndex: Int? = null

    private val recyclerViewLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        }
    }
    private var chartMarkerStateDisposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar and search list are handed to the base class before its own onViewCreated runs.
        setToolbar(binding?.toolbar?.root)
        setSearchListLayout(binding?.searchListLayout)
        super.onViewCreated(view, savedInstanceState)

        setLoadingIndicatorDialog(LoadingIndicatorDialog(requireContext()))

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Only when this fragment is the one shown in the container does back close the
                // screen, and only if closeOnBackPressed agrees; otherwise a fragment added on top
                // is popped.
                if (requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RoutingFragment) {
                    if (closeOnBackPressed()) {
                        (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
                    }
                } else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        })

        viewModel.routingOption.observe(viewLifecycleOwner) { routingOption ->
            setRoutingOption(routingOption)
        }

        // This observer uses routingMultiPointAdapter before it is assigned below. That works
        // because LiveData delivers to observers only once the view lifecycle is started, after
        // this method returns.
        viewModel.lastSearchResults.observe(viewLifecycleOwner) { targets ->
            if (targets.isNullOrEmpty() || (targets.size == 1 && viewModel.mode == RoutingViewModel.Mode.ROUTING)) {
               routingMultiPointAdapter.swapData(arrayListOf())
            } else {
                refreshMulitPointListItems()
                refreshAnnotations()
            }
        }

        viewModel.refreshRouting.observe(viewLifecycleOwner) {
            startRoutingRequest()
        }

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        setRoutingOption(getCurrentRoutingOption())

        binding?.routingOptionsButton?.setOnSingleClickListener {
            val fragment = RoutingOptionsFragment.newInstance(getCurrentRoutingOption())
            listener?.showFragment(fragment, FragmentModus.ADD, false, "RoutingOptionsFragment", SlideRightToLeftAnimationModel)
        }


        binding?.focusButton?.setOnSingleClickListener {
            // Manual focus returns the camera to following the whole route.
            cameraStateMode = CameraStateMode.SHOW_ROUTE
            focusBounds(true, true)
        }

        binding?.routingBottomSheet?.root?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        // the bottom sheet can't be dragged while a chart marker is held
        chartMarkerStateDisposable = EventBus.publisher
            .filter(CustomLineChart.MarkerStateEvent::class.java::isInstance)
            .map(CustomLineChart.MarkerStateEvent::class.java::cast)
            .subscribe { event -> bottomSheetBehavior.isDraggable = !event.hold }

        binding?.routingBottomSheet?.navigateToHereButton?.setOnSingleClickListener {
            if (NetworkInfo.isConnected() == false) {
                Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                return@setOnSingleClickListener
            }

            // With editIndex set, the result replaces the point at that index and edit mode ends.
            // Otherwise it is appended and saved as a favorite. Without a result, the view goes
            // back to the routing result.
            lastSearchResult?.let { searchResult ->
                val index = editIndex

                if (index != null) {
                    viewModel.replaceSearchResult(searchResult, index)
                    editTargetLocation = null
                    editIndex = null
                } else {
                    addLastSearchResult(searchResult)
                    saveRoutingTargetAsFavorite()
                }
            } ?: resetToRoutingResult()
        }

        binding?.routingBottomSheet?.cancelPoint?.setOnSingleClickListener {
            when (routingState) {
                // Cancelling while picking the first point drops the target; in any other state it
                // returns to the routing result.
                RoutingState.FIRST -> resetRoutingTarget()
                else -> resetToRoutingResult()
            }
        }

        binding?.routingBottomSheet?.editButton?.setOnSingleClickListener {
            toggleExpanded(false)
            routingState = RoutingState.EDIT
            updateUI()
        }

        binding?.routingBottomSheet?.deleteButton?.setOnSingleClickListener {
            if (!NetworkInfo.isConnected()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.connections_error_no_network),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnSingleClickListener
            }

            toggleExpanded(false)

            // Deletion only applies while a point is being edited.
            editIndex?.let { editPoint ->
                val shouldStopAdaptation = viewModel.mode == RoutingViewModel.Mode.ROUTING
                        && viewModel.filteredSearchResults.size <= 2

                when {
                    // In routing mode, 3 points lose one and 2 points reset everything. In other
                    // modes, 2 points lose one. A single point always resets.
                    viewModel.filteredSearchResults.size > 1 -> {
                        if (shouldStopAdaptation) {
                            // removing one of only two routing points resets the route
                            resetToInitial()
                        } else {
                            viewModel.removeSearchResult(editPoint)
                        }
                    }
                    else -> {
                        resetToInitial()
                    }
                }

                // editTargetLocation and editIndex are cleared together so the next confirm
                // appends instead of replacing.
                editTargetLocation = null
                editIndex = null
            }
        }

        routingMultiPointAdapter = RoutingMultiPointAdapter(requireContext(), this, this)
        binding?.mutliPointsRecyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.mutliPointsRecyclerView?.let { recyclerView ->
            routingMultiPointAdapter.initSwipeAndDrag(this, recyclerView)
            recyclerView.adapter = routingMultiPointAdapter
        }
        binding?.mutliPointsRecyclerView?.getViewTreeObserver()?.addOnGlobalLayoutListener(recyclerViewLayoutListener)


        arguments?.let {
            val routeId = it.getLong("routeId")
            // getLong yields 0 for a missing key, so 0 means no stored route to load.
            if (routeId != 0L) {
                viewModel.loadRouteData(routeId)
            }
        }

        createChips()
        refreshMulitPointListItems()
        binding?.parent?.transitionToState(R.id.collapsed_view)
        updateRoutingTargetFavoritesList()

        // The hint is marked as shown before it is displayed, so it appears at most once even if
        // the dialog is not completed.
        if (viewModel.mode == RoutingViewModel.Mode.ROUTING && !prefs.isTrackplanningHintShown()) {
            val changelogHintDialog = ChangelogHintDialog()
            val title = getString(R.string.route_planning)
            val content = getHintText()
            val imageId = getHintImg()

            changelogHintDialog.setHint(ChangelogHintDialog.Hint(title, content, imageId))

            prefs.setTrackplanningHintShown()
            listener?.showDialogFragment(changelogHintDialog)
        }
    }

}
