/*
 * Shows turn guidance for a live ride in a compound view that inflates its own layout into itself.
 * Two update paths feed it. Track events replace the street line and icon with a status message
 * and hide the distance and exit fields. Turning guidance data fills in distance, unit, street
 * name, turn icon and exit number. A track-updated event sets the shared blocked flag for two
 * seconds, and while it is set the guidance path ignores new data so the status message stays
 * visible.
 */
package com.mirizo.link2.ui.live.training

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmin.fit.TurnType
import com.mirizo.link2.ui.utils.icon
import com.mirizo.blelib.TurningGuidance
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.backend.getDistanceRounded
import com.mirizo.link2.backend.getStreetname
import com.mirizo.link2.backend.getUnit
import com.mirizo.link2.databinding.ItemLiveTurningGuidanceBinding
import com.mirizo.link2.ui.UnitMapper

class LiveTurningGuidance : ConstraintLayout {

    private val binding: ItemLiveTurningGuidanceBinding =
        ItemLiveTurningGuidanceBinding.inflate(LayoutInflater.from(context), this, true )

    /**
     * Bound to the main looper, so the delayed reset of blocked runs on the UI thread, where the
     * flag is also read.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var blocked = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called only from the TrackUpdated branch; for 2000 ms it makes the guidance overload of
     * updateTurnGuidance return without touching the view.
     */
    private fun blockUI() {
        blocked = true
        handler.postDelayed({ blocked = false }, 2000)
    }

    fun updateTurnGuidance(trackEventID: SigmaEventProfile.TrackEventID) {
        // These events leave the view exactly as it was, so the last guidance stays on screen.
        if (trackEventID == SigmaEventProfile.TrackEventID.Initial ||
            trackEventID == SigmaEventProfile.TrackEventID.Loaded ||
            trackEventID == SigmaEventProfile.TrackEventID.Reversed ||
            trackEventID == SigmaEventProfile.TrackEventID.BackOnTrack) {
            // do nothing
        } else {
            // Every other event hides the distance, unit and exit number first; an event that
            // matches none of the branches below changes nothing else.
            binding.turningDistance.visibility = View.INVISIBLE
            binding.turningDistanceUnit.visibility = View.INVISIBLE
            binding.exitNumber.visibility = View.GONE

            if (trackEventID == SigmaEventProfile.TrackEventID.WrongDirection) {
                binding.streetName.text = context.getString(R.string.turn_guidance_wrong_direction)
                binding.turnGuidanceIcon.setImageResource(R.drawable.ic_turn_uturn_left)
            } else if (trackEventID == SigmaEventProfile.TrackEventID.OffTrack) {
                binding.streetName.text = context.getString(R.string.turn_guidance_offtrack)
                binding.turnGuidanceIcon.setImageResource(R.drawable.ic_off_track)
            } else if (trackEventID == SigmaEventProfile.TrackEventID.ReRouting) {
                binding.streetName.text = context.getString(R.string.turn_guidance_re_routing)
                binding.turnGuidanceIcon.setImageResource(R.drawable.ic_off_track)
            } else if (trackEventID == SigmaEventProfile.TrackEventID.TrackUpdated) {
                binding.streetName.text = context.getString(R.string.turn_guidance_track_updated)
                binding.turnGuidanceIcon.setImageResource(R.drawable.ic_turn_updated)
                // Blocks only here, so guidance that arrives right after the track update does not
                // overwrite this message at once.
                blockUI()
            } else if (trackEventID == SigmaEventProfile.TrackEventID.Cancelled ||
                trackEventID == SigmaEventProfile.TrackEventID.Finished) {
                // Cancelled and Finished reset the text and icon to the initial state.
                binding.streetName.text = context.getString(R.string.turn_guidance_initial)
                binding.turnGuidanceIcon.setImageResource(R.drawable.ic_turn_continue)
            }
        }

    }

    fun onRoutingError() {
        // Replaces only the text; the icon and the distance fields keep their last state.
        binding.streetName.text = context.getString(R.string.routing_off_track_no_reroute)
    }

    fun updateTurnGuidance(turningGuidance: TurningGuidance, distanceUnit: LengthUnit) {
        // Guidance with an INVALID direction, or guidance that arrives while blocked, is dropped
        // rather than queued.
        if (turningGuidance.direction != TurnType.INVALID && !blocked) {
            binding.turningDistance.visibility = View.VISIBLE
            binding.turningDistanceUnit.visibility = View.VISIBLE
            binding.turningDistance.text = getDistanceRounded(turningGuidance, distanceUnit)
            binding.turningDistanceUnit.text = UnitMapper.translate(getUnit(turningGuidance, distanceUnit))
            binding.streetName.text = getStreetname(turningGuidance)
            binding.turnGuidanceIcon.setImageResource(turningGuidance.direction.icon)
            // The exit field is hidden again when there is no exit number, so a previous
            // roundabout exit does not linger.
            if (turningGuidance.exitNumber != null) {
                binding.exitNumber.visibility = View.VISIBLE
                binding.exitNumber.text = turningGuidance.exitNumber.toString()
            } else {
                binding.exitNumber.visibility = View.GONE
            }
        }
    }

}
