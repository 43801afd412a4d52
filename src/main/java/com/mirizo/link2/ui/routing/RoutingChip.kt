/*
 * Compound chip view that inflates its card, label and image into itself and fills them from XML
 * attributes.
 */
package com.mirizo.link2.ui.routing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirizo.link2.R
import com.mirizo.link2.databinding.RoutingChipBinding

class RoutingChip @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the binding exists when initTypedArray runs.
     */
    private val binding = RoutingChipBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Load attributes
        initTypedArray(attrs)
    }

    private fun initTypedArray(attrs: AttributeSet?) {
        if(attrs == null)
            return
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.RoutingChip, 0, 0)
        // A missing text attribute gives an empty label and a missing image falls back to the gray
        // home icon; recycle returns the TypedArray after use.
        binding.text.text = a.getString(R.styleable.RoutingChip_text) ?: ""
        binding.image.setImageResource(a.getResourceId(R.styleable.RoutingChip_img, R.drawable.ic_user_address_home_gray))
        a.recycle()
    }

    fun getCardView(): CardView {return binding.cardview}
}
