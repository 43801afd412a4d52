/*
 * Shows workouts in a RecyclerView, either as rows with steps or as a single empty placeholder,
 * and turns row taps into events. Lists come in through swapData, which either replaces everything
 * or diffs against the current list. getItemViewType maps each item to a view type,
 * onCreateViewHolder builds the matching holder and attaches its click listeners, and
 * onBindViewHolder fills only the workout rows. Row taps go out on itemClicks, which each
 * WorkoutViewHolder shares, while favorite taps flip the item's flag and pass it to the view
 * model. The diff path of swapData needs the adapter to be attached to its RecyclerView first.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemWorkoutsWithStepsBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.workouts.listItems.ListItem
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItem
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItemWithSteps
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutsEmptyItem
import com.mirizo.link2.ui.settings.devices.workouts.viewHolder.WorkoutViewHolder
import com.mirizo.link2.ui.settings.devices.workouts.viewHolder.WorkoutsEmptyViewHolder
import io.reactivex.rxjava3.subjects.PublishSubject

class WorkoutsAdapter(private val context: Context, private val workoutsViewModel: WorkoutsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * A single stream handed to every WorkoutViewHolder, so taps from the adapter and from the
     * holders reach the same subscribers.
     */
    val itemClicks = PublishSubject.create<WorkoutItem>()

    /**
     * Replaced by a new list on each swapData call rather than edited in place, so the list held
     * by a running DiffCallback stays unchanged.
     */
    private var data: MutableList<ListItem> = mutableListOf()
    /**
     * Set only in onAttachedToRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Only two item kinds have a layout; any other ListItem subtype throws here, so new item kinds
     * need a ViewType entry as well.
     */
    override fun getItemViewType(position: Int): Int {
        val element: ListItem = data[position]
        return when (element) {
            is WorkoutsEmptyItem -> ViewType.VIEW_TYPE_WORKOUTS_EMPTY.value
            is WorkoutItemWithSteps -> ViewType.VIEW_TYPE_WORKOUTS_WITH_STEPS.value
            else -> throw IllegalArgumentException("Invalid ui model type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ViewType.VIEW_TYPE_WORKOUTS_EMPTY.value -> WorkoutsEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_workout_empty, parent, false))

            ViewType.VIEW_TYPE_WORKOUTS_WITH_STEPS.value -> {
                val binding = ItemWorkoutsWithStepsBinding.inflate(LayoutInflater.from(context), parent, false)
                WorkoutViewHolder(context, binding.root, workoutsViewModel).apply {
                    this.itemClicks = this@WorkoutsAdapter.itemClicks
                    // Listeners are attached once per holder and read adapterPosition when tapped,
                    // so they follow the holder across rebinds; a position of -1 is rejected by
                    // the bounds checks below.
                    itemView.setOnSingleClickListener {
                        onItemClick(adapterPosition)
                    }
                    binding.header.favoriteIcon.setOnSingleClickListener {
                        // The icon flips at once for visual feedback, before the item and the view
                        // model are updated in onFavoriteClick.
                        binding.header.favoriteIcon.isSelected = !binding.header.favoriteIcon.isSelected
                        onFavoriteClick(adapterPosition)
                    }
                }
            }
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }

    override fun getItemCount(): Int = data.size

    /**
     * The cast assumes a WorkoutViewHolder is only bound to a WorkoutItem; the empty holder has
     * nothing to fill.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WorkoutViewHolder -> holder.bind(data[position] as WorkoutItem)
            else -> {} // no need to bind
        }
    }

    private fun onItemClick(position: Int) {
        if (position < 0 || position >= data.size) return
        // The view type is checked again because a stale position could point at the empty
        // placeholder, which must not emit a click.
        if (getItemViewType(position) == ViewType.VIEW_TYPE_WORKOUTS_WITH_STEPS.value) {
            val uiModel = data[position] as? WorkoutItem
            uiModel?.let {
                itemClicks.onNext(it)
            }
        }
    }

    private fun onFavoriteClick(position: Int) {
        if (position >= 0 && data.size > position) {
            val item = data[position] as? WorkoutItem
            item?.let {
                // The flag is flipped on the list item itself, so a later bind shows the new state
                // even before fresh data arrives.
                it.isFavored = !it.isFavored
                workoutsViewModel.setFavorite(it.workoutId, it.isFavored)
            }
        }
    }

    fun getItem(position: Int): ListItem = data[position]

    /**
     * A settings change redraws the whole list; otherwise the diff runs against the old list
     * before data is replaced, and updates are sent only after the swap, so callbacks read the new
     * items.
     */
    fun swapData(uiModel: WorkoutsUiModel) {
        val listItems = uiModel.listItems
        if (uiModel.settingsChanged) {
            data = listItems.toMutableList()
            notifyDataSetChanged()
        } else {
            val diffCallback = DiffCallback(oldListItems = data, newListItems = listItems)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            data = listItems.toMutableList()
            diffResult.dispatchUpdatesTo(this)
            // redraw item decorations for the new positions
            recyclerView.invalidateItemDecorations()
        }
    }

    /**
     * Compares two snapshots: items are the same when equal, and contents count as unchanged when
     * their hash codes match, so those rows are not rebound.
     */
    private class DiffCallback(private val oldListItems: List<ListItem>, private val newListItems: List<ListItem>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition].hashCode() == newListItems[newItemPosition].hashCode()
        }
    }

    enum class ViewType(val value: Int) {
        VIEW_TYPE_WORKOUTS_EMPTY(0),
        VIEW_TYPE_WORKOUTS_WITH_STEPS(1)
    }

    companion object {
        const val TAG = "WorkoutsAdapter"
    }

}
