/*
 * Rebuilds the radio buttons on every bind: one inflated button per title resource, labelled with
 * that string and checked when it equals the stored selection.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StringRes
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

/**
 * AdapterDelegate BindBlock. This adds a radio button to the radio group for each element in
 * `@string item.titles`.
 */
internal class RadioGroupItemBindBlock(
    private val adapterDelegate: AdapterDelegateViewHolder<RadioGroupItemModel>
) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        // Clearing first stops rebinds of a recycled view from stacking duplicate buttons.
        adapterDelegate.itemView.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        for (@StringRes title: Int in adapterDelegate.item.titles) {
            // The item view is passed as parent for layout params only; the group adds the button
            // below.
            val radioButtonView: View = LayoutInflater.from(adapterDelegate.itemView.context)
                .inflate(R.layout.item_radio_button, adapterDelegate.itemView as ViewGroup, false)
            radioButtonView.findViewById<RadioButton>(R.id.radioButton).text =
                adapterDelegate.itemView.context.getString(title)
            radioButtonView.findViewById<RadioButton>(R.id.radioButton).isChecked =
                title == adapterDelegate.item.selected

            // The title resource id doubles as the view id, so the group's checkedId equals the
            // matching title and can be compared with item.selected.
            radioButtonView.findViewById<RadioButton>(R.id.radioButton).id = title

            adapterDelegate.itemView.findViewById<RadioGroup>(R.id.radioGroup)
                .addView(radioButtonView)
        }
    }
}
