/*
 * Binds a switch row from its model: the label, the optional info text and the switch state. User
 * toggles are reported back through the model's onCheckChanged.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal object SwitchItemBinder : (AdapterDelegateViewHolder<SwitchItemModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<SwitchItemModel>) {
        // This listener is set once per holder, outside bind. It reads holder.item when an event
        // fires, so it always reports for the item bound at that moment.
        holder.itemView.findViewById<Switch>(R.id.switchValue).setOnCheckedChangeListener { _, isChecked ->
            // Only notify when the new state differs from the model's state
            if (isChecked != holder.item.isOn) {
                holder.item.onCheckChanged(isChecked)
            }
        }
        holder.bind {
            // A tap anywhere on the row toggles the switch, and that change goes through the
            // listener above.
            holder.itemView.setOnSingleClickListener { holder.itemView.findViewById<Switch>(R.id.switchValue).toggle() }
            // Setting this in code also fires the listener, which stays quiet when the new state
            // equals isOn. A null isOn is shown as off.
            holder.itemView.findViewById<Switch>(R.id.switchValue).isChecked = holder.item.isOn ?: false
            holder.itemView.findViewById<TextView>(R.id.label).text = holder.itemView.context.getString(holder.item.title)
            holder.itemView.findViewById<TextView>(R.id.infoText).text = holder.item.infoText?.let { holder.itemView.context.getString(it) }
            // A null infoText leaves the text empty, so the view is hidden instead of taking up
            // space.
            if (holder.itemView.findViewById<TextView>(R.id.infoText).text.isNotEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.infoText).visibility = View.GONE
            }
        }
    }
}
