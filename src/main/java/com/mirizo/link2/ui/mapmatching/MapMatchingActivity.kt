package com.mirizo.link2.ui.mapmatching

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ActivityMapmatchingBinding
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class MapMatchingActivity : FragmentListenerActivity() {

    companion object {
        const val TAG = "MapMatchingActivity"
        const val EXTRA_ROUTE_ID = "routeId"

        /**
         * This always sets EXTRA_ROUTE_ID, which validateExtras requires.
         */
        fun newIntent(context: Context, routeId: Long): Intent {
            val intent = Intent(context, MapMatchingActivity::class.java)
            intent.putExtra(EXTRA_ROUTE_ID, routeId)
            return intent
        }
    }

    private lateinit var binding: ActivityMapmatchingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        binding = ActivityMapmatchingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        openActivityWithSlideTransitionToUp()

        // when savedInstanceState != null: new instance of fragment if activity is recreated (partial persistence of state)
        if (savedInstanceState == null) {
            // show fragment only if newly created
            showMapMatchingFragment()
        }
    }

    private fun showMapMatchingFragment() {
        // Validation runs first, so a missing id throws instead of silently passing the default 0
        // on to the fragment.
        validateExtras(intent)

        val routeID: Long = intent.getLongExtra(EXTRA_ROUTE_ID, 0)
        val fragment = MapMatchingFragment.newInstance(routeID)

        // replace leaves a single fragment in the container, and the tag lets it be found again.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "MapMatchingFragment")
            .commit()
    }

    /**
     * Checks if the provided Intent contains all necessary extras for initializing the activity correctly.
     * Throws a RuntimeException if any required extra is missing.
     *
     * @param intent The Intent to be checked.
     * @throws RuntimeException if a required extra is missing.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_ROUTE_ID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_ROUTE_ID")
        }
    }
}
