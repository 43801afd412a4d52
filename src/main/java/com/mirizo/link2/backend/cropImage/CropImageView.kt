/*
 * setImageBitmap stores the image and aspect and clears the frame. onLayout then maps the bitmap
 * bounds through the image matrix into imageRect and, while the frame is empty, builds the largest
 * frame of that aspect centred in it. Touch moves the frame only within imageRect, and onDraw dims
 * the four bands around it. getCropRect maps the frame back through the inverted matrix into
 * bitmap pixels, which getCroppedBitmap cuts out and scales down.
 */
package com.mirizo.link2.backend.cropImage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows a bitmap fitted into the view with a crop frame of a fixed aspect ratio on top. The frame
 * is moved by dragging; the area outside it is dimmed.
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private var aspectX = 0
    private var aspectY = 0

    /** The crop frame in view coordinates. */
    private val cropRect = RectF()
    /** The displayed image in view coordinates. */
    private val imageRect = RectF()
    /**
     * The last touch point. Each move shifts the frame by the distance from it.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * An alpha of 160 out of 255 darkens the outside area without hiding it.
     */
    private val dimPaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
        isAntiAlias = true
    }

    init {
        // With FIT_CENTER, imageMatrix is a uniform scale plus a centring offset, which
        // updateImageRect and getCropRect map through.
        scaleType = ScaleType.FIT_CENTER
    }

    /**
     * aspectX or aspectY of 0 means a free aspect: the frame then covers the whole image.
     */
    fun setImageBitmap(bitmap: Bitmap, aspectX: Int, aspectY: Int) {
        this.bitmap = bitmap
        this.aspectX = aspectX
        this.aspectY = aspectY
        super.setImageBitmap(bitmap)
        // Emptied, and the layout requested below rebuilds the frame for the new image and aspect.
        cropRect.setEmpty()
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageRect()
        // Only an empty frame is rebuilt, so later layout passes keep the position the user
        // dragged to.
        if (cropRect.isEmpty) initCropRect()
    }

    private fun updateImageRect() {
        val bmp = bitmap ?: return
        imageRect.set(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
        imageMatrix.mapRect(imageRect)
    }

    private fun initCropRect() {
        if (imageRect.isEmpty) return
        var width = imageRect.width()
        var height = imageRect.height()
        if (aspectX > 0 && aspectY > 0) {
            // Shrinks the longer side to the aspect. Example: an 800 x 600 image rect with aspect
            // 1:1 gives 800 > 600, so the width becomes 600 and the frame is 600 x 600, centred.
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY
            } else {
                height = width * aspectY / aspectX
            }
        }
        cropRect.set(0f, 0f, width, height)
        cropRect.offsetTo(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // The shift is clamped between the gaps on each side, so the frame never leaves
                // imageRect. The frame is never resized, only moved.
                val dx = (event.x - lastX).coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
                val dy = (event.y - lastY).coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
                cropRect.offset(dx, dy)
                lastX = event.x
                lastY = event.y
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap == null || cropRect.isEmpty) return
        val w = width.toFloat()
        val h = height.toFloat()
        // Full-width bands above and below the frame, then bands left and right spanning only its
        // height, so no area is dimmed twice.
        canvas.drawRect(0f, 0f, w, cropRect.top, dimPaint)
        canvas.drawRect(0f, cropRect.bottom, w, h, dimPaint)
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, dimPaint)
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, dimPaint)
        canvas.drawRect(cropRect, framePaint)
    }

    /**
     * The frame in bitmap pixels, or null while no image is laid out.
     */
    fun getCropRect(): Rect? {
        val bmp = bitmap ?: return null
        if (cropRect.isEmpty) return null
        val inverse = Matrix()
        // A matrix that cannot be inverted, such as one with zero scale, yields no rect.
        if (!imageMatrix.invert(inverse)) return null
        val mapped = RectF(cropRect)
        inverse.mapRect(mapped)
        val rect = Rect()
        // Rounding can overshoot the bitmap, such as 800.4 on an 800-wide bitmap. The intersect
        // clips that, and null comes back if nothing overlaps.
        mapped.round(rect)
        if (!rect.intersect(0, 0, bmp.width, bmp.height)) return null
        return rect
    }

    /**
     * The framed part of the bitmap, scaled down to at most maxX x maxY when both are above 0.
     */
    fun getCroppedBitmap(maxX: Int, maxY: Int): Bitmap? {
        val bmp = bitmap ?: return null
        val rect = getCropRect() ?: return null
        var cropped = Bitmap.createBitmap(bmp, rect.left, rect.top, rect.width(), rect.height())
        if (maxX > 0 && maxY > 0 && (cropped.width > maxX || cropped.height > maxY)) {
            // Example: a 3000 x 2000 crop with max 1000 x 1000 gives a scale of min(0.333, 0.5) =
            // 0.333 and a 1000 x 666 result. The coerceAtLeast(1) keeps a thin strip from scaling
            // to zero.
            val scale = minOf(maxX.toFloat() / cropped.width, maxY.toFloat() / cropped.height)
            cropped = Bitmap.createScaledBitmap(cropped, (cropped.width * scale).toInt().coerceAtLeast(1),
                (cropped.height * scale).toInt().coerceAtLeast(1), true)
        }
        return cropped
    }
}
