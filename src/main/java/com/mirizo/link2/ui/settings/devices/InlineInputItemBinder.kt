/*
 * Sets up an inline text-input row: a focus listener, added once per holder, forwards focus
 * changes and commits edits, and the bind block resets the field from the current model each time.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

object InlineInputItemBinder : (AdapterDelegateViewHolder<InlineInputItemModel>) -> Unit {

	override fun invoke(holder: AdapterDelegateViewHolder<InlineInputItemModel>) {
		// Add focus change listener
		holder.itemView.findViewById<EditText>(R.id.input).onFocusChangeListener = object : View.OnFocusChangeListener {

			// The model's own focus callback runs first. On gaining focus the caret moves to the
			// end; on losing it the text is reported only if it differs from the model, e.g. model
			// "5" and typed "50" gives onTextChanged("50").
			override fun onFocusChange(view: View?, hasFocus: Boolean) {
				holder.item.onFocusChanged?.invoke(view as EditText, hasFocus)

				val newValue = (view as EditText).text.toString()
				if (hasFocus) {
					holder.itemView.findViewById<EditText>(R.id.input).setSelection(newValue.length)
				} else if (!hasFocus && newValue != holder.item.text) {
					holder.item.onTextChanged(newValue)
				}
			}
		}

		holder.bind {
			holder.itemView.apply {
				val context = context
				findViewById<EditText>(R.id.input)?.imeOptions = EditorInfo.IME_ACTION_DONE
                findViewById<EditText>(R.id.input)?.inputType = holder.item.inputType
				findViewById<TextView>(R.id.title).text = context.getString(holder.item.title)
				findViewById<EditText>(R.id.input).setText(holder.item.text)
			}
		}
	}
}
