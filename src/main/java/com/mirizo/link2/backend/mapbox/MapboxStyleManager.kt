/*
 * A menu view that lets the user pick one map type and toggle cycling, terrain and 3D details,
 * then applies that choice to every MapboxMap it was given. A click runs updateUI, which writes
 * the choice to Prefs, strips the old extras from each map's current style, updates the button
 * highlights and loads the chosen style URI into each map. When a style finishes loading,
 * addLayers puts the selected extras back; if the style fails to load, the outdoors style is tried
 * as a fallback and a toast is shown. currentMapStyleString holds the Prefs string from the last
 * initMapStyle, so updateMapStyle reloads only after the stored selection has changed. Clicks also
 * post StyleChangedEvent on the EventBus.
 */
package com.mirizo.link2.backend.mapbox

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.StyleContract
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.skyLayer
import com.mapbox.maps.extension.style.layers.properties.generated.ProjectionName
import com.mapbox.maps.extension.style.layers.properties.generated.SkyType
import com.mapbox.maps.extension.style.projection.generated.projection
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.rasterDemSource
import com.mapbox.maps.extension.style.sources.generated.vectorSource
import com.mapbox.maps.extension.style.terrain.generated.removeTerrain
import com.mapbox.maps.extension.style.terrain.generated.setTerrain
import com.mapbox.maps.extension.style.terrain.generated.terrain
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.databinding.MenuMapLayersBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.BottomSheet
import com.mirizo.link2.ui.utils.MapDetail
import com.mirizo.link2.ui.utils.MapType
import com.mirizo.link2.ui.utils.MapUtils

/**
 * Every map in maps gets the same style and the same extras, and each is handled on its own. The
 * view inflates its own layer menu into itself.
 */
class MapboxStyleManager(context: Context, vararg maps: MapboxMap) : ConstraintLayout(context) {

    private val styleContext: Context = context
    val maps: Array<out MapboxMap> = maps
    
    /**
     * Set only by initMapStyle and compared only by styleHasChanged. Clicks in this menu write
     * Prefs through updateUI but do not update this value.
     */
    private var currentMapStyleString = ""

    companion object {
        const val TAG = "MapboxStyleManager"
        private const val SOURCE = "TERRAIN_SOURCE"
        private const val SKY_LAYER = "sky"
        private const val TERRAIN_EXEGERATION = 1.7
        private const val TERRAIN_URL_TILE_RESOURCE = "mapbox://mapbox.mapbox-terrain-dem-v1"

        private const val CYCLEWAYS_URL_RESOURCE = "mapbox://examplemaps.cycleways"
        private const val CYCLEWAYS_SOURCE_ID = "CYCLEWAYS_SOURCE_ID"
        private const val CYCLEWAYS_SOURCE_LAYER = "cycle_europe_simplified"
        private const val CYCLEWAYS_SOURCE_LAYER_ID = "CYCLEWAYS_LAYER_ID"

        private const val CYCLEWAYS_2_URL_RESOURCE = "mapbox://examplemaps.cycleroutes"
        private const val CYCLEWAYS_2_SOURCE_ID = "CYCLEWAYS_2_SOURCE_ID"
        private const val CYCLEWAYS_2_SOURCE_LAYER = "cycle_routes"
        private const val CYCLEWAYS_2_SOURCE_LAYER_ID = "CYCLEWAYS_2_LAYER_ID"

        private const val STYLE_OUTDOORS_DARK = "mapbox://styles/examplemaps/outdoors-dark"
        private const val STYLE_OUTDOORS = "mapbox://styles/examplemaps/outdoors-light"

        private const val STYLE_SIGMA_DARK = "mapbox://styles/examplemaps/brand-dark"
        const val STYLE_SIGMA = "mapbox://styles/examplemaps/brand-light"

        private const val STYLE_MAPBOX_LIST_DARK = "mapbox://styles/examplemaps/list-dark"
        private const val STYLE_MAPBOX_LIST = "mapbox://styles/examplemaps/list-light"

        /**
         * Wraps any style URI in a style extension that forces the Mercator projection, whatever
         * projection the style itself declares.
         */
        fun getStyle(styleUri: String): StyleContract.StyleExtension {
            return style(styleUri) {
                setProjection(projection(ProjectionName.MERCATOR))
            }
        }

        fun getListStyle(resources: Resources): String {
            // Only the night bits of uiMode are checked. UI_MODE_NIGHT_YES gives the dark variant,
            // and both NO and UNDEFINED give the light one.
            return if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                STYLE_MAPBOX_LIST_DARK
            } else {
                STYLE_MAPBOX_LIST
            }
        }

        fun getSigmaStyle(resources: Resources): String {
            return if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                STYLE_SIGMA_DARK
            } else {
                STYLE_SIGMA
            }
        }

        fun getOutdoorsStyle(resources: Resources): String {
            return if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                STYLE_OUTDOORS_DARK
            } else {
                STYLE_OUTDOORS
            }
        }
    }

    /**
     * Declared above init because property initializers and init blocks run in source order, so
     * binding must already exist when init wires the buttons. Passing attachToParent true makes
     * the inflated menu a child of this layout.
     */
    private val binding = MenuMapLayersBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These getters recompute on every access, so the next updateUI picks up a day/night switch
     * that happened after construction.
     */
    private val styleMapboxList: String
        get() = getListStyle(styleContext.resources)

    private val styleOutdoors: String
        get() = getOutdoorsStyle(styleContext.resources)

    private val styleSigma: String
        get() = getSigmaStyle(styleContext.resources)

    /**
     * Each type button and each detail button gets a click listener that calls updateUI. The close
     * button only dismisses the current bottom sheet and leaves the map style as it is.
     */
    init {
        initMapTypeButton(MapType.TYPE_SIGMA, binding.mapTypeSigma)
        initMapTypeButton(MapType.TYPE_MAPBOX, binding.mapTypeMapbox)
        initMapTypeButton(MapType.TYPE_SATELLITE, binding.mapTypeSatellite)

        initMapDetailButton(MapDetail.DETAIL_CYCLING, binding.mapDetailsCycling)
        initMapDetailButton(MapDetail.DETAIL_TERRAIN, binding.mapDetailsTerrain)
        initMapDetailButton(MapDetail.DETAIL_3D, binding.mapDetails3d)

        binding.closeButton.setOnSingleClickListener {
            BottomSheet.closeCurrentInstance()
        }
    }

    /**
     * Reapplies the stored selection every time it is called. The snapshot is taken after updateUI
     * has written Prefs, but the style loads it starts are still running at that point.
     */
    fun initMapStyle(completion: ((style: Style?) -> Unit)? = null) {
        val prefs = Prefs(styleContext)
        updateUI(prefs.mapType, prefs.mapDetails.toMutableList().toTypedArray(), completion)
        currentMapStyleString = prefs.mapTypeAndDetailsString
    }

    /**
     * Reloads only when the stored type/details string differs from the snapshot that initMapStyle
     * took.
     */
    fun updateMapStyle(completion: ((style: Style?) -> Unit)? = null) {
        if (styleHasChanged()) {
            initMapStyle(completion)
        }
    }

    private fun styleHasChanged() = currentMapStyleString != Prefs(styleContext).mapTypeAndDetailsString

    // Sets the click listener for map type buttons
    private fun initMapTypeButton(type: MapType, btn: View?) {
        // One Prefs instance is created per button. Its mapDetails is read inside the click, so
        // each click sees the details as they are stored at that moment.
        val prefs = Prefs(styleContext)
        
        btn?.setOnClickListener {
            // The current details are kept, so changing the map type does not change which extras
            // are on.
            val detailList: MutableList<Int> = prefs.mapDetails.toMutableList()

            // All three branches do the same thing: they pass the type's id with the unchanged
            // details.
            when (type) {
                MapType.TYPE_SIGMA -> updateUI(type.id, detailList.toTypedArray())
                MapType.TYPE_MAPBOX -> updateUI(type.id, detailList.toTypedArray())
                MapType.TYPE_SATELLITE -> updateUI(type.id, detailList.toTypedArray())
            }
            // Posted right after updateUI starts the style loads, so listeners run before the new
            // style has finished loading.
            EventBus.post(StyleChangedEvent())
        }
    }

    /**
     * Marker event with no data; receivers only learn that the selection changed.
     */
    class StyleChangedEvent

    // Sets the click listener for map detail buttons
    private fun initMapDetailButton(detail: MapDetail, btn: View?) {
        val prefs = Prefs(styleContext)
        btn?.setOnClickListener {
            val detailList: MutableList<Int> = prefs.mapDetails.toMutableList()

            // Update the map detail list
            when (detail) {
                MapDetail.DETAIL_CYCLING -> {
                    // Toggle: remove returns false when the id is absent, and then the id is
                    // appended. For example, if cycling is on, its id is removed; if it is off,
                    // its id is added at the end. remove drops only the first occurrence.
                    if (!detailList.remove(detail.id)) {
                        detailList.add(detail.id)
                    }
                    updateUI(prefs.mapType, detailList.toTypedArray())
                }
                MapDetail.DETAIL_TERRAIN -> {
                    if (!detailList.remove(detail.id)) {
                        detailList.add(detail.id)
                    }
                    updateUI(prefs.mapType, detailList.toTypedArray())
                }
                MapDetail.DETAIL_3D -> {
                    if (!detailList.remove(detail.id)) {
                        detailList.add(detail.id)
                    }
                    updateUI(prefs.mapType, detailList.toTypedArray())
                }
            }

            EventBus.post(StyleChangedEvent())
        }
    }


    // Updates the ui when user selects new map type and details. Also updates the state selections and
    // updates the shared prefs to reflect this change.
    fun updateUI(mapType: Int, mapDetails: Array<Int>, completion: ((style: Style?) -> Unit)? = null) {
        // Prefs are written before any style loads. A failed load later overwrites mapType through
        // updateMapStyleWithMessage.
        val prefs = Prefs(styleContext)

        // Store the selected map type and details in the shared prefs.
        prefs.mapType = mapType
        prefs.mapDetails = mapDetails

        // This is the style used if mapType matches none of the three ids. In that case no type
        // button is highlighted or cleared.
        var style = styleOutdoors

        // These calls act on whatever style each map currently has, and maps without a loaded
        // style are skipped.
        removeTerrainLayer()
        removeCyclewaysLayer()
        removeBuildingsLayer()

        if (mapType == MapType.TYPE_SIGMA.id) {
            // Map type selector always allow just one type at a time so we can directly
            // update the states.
            style = styleSigma
            selectMapLayerTypeButton(MapType.TYPE_SIGMA)
            deselectMapLayerTypeButton(MapType.TYPE_MAPBOX)
            deselectMapLayerTypeButton(MapType.TYPE_SATELLITE)

        } else if (mapType == MapType.TYPE_MAPBOX.id) {
            style = styleOutdoors
            
            selectMapLayerTypeButton(MapType.TYPE_MAPBOX)
            deselectMapLayerTypeButton(MapType.TYPE_SIGMA)
            deselectMapLayerTypeButton(MapType.TYPE_SATELLITE)

        } else if (mapType == MapType.TYPE_SATELLITE.id) {
            // Satellite uses a fixed public Mapbox style and has no dark variant.
            style = "mapbox://styles/mapbox/satellite-streets-v12"
            
            selectMapLayerTypeButton(MapType.TYPE_SATELLITE)
            deselectMapLayerTypeButton(MapType.TYPE_SIGMA)
            deselectMapLayerTypeButton(MapType.TYPE_MAPBOX)
        }

        val addCycleways: Boolean
        // indexOf returning -1 means the detail id is absent, so its extra stays off and its
        // button is cleared.
        if (mapDetails.indexOf(MapDetail.DETAIL_CYCLING.id) != -1) {
            addCycleways = true
            selectMapLayerDetailButton(MapDetail.DETAIL_CYCLING)
        } else {
            addCycleways = false
            deselectMapLayerDetailButton(MapDetail.DETAIL_CYCLING)
        }

        val addTerrain: Boolean
        if (mapDetails.indexOf(MapDetail.DETAIL_TERRAIN.id) != -1) {
            addTerrain = true
            selectMapLayerDetailButton(MapDetail.DETAIL_TERRAIN)

        } else {
            addTerrain = false
            deselectMapLayerDetailButton(MapDetail.DETAIL_TERRAIN)
        }

        val add3D: Boolean
        if (mapDetails.indexOf(MapDetail.DETAIL_3D.id) != -1) {
            add3D = true
            selectMapLayerDetailButton(MapDetail.DETAIL_3D)
        } else {
            add3D = false
            deselectMapLayerDetailButton(MapDetail.DETAIL_3D)
        }

        // Counts load callbacks across all maps. Completion fires once the count equals maps.size
        // and receives the style of whichever map finished last. With no maps, or if a map never
        // calls back, completion is never invoked.
        var loadedCount = 0
        maps.forEach { map ->
            loadStyleForMap(map, prefs, style, addTerrain, addCycleways, add3D) { style ->
                loadedCount += 1
                if (loadedCount == maps.size) {
                    // call completion handler when all styles have been loaded
                    completion?.invoke(style)
                }
            }
        }
    }

    private fun loadStyleForMap(map: MapboxMap, prefs: Prefs, style: String, addTerrain: Boolean, addCycleways: Boolean, add3D: Boolean, completion: ((style: Style?) -> Unit)? = null) {

        // Declared before it is assigned so the error lambda can cancel its own subscription. The
        // first loading error of any type ends this watcher, and only an error of type STYLE
        // starts the fallback.
        var subscription: Cancelable? = null
        subscription = map.subscribeMapLoadingError { error ->
            subscription?.cancel()

            if (error.type == MapLoadingErrorType.STYLE) {
                Log.d(TAG, "style load error")
                var fallbackErrorSubscription: Cancelable? = null

                // A second one-shot watcher for the fallback load. If the fallback style also
                // fails, the type is reset, an error toast is shown and completion gets null.
                fallbackErrorSubscription = map.subscribeMapLoadingError { error ->
                    fallbackErrorSubscription?.cancel()

                    if (error.type == MapLoadingErrorType.STYLE) {
                        Log.d(TAG, "style load error, also default style")
                        updateMapStyleWithMessage(null, addTerrain, addCycleways, add3D, prefs, R.string.map_type_error)
                        completion?.invoke(null)
                    }
                }
                // The fallback always loads the light outdoors constant, whatever the night mode,
                // and reapplies the selected extras on success.
                map.loadStyle(getStyle(STYLE_OUTDOORS)) { style ->
                    updateMapStyleWithMessage(style, addTerrain, addCycleways, add3D, prefs, R.string.map_type_error_set_type)
                    fallbackErrorSubscription?.cancel()
                    completion?.invoke(style)
                }
            }
        }

        // Primary load. On success the extras are added and the error watcher is cancelled so a
        // later error cannot start a fallback.
        map.loadStyle(getStyle(style)) { style ->
            Log.d(TAG, "style loaded")
            addLayers(style, addTerrain, addCycleways, add3D)
            subscription?.cancel()
            completion?.invoke(style)
        }
    }

    /**
     * Shared by both fallback outcomes. It adds the extras if a style was loaded and stores the
     * Mapbox type as the selection. It moves the highlight to the Mapbox button or clears all type
     * buttons, then shows the given message as a short toast.
     */
    private fun updateMapStyleWithMessage(style: Style?, addTerrain: Boolean, addCycleways: Boolean, add3D: Boolean, prefs: Prefs, resId: Int) {
                if (style != null) {
                    addLayers(style, addTerrain, addCycleways, add3D)
                }
                prefs.mapType = MapType.TYPE_MAPBOX.id
                deselectMapLayerTypeButton(MapType.TYPE_SIGMA)
                // The Mapbox button is highlighted only when a style is present and its URI is not
                // the list style. With a null style, all three type buttons end up cleared.
                if (style != null && style.styleURI != styleMapboxList) {
                    selectMapLayerTypeButton(MapType.TYPE_MAPBOX)
                } else {
                    deselectMapLayerTypeButton(MapType.TYPE_MAPBOX)
                }
                deselectMapLayerTypeButton(MapType.TYPE_SATELLITE)
                Toast.makeText(styleContext, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each flag is applied independently, in the order terrain, cycleways, 3D.
     */
    private fun addLayers(style: Style, addTerrain: Boolean, addCycleways: Boolean, add3D: Boolean) {
        if (addTerrain) {
            Log.d(TAG, "add terrain")
            addTerrainLayer(style)
        }
        if (addCycleways) {
            Log.d(TAG, "add cycleways")
            addCyclewaysLayer(style)
        }
        if (add3D) {
            Log.d(TAG, "add 3D buildings")
            addBuildingsLayer(style)
        }

    }

    /**
     * Each map with a loaded style loses its terrain, and then the sky layer is removed. The
     * raster DEM source is left in place.
     */
    private fun removeTerrainLayer() {
        maps.forEach { map ->
            map.style?.let { style ->
                style.removeTerrain()
            }
        }
        maps.forEach { map ->
            map.style?.let { style ->
                style.removeStyleLayer(SKY_LAYER)
            }
        }

    }

    // Removes the cycleways layer
    private fun removeCyclewaysLayer() {
        // Each layer is removed before its source, because a source still in use by a layer cannot
        // be removed. The same order is followed for the second set.
        maps.forEach { map ->
            map.style?.let { style ->
                style.removeStyleLayer(CYCLEWAYS_SOURCE_LAYER_ID)
            }
        }
        maps.forEach { map ->
            map.style?.let { style ->
                style.removeStyleSource(CYCLEWAYS_SOURCE_ID)
            }
        }

        maps.forEach { map ->
            map.style?.let { style ->
                style.removeStyleLayer(CYCLEWAYS_2_SOURCE_LAYER_ID)
            }
        }
        maps.forEach { map ->
            map.style?.let { style ->
                style.removeStyleSource(CYCLEWAYS_2_SOURCE_ID)
            }
        }
    }

    /**
     * Adds a raster DEM source, uses it as terrain with 1.7 exaggeration, and adds an atmosphere
     * sky layer whose sun is set by the two angles in degrees.
     */
    private fun addTerrainLayer(loadedMapStyle: Style) {
        val rasterDemSource = rasterDemSource(SOURCE) {
            url(TERRAIN_URL_TILE_RESOURCE)
            tileSize(514)
        }

        loadedMapStyle.addSource(rasterDemSource)
        loadedMapStyle.setTerrain(
            terrain(SOURCE) {
                exaggeration(TERRAIN_EXEGERATION)
            }
        )

        loadedMapStyle.addLayer(
            skyLayer(SKY_LAYER) {
                skyType(SkyType.ATMOSPHERE)
                skyAtmosphereSun(listOf(45.0, 75.0))
            }
        )
    }

    private fun addBuildingsLayer(loadedMapStyle: Style) {
        // Only styles with imports are changed, and the flag is set on the import with id basemap.
        // Styles without imports get no 3D buildings.
        if (loadedMapStyle.styleImports.isNotEmpty()) {
            val showBuildings = Value.valueOf(true)
            loadedMapStyle.setStyleImportConfigProperty("basemap", "show3dObjects", showBuildings)
        }
    }

    private fun addCyclewaysLayer(loadedMapStyle: Style) {

        // Adds two vector sources, each drawn as a 3-pixel line in the cycle_ways colour. Both
        // line layers are inserted below the labels through MapUtils and placed in the middle
        // slot.
        loadedMapStyle.addSource(
            vectorSource(CYCLEWAYS_SOURCE_ID) {
                url(CYCLEWAYS_URL_RESOURCE)
            }
        )

        MapUtils.addLayerBelowLabels(
            loadedMapStyle,
            lineLayer(CYCLEWAYS_SOURCE_LAYER_ID, CYCLEWAYS_SOURCE_ID) {
                sourceLayer(CYCLEWAYS_SOURCE_LAYER)
                lineWidth(3.0)
                lineColor(ContextCompat.getColor(styleContext, R.color.cycle_ways))
                lineEmissiveStrength(1.0)
                lineOcclusionOpacity(0.3)
                slot("middle")
            },
        )

        loadedMapStyle.addSource(
            vectorSource(CYCLEWAYS_2_SOURCE_ID) {
                url(CYCLEWAYS_2_URL_RESOURCE)
            }
        )

        MapUtils.addLayerBelowLabels(
            loadedMapStyle,
            lineLayer(CYCLEWAYS_2_SOURCE_LAYER_ID, CYCLEWAYS_2_SOURCE_ID) {
                sourceLayer(CYCLEWAYS_2_SOURCE_LAYER)
                lineWidth(3.0)
                lineColor(ContextCompat.getColor(styleContext, R.color.cycle_ways))
                lineEmissiveStrength(1.0)
                lineOcclusionOpacity(0.3)
                slot("middle")
            },
        )

        // DEBUG: show layers
        loadedMapStyle.styleLayers.forEach {
            // Lists every layer id and type in the resulting style each time cycleways are added.
            Log.d("MapboxStyleManager", "layer id: " + it.id + ", type: " + it.type)
        }

    }

    // Removes 3d buildings
    private fun removeBuildingsLayer() {
        // Unlike addBuildingsLayer, this sets the basemap flag to false on every loaded style
        // without checking for imports.
        maps.forEach { map ->
            map.style?.let { style ->
                val showBuildings = Value.valueOf(false)
                style.setStyleImportConfigProperty("basemap", "show3dObjects", showBuildings)
            }
        }
    }
    
    // Update selection of map type button
    private fun selectMapLayerTypeButton(mapType: MapType) {
        // The highlight shows the background and colours the text sigmaRed. Deselecting uses
        // INVISIBLE rather than GONE, so the button keeps its layout space.
        getMapLayerButtonBackground(mapType).visibility = View.VISIBLE
        getMapLayerButtonTextView(mapType).setTextColor(ContextCompat.getColor(styleContext, R.color.sigmaRed))
    }

    // Update selection of map type button
    private fun deselectMapLayerTypeButton(mapType: MapType) {
        getMapLayerButtonBackground(mapType).visibility = View.INVISIBLE
        getMapLayerButtonTextView(mapType).setTextColor(ContextCompat.getColor(styleContext, R.color.grey))
    }

    // Update selection of map detail button
    private fun selectMapLayerDetailButton(mapDetail: MapDetail) {
        getMapLayerButtonBackground(mapDetail).visibility = View.VISIBLE
        getMapLayerButtonTextView(mapDetail).setTextColor(ContextCompat.getColor(styleContext, R.color.sigmaRed))
    }

    // Update selection of map detail button
    private fun deselectMapLayerDetailButton(mapDetail: MapDetail) {
        getMapLayerButtonBackground(mapDetail).visibility = View.INVISIBLE
        getMapLayerButtonTextView(mapDetail).setTextColor(ContextCompat.getColor(styleContext, R.color.grey))
    }

    /**
     * Maps each enum value to its views. These `when` expressions must cover every enum case, so
     * adding a MapType or MapDetail value requires a new branch here.
     */
    private fun getMapLayerButtonBackground(mapType: MapType): View {
        return when (mapType) {
            MapType.TYPE_SIGMA -> binding.mapTypeSigmaBackground
            MapType.TYPE_MAPBOX -> binding.mapTypeMapboxBackground
            MapType.TYPE_SATELLITE -> binding.mapTypeSatelliteBackground
        }
    }

    private fun getMapLayerButtonBackground(mapDetail: MapDetail): View {
        return when (mapDetail) {
            MapDetail.DETAIL_CYCLING -> binding.mapDetailsCyclingBackground
            MapDetail.DETAIL_TERRAIN -> binding.mapDetailsTerrainBackground
            MapDetail.DETAIL_3D -> binding.mapDetails3dBackground
        }
    }

    private fun getMapLayerButtonTextView(mapType: MapType): TextView {
        return when (mapType) {
            MapType.TYPE_SIGMA -> binding.mapTypeSigmaText
            MapType.TYPE_MAPBOX -> binding.mapTypeMapboxText
            MapType.TYPE_SATELLITE -> binding.mapTypeSatelliteText
        }
    }

    private fun getMapLayerButtonTextView(mapDetail: MapDetail): TextView {
        return when (mapDetail) {
            MapDetail.DETAIL_CYCLING -> binding.mapDetailsCyclingText
            MapDetail.DETAIL_TERRAIN -> binding.mapDetailsTerrainText
            MapDetail.DETAIL_3D -> binding.mapDetails3dText
        }
    }

}
