/*
 * Shows an OK-only alert with the primary device's track limit when that limit is reached, and
 * does nothing when no primary device is known.
 */
package com.mirizo.link2.ui.routes

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.entity.maxNumberOfTracksReached

object RoutesHelper {

    fun showMaxNumberOfTracksAlertIfNecessary(context: Context, count: Int) {
        val primaryDevice = ForegroundServiceBleHandler.primaryDevice
        if (primaryDevice != null) {
            val maxNumberOfTracksReached =
                primaryDevice.maxNumberOfTracksReached(count - 1)
            if (maxNumberOfTracksReached) {
                val alertBuilder = AlertDialog.Builder(context)
                    .setMessage(String.format(context.resources.getString(R.string.route_list_max_number_of_tracks_text), primaryDevice.maxNumberOfTracks))
                    .setTitle(context.resources.getString(R.string.route_list_max_number_of_tracks_title))

                // Passing a null listener means the OK button only dismisses the dialog.
                alertBuilder.setPositiveButton(R.string.all_ok, null)
                alertBuilder.create().show()
            }
        }
    }
}
