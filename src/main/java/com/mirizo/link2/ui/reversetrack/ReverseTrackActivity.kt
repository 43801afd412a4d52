/*
 * Opens the reverse-track screen for one route: newIntent stores the route id as an extra, and
 * onCreate inflates the layout, plays the slide-up transition and, on first creation only, passes
 * that id to a new ReverseTrackFragment.
 */
package com.mirizo.link2.ui.reversetrack

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ActivityReversetrackBinding
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class ReverseTrackActivity : FragmentListenerActivity() {

    companion object {
        const val TAG = "ReverseTrackActivity"

        const val EXTRA_ROUTE_ID = "routeId"
        fun newIntent(context: Context, routeId: Long): Intent {
            val intent = Intent(context, ReverseTrackActivity::class.java)
            intent.putExtra(EXTRA_ROUTE_ID, routeId)
            return intent
        }
    }

    private lateinit var binding: ActivityReversetrackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        binding = ActivityReversetrackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        openActivityWithSlideTransitionToUp()

        // After recreation the fragment manager already holds the fragment and its state, so it is
        // not replaced.
        if (savedInstanceState == null) {
            showReverseTrackFragment()
        }
    }

    private fun showReverseTrackFragment(){
        val extras = intent
        // Validation runs first because getLongExtra would otherwise fall back to 0 when the extra
        // is absent.
        validateExtras(extras)
        val routeId = intent.getLongExtra(EXTRA_ROUTE_ID,0)
        val fragment = ReverseTrackFragment.newInstance(routeId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "ReverseTrackFragment")
            .commit()
    }

    private fun validateExtras(extras: Intent) {
        if (!extras.hasExtra(EXTRA_ROUTE_ID)) {
            // Fails at launch when the activity was started without going through newIntent.
            throw RuntimeException("Missing arguments: No value passed for EXTRA_ROUTE_ID")
        }
    }
}
