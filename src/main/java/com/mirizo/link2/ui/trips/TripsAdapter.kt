/*
 * Feeds a RecyclerView with three kinds of trip-list rows (empty state, header, trip with map).
 * Taps on trip rows are turned into items emitted on three PublishSubjects that callers subscribe
 * to. getItemViewType maps each ListItem subclass to an Int view type, onCreateViewHolder inflates
 * a row for that type, and onBindViewHolder fills it. One RecyclerSnapshotter is created when the
 * adapter attaches and destroyed when it detaches, and every trip holder shares it. swapData and
 * binding read the attached RecyclerView, so they need the adapter attached first.
 */
package com.mirizo.link2.ui.trips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.maps.Size
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTripWithMapBinding
import com.mirizo.link2.ui.custom.RecyclerSnapshotter
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.trips.listItems.ListItem
import com.mirizo.link2.ui.trips.listItems.TripItem
import com.mirizo.link2.ui.trips.listItems.TripItemWithMap
import com.mirizo.link2.ui.trips.listItems.TripsEmptyItem
import com.mirizo.link2.ui.trips.listItems.TripsHeaderItem
import com.mirizo.link2.ui.trips.viewHolder.TripViewHolder
import com.mirizo.link2.ui.trips.viewHolder.TripsEmptyViewHolder
import com.mirizo.link2.ui.trips.viewHolder.TripsHeaderViewHolder
import io.reactivex.rxjava3.subjects.PublishSubject

class TripsAdapter(
    private val context: Context,
    private val tripsViewModel: TripsViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Emits the TripItem of a tapped trip row; onItemClick only emits for positions whose view
     * type is still trip-with-map.
     */
    val itemClicks = PublishSubject.create<TripItem>()
    val shareClicks = PublishSubject.create<TripItem>()
    val itemMenuClicks = PublishSubject.create<TripItem>()

    /**
     * Assigned in onAttachedToRecyclerView; onBindViewHolder and swapData read it and throw if
     * that has not happened yet.
     */
    private lateinit var recyclerView: RecyclerView
    private var data: MutableList<ListItem> = mutableListOf()
    /**
     * Follows the same attach/detach lifecycle and is handed to every TripViewHolder created here.
     */
    private lateinit var recyclerSnapshotter: RecyclerSnapshotter

    /**
     * The Int values are what getItemViewType returns and what onCreateViewHolder compares
     * against.
     */
    enum class ViewType(val value: Int) {
        VIEW_TYPE_TRIPS_EMPTY(0),
        VIEW_TYPE_HEADER(1),
        VIEW_TYPE_TRIP_WITH_MAP(2)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerSnapshotter = RecyclerSnapshotter(context, RecyclerSnapshotter.Mode.TRIP)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerSnapshotter.onDestroy()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Any item that is not one of the three handled subclasses throws, so data may only hold those
     * types.
     */
    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return when (item) {
            is TripsEmptyItem -> ViewType.VIEW_TYPE_TRIPS_EMPTY.value
            is TripsHeaderItem -> ViewType.VIEW_TYPE_HEADER.value
            is TripItemWithMap -> ViewType.VIEW_TYPE_TRIP_WITH_MAP.value
            else -> {
                throw IllegalArgumentException("Invalid ui model type")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        viewType == ViewType.VIEW_TYPE_TRIPS_EMPTY.value -> {
            val view = LayoutInflater.from(context).inflate(R.layout.item_trips_empty, parent, false)
            TripsEmptyViewHolder(view)
        }
        viewType == ViewType.VIEW_TYPE_HEADER.value -> {
            val view = LayoutInflater.from(context).inflate(R.layout.item_trips_header, parent, false)
            TripsHeaderViewHolder(view)
        }
        viewType == ViewType.VIEW_TYPE_TRIP_WITH_MAP.value -> {
            // Trip with map view
            val binding = ItemTripWithMapBinding.inflate(LayoutInflater.from(context), parent, false)
            // Listeners read adapterPosition at click time rather than at creation, so a reused
            // holder reports its current row; NO_POSITION is filtered in onItemClick and yields
            // null through getOrNull in the share and menu handlers.
            TripViewHolder(context, binding.root, tripsViewModel, recyclerSnapshotter).apply {
                itemView.setOnSingleClickListener {
                    onItemClick(adapterPosition)
                }
                binding.header.shareIcon.setOnSingleClickListener {
                    onShareClick(adapterPosition)
                }
                binding.header.scoreIcon.setOnSingleClickListener {
                    showScoreInfos()
                }
                binding.header.menuIcon.setOnSingleClickListener {
                    onItemMenuClick(adapterPosition)
                }
            }
        }
        else -> throw IllegalArgumentException("Invalid view type: $viewType")
    }

    /**
     * Builds a new dialog from score_description on each tap of a score icon; the layout's close
     * button dismisses it.
     */
    private fun showScoreInfos() {
        val inflater = LayoutInflater.from(context)
        val scoreDescription = inflater.inflate(R.layout.score_description, null)
        val alertDialog = AlertDialog.Builder(context)
            .setView(scoreDescription)
            .create()
        val closeButton = scoreDescription.findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    override fun getItemCount() = data.size

    /**
     * Only trip holders need cleanup here: each one gets cancelRequest before it is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when {
            holder is TripViewHolder -> holder.cancelRequest()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Empty-state holders are not bound, since their row takes no data.
            holder is TripsHeaderViewHolder -> holder.bind((data[position] as TripsHeaderItem))
            holder is TripViewHolder -> {
                // The map area is the list width by the map_height dimension; a 1080 px wide list
                // with a 200 px map height gives Size(1080f, 200f). It is set on every bind, so
                // width changes reach the snapshotter.
                val areaSize = Size(recyclerView.width.toFloat(), context.resources.getDimensionPixelSize(R.dimen.map_height).toFloat())
                recyclerSnapshotter.updateSize(areaSize)
                holder.bind(data[position] as TripItem)
            }
        }
    }

    private fun onItemClick(position: Int) {
        // The view type check restricts the cast to trip rows; the share and menu handlers rely on
        // the safe cast alone.
        if (position != RecyclerView.NO_POSITION && getItemViewType(position) == ViewType.VIEW_TYPE_TRIP_WITH_MAP.value) {
            (data[position] as? TripItem)?.let { itemClicks.onNext(it) }
        }
    }

    private fun onShareClick(position: Int) {
        (data.getOrNull(position) as? TripItem)?.let { shareClicks.onNext(it) }
    }

    private fun onItemMenuClick(position: Int) {
        (data.getOrNull(position) as? TripItem)?.let { itemMenuClicks.onNext(it) }
    }

    fun getItem(position: Int) = data[position]

    /**
     * With settingsChanged every row is rebound through notifyDataSetChanged; otherwise only the
     * differences are dispatched, and item decorations are invalidated afterwards so they are
     * recomputed for the moved rows.
     */
    fun swapData(uiModel: TripsUiModel) {
        if (uiModel.settingsChanged) {
            this.data = uiModel.listItems.toMutableList()
            notifyDataSetChanged()
        } else {
            // The diff must be computed from the current list before data is replaced, and
            // dispatch runs after the swap so rebinds read the new items.
            val result = DiffUtil.calculateDiff(DiffCallback(data, uiModel.listItems))
            this.data = uiModel.listItems.toMutableList()
            result.dispatchUpdatesTo(this)
            recyclerView.invalidateItemDecorations()
        }
    }

    private class DiffCallback(
        private val oldListItems: List<ListItem>,
        private val newListItems: List<ListItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldListItems.size

        override fun getNewListSize(): Int = newListItems.size

        /**
         * Rows count as the same item when equals holds.
         */
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
            oldListItems[oldPosition] == newListItems[newPosition]

        /**
         * Contents count as unchanged when the hash codes match, in which case no rebind is
         * dispatched for that row.
         */
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
            oldListItems[oldPosition].hashCode() == newListItems[newPosition].hashCode()
    }

    companion object {
        const val TAG = "TripsAdapter"
    }
}
