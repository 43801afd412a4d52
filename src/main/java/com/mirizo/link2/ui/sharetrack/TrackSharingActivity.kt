/*
 * Hosts the track-sharing fragment for the track whose id arrives in the launch intent, and turns
 * the fragment's result into the next screen. On first creation it checks the extra and installs
 * the fragment; when the fragment reports back, a non-null URL is handed to a plain-text send
 * intent, and the activity then closes either way.
 */
package com.mirizo.link2.ui.sharetrack

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class TrackSharingActivity : FragmentListenerActivity(),
    TrackSharingFragment.SharingFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_track_sharing)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding a fresh one here would duplicate it.
        if (savedInstanceState == null) {
            showSharingFragment()
        }
    }

    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_TRACK_ID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_TRACK_ID")
        }
    }

    private fun showSharingFragment() {
        val intent: Intent = getIntent()
        validateExtras(intent)
        // The default of 0 is never used, because validateExtras has already thrown if the extra
        // is absent.
        val trackID = getIntent().getLongExtra(EXTRA_TRACK_ID, 0)

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                TrackSharingFragment.newInstance(trackID),
                TrackSharingFragment.TAG
            )
            .commit()
    }

    /**
     * A null URL comes from an error or an id-only completion, so nothing is sent and the activity
     * just closes.
     */
    override fun onFinished(url: String?) {
        if (url != null) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            }
            startActivity(sendIntent)
        }
        finish()
    }

    companion object {
        const val EXTRA_TRACK_ID: String = "trackId"

        @Suppress("unused")
        fun newIntent(context: Context, trackId: Long): Intent {
            val intent: Intent = Intent(context, TrackSharingActivity::class.java)
            intent.putExtra(EXTRA_TRACK_ID, trackId)
            return intent
        }
    }
}
