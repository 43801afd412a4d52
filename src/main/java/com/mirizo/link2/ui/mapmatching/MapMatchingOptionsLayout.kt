/*
 * A custom view with two exclusive choices, routing or no routing, plus a variance slider,
 * reporting user actions to an optional listener. The two radios are kept exclusive by hand:
 * checking one unchecks the other in its change listener. Before routing is selected, the
 * listener's onRadioRoutingClicked acts as a veto, and a false return keeps or restores no
 * routing. A tap on the routing radio itself checks it before its click listener runs. So the
 * checked report waits in routingReportPending until the veto has been asked.
 */
package com.mirizo.link2.ui.mapmatching

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.slider.Slider
import com.mirizo.link2.R
import com.mirizo.link2.databinding.MapmatchingOptionsLayoutBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class MapMatchingOptionsLayout : ConstraintLayout {
    /**
     * When null, every routing choice is allowed and nothing is reported.
     */
    var listener: IMapMatchingOptionsListener? = null
    private val binding: MapmatchingOptionsLayoutBinding
    private val radioRoutingChecked: CompoundButton.OnCheckedChangeListener
    private val radioNoRoutingChecked: CompoundButton.OnCheckedChangeListener
    private val onSliderChangeListener: Slider.OnChangeListener
    /**
     * Set when a tap checked the routing radio; the radio's click listener reads and clears it,
     * and reports the check only if not vetoed.
     */
    private var routingReportPending = false


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = MapmatchingOptionsLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true)
        // Checks made from code or from title and info taps arrive with the button not pressed and
        // are reported at once.
        radioRoutingChecked = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.noRoutingRadio.isChecked = false
                // A tap on the radio itself is reported from its click listener, after the veto.
                if (buttonView.isPressed) routingReportPending = true else listener?.onRadioRoutingChecked()
            }
        }
        radioNoRoutingChecked = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.addRoutingRadio.isChecked = false
                listener?.onRadioNoRoutingChecked()
            }
        }
        onSliderChangeListener = object : Slider.OnChangeListener {
            override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
                // Only user drags are forwarded, so values set from code raise no callback; the
                // value is truncated, e.g. 3.7 gives 3.
                if (!fromUser) return
                listener?.onVarianceChanged(value.toInt())
            }
        }

        binding.addRoutingTitle.setOnClickListener {
            // The veto is asked before checking, so a refusal leaves the current choice untouched.
            if (listener != null && !listener!!.onRadioRoutingClicked()) return@setOnClickListener
            binding.addRoutingRadio.isChecked = true
        }
        binding.addRoutingInfo.setOnClickListener {
            if (listener != null && !listener!!.onRadioRoutingClicked()) return@setOnClickListener
            binding.addRoutingRadio.isChecked = true
        }
        binding.addRoutingRadio.setOnClickListener {
            val reportPending = routingReportPending
            routingReportPending = false
            // On a refusal the radio is already checked, so no routing is checked to undo it; that
            // listener then unchecks routing and reports no routing.
            if (listener != null && !listener!!.onRadioRoutingClicked()) binding.noRoutingRadio.isChecked = true
            else if (reportPending) listener?.onRadioRoutingChecked()
        }
        binding.noRoutingTitle.setOnClickListener {
            binding.noRoutingRadio.isChecked = true
        }
        binding.noRoutingInfo.setOnClickListener {
            binding.noRoutingRadio.isChecked = true
        }
        // Set before the change listeners are attached, so the default choice raises no callbacks.
        binding.addRoutingRadio.isChecked = true //default state
        binding.addRoutingRadio.setOnCheckedChangeListener(radioRoutingChecked)
        binding.noRoutingRadio.setOnCheckedChangeListener(radioNoRoutingChecked)
        binding.varianceSeekbar.addOnChangeListener(onSliderChangeListener)

        binding.varianceInfo.setOnSingleClickListener {
            Toast.makeText(context, R.string.routes_map_matching_variance_info_toast, Toast.LENGTH_LONG).show()
        }

        binding.varianceLabel.setOnSingleClickListener {
            Toast.makeText(context, R.string.routes_map_matching_variance_info_toast, Toast.LENGTH_LONG).show()
        }
    }

    val varianceSeekbar: Slider
        get() = binding.varianceSeekbar

    val addRoutingRadio: RadioButton
        get() = binding.addRoutingRadio

    val noRoutingRadio: RadioButton
        get() = binding.noRoutingRadio

    interface IMapMatchingOptionsListener {
        fun onRadioRoutingChecked()
        fun onRadioNoRoutingChecked()
        fun onVarianceChanged(value: Int)
        /**
         * Returning false refuses the routing choice.
         */
        fun onRadioRoutingClicked(): Boolean
    }
}
