/*
 * Exports a stored route as a FIT or GPX file and hands it to the Android share sheet. Each export
 * loads the route data from DataRepository in a background coroutine and writes the file into a
 * routes folder in the app cache. It then turns that file into a FileProvider content URI. Finally
 * it switches to the main thread to start the share activity and call the completion callback.
 */
package com.mirizo.link2.backend

import android.content.Intent
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.getRouteName
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.utils.GpxUtils
import com.mirizo.link2.utils.file.FileUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RouteManager {

    const val TAG = "RouteManager"

    /**
     * Returns the cache directory of Routes, creating it if it does not exist
     *
     * @param activity required for context
     */
    private fun getCacheDir(activity: BaseActivity): File{
        // The folder sits under the app cache, so the system may clear exported files, and mkdir
        // creates only this last level.
        val cacheDir = File(activity.cacheDir.toString() + "/" + "routes")
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        return cacheDir
    }

    /**
     * Exports a route  as .fit
     *
     * @param routeId the id of the route to export
     * @param activity the activity
     * @param completion called after the sharesheet has been started
     */
    fun exportRouteAsFit(routeId: Long, activity: BaseActivity, completion: () -> Unit){

        // This runs on the calling thread; only the loading and file work below run off the main
        // thread.
        val dataRepository = DataRepository.getInstance(activity)

        // Each call starts its own scope that nothing cancels, so the export keeps running after
        // the activity finishes and holds the activity until it ends.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {

                // The !! makes a missing route throw here, which ends the coroutine before the
                // share sheet opens, so completion is never called.
                val route = dataRepository.loadRouteSync(routeId)!!
                val routePoints = dataRepository.loadRoutePointsSync(routeId)
                val routePois = dataRepository.loadRoutePoisSync(routeId)
                val trackJunctions = dataRepository.loadRouteJunctionsSync(routeId)

                // The file from generateFit is copied to one named after the route with a .fit
                // ending and is then deleted, so only the named copy stays in the cache.
                val fitFileWithoutExt = RouteMapper.generateFit(route, routePoints, routePois, trackJunctions)
                val fitFile = File(getCacheDir(activity), FileUtil.buildValidExtFilename(route.getRouteName() + ".fit"))

                // With overwrite set to true, an earlier export of a route with the same name is
                // replaced instead of throwing FileAlreadyExistsException.
                fitFileWithoutExt.copyTo(fitFile, true)
                fitFileWithoutExt.delete()

                // The authority must match a FileProvider declared in the manifest whose paths
                // cover the routes cache folder; otherwise getUriForFile throws
                // IllegalArgumentException.
                val uri = FileProvider.getUriForFile(activity, "com.mirizo.link2.fileprovider", fitFile)

                withContext(Dispatchers.Main) {
                    // setStream fills EXTRA_STREAM for ACTION_SEND targets, and setDataAndType
                    // also puts the URI on the intent data. The read-grant flag lets the receiving
                    // app open the content URI.
                    val shareIntent = ShareCompat.IntentBuilder(activity)
                        .setStream(uri)
                        .setType("application/fit")
                        .intent.setAction(Intent.ACTION_SEND)
                        .setDataAndType(uri, "application/fit")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(shareIntent)
                    completion()
                }
            }
        }
    }

    /**
     * Exports a route as .gpx
     *
     * @param routeId the id of the route to export
     * @param activity the activity
     * @param completion called after the sharesheet has been started
     */
    fun exportRouteAsGpx(routeId: Long, activity: BaseActivity, completion: () -> Unit){

        val dataRepository = DataRepository.getInstance(activity)

        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {

                // As in the FIT export, a missing route throws here and completion is not called.
                val route = dataRepository.loadRouteSync(routeId)!!
                val routePoints = dataRepository.loadRoutePointsSync(routeId)
                val gpxString = GpxUtils.trackToGpx(route, routePoints, activity)

                val gpxFile = File(getCacheDir(activity), FileUtil.buildValidExtFilename(route.getRouteName() + ".gpx"))
                // FileOutputStream truncates any earlier file with the same name, and use closes
                // the stream even if writeTo throws.
                FileOutputStream(gpxFile).use { gpxString.writeTo(it) }

                val uri = FileProvider.getUriForFile(activity, "com.mirizo.link2.fileprovider", gpxFile)

                withContext(Dispatchers.Main) {
                    val shareIntent = ShareCompat.IntentBuilder(activity)
                        .setStream(uri)
                        .setType("text/gpx+xml")
                        .intent.setAction(Intent.ACTION_SEND)
                        .setDataAndType(uri, "text/gpx+xml")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(shareIntent)
                    completion()
                }
            }
        }
    }
}
