/*
 * Reacts to Strava segment events on the live screen. Progress events update the bar and percent
 * text inside the fragment's loading dialog, while finished, error and not-licensed events each
 * build a localized message and pass it to showStravaSegmentsStoppedDialog.
 */
package com.mirizo.link2.ui.live

import android.widget.ProgressBar
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.backend.portal.strava.StravaSegmentsManager
import io.reactivex.rxjava3.functions.Consumer

class StravaSegmentsConsumer(private val fragment: LiveFragment) : Consumer<StravaSegmentsManager.StravaSegmentsEvent> {

    override fun accept(event: StravaSegmentsManager.StravaSegmentsEvent) {
        // Used as a statement with no else, so any event subtype not listed here has no effect.
        when (event) {
            is StravaSegmentsManager.SegmentsProgressEvent -> {
                // Views are looked up on every progress event; if the dialog is null, the update
                // is skipped.
                fragment.stravaSegmentsLoadDialog?.findViewById<ProgressBar>(R.id.progressBar)?.progress = event.progress
                fragment.stravaSegmentsLoadDialog?.findViewById<TextView>(R.id.progressPercent)?.let {
                    // A progress of 42 is shown as "42%"; %% writes a literal percent sign.
                    it.text = String.format("%d%%", event.progress)
                }
            }

            is StravaSegmentsManager.SegmentsFinishedEvent -> {
                // The uploaded and skipped counts fill the message's two format arguments.
                val msg = fragment.getString(R.string.strava_live_segments_finished, event.uploaded, event.skipped)
                fragment.showStravaSegmentsStoppedDialog(msg)
            }

            is StravaSegmentsManager.SegmentsErrorEvent -> {
                val msg = fragment.getString(R.string.strava_live_segments_error)
                fragment.showStravaSegmentsStoppedDialog(msg)
            }

            is StravaSegmentsManager.SegmentsNotLicensed -> {
                val msg = fragment.getString(R.string.strava_live_segments_user_not_licensed)
                fragment.showStravaSegmentsStoppedDialog(msg)
            }
        }
    }
}
