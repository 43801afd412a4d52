/*
 * Shows up to ten color swatches plus a clear option, from which the user picks one color. The
 * caller first calls init with the current color resource, the colors to offer and a callback.
 * init tints and reveals one swatch per offered color and wires their clicks. A single marker view
 * shows the selection, and setSelection moves it onto the chosen swatch, so only one swatch
 * appears selected at a time. Losing focus runs focusLostHandler.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garmin.fit.CTypeColorId
import com.mirizo.link2.R
import com.mirizo.link2.databinding.LayoutColorChooserBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class ColorChooserSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated without a parent and attached in the init block below, so the
     * layout's root becomes a child of this LinearLayout.
     */
    private val binding = LayoutColorChooserBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    var focusLostHandler: (() -> Unit)? = null

    // region Methods

    fun init(
        @ColorRes selectedColor: Int,
        availableColors: List<CTypeColorId>,
        colorSelection: ((color: Int) -> Unit)
    ) {
        listOf(
            binding.color1,
            binding.color2,
            binding.color3,
            binding.color4,
            binding.color5,
            binding.color6,
            binding.color7,
            binding.color8,
            binding.color9,
            binding.color10,
        ).forEachIndexed { index, colorImage ->

            if (index <= availableColors.size - 1) {
                val color = availableColors[index].toColor()
                colorImage.setColorFilter(
                    ContextCompat.getColor(context, color),
                    PorterDuff.Mode.SRC_ATOP
                )
                colorImage.visibility = View.VISIBLE
                colorImage.setOnSingleClickListener {
                    setSelection(colorImage)
                    // The callback receives the @ColorRes id, not a resolved ARGB value;
                    // getTypeColorfromColor turns it back into a CTypeColorId.
                    colorSelection(color)
                }
                if (color == CTypeColorId.BLACK.toColor()) {
                    addBorder(colorImage)
                }
                if (color == selectedColor) {
                    setSelection(colorImage)
                }
            }
        }

        // This check runs after the loop. If NO_COLOR was offered and transparent is selected, the
        // marker ends on the clear option rather than on that swatch.
        if (R.color.transparent == selectedColor) {
            setSelection(binding.colorClear)
        }

        binding.colorClear.setOnSingleClickListener {
            setSelection(binding.colorClear)
            colorSelection(R.color.transparent)
        }
    }

    // endregion

    // region Private Methods

    private fun addBorder(imageView: ImageView) {
        val layout = ImageView(context)
        layout.setImageResource(R.drawable.circle_outlined_white)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        // The new LayoutParams keep the default circle radius of zero, which centers the outlined
        // ring on the black swatch.
        layoutParams.circleConstraint = imageView.id
        layout.layoutParams = layoutParams
        binding.constraintLayout.addView(layout)
        binding.constraintLayout.requestLayout()
    }

    private fun setSelection(imageView: ImageView) {
        val layoutParams = binding.colorSelection.layoutParams as ConstraintLayout.LayoutParams
        // Retargets the shared marker's circle constraint to this swatch; requestLayout applies
        // the move.
        layoutParams.circleConstraint = imageView.id
        binding.colorSelection.requestLayout()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (!gainFocus) {
            focusLostHandler?.invoke()
        }
    }

    // endregion
}
