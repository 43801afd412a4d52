/*
 * Shows templates as reorderable single-line rows whose drag handle starts an ItemTouchHelper drag
 * when it is touched. initSwipeAndDrag builds the touch helper with swipe turned off and attaches
 * it to the recycler. It has to run before any handle is touched, because the touch listener uses
 * the lateinit touchHelper directly. The adapter itself never reorders templates; the contract
 * passed to initSwipeAndDrag is handed to the callback that drives the helper.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.graphics.Rect
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemSingleReorderLineBinding
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback

class TemplatesEditAdapter(
    val context: Context,
    var templates: ArrayList<Template>
) : RecyclerView.Adapter<TemplatesEditAdapter.ViewHolder>() {

    private lateinit var touchHelper: ItemTouchHelper

    class ViewHolder(val binding: ItemSingleReorderLineBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Template) {
            binding.title.text = item.pageName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemSingleReorderLineBinding.inflate(inflater, parent, false)
        val view = binding.root
        val viewHolder = ViewHolder(binding)
        // Posted so the hit rects are read after the row has been laid out. The delegate widens
        // the handle's touch area from its own left edge to the row's right edge, over the full
        // row height; for example, a 400x56 row whose handle starts at x=340 gives the rect 340,0
        // to 400,56.
        view.post {
            val parentRect = Rect()
            val childRect = Rect()
            view.getHitRect(parentRect)
            binding.icReorder.getHitRect(childRect)
            childRect.top = 0
            childRect.right = parentRect.width()
            childRect.bottom = parentRect.height()
            view.touchDelegate = TouchDelegate(childRect, binding.icReorder)
        }
        binding.icReorder.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                touchHelper.startDrag(viewHolder)
            }
            // Returning true consumes every event on the handle, so a touch there is never passed
            // on to the row.
            true
        }
        return viewHolder
    }

    fun initSwipeAndDrag(contract: DragDropAndSwipeToDeleteCallback.ActionCompletionContract, recyclerView: RecyclerView?) {
        val callback = DragDropAndSwipeToDeleteCallback(context, contract)
        callback.isSwipeEnabled = false
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = templates[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return templates.size
    }

}
