/*
 * A ConstraintLayout that inflates its search list layout into itself and exposes only the inner
 * RecyclerView. The shorter constructors chain to the three-argument one, so the binding is always
 * inflated whichever constructor the layout inflater calls.
 */
package com.mirizo.link2.ui.routing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemRoutingSearchlistBinding

class RoutingSearchList : ConstraintLayout {

    // MARK: - Construction
    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        // Passing this with attachToRoot true adds the inflated children directly to this layout.
        binding = ItemRoutingSearchlistBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val binding: ItemRoutingSearchlistBinding

    val searchRecyclerView: RecyclerView
        get() {
            return binding.searchRecyclerView
        }
}
