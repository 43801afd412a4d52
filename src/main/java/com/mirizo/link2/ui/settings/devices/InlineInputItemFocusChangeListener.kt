/*
 * Commits an inline input row's text when the field loses focus, but only if the text differs from
 * the model's; gaining focus does nothing.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.View
import android.widget.EditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

class InlineInputItemFocusChangeListener(private val holder: AdapterDelegateViewHolder<InlineInputItemModel>) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // The listener must be attached to an EditText, otherwise this cast throws.
        val newValue = (view as EditText).text.toString()

        if (!hasFocus && newValue != holder.item.text) {
            holder.item.onTextChanged(newValue)
        }
    }
}
