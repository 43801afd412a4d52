/*
 * Supplies the row view for each RoutingOption in a SelectionAdapter list, showing the option's
 * title and a matching icon.
 */
package com.mirizo.link2.ui.routing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.R
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.databinding.ItemSingleSelectionWithImageBinding
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.utils.SelectionAdapter

class RoutingOptionsAdapter(val context: Context,
                            objects:  List<RoutingOption>,
                            onItemClickListener: SelectionAdapter.OnItemClickListener) : SelectionAdapter<RoutingOption>(objects, onItemClickListener) {

    /**
     * Holds only the most recently inflated row; updateUI binds the view it is given instead, so
     * recycled rows get the right binding.
     */
    private lateinit var binding : ItemSingleSelectionWithImageBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionWithImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override
    fun updateUI(view: View, item: RoutingOption) {
        val binding = ItemSingleSelectionWithImageBinding.bind(view)
        // title() yields a string resource id for the option, resolved here through the context.
        binding.label.text = context.getString(item.title())
        // The when has no else branch, so a new RoutingOption value makes this stop compiling
        // until an icon is added here.
        val resId = when (item){
            RoutingOption.HIKING ->
                R.drawable.ic_routing_option_hiking
            RoutingOption.MTB ->
                R.drawable.ic_routing_option_mtb
            RoutingOption.RACING ->
                R.drawable.ic_routing_option_racing
            RoutingOption.TOURING ->
                R.drawable.ic_routing_option_touring
        }
        binding.imageView.setImageResource(resId)
    }
}
