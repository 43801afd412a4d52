/*
 * Shows a device picture with a title and overlays one GuidanceButton for each DeviceGuide, each
 * one stretched over guidanceLayout so that its percentage path lines up with the image. Buttons
 * are kept in creation order in guidanceButtons, and at most one is highlighted at a time, set
 * either by a click or by stepping through with highlightNext. setupUI must run before
 * highlightNext; until then the button list is empty and nothing is highlighted.
 */
package com.mirizo.link2.ui.setupwizard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import com.mirizo.link2.databinding.ItemGuidanceLayoutBinding
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide

class GuidanceLayout : ConstraintLayout {

    interface GuidanceButtonClickListener {
        fun onGuidanceButtonClicked(index: Int)
    }

    private val binding: ItemGuidanceLayoutBinding
    private var guidanceButtons: ArrayList<GuidanceButton> = ArrayList()
    /**
     * Position of the last button reached by highlightNext; -1 before the first call.
     */
    private var index = -1
    var listener: GuidanceButtonClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemGuidanceLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setupUI(title: String, image: Int, guidance: ArrayList<DeviceGuide>, isClickable: Boolean) {
        binding.image.setImageResource(image)
        binding.title.text = title

        guidance.forEachIndexed { counter, buttonGuidance ->
            GuidanceButton(context).apply guidanceButton@{
                linePath = buttonGuidance.linePath
                buttonText.setText(buttonGuidance.buttonTitleId)

                // updateView needs the button's measured size, so the call is deferred to the
                // first pre-draw pass.
                OneShotPreDrawListener.add(this) {
                    //wait until layout is ready, needed for proper alignment of the button
                    updateView()
                }

                // A size of zero, together with the four side connections below, makes the button
                // fill guidanceLayout, so path percentages refer to the whole overlay area.
                layoutParams = LayoutParams(0, 0)
                id = View.generateViewId()

                val binding = binding
                binding.guidanceLayout.addView(this)

                ConstraintSet().apply {
                    clone(binding.guidanceLayout)
                    connect(this@guidanceButton.id, ConstraintSet.TOP, binding.guidanceLayout.id, ConstraintSet.TOP)
                    connect(this@guidanceButton.id, ConstraintSet.BOTTOM, binding.guidanceLayout.id, ConstraintSet.BOTTOM)
                    connect(this@guidanceButton.id, ConstraintSet.START, binding.guidanceLayout.id, ConstraintSet.START)
                    connect(this@guidanceButton.id, ConstraintSet.END, binding.guidanceLayout.id, ConstraintSet.END)

                    applyTo(binding.guidanceLayout)
                }

                button.isClickable = isClickable
                if(isClickable) {
                    button.setOnClickListener {
                        // The listener gets the guide's position in the list passed to setupUI;
                        // clicks do not move the counter used by highlightNext.
                        val buttonIndex = guidanceButtons.indexOf(this@guidanceButton)
                        listener?.onGuidanceButtonClicked(counter)

                        highlightIndex(buttonIndex)
                    }
                }

                guidanceButtons.add(this)
            }
        }
    }

    fun highlightNext(): Int {
        // Each call advances one step. With three buttons the calls return 0, 1 and 2, then 3 and
        // higher while button 2 stays highlighted, so a return value at or above the button count
        // means there is no further button.
        index++
        if(index < guidanceButtons.size)
            highlightIndex(index)

        return index
    }

    private fun highlightIndex(index: Int) {
        for (guidanceButton in guidanceButtons) {
            guidanceButton.highlighted = false
        }
        // Clears every button first so only the chosen one stays highlighted; index must lie
        // within guidanceButtons.
        guidanceButtons[index].highlighted = true
    }
}
