/*
 * Shows a list of routes in a RecyclerView, where each row is either an empty-state row or a route
 * row with a map snapshot, and turns taps on a route row into events on three PublishSubjects. New
 * data enters only through swapData, which either replaces the list outright or applies a DiffUtil
 * diff. Binding and every click handler then read that list by adapter position. A
 * RecyclerSnapshotter is created on attach and destroyed on detach, and route holders created
 * while attached share it. Its size is set to the RecyclerView width before each bind, and
 * favorite taps go straight to routesViewModel instead of a subject.
 */
package com.mirizo.link2.ui.routes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.maps.Size
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemRouteWithMapBinding
import com.mirizo.link2.ui.custom.RecyclerSnapshotter
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routes.listItems.ListItem
import com.mirizo.link2.ui.routes.listItems.RouteItem
import com.mirizo.link2.ui.routes.listItems.RouteItemWithMap
import com.mirizo.link2.ui.routes.listItems.RoutesEmptyItem
import com.mirizo.link2.ui.routes.viewHolder.RouteViewHolder
import com.mirizo.link2.ui.routes.viewHolder.RoutesEmptyViewHolder
import io.reactivex.rxjava3.subjects.PublishSubject

class RoutesAdapter(
    private val context: Context,
    private val routesViewModel: RoutesViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Emits the RouteItem of a tapped row, and the same subject is also handed to each
     * RouteViewHolder.
     */
    val itemClicks = PublishSubject.create<RouteItem>()
    val shareClicks = PublishSubject.create<RouteItem>()
    val itemMenuClicks = PublishSubject.create<RouteItem>()

    /**
     * Both lateinit fields are set in onAttachedToRecyclerView, and onCreateViewHolder,
     * onBindViewHolder and the diff branch of swapData read them, so these must run only after the
     * adapter is attached.
     */
    private lateinit var recyclerSnapshotter: RecyclerSnapshotter
    private lateinit var recyclerView: RecyclerView
    /**
     * The list being shown, which swapData replaces with a new list instead of editing it in
     * place.
     */
    private var data: MutableList<ListItem> = ArrayList()

    /**
     * getItemViewType returns these ints, and onCreateViewHolder switches on them.
     */
    enum class ViewType(val value: Int) {
        VIEW_TYPE_ROUTES_EMPTY(0),
        VIEW_TYPE_ROUTE_WITH_MAP(1)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // A new snapshotter is made on every attach, so each attach gives holders created after it
        // a separate instance.
        recyclerSnapshotter = RecyclerSnapshotter(context, RecyclerSnapshotter.Mode.ROUTE)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerSnapshotter.onDestroy()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        // Only RoutesEmptyItem and RouteItemWithMap are accepted here, and any other ListItem
        // subtype throws.
        return when (data[position]) {
            is RoutesEmptyItem -> ViewType.VIEW_TYPE_ROUTES_EMPTY.value
            is RouteItemWithMap -> ViewType.VIEW_TYPE_ROUTE_WITH_MAP.value
            else -> throw java.lang.IllegalArgumentException("Invalid ui model type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.VIEW_TYPE_ROUTES_EMPTY.value -> {
                // The empty-state row gets no click listeners.
                val view = LayoutInflater.from(context).inflate(R.layout.item_route_empty, parent, false)
                RoutesEmptyViewHolder(view)
            }
            ViewType.VIEW_TYPE_ROUTE_WITH_MAP.value -> {
                val itemRouteWithMapBinding = ItemRouteWithMapBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                val viewHolder = RouteViewHolder(
                    context,
                    itemRouteWithMapBinding.root,
                    routesViewModel,
                    recyclerSnapshotter
                )
                viewHolder.itemClicks = itemClicks
                // The listeners capture the holder and read adapterPosition at click time, which
                // can be -1 while a row is being removed, so each handler rejects out-of-range
                // positions.
                viewHolder.itemView.setOnSingleClickListener { onItemClick(viewHolder.adapterPosition) }
                itemRouteWithMapBinding.header.shareIcon.setOnSingleClickListener { onShareClick(viewHolder.adapterPosition) }
                itemRouteWithMapBinding.header.menuIcon.setOnSingleClickListener { onItemMenuClick(viewHolder.adapterPosition) }
                itemRouteWithMapBinding.header.favoriteIcon.setOnSingleClickListener {
                    // Flips the icon's selected state in the view at tap time, while the item's
                    // isFavored is flipped separately in onFavoriteClick.
                    itemRouteWithMapBinding.header.favoriteIcon.isSelected =
                        !itemRouteWithMapBinding.header.favoriteIcon.isSelected
                    onFavoriteClick(viewHolder.adapterPosition)
                }
                viewHolder
            }
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is RouteViewHolder) {
            holder.cancelRequest() //cancel any pending request of the recycled holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RouteViewHolder -> {
                // The snapshot size is the RecyclerView width by the map_height dimension; for
                // example, 1080 px wide and 200dp at density 3 gives Size(1080f, 600f), and the
                // size is reset before every bind.
                val width = recyclerView.width.toFloat()
                val height = context.resources.getDimensionPixelSize(R.dimen.map_height).toFloat()
                recyclerSnapshotter.updateSize(Size(width, height))
                // This cast is unchecked, so a position whose item is not a RouteItem throws
                // ClassCastException.
                holder.bind(data[position] as RouteItem)
            }
        }
    }

    private fun onItemClick(position: Int) {
        // Rejects -1 and positions past the end of a list that swapData has already replaced.
        if (position < 0 || position >= data.size) return
        when (getItemViewType(position)) {
            ViewType.VIEW_TYPE_ROUTE_WITH_MAP.value -> {
                // Uses a safe cast, so an item that is not a RouteItem is dropped without
                // emitting.
                val itemUiModel = data[position] as? RouteItem
                if (itemUiModel != null) {
                    itemClicks.onNext(itemUiModel)
                }
            }
        }
    }

    private fun onFavoriteClick(position: Int) {
        if (position >= 0 && data.size > position) {
            val listItem = data[position] as? RouteItem
            listItem?.run {
                // Toggles isFavored on the item object held in data, then passes the new value
                // together with routeId to the view model.
                isFavored = !isFavored
                routesViewModel.setFavorite(routeId, isFavored)
            }
        }
    }

    private fun onShareClick(position: Int) {
        // getOrNull returns null for -1 or out-of-range positions, so nothing is emitted for them.
        val itemUiModel = data.getOrNull(position) as? RouteItem
        itemUiModel?.run { shareClicks.onNext(this) }
    }

    private fun onItemMenuClick(position: Int) {
        val itemUiModel = data.getOrNull(position) as? RouteItem
        itemUiModel?.run { itemMenuClicks.onNext(this) }
    }

    /**
     * Indexes directly into the list, so a bad position throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): ListItem {
        return data[position]
    }

    fun swapData(uiModel: RoutesUiModel) {
        // When settingsChanged is set, every row is rebound through notifyDataSetChanged and no
        // diff is computed.
        if (uiModel.settingsChanged) {
            data = uiModel.listItems.toMutableList()
            notifyDataSetChanged()
        } else {
            // The diff must be computed against the old list before data is replaced, because
            // dispatchUpdatesTo makes the RecyclerView query the adapter, which must already hold
            // the new list.
            val diffResult = DiffUtil.calculateDiff(DiffCallback(data, uiModel.listItems))
            data = uiModel.listItems.toMutableList()
            diffResult.dispatchUpdatesTo(this)
            // Makes the item decorations recompute their offsets after inserts, removals and
            // moves.
            recyclerView.invalidateItemDecorations()
        }
    }


    /**
     * Item identity is decided by equals, so an item whose equals changes with its fields appears
     * as a removal plus an insertion, and areContentsTheSame, which compares hashCode, is asked
     * only about matched pairs.
     */
    private class DiffCallback(
        private val oldListItems: List<ListItem>,
        private val newListItems: List<ListItem>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }

        override fun getOldListSize(): Int = oldListItems.size

        override fun getNewListSize(): Int = newListItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition].hashCode() == newListItems[newItemPosition].hashCode()
        }
    }

    companion object {
        const val TAG = "RoutesAdapter"
    }
}
