/*
 * Lets the user pick an address on a map and saves it as the home, work or favorite address named
 * by the fragment argument. The user picks either by long-pressing a point, which is then
 * reverse-geocoded, or by choosing a search result. A state field (INFO, SAVE, ERROR) drives
 * updateUI, which decides whether location updates run, which bottom-sheet layout shows and how
 * the camera is focused. Camera moves go through focusBounds, which runs 250 ms later and pads the
 * map by the bottom sheet's visible height so the pin stays above the sheet. A back press first
 * closes the search, then leaves SAVE, and only then finishes the activity.
 */
package com.mirizo.link2.ui.settings.user.chooseAddress

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.logo.logo
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.ShortcutHelper
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentChooseAddressBinding
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.routing.BaseRoutingFragment
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.ui.utils.convertDpToPixel

class ChooseAddressFragment: BaseRoutingFragment() {
    companion object {
        const val TAG = "ChooseAddressFragment"

        /**
         * The target is stored under the key "ChooseAddressTarget". getTitleResId and onSaveClick
         * read the same key, so all three must stay in sync.
         */
        fun newInstance(target: AddressTargetType): ChooseAddressFragment {
            val fragment = ChooseAddressFragment()
            val args = Bundle()
            args.putSerializable("ChooseAddressTarget", target)
            fragment.arguments = args
            return fragment
        }
    }
    private var listener: IFragmentListener? = null
    private var binding: FragmentChooseAddressBinding? = null

    private var pointAnnotationManager: PointAnnotationManager? = null
    private var targetLocation: Point? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Is the map focused on the user location?
     */
    private var followLocationUpdates = true
    private var chooseAddressState = ChooseAddressState.INFO
    private var bounds: CoordinateBounds? = null
    private var errorMsg: String? = null


    /**
     * the default camera state mode
     */
    private var cameraStateMode: CameraStateMode = CameraStateMode.SHOW_ROUTE

    /**
     * Uses the typed getSerializable on API 33 and later, and the untyped call with a safe cast
     * below that. Missing arguments or an unexpected value fall through to the favorite title.
     */
    override fun getTitleResId(): Int? {
        val target = arguments?.let {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("ChooseAddressTarget", AddressTargetType::class.java)
            } else {
                it.getSerializable("ChooseAddressTarget") as? AddressTargetType
            }
        }

        return when (target) {
            AddressTargetType.HOME -> R.string.user_address_home_set
            AddressTargetType.WORK -> R.string.user_address_work_set
            else -> R.string.user_address_fav_set
        }
    }

    /**
     * Returns true only when the caller should finish the activity. Returns false when this press
     * was used to close the search view or to drop a chosen target back to INFO.
     */
    fun closeOnBackPressed(): Boolean {
        if (userIsSearching) {
            closeSearchView()
            return false
        }

        when (chooseAddressState) {
            ChooseAddressState.SAVE -> {
                resetSearchTarget()
                return false
            }
            else -> return true
        }
    }

    /**
     * The host context must implement IFragmentListener. Any exception from the cast or from
     * creating PermissionUtils is rethrown as a ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context,this)
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChooseAddressBinding.inflate(inflater, container, false)

        // mapView is taken from the binding before initMap runs, because initMap calls
        // setupCustomCompass on it.
        mapView = binding!!.mapView
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        initMap()
        checkPermissions()
        activity?.let {
            searchManager = (it.application.applicationContext as Link2Application).searchManager
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both are assigned ahead of super.onViewCreated, so they are already set when the base
        // implementation runs.
        toolbar = binding?.toolbar?.root
        searchListLayout = binding?.searchListLayout

        super.onViewCreated(view, savedInstanceState)
        // The callback is bound to viewLifecycleOwner, so it is removed with the view. If this
        // fragment is the one in fragmentContainer, closeOnBackPressed decides whether to finish;
        // otherwise the back stack is popped.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment =
                    requireActivity().supportFragmentManager.findFragmentById(com.mirizo.link2.R.id.fragmentContainer)
                if (fragment is ChooseAddressFragment){
                    if (closeOnBackPressed()){
                        (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
                    }
                }else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        })

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        binding?.focusButton?.setOnSingleClickListener {
            // Resetting to SHOW_ROUTE makes the bottom-sheet callback refocus the camera again
            // whenever the sheet settles.
            cameraStateMode = CameraStateMode.SHOW_ROUTE
            focusBounds(true, true)
        }

        binding?.bottomSheet?.root?.let {
            // bottomSheetBehavior is lateinit and is only assigned when the sheet root exists.
            // showBottomSheet* and onDestroyView assume it was set.
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        binding?.bottomSheet?.saveAddressButton?.setOnSingleClickListener {
            onSaveClick()
        }

        binding?.bottomSheet?.closeIcon?.setOnSingleClickListener {
            resetSearchTarget()
        }

        // With the initial INFO state, this starts location updates, shows the info layout and
        // centers on the first fix.
        updateUI()
        updateRoutingTargetFavoritesList()
    }

    /**
     * Does nothing until lastSearchResult is set, either by reverse geocoding or by a search. HOME
     * and WORK overwrite a single preference. Any other target appends to the favorites list, so
     * saving the same place twice stores it twice. A null, empty or unparseable list starts a new
     * one. Shortcuts are then rebuilt and the activity closes.
     */
    private fun onSaveClick() {
        lastSearchResult?.let { searchItem ->
            val jsonResult = jsonAdapter.toJson(searchItem)
            // set the target
            arguments?.let {
                val type = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("ChooseAddressTarget", AddressTargetType::class.java)
                } else {
                    it.getSerializable("ChooseAddressTarget") as? AddressTargetType
                }
                when (type){
                    AddressTargetType.HOME-> prefs.userHomeAddress = jsonResult
                    AddressTargetType.WORK -> prefs.userWorkAddress = jsonResult
                    else ->{
                        val saved = prefs.favoriteAddresses
                        val addresses = if (saved.isNullOrEmpty()) ArrayList<SearchItem>() else jsonListAdapter.fromJson(saved)?.toMutableList() ?: ArrayList()
                        addresses.add(searchItem)
                        prefs.favoriteAddresses = jsonListAdapter.toJson(addresses)
                    }
                }
                ShortcutHelper.addShortcuts(requireContext())
                (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
            }
        }
    }

    /**
     * Only the first call goes through setupMap, which also attaches the compass. Later calls just
     * run onMapInitialized again.
     */
    private fun initMap() {
        if (!mapInitialized) {
            setupMap(null, View.VISIBLE) {
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized()
            }
        }else{
            onMapInitialized()
        }
    }

    /**
     * Marks the map as set up so later initMap calls skip setupMap.
     */
    private fun onMapInitialized(){
        if (!mapInitialized){
            mapInitialized = true
        }

        if (mapView.visibility == View.VISIBLE) {
        }
    }

    override fun onSearchViewFocused() {
        // Saving is blocked while the search field has focus, so a half-finished search cannot be
        // stored.
        binding?.bottomSheet?.saveAddressButton?.isEnabled = false
    }

    override fun onSearchViewCancelled() {
        binding?.bottomSheet?.saveAddressButton?.isEnabled = true
    }

    /**
     * Stops location updates and clears following, so GPS fixes no longer move the camera away
     * from the search result.
     */
    override fun onSearchItemClicked(searchItem: SearchItem) {
        updateUserLocation(false)
    }

    /**
     * Uses clicked=false so no reverse geocoding runs; the search already set lastSearchResult,
     * and updateSearchResult shows it directly. forceZoom makes focusBounds center on the pin even
     * if the search view still counts as open.
     */
    override fun onSearchResultClicked(location: Point) {
        chooseAddressState = ChooseAddressState.SAVE
        changeTargetLocation(location, false)
        updateUI()
        closeSearchView()
        focusBounds(forceZoom = true)
    }

    override fun onDestroyView() {
        // The callback is removed before super tears down the view. binding is nulled afterwards
        // so delayed focusBounds runs and animations find no views.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        super.onDestroyView()
        binding = null
        toolbar = null
    }

    /**
     * A non-null point replaces the pin and becomes targetLocation. With clicked=true, Save stays
     * disabled until reverse geocoding returns a result with nonzero coordinates. On a geocoding
     * error the message is shown as the street name and Save stays disabled. A null point removes
     * every pin and clears the target.
     */
    private fun changeTargetLocation(location: Point?, clicked: Boolean = true){
        location?.let {
            addAnnotationToMap(it)
            targetLocation = it
            if (clicked){
                binding?.bottomSheet?.saveAddressButton?.isEnabled = false
                searchManager?.reverseGeocoding(it, object : ISearchListener {
                    override fun onResponse(items: List<SearchItem>) {
                        reverseGeocodingResult(items)
                    }

                    override fun onError(msg: String) {
                        binding?.bottomSheet?.targetStreetName?.text = msg
                    }
                })
            }else{
                updateSearchResult()
            }
        } ?: run {
            pointAnnotationManager?.deleteAll()
            targetLocation = null
        }
    }

    /**
     * An empty result list is ignored, which leaves Save disabled. The first item's coordinates
     * are replaced with the pressed point, so the saved address sits exactly where the pin is, not
     * where the geocoder placed it.
     */
    private fun reverseGeocodingResult(list: List<SearchItem>) {
        if (list.isNotEmpty()) {
            lastSearchResult = list.firstOrNull()
            targetLocation?.let {
                lastSearchResult?.latitude = it.latitude()
                lastSearchResult?.longitude = it.longitude()
            }
            updateSearchResult()
        }
    }

    private fun updateSearchResult() {
        binding?.bottomSheet?.targetStreetName?.text = lastSearchResult?.title ?: ""
        lastSearchResult?.let {
            // Enables Save only when both coordinates are nonzero. A result exactly on the equator
            // or the prime meridian therefore keeps the button disabled.
            if (it.latitude != 0.0 && it.longitude != 0.0){
                binding?.bottomSheet?.saveAddressButton?.isEnabled = true
            }
        }
    }

    /**
     * Without a network connection, only a toast is shown and the state is left unchanged.
     * Otherwise the previous result is dropped before the new point is geocoded, so Save cannot
     * store a stale address. Returning true consumes the long press.
     */
    override val mapLongClickListener = OnMapLongClickListener { point ->
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(
                    context,
                    getString(R.string.connections_error_no_network),
                    Toast.LENGTH_LONG
            ).show()
        } else {
            chooseAddressState = ChooseAddressState.SAVE
            lastSearchResult = null
            requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            changeTargetLocation(point)
            updateUI()
        }
        true
    }

    private fun addAnnotationToMap(point: Point) {
        // Create an instance of the Annotation API and get the PointAnnotationManager.
        if (pointAnnotationManager == null) {
            // Created lazily, once per fragment, and reused for every later pin.
            pointAnnotationManager = mapView.annotations.createPointAnnotationManager()
        }
        // The pin bitmap is 35 by 44 dp and anchored at its bottom so the tip marks the point.
        // deleteAll keeps at most one pin. If the drawable cannot be loaded, no pin is drawn, but
        // the caller still sets targetLocation.
        val width = convertDpToPixel(requireContext(), 35)
        val height = convertDpToPixel(requireContext(), 44)
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_pin)?.toBitmap(width, height)?.let {
            val pointAnnotationOptions: PointAnnotationOptions = PointAnnotationOptions()
                .withIconImage(it)
                .withIconAnchor(IconAnchor.BOTTOM)
                .withPoint(point)
            // Add the resulting pointAnnotation to the map.
            pointAnnotationManager?.deleteAll()
            pointAnnotationManager?.create(pointAnnotationOptions)
        }
    }

    override fun checkPermissions() {
        permissionUtils?.checkPreconditionsLocation()
    }

    /**
     * SAVE stops following the user and frames the pin without forcing a zoom. INFO restarts
     * updates and zooms only while the first fix is still awaited. ERROR shows errorMsg if one is
     * set and moves no camera.
     */
    private fun updateUI(){
        when(chooseAddressState){
            ChooseAddressState.SAVE -> {
                updateUserLocation(false)
                showBottomSheetSaveMenu()
                focusBounds(validatePadding = true, forceZoom = false)
            }
            ChooseAddressState.INFO -> {
                updateUserLocation(true)
                showBottomSheetInfo()
                focusBounds(validatePadding = true, forceZoom = followLocationUpdates)
            }
            ChooseAddressState.ERROR -> {
                updateUserLocation(true)
                errorMsg?.let { showBottomSheetStatus(it) }
            }
        }
    }

    /**
     * Stopping also clears followLocationUpdates. Starting never sets it back to true, so once
     * cleared, later fixes no longer recenter the camera.
     */
    private fun updateUserLocation(doStartLocationUpdates: Boolean){
        if (doStartLocationUpdates) {
            startLocationUpdates()
        } else {
            stopLocationUpdates()
            followLocationUpdates = false
        }
    }

    override fun onLocationUpdate(point: Point) {
        // Fixes are ignored in SAVE, so startLocation keeps the last position from before the pin
        // was set.
        val proceed = !(chooseAddressState == ChooseAddressState.SAVE)
        if (proceed){
            startLocation = point
            renderCurrentGPSPositionOnMap(startLocation)
        }
    }

    override fun renderCurrentGPSPositionOnMap(location: Point?) {
        // Only the first fix after following is enabled reaches the base renderer. The flag is
        // cleared here, so later fixes never call it again.
        if (followLocationUpdates){
            followLocationUpdates = false
            super.renderCurrentGPSPositionOnMap(location)
        }
    }

    /**
     * The info, status and save layouts are mutually exclusive. Each showBottomSheet* shows one of
     * them and expands the sheet.
     */
    private fun showBottomSheetInfo(){
        showViewAnimated(binding?.bottomSheet?.infoLayout, true)
        showViewAnimated(binding?.bottomSheet?.statusLayout, false)
        showViewAnimated(binding?.bottomSheet?.saveLayout, false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showBottomSheetStatus(msg: String){
        showViewAnimated(binding?.bottomSheet?.infoLayout, false)
        showViewAnimated(binding?.bottomSheet?.statusLayout, true)
        showViewAnimated(binding?.bottomSheet?.saveLayout, false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding?.bottomSheet?.statusText?.text = msg
    }

    private fun showBottomSheetSaveMenu() {
        showViewAnimated(binding?.bottomSheet?.infoLayout, false)
        showViewAnimated(binding?.bottomSheet?.statusLayout, false)
        showViewAnimated(binding?.bottomSheet?.saveLayout, true)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hiding sets GONE immediately and only touches views that are visible. Showing skips views
     * that are already visible. Otherwise the view is placed at the sheet's height with alpha 0
     * and slides to translationY 0 while fading in over 200 ms. Nothing is shown while the sheet
     * root is null.
     */
    private fun showViewAnimated(view: View?, isVisible: Boolean){
        if (!isVisible){
            if (view?.visibility == View.VISIBLE){
                view!!.visibility = View.GONE
            }
        }else{
            val bottomSheet = binding?.bottomSheet?.root
            bottomSheet?.let{
                if ( view != null && view.visibility != View.VISIBLE) {
                    view.alpha = 0f
                    view.visibility = View.VISIBLE
                    view.y = it.height.toFloat()
                    view.animate()
                        .setDuration(200)
                        .translationY(0f)
                        .alpha(1f)
                }
            }
        }
    }

    private val bottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        // Paddings follow the sheet on every slide step, so the logo and attribution stay above
        // it.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Log.d(TAG, "bottomSheet onSlide")
            updateMapPaddings()
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            Log.d(TAG, "bottomSheet onStateChanged, height: ${bottomSheet.height}, state: $newState")
            // Refocusing happens only when the sheet settles. validatePadding is false because the
            // paddings were just updated.
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                updateMapPaddings()

                if (cameraStateMode == CameraStateMode.SHOW_ROUTE) {
                    focusBounds(validatePadding = false)
                }
            }
        }
    }

    private fun updateMapPaddings(){
        // The map view itself keeps zero padding. The sheet overlap is applied through camera
        // EdgeInsets and the logo and attribution margins instead, each being the overlap plus 12.
        mapView.setPadding(0, 0, 0, 0)
        val paddingBottom = getPaddingBottom()
        val logoMargin = 12f
        mapView.logo.marginBottom = (paddingBottom + logoMargin)
        mapView.attribution.marginBottom = (paddingBottom + logoMargin)
    }

    /**
     * Gives how much of the map the sheet covers. When expanded, that is the sheet height.
     * Otherwise the part below the map's bottom edge is subtracted: with height 400, map height
     * 1800 and sheet bottom 1900, the result is 400 + (1800 - 1900) = 300. Returns 0 when there is
     * no binding.
     */
    private fun getPaddingBottom(): Int {
        val bottomSheet = binding?.bottomSheet?.root
        bottomSheet?.let {
            val paddingBottom = if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.height + (mapView.height - bottomSheet.bottom)
            } else {
                bottomSheet.height
            }
            return paddingBottom
        }
        return 0
    }

    private fun focusBounds(validatePadding: Boolean = true, forceZoom: Boolean = false) {
        // The 250 ms delay lets the sheet lay out before its height is read. The run is dropped if
        // the fragment has been detached meanwhile.
        mainHandler.postDelayed({
            if (context == null) {
                Log.e(TAG, "context is null")
                return@postDelayed
            }

            if (validatePadding) {
                updateMapPaddings()
            }

            when (chooseAddressState) {
                // In SAVE with a target: while searching, the camera uses the result's zoom level,
                // or the current zoom if there is no result and forceZoom is set. When not
                // searching, it moves only on forceZoom.
                ChooseAddressState.SAVE -> {
                    targetLocation?.let {
                        if (userIsSearching) {
                            lastSearchResult?.let {
                                focusPoint(targetLocation, lastSearchResult!!.zoomLevel)
                            } ?: if (forceZoom) focusPoint(targetLocation, mapboxMap.cameraState.zoom) else return@postDelayed
                        } else if (forceZoom) {
                            focusPoint(targetLocation, mapboxMap.cameraState.zoom)
                        }
                    }
                }

                ChooseAddressState.INFO -> {
                    // In INFO, the camera moves only when zoom is forced and a fix has arrived,
                    // keeping the current zoom.
                    if (forceZoom) {
                        startLocation?.let {
                            focusPoint(startLocation, mapboxMap.cameraState.zoom)
                        }
                    }
                }

                ChooseAddressState.ERROR -> {
                }
            }
        }, 250)
    }

    /**
     * Applies a 50 dp margin on each side and adds the sheet overlap at the bottom. At density 3
     * with a 400 px overlap, this gives 150 px on three sides and 550 px at the bottom.
     */
    override fun getMapEdgeInsets(): EdgeInsets {
        val padding = convertDpToPixel(requireContext(), 50).toDouble()
        val paddingBottom = getPaddingBottom() + padding

        return EdgeInsets(padding, padding, paddingBottom, padding)
    }

    /**
     * A null point leaves the camera unchanged. Otherwise the camera is centered on the point,
     * facing north with no tilt, and inset so the point stays clear of the sheet.
     */
    private fun focusPoint(point: Point?, zoom: Double = 15.0) {
        point?.let {
            val cameraOptions = CameraOptions.Builder()
                .center(point)
                .pitch(0.0)
                .zoom(zoom)
                .bearing(0.0)
                .padding(getMapEdgeInsets())
                .build()

            updateCameraOptions(cameraOptions)
            return
        }
    }

    override fun onSearchViewInitialized() {
        //NOP
    }

    override fun onToolbarClicked() {
        //NOP
    }

    override fun onPrepareMenu() {
        //NOP
    }

    /**
     * Clears the chosen result and returns to INFO, which restarts location updates and shows the
     * info layout. The pin and targetLocation are removed last.
     */
    private fun resetSearchTarget(){
        lastSearchResult = null
        bounds = null
        chooseAddressState = ChooseAddressState.INFO
        setSearchViewInitial()
        updateUI()
        changeTargetLocation(null, false)
    }
}
