package com.mirizo.link2.ui.settings.devices

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

/**
 * AdapterDelegate focus change listener that gets registered with the EditText in a delegate.
 * On focus gain it moves the cursor to the end of the text; on focus loss it reports a changed
 * text through [InlineInputWithPlaceholderItemModel.onTextChanged].
 */
internal class InlineInputWithPlaceholderFocusChangeListener(
    private val adapterDelegate: AdapterDelegateViewHolder<InlineInputWithPlaceholderItemModel>
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // This cast assumes the listener sits on an EditText; any other view throws
        // ClassCastException.
        val text = (view as EditText).text.toString()
        if (hasFocus) {
            // Puts the cursor after the existing text, so typing continues at the end.
            adapterDelegate.itemView.findViewById<AppCompatEditText>(R.id.inputEditText)
                .setSelection(text.length)
        }
        else if (!hasFocus && text != adapterDelegate.item.text) {
            adapterDelegate.item.onTextChanged(text)
        }
    }
}
