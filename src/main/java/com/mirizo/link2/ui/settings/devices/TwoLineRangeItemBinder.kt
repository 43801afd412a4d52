/*
 * Sets up a range row holder: clicks pass the holder's item to the callback, and each bind shows
 * the title and a subtitle of prefix, clamped range ends and subtitle text.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.Formatter
import kotlin.math.roundToInt

internal class TwoLineRangeItemBinder(private val itemClickedListener: (TwoLineRangeItemModel) -> Unit) :
    (@JvmSuppressWildcards AdapterDelegateViewHolder<TwoLineRangeItemModel>
) -> Unit by { holder ->

    holder.itemView.setOnSingleClickListener {
        itemClickedListener(holder.item)
    }

    holder.bind {
        with(holder.itemView) {
            holder.itemView.findViewById<TextView>(R.id.title).text = context.getString(holder.item.title)

            // Each end goes through the optional converter before rounding; with no converter the
            // raw limit is rounded, so 2.6 gives 3.
            val lower = holder.item.converter?.invoke(holder.item.lowerLimit)?.roundToInt() ?: holder.item.lowerLimit.roundToInt()
            val upper = holder.item.converter?.invoke(holder.item.upperLimit)?.roundToInt() ?: holder.item.upperLimit.roundToInt()

            // Unless minimum is -1 or maximum is -2, both ends are clamped into minimum..maximum,
            // e.g. lower 3 with minimum 5 gives 5, upper 40 with maximum 30 gives 30.
            val min = if(holder.item.minimum == -1 || holder.item.maximum == -2)
                lower
            else
                Math.max(lower, holder.item.minimum)

            val max = if(holder.item.minimum == -1 || holder.item.maximum == -2)
                upper
            else
                Math.min(upper, holder.item.maximum)

            holder.itemView.findViewById<TextView>(R.id.subtitle).text = "${holder.item.prefix}${Formatter.format(min.toDouble(), 0)} - ${
                Formatter.format(
                    max.toDouble(),
                    0
                )
            } ${holder.item.subtitle}"
        }
    }
}
