/*
 * RecyclerView adapter listing address entries, each with a title, a type icon and an action icon.
 * It keeps its own mutable copy of the list; setData replaces that copy's contents and redraws
 * every row. Tap handling is attached once per holder when it is created and resolves the model
 * from the holder's position at click time. Because of that, a recycled holder reports the entry
 * it currently shows.
 */
package com.mirizo.link2.ui.settings.user

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.ItemUserAddressBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class UserAddressAdapter(addressModels: List<AddressModel>, private var addressClickListener: ((AddressModel) -> Unit)? = null) :
    RecyclerView.Adapter<UserAddressAdapter.ViewHolder>() {

    /**
     * A new list, so later changes to the caller's list don't reach the adapter until setData is
     * called.
     */
    private val addressModels = addressModels.toMutableList()

    override fun getItemCount() = addressModels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUserAddressBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(parent.context, binding).also {
            it.binding.root.setOnSingleClickListener {
                // A holder being removed or not yet laid out has no position, and indexing with it
                // would throw.
                if (it.adapterPosition == RecyclerView.NO_POSITION) return@setOnSingleClickListener
                val addressModel = addressModels[it.adapterPosition]
                addressClickListener?.invoke(addressModel)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val addressModel = addressModels[position]
        holder.bind(addressModel)
    }

    fun setData(newAddressModels: List<AddressModel>) {
        this.addressModels.clear()
        this.addressModels.addAll(newAddressModels)
        // Refreshes all rows at once, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    /**
     * The context is kept for AddressModel.getTitle, which needs it to produce the text.
     */
    class ViewHolder(val context: Context, val binding: ItemUserAddressBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(addressModel: AddressModel) {
            binding.title.text = addressModel.getTitle(context)
            setIconAction(addressModel.searchItem)
            setIconType(addressModel)
        }

        private fun setIconAction(searchItem: SearchItem?) {
            // An entry that already has a search item shows the clear icon; an entry without one
            // shows the add icon.
            val icon = if (searchItem != null) R.drawable.ic_clear_red else R.drawable.ic_add_red
            binding.iconAction.setImageResource(icon)
        }

        private fun setIconType(addressModel: AddressModel) {
            binding.iconType.setImageResource(addressModel.getIconTypeResId())
        }
    }
}
