/*
 * Syncs routes between the local database and a cloud service, plugging into SigmaCloudSyncBase
 * through its overrides. getSyncRequest lists local SIGMA-portal routes changed since lastUpload,
 * giving each route's GUID, modification date and deleted flag. download, upload and delete each
 * handle one route named by an action and report through a callback, which gets true only when
 * stopSync says to stop. download parses a compressed track and either replaces an existing route
 * with the same GUID or inserts a new one. upload renders the stored route to XML, zips it into a
 * temporary file and posts it as a multipart form, while delete only flags the route locally.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log
import androidx.work.Data
import com.garmin.fit.CPortalId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.RouteJunctionMapper
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.mapper.RoutePoiMapper
import com.mirizo.link2.backend.mapper.RoutePointMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds only constants itself; syncGUID, lastUpload, scope and requestHeader are read from
 * SigmaCloudSyncBase.
 */
object SigmaCloudSyncTracks : SigmaCloudSyncBase() {
    const val TAG = "SigmaCloudSyncTracks"

    /**
     * Prefix and suffix of the temporary file the upload writes its XML into before zipping.
     */
    const val XML_FILE_PREFIX = "track"
    const val XML_FILE_SUFFIX = ".stf"

    override fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject? {
        // Without a syncGUID no request is built and the method returns null.
        syncGUID?.let {
            // Routes from other portals are dropped below, so only SIGMA routes are reported; a
            // null result from the repository yields an empty list, not null.
            val routes = DataRepository.getInstance(context).loadRoutesCloudSync(lastUpload)
            val tmpRoutes = mutableListOf<SigmaCloudData>()
            routes?.forEach { route ->
                if (route.portalId == CPortalId.SIGMA) {
                    tmpRoutes.add(
                        SigmaCloudData(
                            route.guid,
                            route.modificationDate,
                            route.isDeleted)
                    )
                }
            }
            // Deleted routes stay in the list with isDeleted set, which is how a local delete
            // reaches the cloud.
            return toJSON(
                adapter,
                SigmaCloudDataList(
                    SyncDataType.TRACK.type,
                    lastUpload,
                    tmpRoutes
                )
            )
        }
        return null
    }

    /**
     * Tracks use only the unfiltered request; this override always returns null.
     */
    override fun getFilteredSyncRequest(
        context: Context,
        adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>
    ): JSONObject? {
        Log.d("SigmaCloudSyncAppSettings", "not implemented")
        return null
    }

    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        // When stopSync says to stop, the callback gets true and nothing is fetched; every other
        // exit below passes false, whether or not the route was saved.
        if (stopSync(context)) {
            callback.invoke(true)
            return
        }
        action.downloadURL?.let {url ->
            try {
                Log.d(TAG, "downlaod: $url")
                // One stream is read in turn for the route, its metadata, points, POIs and
                // junctions.
                val inputStream = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)
                // A null route ends with callback(false) and no database change.
                val route = RouteMapper.fromXML(inputStream)
                if (route != null) {
                    val metadata = RouteMapper.getMetadata(inputStream)
                    // A version above 2 is capped at 2 when the metadata marks the file fromDC,
                    // e.g. version 4 becomes 2; other files keep their parsed version.
                    if (route.version > 2){
                        if(metadata?.fromDC == true){
                            route.version = min(route.version, 2)
                        }
                    }
                    val routePoints = RoutePointMapper.fromXML(inputStream)
                    val routePois = RoutePoiMapper.fromXML(inputStream)
                    val routeJunctions = RouteJunctionMapper.fromXML(inputStream)
                    // Overwrites the parsed date with the cloud's modification date and tags the
                    // route as SIGMA-sourced before it is stored.
                    route.modificationDate = action.cloudModificationDate
                    route.portalId = RouteSourceType.SIGMA.portalId()
                    // Matching is by GUID; a match lends its local id so updateRoute replaces that
                    // row instead of adding one.
                    val existingRoute = DataRepository.getInstance(context).loadRouteSync(route.guid)
                    if (existingRoute != null) {
                        // update existing route
                        route.id = existingRoute.id
                        // Old children are removed before the new ones are inserted, so
                        // downloading the same route again does not leave duplicate points, POIs
                        // or junctions.
                        DataRepository.getInstance(context).deleteRoutePoints(route.id)
                        DataRepository.getInstance(context).deleteRoutePois(route.id)
                        DataRepository.getInstance(context).deleteRouteJunctions(route.id)
                        DataRepository.getInstance(context).updateRoute(route)
                        RouteMapper.calculateAltitudeDifferences(route, routePoints)
                        updateRoutePoints(context, routePoints, route)
                        updateRoutePois(context, routePois, route)
                        updateRouteJunctions(context, routeJunctions, route)
                        callback.invoke(false)
                    } else {
                        // write new route
                        scope.launch {
                            // The insert runs on the IO dispatcher inside scope; route.id must be
                            // set from insertRouteSync before the children are written, since each
                            // child takes it as its routeId.
                            withContext(Dispatchers.IO) {
                                route.id = DataRepository.getInstance(context).insertRouteSync(route)
                                RouteMapper.calculateAltitudeDifferences(route, routePoints)
                                updateRoutePoints(context, routePoints, route)
                                updateRoutePois(context, routePois, route)
                                updateRouteJunctions(context, routeJunctions, route)
                            }
                        }
                        callback.invoke(false)
                    }
                } else {
                    callback.invoke(false)
                }
            } catch (e: Exception){
                Log.e(TAG, "exception: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback.invoke(false)
            }  catch (e: Error) {
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback.invoke(false)
            }
        } ?: callback.invoke(false)
    }

    /**
     * Points, POIs and junctions are saved the same way: stamp each with route.id, then bulk
     * insert; points and POIs first go through checkRouteConstraintForeignKey, each call passing
     * the other list empty.
     */
    private fun updateRoutePoints(context: Context, routePoints: List<RoutePoint>, route: Route) {
        routePoints.forEach { routePoint ->
            routePoint.routeId = route.id
        }
        DataRepository.getInstance(context).checkRouteConstraintForeignKey(TAG,
            route,
            routePoints, emptyList()
        )
        DataRepository.getInstance(context).insertRoutePoints(routePoints)
        Log.d(TAG, "route saved completed...")
    }

    private fun updateRoutePois(context: Context, routePois: List<RoutePoi>, route: Route) {
        routePois.forEach { routePoi ->
            routePoi.routeId = route.id
        }
        DataRepository.getInstance(context).checkRouteConstraintForeignKey(TAG,
            route,
            emptyList(), routePois
        )
        DataRepository.getInstance(context).insertRoutePois(routePois)
        Log.d(TAG, "route pois saved...")
    }

    /**
     * Junctions are inserted without the checkRouteConstraintForeignKey call that points and POIs
     * get.
     */
    private fun updateRouteJunctions(context: Context, routeJunctions: List<RouteJunction>, route: Route) {
        routeJunctions.forEach { routeJunction ->
            routeJunction.routeId = route.id
        }
        DataRepository.getInstance(context).insertRouteJunctions(routeJunctions)
        Log.d(TAG, "route junctions saved...")
    }

    /**
     * Reads the route by GUID, builds XML, zip and form, and posts it; a missing URL, route, XML
     * or file skips the upload quietly, and the callback ends with false unless stopSync stopped
     * it.
     */
    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback.invoke(true)
            return
        }
        action.uploadURL?.let { url ->
            try {
                Log.d(TAG, "upload: $url")
                DataRepository.getInstance(context).loadRouteSync(action.GUID)?.let { route ->
                    val routePoints = DataRepository.getInstance(context).loadRoutePointsSync(route.id)
                    val routePois = DataRepository.getInstance(context).loadRoutePoisSync(route.id)
                    val routeJunctions = DataRepository.getInstance(context).loadRouteJunctionsSync(route.id)
                    Log.d(TAG, "upload route: ${route.id}, routePoints: ${routePoints.size}, pois: ${routePois.size}, junctions: ${routeJunctions.size}")
                    RouteMapper.generateXML(route, routePoints, routePois, routeJunctions)?.let {
                        // The route's modification date is set to now and saved before the upload,
                        // and the same value goes out in the modificationDate form field.
                        route.modificationDate = System.currentTimeMillis()
                        DataRepository.getInstance(context).updateRoute(route)
                        // write xml to file
                        val xmlFile = FileUtil.writeStringToFile(it, XML_FILE_PREFIX, XML_FILE_SUFFIX)
                        xmlFile?.let {
                            // generate stf zip file
                            val stfFile = ZipUtil.generateZIPFile(it)
                            stfFile?.let {
                                try {
                                    // upload zip file
                                    val response = uploadRequest(inputData, url, stfFile, route, routePoints).finish()
                                    Log.d(TAG, "cloud response: ${response}")
                                } catch (e: Exception) {
                                    Log.e(TAG, "error: ${e.message}")
                                    // Records whether network, WiFi and mobile were connected when
                                    // the upload failed.
                                    FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected)
                                    FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected)
                                    FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected)
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } finally {
                                    // Both temporary files are removed whether or not the upload
                                    // succeeded.
                                    xmlFile.delete()
                                    stfFile.delete()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception){
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        callback.invoke(false)
    }

    /**
     * Form fields carry route summary values with fallbacks: a null name becomes "-", with no
     * points latitude and longitude are "0", and a null distance or altitude becomes 0.
     */
    private fun uploadRequest(inputData: Data, url: String, file: File, route: Route, routePoints: List<RoutePoint>): MultipartUploader {
        val multipartUpload = MultipartUploader(url, requestHeader)
        // access_token is read from the worker's input Data under that key.
        multipartUpload.addFormFieldText("access_token", inputData.getString("access_token"))
        multipartUpload.addFormFieldText("GUID", route.guid)
        multipartUpload.addFormFieldText("modificationDate", route.modificationDate.toString())
        multipartUpload.addFormFieldText("dataType", SyncDataType.TRACK.dataType)
        multipartUpload.addFormFieldText("name", route.name ?: "-")
        multipartUpload.addFormFieldText("latitude", routePoints.firstOrNull()?.latitude?.toString() ?: "0")
        multipartUpload.addFormFieldText("longitude", routePoints.firstOrNull()?.longitude?.toString() ?: "0")
        multipartUpload.addFormFieldText("distance", route.distance?.toString() ?: "0")
        multipartUpload.addFormFieldText("altitudeUp", (route.altitudeDifferencesUphill ?: 0).toString())
        multipartUpload.addFormFieldText("altitudeDown", (route.altitudeDifferencesDownhill ?: 0).toString())
        multipartUpload.addFilePart("file", file)
        return multipartUpload
    }

    /**
     * A soft delete: the row stays, flagged and re-dated, so getSyncRequest later reports it with
     * isDeleted true; routes from other portals are left untouched.
     */
    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback.invoke(true)
            return
        }
        DataRepository.getInstance(context).loadRouteSync(action.GUID)?.let { track ->
            if (track.portalId != CPortalId.SIGMA) {
                callback.invoke(false)
                return
            }
            track.isDeleted = true
            track.modificationDate = System.currentTimeMillis()
            // The device-sync date is refreshed only when it is already above 0; a route holding 0
            // keeps 0.
            if (track.modificationDateDeviceSync > 0) {
                track.modificationDateDeviceSync = System.currentTimeMillis()
            }
            DataRepository.getInstance(context).updateRoute(track)
        }
        // A missing route and a flagged route both end with false.
        callback.invoke(false)
    }

}
