package com.mirizo.link2.ui.routing.multiPoint

import android.content.Context
import android.graphics.Rect
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemRoutingSearchItemBinding
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback

/**
 * @param searchListener listener for the search item rows
 * @param collapsedListener listener for the collapsed row
 */
class RoutingMultiPointAdapter(
        private val context: Context,
        private val searchListener: RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
        private val collapsedListener: RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG: String = "RoutingMultiPointAdapter"

        /**
         * maximum number of items that should be displayed (before collapsing)
         */
        const val MAX_ITEMS: Int = 4
    }

    /**
     * data source
     */
    private var data: MutableList<RoutingMultiPointListItem> = mutableListOf()

    /**
     * Full item list; data is what is shown, which is this list or, when collapsed, first item,
     * placeholder and last item.
     */
    private var completeData: MutableList<RoutingMultiPointListItem> = mutableListOf()

    /**
     * maximum items to display until collapsing
     */
    private var _maxItems = MAX_ITEMS

    /**
     * The setter only ever lowers the limit; a larger value is ignored.
     */
    var maxItems: Int
        get() = _maxItems
        set(value) {
            if (_maxItems > value) {
                _maxItems = value
                // do we have to collapse?
                if (completeData.size > _maxItems) {
                    // Collapses at once when the full list no longer fits the lowered limit.
                    checkCollapsed(true)
                }
            }
        }

     /**
     * indicates if the list is collapsed
     */
    private var isCollapsed: Boolean = false

     /**
     * indicates if the list is currently locked
     */
    private var isLocked: Boolean = false

    /**
     * the recyclerView that is created from this adapter
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * to implement the drag and drop functionality (we simply move elements around)
     */
    private lateinit var dragDropAndSwipeDeleteHandler: MyDragAndDropCallback

    private lateinit var touchHelper: ItemTouchHelper

    /**
     * View types come from the displayed list, so the collapsed placeholder gets its own row type.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    /**
     * puts the search descriptor view(!) into the current view
     *
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if(viewType == ViewType.ITEM_COLLAPSED.ordinal) {
            val binding = ItemRoutingSearchItemBinding.inflate(LayoutInflater.from(context), parent, false)
            val rootView = binding.root
            holder = RoutingMultiPointViewHolderCollapsed(rootView, binding, context, collapsedListener)
        } else {
            val binding = ItemRoutingSearchItemBinding.inflate(LayoutInflater.from(context), parent, false)
            val rootView = binding.root
            holder = RoutingMultiPointViewHolderSearch(rootView, binding, context, searchListener)

            // drag and drop handling
            rootView.post {
                // enlarge handle for drag action
                val rect = Rect()
                val handleRect = Rect()
                rootView.getHitRect(rect)
                binding.icReorder.getHitRect(handleRect)
                handleRect.set(handleRect.left, 0, handleRect.right, rect.height())
                rootView.touchDelegate = TouchDelegate(handleRect, binding.icReorder)
            }
            // Long press on the handle starts a drag; touchHelper must be set by initSwipeAndDrag
            // before this fires.
            binding.icReorder.setOnLongClickListener {v ->
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                touchHelper.startDrag(holder)
                true
            }
        }
        return holder
    }

    /**
     * initialize drag and drop (additional initialization)
     */
    fun initSwipeAndDrag(contract: DragDropAndSwipeToDeleteCallback.ActionCompletionContract, recyclerView: RecyclerView) {
        // Must run before swapData or setLocked, which both use the lateinit recyclerView.
        this.recyclerView = recyclerView
        dragDropAndSwipeDeleteHandler = MyDragAndDropCallback(context, contract)
        dragDropAndSwipeDeleteHandler.isSwipeEnabled = true
        dragDropAndSwipeDeleteHandler.dragEnabled = true
        touchHelper = ItemTouchHelper(dragDropAndSwipeDeleteHandler)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoutingMultiPointViewHolder) {
            holder.bind(data[position])
        }
        // Visibility is only hidden here; collapsed hides the handle, locked hides both cancel and
        // handle.
        if (holder is RoutingMultiPointViewHolderSearch) {
            // hide handle, if required
            if(isCollapsed) holder.binding.icReorder.visibility = View.INVISIBLE
            if(isLocked) {
                holder.binding.cancel.visibility = View.INVISIBLE
                holder.binding.icReorder.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * updates the view in response to [notifyItemRangeChanged] or [notifyItemChanged] calls
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so every partial update is a full rebind.
        onBindViewHolder(holder, position)
    }

    /**
     * locks the adapter so the user does not change the view
     */
    fun setLocked(newValue: Boolean) {
        if(isLocked != newValue) {
            isLocked = newValue
            // LockedCallback reports rows whose affectedByLock is true as changed, so they are
            // rebound with the new visibility.
            when (newValue) {
                true -> {
                    val result = DiffUtil.calculateDiff(LockedCallback(data))
                    result.dispatchUpdatesTo(this)
                }
                false -> {
                    val result = DiffUtil.calculateDiff(RoutingMultiPointAdapter.LockedCallback(data))
                    result.dispatchUpdatesTo(this)
                }
            }
            // invalidate decorations to rebuild the decorations
            recyclerView.invalidateItemDecorations()
        }
    }

    fun isLocked(): Boolean {
        return isLocked
    }

    /**
     * collapses the viewholder to show ... if many items are displayed
     */
    fun checkCollapsed(newValue: Boolean) {
        // No-op when the state is unchanged or the full list has maxItems entries or fewer.
        if(isCollapsed != newValue) {
            // only lists with more than maxItems entries can be collapsed
            if (completeData.size > maxItems) {
                isCollapsed = newValue
                swapData(completeData, true)
            }
        }
    }

    /**
     * updates the data source and populated changes to the view
     */
    fun swapData(listItems: List<RoutingMultiPointListItem>, collapsedChangedManual: Boolean = false) {
        var oldData = completeData
        var newData = listItems
        completeData = listItems.toMutableList()

        // Collapse state flips automatically only when the size crosses maxItems; otherwise the
        // current state is kept. Example with maxItems 4: going from 3 to 5 items collapses, going
        // from 5 to 4 expands.
        if(oldData.size <= maxItems && newData.size > maxItems) {
            isCollapsed = true
        } else if (oldData.size > maxItems && newData.size <= maxItems) {
            isCollapsed = false
        }

        // update data

        oldData = data
        // Collapsed rows are first item, placeholder, last item; 6 items give a placeholder
        // counting 4 hidden ones.
        newData = if (isCollapsed) {
            data = mutableListOf()
            data.add(completeData.first())
            data.add(RoutingMultiPointCollapsedItem(completeData.size - 2))
            data.add(completeData.last())
            data
        } else {
            // When expanded, data and completeData are the same list object.
            data = completeData
            completeData
        }

        // With collapsedChangedManual set, the first and last rows are always rebound.
        val result = DiffUtil.calculateDiff(RoutingMultiPointAdapter.DiffCallback(oldData, newData, collapsedChangedManual))
        result.dispatchUpdatesTo(this)
        // invalidate decorations to rebuild the decorations
        recyclerView.invalidateItemDecorations()
    }

    /**
     * checks if the specified row should be drawn (highlighted) for editing (remove, reorder)
     *
     */
    private fun canEditRowAt(position: Int): Boolean {
        // Only search rows with cancelAllowed set may be swiped.
        return when(val item = data[position]) {
            is RoutingMultiPointSearchItem -> item.searchItem.cancelAllowed
            else -> false
        }
    }

    /**
     * Maps a row to its ExtendedSearchItem position; -1 for the placeholder row.
     */
    private fun getSearchPosition(adapterPosition: Int): Int {
        return when(val item = data[adapterPosition]) {
            is RoutingMultiPointSearchItem -> item.searchItem.position
            else -> -1
        }
    }

    /**
     * util class to support drag and drop
     */
    private inner class MyDragAndDropCallback(context: Context, val contract: DragDropAndSwipeToDeleteCallback.ActionCompletionContract) : DragDropAndSwipeToDeleteCallback(context, contract) {

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // only allow moving items onto items of the same view type
            if(source.itemViewType != target.itemViewType) {
                return false
            }
            return super.onMove(recyclerView, source, target)
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // While locked, rows can be neither dragged nor swiped.
            if ((recyclerView.adapter as RoutingMultiPointAdapter).isLocked()) {
                return 0
            }
            // Only ITEM_SEARCH rows can be dragged.
            val dragFlags = if (viewHolder.itemViewType == ViewType.ITEM_SEARCH.viewType.toInt()) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
            val swipeFlags = if (this@RoutingMultiPointAdapter.canEditRowAt(viewHolder.adapterPosition)) ItemTouchHelper.LEFT else 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
            // Rebinds the swiped row so it returns to place; removal is left to the contract,
            // keyed by search position.
            notifyItemChanged(viewHolder.adapterPosition)

            contract.onViewSwiped(getSearchPosition(viewHolder.adapterPosition))
        }
    }


    /**
     * diff callback comparing the old and the new list items
     */
    private class DiffCallback(private val oldListItems: List<RoutingMultiPointListItem>, private val newListItems: List<RoutingMultiPointListItem>, private val collapsedChanged: Boolean) : DiffUtil.Callback() {

        override fun getOldListSize() = oldListItems.size

        override fun getNewListSize() = newListItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses equals, so identity is view type plus coordinates.
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // when the collapse state changed manually, the first and the last item are always rebound
            return if (!collapsedChanged || (newItemPosition != 0 && newItemPosition != newListItems.size - 1)) {
                // The hash also covers position and cancelAllowed, so a row moved to another
                // position or with a changed cancelAllowed counts as changed.
                oldListItems[oldItemPosition].hashCode() == newListItems[newItemPosition].hashCode()
            } else {
                false
            }
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return Pair(oldListItems[oldItemPosition], newListItems[newItemPosition])
        }
    }

    /**
     * custom callback defined to see whether the item has changed
     *
     */
    private class LockedCallback(private val newListItems: MutableList<RoutingMultiPointListItem>) : DiffUtil.Callback() {

        /**
         * Old and new list are the same; only the lock state differs between them.
         */
        override fun getOldListSize() = newListItems.size

        override fun getNewListSize() = newListItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            // all items are treated as the same item, the contents decide about a change
            return true
        }

        // candidate for changed items
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows affected by the lock are reported as changed so they get rebound.
            return !newListItems[newItemPosition].affectedByLock()
        }

        // optional for animation
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return newListItems[newItemPosition]
        }
    }
}
