/*
 * Ties a draggable thumb on a track to one RecyclerView in both directions. When the thumb is not
 * held, the list's scroll listener places it by the scroll offset. While the thumb is held
 * (isEngaged), touch moves scroll the list instead and the listener's updates are skipped. The
 * list is either attached explicitly or looked up when this view is attached to the window, and it
 * is released on detach.
 */
package com.mirizo.link2.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.FastscrollerTrackThumbBinding

/**
 * Fast-scroll handle for the RecyclerView it wraps (or, failing that, its sibling RecyclerView):
 * a track with a thumb that follows the list and scrolls it while dragged. It is hidden while the
 * list fits on screen.
 */
class RecyclerViewFastScroller @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface HandleStateListener {
        fun onEngaged() {}
        fun onDragged(offset: Float, position: Int) {}
        fun onReleased() {}
    }

    private val trackThumb: FastscrollerTrackThumbBinding = FastscrollerTrackThumbBinding.inflate(LayoutInflater.from(context), this)
    private var recyclerView: RecyclerView? = null
    private var handleStateListener: HandleStateListener? = null
    /**
     * True from the thumb's ACTION_DOWN until its ACTION_UP or ACTION_CANCEL.
     */
    private var isEngaged = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // While the thumb is held, moveThumbTo has placed it; recomputing its position from
            // the scroll here could move it away from the finger.
            if (!isEngaged) updateThumbPosition()
        }
    }

    init {
        trackThumb.trackView.bringToFront()
        trackThumb.thumbIV.bringToFront()
        initThumbTouch()
    }

    fun setHandleStateListener(listener: HandleStateListener?) {
        handleStateListener = listener
    }

    fun attachFastScrollerToRecyclerView(recyclerView: RecyclerView) {
        // Removing the listener from a previous list first leaves only one list driving the thumb.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        // Posted so that the list and the track have been laid out and their sizes are known.
        recyclerView.post { updateThumbPosition() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An explicitly attached list is kept; a list is searched for only when none is attached.
        if (recyclerView == null) {
            findRecyclerView()?.let { attachFastScrollerToRecyclerView(it) }
        }
    }

    override fun onDetachedFromWindow() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        super.onDetachedFromWindow()
    }

    /**
     * Returns the first RecyclerView among this layout's own children, else among its siblings,
     * else null.
     */
    private fun findRecyclerView(): RecyclerView? {
        for (i in 0 until childCount) {
            (getChildAt(i) as? RecyclerView)?.let { return it }
        }
        val parentGroup = parent as? android.view.ViewGroup ?: return null
        for (i in 0 until parentGroup.childCount) {
            (parentGroup.getChildAt(i) as? RecyclerView)?.let { return it }
        }
        return null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initThumbTouch() {
        trackThumb.thumbIV.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isEngaged = true
                    handleStateListener?.onEngaged()
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val trackLocation = IntArray(2)
                    trackThumb.trackView.getLocationOnScreen(trackLocation)
                    // Screen coordinates are used because the thumb itself moves; subtracting half
                    // the thumb height centres it under the finger.
                    val offset = event.rawY - trackLocation[1] - trackThumb.thumbIV.height / 2f
                    val position = moveThumbTo(offset)
                    handleStateListener?.onDragged(trackThumb.thumbIV.y, position)
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isEngaged = false
                    handleStateListener?.onReleased()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Moves the thumb to the offset on the track and scrolls the list to the matching position.
     */
    private fun moveThumbTo(offset: Float): Int {
        // How far the thumb can travel; zero if the thumb is at least as tall as the track.
        val maxOffset = (trackThumb.trackView.height - trackThumb.thumbIV.height).toFloat().coerceAtLeast(0f)
        val y = offset.coerceIn(0f, maxOffset)
        trackThumb.thumbIV.y = trackThumb.trackView.y + y
        val itemCount = recyclerView?.adapter?.itemCount ?: return RecyclerView.NO_POSITION
        if (itemCount == 0 || maxOffset == 0f) return RecyclerView.NO_POSITION
        // Maps the offset linearly to positions 0 to itemCount - 1; for example, y 150 of a
        // maxOffset of 300 with 101 items gives position 50.
        val position = ((y / maxOffset) * (itemCount - 1)).toInt()
        (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            ?: recyclerView?.scrollToPosition(position)
        return position
    }

    private fun updateThumbPosition() {
        val recyclerView = recyclerView ?: return
        val range = recyclerView.computeVerticalScrollRange()
        val extent = recyclerView.computeVerticalScrollExtent()
        // The list scrolls only if its content is longer than the visible extent; otherwise the
        // track and thumb are hidden.
        val scrollable = range > extent
        trackThumb.thumbIV.visibility = if (scrollable) View.VISIBLE else View.GONE
        trackThumb.trackView.visibility = if (scrollable) View.VISIBLE else View.GONE
        if (!scrollable) return
        // range - extent is positive here because of the check above; for example, an offset of
        // 400 with a range of 1200 and an extent of 400 places the thumb halfway.
        val proportion = recyclerView.computeVerticalScrollOffset().toFloat() / (range - extent)
        val maxOffset = (trackThumb.trackView.height - trackThumb.thumbIV.height).toFloat().coerceAtLeast(0f)
        trackThumb.thumbIV.y = trackThumb.trackView.y + proportion * maxOffset
    }
}
