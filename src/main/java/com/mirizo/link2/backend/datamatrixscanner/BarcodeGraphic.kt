package com.mirizo.link2.backend.datamatrixscanner

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Draws the bounding box of a detected code on the overlay.
 */
class BarcodeGraphic(overlay: GraphicOverlay, private val barcode: Barcode?) : GraphicOverlay.Graphic(overlay) {

    private val rectPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
    }

    override fun draw(canvas: Canvas) {
        val box = barcode?.boundingBox ?: return
        // The box comes in image coordinates; left and right may swap when the image is mirrored.
        val x0 = translateX(box.left.toFloat())
        val x1 = translateX(box.right.toFloat())
        val rect = RectF(minOf(x0, x1), translateY(box.top.toFloat()), maxOf(x0, x1), translateY(box.bottom.toFloat()))
        canvas.drawRect(rect, rectPaint)
    }

    companion object {
        private const val STROKE_WIDTH = 4.0f
    }
}
