/*
 * Builds and refreshes the map's custom overlays: path lines, plain and gradient, circle markers,
 * icon symbols and maneuver arrows. It also supplies camera helpers and a lap marker bitmap. Each
 * overlay is a GeoJSON source paired with a layer. An init method creates both once, with
 * placeholder geometry and the layer hidden; a matching update method later replaces the source
 * data and sets the layer's visibility. Init must run before update, because the update methods
 * look the source and layer up by id and quietly skip whichever is missing. Some layers are placed
 * below the first style layer whose id contains "label", others on top.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.boolean
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.dsl.generated.number
import com.mapbox.maps.extension.style.expressions.dsl.generated.string
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addPersistentLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.circleLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.CirclePitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.IconPitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.extension.style.utils.ColorUtils
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.logo.logo
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.ManeuverPoint

/**
 * Stateless helpers apart from prevCameraPosition. The source and layer ids here must match
 * between each init call and its later update calls.
 */
object MapUtils {

    private const val TAG = "MapUtils"

    /**
     * Zoom levels in map zoom units. ZOOM_LEVEL_MAX is the default cap in validateMaxZoom, and
     * ZOOM_LEVEL_WORLD is the zoom forced by setWorldZoom.
     */
    const val ZOOM_LEVEL_INITIAL = 10.0

    const val ZOOM_LEVEL_SEARCH_RESULT_ADDRESS = 15.0

    const val ZOOM_LEVEL_SEARCH_RESULT_PLACE = 12.0

    const val ZOOM_LEVEL_WORLD = 0.0

    const val ZOOM_LEVEL_FOLLOW = 17.0

    const val ZOOM_LEVEL_MAX = 19.0

    const val ZOOM_LEVEL_LIST_MAX = 16.0

    /**
     * Line width for TRIP and ROUTE paths and for every gradient path; LIVE_TRIP uses the wider
     * LIVE_LINE_WIDTH instead.
     */
    private const val PATH_LINE_WIDTH = 5.0

    private const val LIVE_LINE_WIDTH = 7.0

    const val MAP_PADDING = 25

    /**
     * Given in dp and converted with convertDpToPixel in setupLogoPosition. The left margin is
     * used for both the logo and, with a 100 dp offset added, the attribution icon.
     */
    const val LOGO_MARGIN_LEFT = 16

    const val LOGO_MARGIN_BOTTOM = 12

    const val CAMERA_ANIMATION_DURATION = 500L

    const val BOTTOM_SHEET_ANIMATION_DURATION = 200L

    const val MAX_SEARCH_RESULTS = 20

    const val MAX_LAST_ROUTING_TARGETS = 10

    private const val EARTH_RADIUS = 6371009.0

    /**
     * The marker and flag ids are used by initUserPointComponent and initUserPointFlagComponent.
     * Each layer id also prefixes that layer's registered image names, so renaming one changes the
     * image names consistently in init and update.
     */
    const val USER_POINT_MARKER_SOURCE_ID = "routeUserPointMarkerSource"

    const val USER_POINT_MARKER_LAYER_ID = "routeUserPointMarkerLayer"

    const val USER_POINT_FLAG_SOURCE_ID = "routeUserPointFlagSource"

    const val USER_POINT_FLAG_LAYER_ID = "routeUserPointFlagLayer"

    /**
     * Used only by initManeuverArrowsComponent and updateManeuverArrowsComponent. The image name
     * is this layer id plus "image".
     */
    const val MANEUVER_ARROW_SOURCE_ID = "maneuverArrowSource"

    const val MANEUVER_ARROW_LAYER_ID = "maneuverArrowLayer"

    /**
     * Mutable and shared by every caller because the holder is a singleton object. No method in
     * this object reads or writes it.
     */
    var prevCameraPosition: CameraState? = null

    /**
     * Does nothing when mapView is null. The logo and the attribution icon share the bottom
     * margin, and the attribution's left margin is the logo's left margin plus the converted value
     * of 100 dp.
     */
    fun setupLogoPosition(context: Context, mapView: MapView?) {
        mapView?.also {
            val positionMarginStart = convertDpToPixel(context, LOGO_MARGIN_LEFT).toFloat()
            val positionMarginBottom = convertDpToPixel(context, LOGO_MARGIN_BOTTOM).toFloat()
            it.logo.marginBottom = positionMarginBottom
            it.logo.marginLeft = positionMarginStart
            it.attribution.iconColor = context.getColor(R.color.sigmaRed)
            it.attribution.marginBottom = positionMarginBottom
            it.attribution.marginLeft = positionMarginStart + convertDpToPixel(context, 100)
        }
    }

    /**
     * Walks the style layers in order and inserts the new persistent layer directly below the
     * first one whose id contains "label". Persistent layers are kept by the map across style
     * reloads. It returns after that first match even when insertion throws, and the exception is
     * only reported to Crashlytics. If no layer id contains "label", the layer is not added.
     */
    fun addLayerBelowLabels(style: Style, layer: Layer) {
        style.styleLayers.forEach {
            // A substring test that is case-sensitive and matches anywhere in the id: "road-label"
            // and "labels" both match, but "Label" does not.
            if (it.id.indexOf("label") !=-1) {
                try {
                    // LayerPosition takes (above, below, at), so only the below slot is set here.
                    val layerPosition = LayerPosition(null, it.id, null)
                    style.addPersistentLayer(layer, layerPosition)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                return
            }
        }
    }

    /**
     * Same search as addLayerBelowLabels, but repositions an already added layer. Exceptions are
     * reported to Crashlytics and swallowed.
     */
    fun moveLayerBelowLabels(style: Style, layerId: String) {
        style.styleLayers.forEach {
            if (it.id.indexOf("label") !=-1) {
                try {
                    style.moveStyleLayer(layerId, LayerPosition(null, it.id, null))
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                return
            }
        }
    }

    /**
     * Creates the source and hidden line layer for one MapPath. The existence check looks only at
     * the source id, so a second call is a no-op even if the layer was removed in between.
     */
    fun initLineStringComponents(context: Context, style: Style, mapPath: MapPath) {
        val currentSource = style.styleSources.firstOrNull { it.id == mapPath.sourceId }
        if (currentSource != null) {
            Log.d(TAG, "lineString already exist")
            return
        }
        // The placeholder is a two-point line at the origin because GeoJSON requires a LineString
        // to have at least two positions.
        val list = listOf(Point.fromLngLat(0.0, 0.0), Point.fromLngLat(0.0, 0.0))
        val source = geoJsonSource(mapPath.sourceId) {
            feature(Feature.fromGeometry(LineString.fromLngLats(list)))
        }
        style.addSource(source)
        // Both when blocks have no else branch, so a new MapPath value will not compile until it
        // is mapped to a color and a width here.
        val itemColor = when (mapPath) {
            MapPath.TRIP -> R.color.sigmaRed
            MapPath.LIVE_TRIP -> R.color.sigmaRed
            MapPath.ROUTE -> R.color.route_line_color
        }
        val lineWidth = when (mapPath) {
            MapPath.TRIP -> PATH_LINE_WIDTH
            MapPath.LIVE_TRIP -> LIVE_LINE_WIDTH
            MapPath.ROUTE -> PATH_LINE_WIDTH
        }
        // The layer starts hidden. The path only appears once updateLineStringComponent passes a
        // visible Visibility; lines behind 3D objects are drawn at 0.3 occlusion opacity.
        addLayerBelowLabels(style, lineLayer(mapPath.layerId, mapPath.sourceId) {
            lineCap(LineCap.ROUND)
            lineJoin(LineJoin.ROUND)
            lineWidth(lineWidth)
            lineColor(ContextCompat.getColor(context, itemColor))
            lineEmissiveStrength(1.0)
            lineOcclusionOpacity(0.3)
            slot("middle")
            visibility(Visibility.NONE)
        })
    }

    /**
     * Gradient variant of initLineStringComponents. The colors come from colorList and can be
     * replaced later by updateLineStringWithGradientComponent.
     */
    fun initLineStringWithGradientComponents(style: Style, mapPath: MapPath, colorList: HashMap<Double, Int>? = null) {
        val currentSource = style.styleSources.firstOrNull { it.id ==  mapPath.sourceId }
        if (currentSource != null) {
            Log.d(TAG, "lineString already exist")
            return
        }
        val list = listOf(Point.fromLngLat(0.0, 0.0), Point.fromLngLat(0.0, 0.0))
        val source = geoJsonSource(mapPath.sourceId) {
            feature(Feature.fromGeometry(LineString.fromLngLats(list)))
            // tolerance 0 keeps every vertex unsimplified. lineMetrics must be on for
            // lineProgress, which the gradient expression interpolates over, to be available.
            tolerance(0.0)
            lineMetrics(true)
            buffer(8)
        }
        style.addSource(source)
        addLayerBelowLabels(style, lineLayer(mapPath.layerId, mapPath.sourceId) {
            lineCap(LineCap.ROUND)
            lineJoin(LineJoin.ROUND)
            lineWidth(PATH_LINE_WIDTH)
            lineGradient(getLineGradient(colorList))
            lineEmissiveStrength(1.0)
            lineOcclusionOpacity(0.3)
            slot("middle")
            visibility(Visibility.NONE)
        })
    }

    /**
     * Builds a linear interpolate expression over line progress from 0 at the line's start to 1 at
     * its end. For example, {1.0: blue, 0.0: red} becomes stops 0.0 red then 1.0 blue. A map with
     * one entry, or null, yields the transparent default.
     */
    private fun getLineGradient(colorList: HashMap<Double, Int>? = null): Expression {
        // fully transparent gradient unless at least two color stops are given
        var hashMap: HashMap<Double, Int> = HashMap<Double, Int>().apply {
            put(0.0, Color.argb(0, 0, 0, 0))
            put(0.5, Color.argb(0, 0, 0, 0))
            put(1.0, Color.argb(0, 0, 0, 0))
        }
        if (colorList != null && colorList.size >= 2) {
            // A LinkedHashMap keeps insertion order, so the stops are emitted in the ascending
            // order that interpolate requires.
            hashMap = LinkedHashMap<Double, Int>()
            val sortedKeys = colorList.keys.toList().sorted()
            sortedKeys.forEach {
                // The key always exists because it was taken from colorList.keys.
                hashMap[it] = colorList[it]!!
            }
        }
        return interpolate {
            linear()
            lineProgress()
            hashMap.forEach { (offset, color) ->
                stop {
                    literal(offset)
                    // The four array entries are fed in order as the red, green, blue and alpha
                    // arguments of rgba.
                    val colorArray = ColorUtils.colorToRgbaArray(color)
                    rgba {
                        literal(colorArray[0].toDouble())
                        literal(colorArray[1].toDouble())
                        literal(colorArray[2].toDouble())
                        literal(colorArray[3].toDouble())
                    }
                }
            }
        }
    }

    /**
     * Creates a hidden circle layer for one MapMarker, with a placeholder point at the origin. As
     * with the line init, an existing source id makes the call a no-op.
     */
    fun initMarkerComponents(context: Context, style: Style, mapMarker: MapMarker) {
        val currentSource = style.styleSources.firstOrNull { it.id == mapMarker.sourceId }
        if (currentSource != null) {
            Log.d(TAG, "marker already exist")
            return
        }
        val source = geoJsonSource(mapMarker.sourceId) {
            feature(Feature.fromGeometry(Point.fromLngLat(0.0, 0.0)))
        }
        style.addSource(source)
        addLayerBelowLabels(style, circleLayer(mapMarker.layerId, mapMarker.sourceId) {
            circleColor(getFillColor(context, mapMarker))
            circleRadius(getCircleRadius(mapMarker))
            circleStrokeColor(getStrokeColor(context, mapMarker))
            circleStrokeWidth(2.0)
            circlePitchAlignment(CirclePitchAlignment.MAP)
            circleEmissiveStrength(1.0)
            slot("middle")
            visibility(Visibility.NONE)
        })
    }

    /**
     * Start markers get radius 4, end markers 6 and ROUTING_START 8. Any other value, including
     * null, gives 0.0.
     */
    private fun getCircleRadius(type: MapMarker?): Double {
        return when (type) {
            MapMarker.PRIM_START -> 4.0
            MapMarker.PRIM_END -> 6.0
            MapMarker.SEC_START -> 4.0
            MapMarker.SEC_END -> 6.0
            MapMarker.CHART_REFERENCE -> 4.0
            MapMarker.ROUTING_START -> 8.0
            else -> 0.0
        }
    }

    /**
     * SEC_START, SEC_END and any unlisted value share route_line_color.
     */
    private fun getStrokeColor(context: Context, type: MapMarker?): Int {
        return when (type) {
            MapMarker.PRIM_START -> ContextCompat.getColor(context, R.color.map_trip_start)
            MapMarker.PRIM_END -> ContextCompat.getColor(context, R.color.map_trip_end)
            MapMarker.CHART_REFERENCE -> ContextCompat.getColor(context, R.color.map_chart_reference)
            MapMarker.SEC_START -> ContextCompat.getColor(context, R.color.route_line_color)
            MapMarker.SEC_END -> ContextCompat.getColor(context, R.color.route_line_color)
            MapMarker.ROUTING_START -> ContextCompat.getColor(context, R.color.white_light_and_dark)
            else -> ContextCompat.getColor(context, R.color.route_line_color)
        }
    }

    /**
     * Only ROUTING_START has a non-default fill; every other marker is filled with
     * white_light_and_dark.
     */
    private fun getFillColor(context: Context, type: MapMarker?): Int {
        return when (type) {
            MapMarker.ROUTING_START -> ContextCompat.getColor(context, R.color.map_trip_start)
            else -> ContextCompat.getColor(context, R.color.white_light_and_dark)
        }
    }

    /**
     * Runs inside getStyle, so the work happens once the style is available. A non-null lineString
     * replaces the source data as a one-feature collection serialized to JSON. Null swaps in a
     * point at the origin, which a line layer does not draw. The gradient is rebuilt from
     * colorList on every call, so passing null resets it to fully transparent.
     */
    fun updateLineStringWithGradientComponent(mapboxMap: MapboxMap,
                                              lineString: LineString?,
                                              mapPath: MapPath,
                                              colorList: HashMap<Double, Int>? = null,
                                              visibility: Visibility) {
        mapboxMap.getStyle {
            val source = it.getSource(mapPath.sourceId) as? GeoJsonSource
            lineString?.let { lineString ->
                source?.apply {
                    data(FeatureCollection.fromFeature(Feature.fromGeometry(lineString)).toJson())
                }
            } ?: run {
                source?.feature(Feature.fromGeometry(Point.fromLngLat(0.0, 0.0)))
            }
            // Skipped when the layer is absent or is not a LineLayer. The source update above
            // happens independently of this lookup.
            it.getLayerAs<LineLayer>(mapPath.layerId)?.apply {
                lineGradient(getLineGradient(colorList))
                visibility(visibility)
            }
        }
    }

    /**
     * Convenience overload that waits for the style through getStyle and then delegates to the
     * Style overload.
     */
    fun updateLineStringComponent(mapboxMap: MapboxMap, lineString: LineString?, mapPath: MapPath, visibility: Visibility) {
        mapboxMap.getStyle {
            updateLineStringComponent(it, lineString, mapPath, visibility)
        }
    }

    /**
     * Null lineString hides the path by replacing the data with an origin point, which the line
     * layer does not draw. A missing source or layer is skipped without error.
     */
    fun updateLineStringComponent(style: Style, lineString: LineString?, mapPath: MapPath, visibility: Visibility) {
        val source = style.getSource(mapPath.sourceId) as? GeoJsonSource
        lineString?.let { lineString ->
            source?.apply {
                featureCollection(FeatureCollection.fromFeature(Feature.fromGeometry(lineString)))
            }
        } ?: run {
            source?.feature(Feature.fromGeometry(Point.fromLngLat(0.0, 0.0)))
        }
        style.getLayer(mapPath.layerId)?.visibility(visibility)
    }

    /**
     * Waits for the style and then delegates to the Style overload.
     */
    fun updateMarker(mapboxMap: MapboxMap, point: Point, mapMarker: MapMarker, visibility: Visibility) {
        mapboxMap.getStyle {
            updateMarker(it, point, mapMarker, visibility)
        }
    }

    /**
     * Replaces the marker source's data with a single point feature at the given position.
     */
    fun updateMarker(style: Style, point: Point, mapMarker: MapMarker, visibility: Visibility) {
        (style.getSource(mapMarker.sourceId) as? GeoJsonSource)?.apply {
            featureCollection(FeatureCollection.fromFeature(Feature.fromGeometry(point)))
        }
        style.getLayer(mapMarker.layerId)?.visibility(visibility)
    }

    /**
     * Waits for the style and then delegates to the Style overload.
     */
    fun setLayerVisibility(mapboxMap: MapboxMap, layerId: String, visibility: Visibility) {
        mapboxMap.getStyle {
            setLayerVisibility(it, layerId, visibility)
        }
    }

    fun setLayerVisibility(style: Style, layerId: String, visibility: Visibility) {
        style.getLayer(layerId)?.visibility(visibility)
    }

    /**
     * Uniform padding of 50 dp on every side, converted with convertDpToPixel.
     */
    fun getMapEdgeInsets(context: Context) : EdgeInsets {
        val padding = convertDpToPixel(context, 50).toDouble()
        return EdgeInsets(padding, padding, padding, padding)
    }

    /**
     * Fits the camera to points with bearing forced to 0 and the given pitch. Insets default to
     * getMapEdgeInsets. This method does not clamp zoom; pass the result through validateMaxZoom
     * to cap it.
     */
    fun getCameraForCoordinates(context: Context, mapboxMap: MapboxMap, points: List<Point>, pitch: Double = 0.0, edgeInsets: EdgeInsets? = null): CameraOptions {
        val insets = edgeInsets ?: getMapEdgeInsets(context)
        val camera = CameraOptions.Builder()
            .padding(insets)
            .bearing(0.0)
            .pitch(pitch)
            .build()
        return mapboxMap.cameraForCoordinates(points, camera, null, null, null)
    }

    /**
     * Returns a copy with zoom clamped to maxZoom and leaves the input unchanged. Zoom 20.3 with
     * the default maximum of 19.0 becomes 19.0, while zoom 14 or an unset zoom is returned as is.
     */
    fun validateMaxZoom(cameraOptions: CameraOptions, maxZoom: Double = MapUtils.ZOOM_LEVEL_MAX): CameraOptions {
        val zoom = cameraOptions.zoom
        return if (zoom != null && zoom > maxZoom){
            cameraOptions.toBuilder().zoom(maxZoom).build()
        } else {
            cameraOptions
        }
    }

    /**
     * Keeps center, bearing, pitch and padding, and only sets zoom to ZOOM_LEVEL_WORLD.
     */
    fun setWorldZoom(cameraOptions: CameraOptions): CameraOptions {
        return cameraOptions.toBuilder().zoom(ZOOM_LEVEL_WORLD).build()
    }

    /**
     * Creates a hidden symbol layer that picks each feature's icon from its "imageId" property and
     * its rotation from its "rotation" property. Every image in options is registered under
     * layerId + img.id. With belowLabels false the layer goes on top of the style; with true it
     * goes below the first label layer.
     */
    fun initSymbolLayerComponent(context: Context,
                                 style: Style,
                                 sourceId: String,
                                 layerId: String,
                                 options: SymbolLayerOptions,
                                 filter: Expression? = null,
                                 belowLabels: Boolean = false) {
        val currentSource = style.styleSources.firstOrNull { it.id == sourceId }
        if (currentSource != null) {
            Log.d(TAG, "marker already exist")
            return
        }
        val source = geoJsonSource(sourceId) {
            feature(Feature.fromGeometry(Point.fromLngLat(0.0, 0.0)))
        }
        style.addSource(source)
        options.images.forEach { symbolLayerImg ->
            val imgName =  layerId + symbolLayerImg.id
            // The size pair is width then height in dp, converted before rasterizing. A drawable
            // that cannot be resolved is skipped, and features naming it show no icon.
            val width = convertDpToPixel(context, symbolLayerImg.size.first)
            val height = convertDpToPixel(context, symbolLayerImg.size.second)
            ContextCompat.getDrawable(context, symbolLayerImg.drawable)
                ?.toBitmap(width, height)
                ?.let {
                    style.addImage(imgName, it)
                }
        }
        val imageIdExpression = string { get { literal("imageId") } }
        val bearingExpression = number { get { literal("rotation") } }
        val symbolLayer = symbolLayer(layerId, sourceId) {
            iconAnchor(options.iconAnchor)
            iconIgnorePlacement(options.iconIgnorePlacement)
            iconImage(imageIdExpression)
            iconRotate(bearingExpression)
            iconPitchAlignment(options.pitchAlignment)
            iconRotationAlignment(options.rotationAlignment)
            iconEmissiveStrength(1.0)
            iconOcclusionOpacity(0.3)
            slot("top")
            visibility(Visibility.NONE)
        }
        // Optional extra condition on top of the data; initUserPointFlagComponent uses it to gate
        // flags on camera pitch.
        filter?.let { symbolLayer.filter(it) }
        if (belowLabels) {
            addLayerBelowLabels(style, symbolLayer)
        } else {
            style.addPersistentLayer(symbolLayer)
        }
    }

    /**
     * Fills in imageId as layerId + "image" when the feature lacks one, which matches the name
     * registered for a SymbolLayerImg with its default id. This mutates the caller's feature.
     */
    fun updateSymbolLayerComponent(mapboxMap: MapboxMap,
                                   feature: Feature,
                                   sourceId: String,
                                   layerId: String,
                                   visibility: Visibility) {
        if (!feature.hasProperty("imageId")) {
            val imgId =  layerId + "image"
            feature.addStringProperty("imageId", imgId)
        }
        updateSymbolLayerComponent(mapboxMap, listOf(feature), sourceId, layerId, visibility)
    }

    /**
     * Replaces the whole feature collection, so an empty list clears the layer, and then applies
     * visibility. Both steps are skipped for a missing source or layer.
     */
    private fun updateSymbolLayerComponent(mapboxMap: MapboxMap,
                                   features: List<Feature>,
                                   sourceId: String,
                                   layerId: String,
                                   visibility: Visibility) {
        mapboxMap.getStyle {
            val source = it.getSource(sourceId) as? GeoJsonSource
            val geometry = FeatureCollection.fromFeatures(features.toMutableList())
            source?.featureCollection(geometry)
            it.getLayer(layerId)?.visibility(visibility)
        }
    }

    /**
     * Registers 26 lettered flag images of 28 x 35 dp under ids idx1 to idx26. They are anchored
     * at the bottom so the flag's foot sits on the point, and they stand upright relative to the
     * viewport.
     */
    fun initUserPointFlagComponent(context: Context, style: Style) {
        val imgSize = Pair(28, 35)
        val imgList = listOf(
            SymbolLayerImg(R.drawable.ic_planning_marker_a, imgSize,"idx1"),
            SymbolLayerImg(R.drawable.ic_planning_marker_b, imgSize,"idx2"),
            SymbolLayerImg(R.drawable.ic_planning_marker_c, imgSize,"idx3"),
            SymbolLayerImg(R.drawable.ic_planning_marker_d, imgSize,"idx4"),
            SymbolLayerImg(R.drawable.ic_planning_marker_e, imgSize,"idx5"),
            SymbolLayerImg(R.drawable.ic_planning_marker_f, imgSize,"idx6"),
            SymbolLayerImg(R.drawable.ic_planning_marker_g, imgSize,"idx7"),
            SymbolLayerImg(R.drawable.ic_planning_marker_h, imgSize,"idx8"),
            SymbolLayerImg(R.drawable.ic_planning_marker_i, imgSize,"idx9"),
            SymbolLayerImg(R.drawable.ic_planning_marker_j, imgSize,"idx10"),
            SymbolLayerImg(R.drawable.ic_planning_marker_k, imgSize,"idx11"),
            SymbolLayerImg(R.drawable.ic_planning_marker_l, imgSize,"idx12"),
            SymbolLayerImg(R.drawable.ic_planning_marker_m, imgSize,"idx13"),
            SymbolLayerImg(R.drawable.ic_planning_marker_n, imgSize,"idx14"),
            SymbolLayerImg(R.drawable.ic_planning_marker_o, imgSize,"idx15"),
            SymbolLayerImg(R.drawable.ic_planning_marker_p, imgSize,"idx16"),
            SymbolLayerImg(R.drawable.ic_planning_marker_q, imgSize,"idx17"),
            SymbolLayerImg(R.drawable.ic_planning_marker_r, imgSize,"idx18"),
            SymbolLayerImg(R.drawable.ic_planning_marker_s, imgSize,"idx19"),
            SymbolLayerImg(R.drawable.ic_planning_marker_t, imgSize,"idx20"),
            SymbolLayerImg(R.drawable.ic_planning_marker_u, imgSize,"idx21"),
            SymbolLayerImg(R.drawable.ic_planning_marker_v, imgSize,"idx22"),
            SymbolLayerImg(R.drawable.ic_planning_marker_w, imgSize,"idx23"),
            SymbolLayerImg(R.drawable.ic_planning_marker_x, imgSize,"idx24"),
            SymbolLayerImg(R.drawable.ic_planning_marker_y, imgSize,"idx25"),
            SymbolLayerImg(R.drawable.ic_planning_marker_z, imgSize,"idx26")
        )
        // iconIgnorePlacement true lets other symbols draw over the flags' space.
        val options = SymbolLayerOptions(
            imgList,
            iconAnchor = IconAnchor.BOTTOM,
            iconIgnorePlacement = true,
            rotationAlignment = IconRotationAlignment.AUTO,
            pitchAlignment = IconPitchAlignment.VIEWPORT,
        )

        // flags are only shown when the map is pitched more than 45 degrees
        val filter = boolean { gt { pitch(); literal(45.0) } }
        initSymbolLayerComponent(context, style, USER_POINT_FLAG_SOURCE_ID, USER_POINT_FLAG_LAYER_ID, options, filter)
    }


    /**
     * Registers 52 marker images of 24 x 24 dp: lettered ids idx1 to idx26 and gray variants gray1
     * to gray26. They are centered and lie flat on the map. No filter is applied and belowLabels
     * keeps its default, so the layer goes on top of the style.
     */
    fun initUserPointComponent(context: Context, style: Style) {
        val imgSize = Pair(24, 24)
        val imgList = listOf(
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_a, imgSize,"idx1"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_b, imgSize,"idx2"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_c, imgSize,"idx3"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_d, imgSize,"idx4"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_e, imgSize,"idx5"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_f, imgSize,"idx6"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_g, imgSize,"idx7"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_h, imgSize,"idx8"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_i, imgSize,"idx9"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_j, imgSize,"idx10"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_k, imgSize,"idx11"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_l, imgSize,"idx12"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_m, imgSize,"idx13"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_n, imgSize,"idx14"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_o, imgSize,"idx15"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_p, imgSize,"idx16"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_q, imgSize,"idx17"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_r, imgSize,"idx18"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_s, imgSize,"idx19"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_t, imgSize,"idx20"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_u, imgSize,"idx21"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_v, imgSize,"idx22"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_w, imgSize,"idx23"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_x, imgSize,"idx24"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_y, imgSize,"idx25"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_z, imgSize,"idx26"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_a, imgSize,"gray1"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_b, imgSize,"gray2"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_c, imgSize,"gray3"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_d, imgSize,"gray4"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_e, imgSize,"gray5"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_f, imgSize,"gray6"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_g, imgSize,"gray7"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_h, imgSize,"gray8"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_i, imgSize,"gray9"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_j, imgSize,"gray10"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_k, imgSize,"gray11"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_l, imgSize,"gray12"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_m, imgSize,"gray13"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_n, imgSize,"gray14"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_o, imgSize,"gray15"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_p, imgSize,"gray16"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_q, imgSize,"gray17"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_r, imgSize,"gray18"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_s, imgSize,"gray19"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_t, imgSize,"gray20"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_u, imgSize,"gray21"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_v, imgSize,"gray22"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_w, imgSize,"gray23"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_x, imgSize,"gray24"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_y, imgSize,"gray25"),
            SymbolLayerImg(R.drawable.ic_multi_routing_stopover_gray_z, imgSize,"gray26")
        )
        val options = SymbolLayerOptions(
            imgList,
            iconAnchor = IconAnchor.CENTER,
            iconIgnorePlacement = true,
            rotationAlignment = IconRotationAlignment.AUTO,
            pitchAlignment = IconPitchAlignment.MAP,
        )
        initSymbolLayerComponent(context, style, USER_POINT_MARKER_SOURCE_ID, USER_POINT_MARKER_LAYER_ID, options)
    }

    /**
     * Turns each UserPoint into a feature whose imageId is layerId + imageId. For example,
     * USER_POINT_MARKER_LAYER_ID with "gray2" selects the gray second-letter image. layerId must
     * be the one used at init, or the names will not resolve.
     */
    fun updateUserPointComponent(mapboxMap: MapboxMap,
                                 points: List<UserPoint>,
                                 sourceId: String,
                                 layerId: String,
                                 visibility: Visibility) {
        val features: List<Feature> = points.map {
            val geometry: Geometry = it.point
            Feature.fromGeometry(geometry).apply {
                val imgId =  layerId + it.imageId
                addStringProperty("imageId", imgId)
            }
        }
        updateSymbolLayerComponent(mapboxMap, features, sourceId, layerId, visibility)
    }

    /**
     * A single image with the default id "image", so its registered name is
     * MANEUVER_ARROW_LAYER_ID + "image". iconIgnorePlacement is false, so arrows can be dropped
     * when they collide with other symbols. The layer is inserted below the first label layer.
     */
    fun initManeuverArrowsComponent(context: Context, style: Style) {
        val imgSize = Pair(14, 12)
        val imgList = listOf(SymbolLayerImg(R.drawable.ic_maneuver_arrow, imgSize))
        val options = SymbolLayerOptions(
            imgList,
            iconAnchor = IconAnchor.CENTER,
            iconIgnorePlacement = false,
            rotationAlignment = IconRotationAlignment.MAP,
            pitchAlignment = IconPitchAlignment.MAP,
        )
        initSymbolLayerComponent(context, style, MANEUVER_ARROW_SOURCE_ID, MANEUVER_ARROW_LAYER_ID, options, null, true)
    }

    /**
     * Rebuilds each ManeuverPoint as a plain longitude/latitude point. Its rotation is read by the
     * layer's iconRotate expression, in degrees clockwise.
     */
    fun updateManeuverArrowsComponent(mapboxMap: MapboxMap, arrows: List<ManeuverPoint>, visibility: Visibility) {
        val features = arrows.map {
            Feature.fromGeometry(Point.fromLngLat(it.point.longitude(), it.point.latitude())).apply {
                addStringProperty("imageId", MANEUVER_ARROW_LAYER_ID + "image")
                addNumberProperty("rotation", it.rotation)
            }
        }
        updateSymbolLayerComponent(mapboxMap, features, MANEUVER_ARROW_SOURCE_ID, MANEUVER_ARROW_LAYER_ID, visibility)
    }

    /**
     * Draws a 60 x 60 pixel marker with the lap number centered on it. Only LAP and AUTO_LAP have
     * a drawable; any other MarkerType leaves resId null, and resId!! then throws a
     * NullPointerException.
     */
    fun lapMarkerIcon(context: Context, number: Int, lapType: MarkerType): Bitmap {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val canvas = Canvas()
        // The bitmap size is fixed in pixels, while the text size below is scaled by screen
        // density.
        val bm = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)

        val resId = when(lapType) {
            MarkerType.LAP -> ContextCompat.getDrawable(context, R.drawable.ic_map_marker_lap)!!
            MarkerType.AUTO_LAP -> ContextCompat.getDrawable(context, R.drawable.ic_map_marker_autolap)!!
            else -> null
        }
        canvas.setBitmap(bm)

        resId!!.setBounds(0,0,60,60)
        resId.draw(canvas)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = when(lapType) {
                MarkerType.AUTO_LAP -> ContextCompat.getColor(context, R.color.heatmap_auto_lap)
                else -> ContextCompat.getColor(context, R.color.sigmaRed)
            }
            // A 12 sp-like size: on a density-2.0 screen this gives a 24 px text size.
            textSize = (12f * displayMetrics.density)
            textAlign = Paint.Align.CENTER
        }

        val xPos = canvas.width / 2
        // ascent is negative, so the subtraction moves the baseline down to center the glyphs
        // vertically. With ascent -22 and descent 6, y = 30 - (-16 / 2) = 38.
        val yPos = (canvas.height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()

        // number is shown one-based: 0 is drawn as "1".
        canvas.drawText("${number + 1}", xPos.toFloat(), yPos.toFloat(), paint)

        return bm
    }

    /**
     * drawable is a resource id, size is width and height in dp, and id is appended to the layer
     * id to name the registered image. The default "image" matches the suffix that
     * updateSymbolLayerComponent and updateManeuverArrowsComponent use.
     */
    data class SymbolLayerImg(val drawable: Int, val size: Pair<Int, Int>, val id: String = "image")
    /**
     * Icon placement settings copied directly into the symbol layer by initSymbolLayerComponent.
     */
    data class SymbolLayerOptions(val images: List<SymbolLayerImg>,
                                  val iconAnchor: IconAnchor = IconAnchor.CENTER,
                                  val iconIgnorePlacement: Boolean = true,
                                  val pitchAlignment: IconPitchAlignment = IconPitchAlignment.AUTO,
                                  val rotationAlignment: IconRotationAlignment = IconRotationAlignment.AUTO)

    /**
     * imageId is the suffix only, for example "idx1" or "gray1"; updateUserPointComponent prepends
     * the layer id.
     */
    data class UserPoint(val point: Point, val imageId: String)
}
