/*
 * Hosts one ChartDetailFragment built from the launching Intent. The Intent carries a trip id, a
 * value mode ordinal and an optional lap id. The activity finishes when the fragment reports that
 * the trip was deleted. Callers build the Intent with newIntent. onCreate inflates the layout and
 * adds the fragment only on first creation.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class ChartDetailActivity : FragmentListenerActivity(), ChartDetailFragment.ChartDetailFragmentListener {


    //---------------------------------------------------------------------------------------------
    // public variables and constants
    //---------------------------------------------------------------------------------------------
    companion object {
        const val VALUE_MODE_ID = "valueModeId"
        const val EXTRA_TRIP_ID = "tripId"
        const val EXTRA_LAP_ID = "lapId"
        /**
         * Create a new Intent.
         *
         * @return Intent
         */
        fun newIntent(
            context: Context,
            tripId: Long,
            valueMode: ValueMode,
            lapId: Long? = null
        ): Intent {
            val intent = Intent(context, ChartDetailActivity::class.java)
            // Only the ordinal is stored, so the receiver gets an Int whose meaning depends on the
            // ValueMode declaration order.
            intent.putExtra(VALUE_MODE_ID, valueMode.ordinal)
            intent.putExtra(EXTRA_TRIP_ID, tripId)
            // The lap extra is left out entirely when lapId is null, so hasExtra can later tell
            // "no lap" apart from any real id.
            lapId?.let {
                intent.putExtra(EXTRA_LAP_ID, lapId)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chart_detail)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            showChartDetailFragment()
        }
    }


    override fun onTripDeleted() {
        finish()
    }

    //---------------------------------------------------------------------------------------------
    // private functions
    //---------------------------------------------------------------------------------------------
    private fun showChartDetailFragment() {
        validateExtras(intent)
        // The default of 0 is never used, because validateExtras has already thrown if the trip id
        // is missing.
        val tripId = intent.getLongExtra(EXTRA_TRIP_ID, 0)
        // A missing value mode falls back to ordinal 0, the first ValueMode.
        val valueModeId = intent.getIntExtra(VALUE_MODE_ID, 0)
        val lapId: Long? = if (intent.hasExtra(EXTRA_LAP_ID)) intent.getLongExtra(EXTRA_LAP_ID, 0) else null
        val fragment = ChartDetailFragment.newInstance(tripId, valueModeId, lapId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "ChartDetailFragment")
            .commit()
    }

    /**
     * Only the trip id is required. The value mode and the lap id have fallbacks.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_TRIP_ID)) {
            throw RuntimeException(
                "Missing arguments: No value passed for EXTRA_TRIP_ID"
            )
        }
    }

}
