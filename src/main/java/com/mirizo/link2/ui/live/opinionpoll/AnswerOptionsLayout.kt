package com.mirizo.link2.ui.live.opinionpoll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * The answer options of one question, one below the other. Checking a radio option unchecks the
 * other radio options.
 */
class AnswerOptionsLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun onOptionChecked(item: AnswerOptionItemButton) {
        if (item !is AnswerOptionItemRB && item !is AnswerOptionItemRBT) return
        children.filterIsInstance<AnswerOptionItemButton>()
            .filter { it !== item && (it is AnswerOptionItemRB || it is AnswerOptionItemRBT) && it.isChecked }
            .forEach { it.uncheck() }
    }
}
