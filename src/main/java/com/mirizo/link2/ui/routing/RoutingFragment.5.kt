package com.mirizo.link2.ui.routing

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Point
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointAdapter
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.settings.user.AddressModel
import com.mirizo.link2.ui.settings.user.chooseAddress.AddressTargetType
import com.mirizo.link2.ui.utils.ChartsCache
import io.reactivex.rxjava3.disposables.Disposable

class RoutingFragment : BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener, RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    private var binding: FragmentRoutingBinding? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var chartMarkerStateDisposable: Disposable? = null
    private lateinit var routingMultiPointAdapter: RoutingMultiPointAdapter

    private lateinit var viewModel: RoutingViewModel
    private var expandedList = false
    private var routingState = RoutingState.INFO

    private var favSubmenu: android.view.SubMenu? = null

    private fun addFavAddressMenu(menu: Menu) {
        val subMenu = menu.addSubMenu(0, 999, 0, "")
        subMenu.add(0, 0, 0, R.string.user_addresses_title).apply {
            // Disabled, so the header only labels the entries below it and cannot be picked.
            isEnabled = false
        }
        createSubMenuItemMyLocation(subMenu)
        prefs.userHomeAddress?.let {
            createSubMenuItem(subMenu, AddressModel(AddressTargetType.HOME, jsonAdapter.fromJson(it)))
        }
        prefs.userWorkAddress?.let {
            createSubMenuItem(subMenu, AddressModel(AddressTargetType.WORK, jsonAdapter.fromJson(it)))
        }
        prefs.getFavoriteAddresses()?.let {
            // A stored list that parses to null is treated as empty.
            val addresses = jsonListAdapter.fromJson(it) ?: emptyList()
            addresses.forEachIndexed { index, searchItem ->
                createSubMenuItem(subMenu, AddressModel(AddressTargetType.FAVORITE, searchItem, index))
            }
        }
        subMenu.item.setIcon(R.drawable.ic_nav_long_star)
        subMenu.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        favSubmenu = subMenu
    }

    /**
     * Each menu item takes the next id from 1000 upward, so ids stay apart from the submenu id 999
     * and the header id 0. The counter never resets, so a rebuilt menu keeps counting.
     */
    private var menuItemIdCounter = 1000

    private fun createSubMenuItemMyLocation(subMenu: SubMenu) {
        val menuItem = subMenu.add(0, menuItemIdCounter,0, getString(R.string.routing_my_location)).apply {
            setIcon(R.drawable.ic_multi_routing_my_location)
        }
        menuItem.setOnMenuItemClickListener {
            // Without a known start location, a toast is shown and the routing state stays as it
            // is.
            if (startLocation == null) {
                Toast.makeText(context, getString(R.string.routing_no_current_location), Toast.LENGTH_LONG).show()
            } else {
                setNextRoutingState()
                setLastSearchResult(null)
                // startLocation was checked for null just above.
                changeTargetLocation(startLocation!!)
                updateUI()
            }
            true
        }
        menuItemIdCounter++
    }

    /**
     * An address without a searchItem adds no entry and uses no id.
     */
    private fun createSubMenuItem(subMenu: SubMenu, addressModel: AddressModel) = addressModel.searchItem?.let { address ->
        val menuItem = subMenu.add(0, menuItemIdCounter, 0, when (addressModel.type) {
                AddressTargetType.HOME -> getString(R.string.user_address_home)
                AddressTargetType.WORK -> getString(R.string.user_address_work)
                else -> addressModel.getTitle(requireContext())
            }
        ).apply {
            setIcon(addressModel.iconTypeResId)
        }
        menuItem.setOnMenuItemClickListener {
            onTargetSearchItem(address)
            true
        }
        menuItemIdCounter++
    }

    private fun initMap() {
        if (!mapInitialized) {
            setupMap(null, 0) {
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized()
            }
        } else {
            onMapInitialized()
        }
    }

    private fun onMapInitialized() {
        if (!mapInitialized) {
            mapInitialized = true
        }
        if (mapView.visibility == View.VISIBLE) {
        }
    }

    private fun saveRoutingTargetAsFavorite() {
        // Only the last search result is saved; nothing happens when there is none.
        viewModel.lastSearchResults.lastOrNull()?.let {
            Log.d("RoutingFragment", "saveRoutingTargetAsFavorite: ${it.title}")
            // The favourite stores the current routing option, and that option is also saved as
            // the last one used.
            it.routingType = getCurrentRoutingOption().optionString
            it.isFavored = true
            prefs.addRoutingTargetFavorite(jsonAdapter.toJson(it))
            prefs.lastRoutingOption = getCurrentRoutingOption()
            updateRoutingTargetFavoritesList()
        }
    }

    private fun updateRoutingTargetFavorite() {
        viewModel.lastSearchResults.lastOrNull()?.let {
            if (it.isFavored) {
                Log.d("RoutingFragment", "updateRoutingTargetFavorite: ${it.title}")
                // The delete gets the item as serialized before routingType changes; the add after
                // it stores the same item with the current routing option.
                prefs.deleteRoutingTargetFavorite(jsonAdapter.toJson(it))
                it.routingType = getCurrentRoutingOption().optionString
                prefs.addRoutingTargetFavorite(jsonAdapter.toJson(it))
                prefs.lastRoutingOption = getCurrentRoutingOption()
                updateRoutingTargetFavoritesList()
            }
        }
    }

    private fun onTargetSearchItem(searchItem: SearchItem) {
        setLastSearchResult(searchItem)
        val targetPoint = Point.fromLngLat(searchItem.longitude, searchItem.latitude)
        onSearchResultClicked(targetPoint)
    }

    override fun onSearchViewFocused() {
        binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = false
    }

    override fun onSearchViewCancelled() {
        binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = true
    }

    override fun onSearchViewInitialized() {
        toolbar?.menu?.let { addFavAddressMenu(it) }
    }

    override fun onPrepareMenu() {
        if (routingState == RoutingState.RESULT) {
            // Posted with a 200 ms delay, so the search view is hidden after menu preparation
            // rather than during it.
            mainHandler.postDelayed({ hideSearchView() }, 200)
        }
    }

    override fun onSearchItemClicked(searchItem: SearchItem) {
        // A stored routing type only applies to the first point. An unknown string falls back to
        // TOURING.
        if (routingState == RoutingState.FIRST) {
            searchItem.routingType?.let {
                viewModel.setRoutingOption(RoutingOption.fromString(it) ?: RoutingOption.TOURING)
            }
        }
        updateUserLocation(false)
    }

    override fun onSearchResultClicked(location: Point) {
        // Only ROUTING mode needs a start point before a target can be set.
        if (viewModel.mode == RoutingViewModel.Mode.ROUTING && startLocation == null) {
            Toast.makeText(context, getString(R.string.routing_no_start_point), Toast.LENGTH_LONG).show()
            return
        }
        setNextRoutingState()
        changeTargetLocation(location, false)
        updateUI()

        closeSearchView()
        focusBounds(false, true)
    }

    private fun refreshMulitPointListItems() {
        val items = viewModel.lastSearchResults.mapIndexed { index, searchResult ->
            viewModel.getListItem(searchResult, index)
        }
        routingMultiPointAdapter.swapData(items)
    }

    // region RoutingMultiPoint
    override fun onViewMoved(
        viewHolder: RecyclerView.ViewHolder,
        oldPosition: Int,
        newPosition: Int,
        isDragging: Boolean
    ) {
        if (!isDragging) {
            if (!viewModel.reorderSearchResults(oldPosition, newPosition)) {
                // A drop the view model rejects is undone by moving the row back from newPosition
                // to oldPosition, so the list matches the unchanged data again.
                routingMultiPointAdapter.notifyItemMoved(newPosition, oldPosition)
            }
        } else {
            val location = IntArray(2)
            viewHolder.itemView.getLocationOnScreen(location)
            // While dragging, only the adapter rows move; the view model is reordered once, on the
            // drop.
            routingMultiPointAdapter.notifyItemMoved(oldPosition, newPosition)
        }
    }

    override fun onViewSwiped(position: Int) {
        // Points are not removed while offline; a toast is shown instead.
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(requireContext(), getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else {
            // Outside ROUTING mode, removing the only point resets the screen instead of leaving
            // an empty list.
            if (viewModel.mode == RoutingViewModel.Mode.ROUTING || viewModel.lastSearchResults.size > 1) {
                viewModel.removeSearchResult(position)
            } else {
                resetToInitial()
            }
        }
    }

    override fun onItemClicked(position: Int) {
        selectPoint(position)
    }

    override fun onCancelClicked(position: Int) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(requireContext(), getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else {
            if (viewModel.mode == RoutingViewModel.Mode.ROUTING || viewModel.lastSearchResults.size > 1) {
                viewModel.removeSearchResult(position)
            } else {
                resetToInitial()
            }
        }
    }

    override fun onCollapsedClicked() {
        // In the SECOND state the list stays collapsed and only a hint is shown.
        if (routingState == RoutingState.SECOND) {
            Toast.makeText(requireContext(), R.string.routing_collapsed_hint, Toast.LENGTH_SHORT).show()
        } else {
            toggleExpanded(true)
        }
    }

    private fun toggleExpanded(newValue: Boolean) {
        // The favourites submenu is visible only while the list is collapsed. It is set on every
        // call, even when the state is unchanged.
        favSubmenu?.item?.isVisible = !newValue
        // Same value: the transition is not re-run.
        if (expandedList != newValue) {
            expandedList = newValue
            routingMultiPointAdapter.checkCollapsed(!expandedList)
            toggleRecyclerViewHeight(expandedList)
        }
    }

    private fun toggleRecyclerViewHeight(expanded: Boolean) {
        binding?.parent?.transitionToState(if (expanded) R.id.expanded_view else R.id.collapsed_view)
    }

    private val recyclerViewLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        }
    }
    // endregion

    override fun onDestroyView() {
        ChartsCache.clear("RoutingFragment")
        // Subscriptions and listeners are released before super.onDestroyView, and binding is
        // cleared only afterwards, so the recycler view is still reachable here.
        chartMarkerStateDisposable?.dispose()
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        binding?.mutliPointsRecyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(recyclerViewLayoutListener)
        super.onDestroyView()
        binding = null
        toolbar = null
    }

    private fun openRouteOverview(routeId: Long) {
        // During live training the activity closes instead of opening the route overview.
        if (LiveTripManager.isLiveTraining()) {
            (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
        } else {
            (requireActivity() as RoutingActivity).openRouteOverview(routeId)
        }
    }

}
