/*
 * Loads the trip's lap markers on the IO dispatcher and keeps only auto and manual lap markers in
 * the fragment's laps. It then switches to the main thread to show or hide the laps card. When
 * markers exist, tapping the card swaps this fragment's container for a laps fragment and adds
 * that swap to the back stack.
 */
package com.mirizo.link2.ui.tripheatmap

import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.commit
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.getLapType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class LapsClickListener(private val context: TripHeatmapFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The trip and settings must be non-null when the card is tapped, or the !! throws a
        // NullPointerException.
        val fragment = TripHeatmapLapsFragment(context.trip!!, context.laps, context.settings!!, context.viewModel.trip!!)
        context.parentFragmentManager.commit {
            addToBackStack(null)
            replace(context.id, fragment)
        }
    }

}

internal suspend fun TripHeatmapFragment.loadLaps() = withContext(Dispatchers.IO) {
    val markers = dataRepository.loadTripLapsSync(tripId!!)
    val filteredMarkers = markers.filter { it.getLapType() == MarkerType.AUTO_LAP || it.getLapType() == MarkerType.LAP }
    laps = filteredMarkers

    if (filteredMarkers.isNotEmpty()) {
        withContext(Dispatchers.Main) {
            requireView().findViewById<CardView>(R.id.lapsButton).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.lapsButton).setOnClickListener(LapsClickListener(this@loadLaps))
        }
    } else {
        withContext(Dispatchers.Main) {
            requireView().findViewById<CardView>(R.id.lapsButton).visibility = View.GONE
        }
    }
}
