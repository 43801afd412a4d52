/*
 * Handles focus on a unit-suffixed number field. Gaining focus leaves only the bare number with
 * the cursor at its end. Losing focus normalizes the entry and compares it with the item's stored
 * text.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

// Strips the unit while editing and reports or re-appends it when focus is lost.
class TotalsInlineInputFocusListener(
    private val holder: AdapterDelegateViewHolder<TotalsInlineInputItemModel>
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val text = (view as TextInputEditText).text.toString()

        if (hasFocus) {
            val textWithoutUnit = text.removeSuffix(holder.item.unit)
            // For unit "kg", "007 kg" becomes "7", and "0 kg" becomes empty.
            val textWithoutLeadingZeros = textWithoutUnit.trim().trimStart('0')
            holder.itemView.findViewById<EditText>(R.id.input).setText(textWithoutLeadingZeros)
            holder.itemView.findViewById<EditText>(R.id.input).setSelection(textWithoutLeadingZeros.length)

        } else {
            // The regex keeps a lone zero, so a stored "0 kg" compares as "0", matching the
            // blank-to-"0" rule below.
            val oldValueWithoutUnit =
                holder.item.text.removeSuffix(holder.item.unit).trim().replaceFirst("^0+(?!$)".toRegex(), "")
            // A trailing dot is dropped, so "05." gives "5"; empty or blank input becomes "0".
            val newValueWithoutLeadingZeros = text.trimStart('0').removeSuffix(".").let {
                if (it.isEmpty() || it.isBlank()) "0" else it
            }
            // Only a changed value reaches the callback; an unchanged one is redisplayed as value,
            // space, unit.
            if (newValueWithoutLeadingZeros != oldValueWithoutUnit) {
                holder.item.onFocusChanged(
                    newValueWithoutLeadingZeros, holder.item.totals, holder.item.identifier
                )
            } else {
                if (!newValueWithoutLeadingZeros.contains(holder.item.unit)) {
                    holder.itemView.findViewById<EditText>(R.id.input)
                        .setText("$newValueWithoutLeadingZeros ${holder.item.unit}")
                }
            }

        }

    }


}
