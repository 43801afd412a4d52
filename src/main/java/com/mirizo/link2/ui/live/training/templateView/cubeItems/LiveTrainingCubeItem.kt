/*
 * Abstract base view for one dashboard cube. Subclasses inflate their own layout, fill it from a
 * LiveTrainingUIModel in updateView and recolour their text in setLabelColor, while callers set
 * settings and functionId first.
 */
package com.mirizo.link2.ui.live.training.templateView.cubeItems

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel

abstract class LiveTrainingCubeItem: ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Must be assigned before any subclass reads it, or the access throws.
     */
    lateinit var settings: Settings
    var functionId: CTypeFunctionId = CTypeFunctionId.INVALID

    abstract fun updateView(uiModel: LiveTrainingUIModel)
    abstract fun setLabelColor(color: Int)
    open fun destroy() {}
}
