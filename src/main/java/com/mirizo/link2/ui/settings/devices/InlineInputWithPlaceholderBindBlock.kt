/*
 * Refreshes an input-with-placeholder row from the holder's current item each time it is bound. It
 * sets the field's keyboard action and input type, then the title, the hint and the text. The
 * payload list is ignored, so every bind rewrites all of these.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

/**
 * AdapterDelegate BindBlock. This sets the EditText's IME action and input type and fills in
 * the title, placeholder and text of the item.
 */
internal class InlineInputWithPlaceholderBindBlock(
    private val adapterDelegate: AdapterDelegateViewHolder<InlineInputWithPlaceholderItemModel>
) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        val context = adapterDelegate.itemView.context

        if (adapterDelegate.itemView.findViewById<AppCompatEditText>(R.id.inputEditText) != null) {
            // IME_ACTION_DONE gives the keyboard a done key instead of a next-field action.
            adapterDelegate.itemView.findViewById<AppCompatEditText>(R.id.inputEditText).imeOptions =
                EditorInfo.IME_ACTION_DONE
            adapterDelegate.itemView.findViewById<AppCompatEditText>(R.id.inputEditText).inputType =
                adapterDelegate.item.inputType
        }

        // The title and placeholderId are string resource ids, resolved with the item view's
        // context.
        adapterDelegate.itemView.findViewById<TextView>(R.id.inputTitle).text =
            context.getString(adapterDelegate.item.title)
        adapterDelegate.itemView.findViewById<AppCompatEditText>(R.id.inputEditText).hint =
            context.getString(adapterDelegate.item.placeholderId)
        // The focus listener compares the field against this same item.text on focus loss, so only
        // edits made after this bind are reported.
        adapterDelegate.itemView.findViewById<AppCompatEditText>(R.id.inputEditText).setText(
            adapterDelegate.item.text)
    }
}
