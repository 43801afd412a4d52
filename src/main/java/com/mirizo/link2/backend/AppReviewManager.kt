/*
 * Counts downloaded activities in Prefs and, once the count reaches five, sets a flag so that the
 * next call to showAppReviewPopUp asks the application's review manager for review info and
 * launches the review flow. onEventReceived counts only while respondToDownloadedActivity is true
 * and clears that gate itself, so it must be set back to true before another event can count. The
 * counter and flag stay in Prefs until a launched review flow succeeds, which resets both.
 */
package com.mirizo.link2.backend

import android.app.Activity
import android.util.Log
import com.mirizo.link2.Link2Application

object AppReviewManager {
    const val TAG = "AppReviewManager"
    /**
     * Gate letting a single event count; onEventReceived clears it on first use, and this object
     * never sets it back to true.
     */
    var respondToDownloadedActivity = true

    private const val SHOW_REVIEW_POPUP_ACTIVITY_COUNT = 5
    private const val RESET_COUNTER = false

    fun onEventReceived(prefs: Prefs) {
        if (respondToDownloadedActivity) {
            respondToDownloadedActivity = false
            // Example: a stored counter of 4 becomes 5, which meets the threshold and sets the
            // flag; further events keep raising the counter and re-setting the flag.
            val i = prefs.appReviewActivityCounter + 1
            prefs.appReviewActivityCounter = i
            Log.d(TAG, "downloaded activities: $i of $SHOW_REVIEW_POPUP_ACTIVITY_COUNT")
            if (i >= SHOW_REVIEW_POPUP_ACTIVITY_COUNT) prefs.setShowReviewPopOnAppStart(true)
        }
    }

    fun showAppReviewPopUp(prefs: Prefs, activity: Activity) {
        // Nothing happens if the flag is off or the application context is not a Link2Application.
        if (prefs.showReviewPopOnAppStart()) {
            (activity.applicationContext as? Link2Application)?.let {
                val reviewManager = it.reviewManager
                val request = reviewManager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    Log.d(TAG, "addOnCompleteListener")
                    if (task.isComplete) Log.d(TAG, "task isComplete")
                    if (task.isSuccessful) {
                        Log.d(TAG, "task isSuccessful")
                        val reviewInfo = task.result
                        Log.d(TAG, reviewInfo.toString())
                        val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnCompleteListener { Log.d(TAG, "launchReviewFlow onCompleteListener") }
                        flow.addOnFailureListener { Log.d(TAG, "launchReviewFlow onFailureListener") }
                        flow.addOnSuccessListener {
                            Log.d(TAG, "launchReviewFlow onSuccessListener")
                            // Reset happens only when the launch succeeds, so a failed request or
                            // launch leaves the flag set and the next call tries again.
                            prefs.setShowReviewPopOnAppStart(false)
                            prefs.appReviewActivityCounter = 0
                        }
                    }
                    else {
                        Log.d(TAG, (task.exception as Exception).message ?: "AppReviewManager.error")
                    }
                }
                request.addOnFailureListener { execption ->
                    Log.d(TAG, "addOnFailureListener: "+(execption.message ?: ""))
                }
                request.addOnSuccessListener {
                    Log.d(TAG, "addOnSuccessListener: "+it)
                }
            }
        }
    }
}
