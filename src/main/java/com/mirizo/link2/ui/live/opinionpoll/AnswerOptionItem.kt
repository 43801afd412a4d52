package com.mirizo.link2.ui.live.opinionpoll

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import com.mirizo.link2.backend.Answer

/**
 * One answer option of an opinion poll question. Its value is reported to the listener on every
 * change: "1" for a checked option, the text for a text option, null when cleared.
 */
abstract class AnswerOptionItem(context: Context) : LinearLayout(context) {

    interface IAnswerChangedListener {
        fun onAnswerChanged(optionId: Long, value: String?)
    }

    var optionId: Long = 0
    var listener: IAnswerChangedListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Shows the option's title and the value already given for it.
     */
    abstract fun init(title: String, answer: Answer)

    open fun clearInputFocus() {}

    protected fun notifyChanged(value: String?) {
        listener?.onAnswerChanged(optionId, value)
    }
}

/**
 * A check box or radio button, optionally with a text field that is filled in for the option.
 */
abstract class AnswerOptionItemButton(context: Context, private val withText: Boolean) : AnswerOptionItem(context) {

    protected abstract val button: CompoundButton
    private val editText: EditText? = if (withText) EditText(context) else null

    val isChecked: Boolean
        get() = button.isChecked

    override fun init(title: String, answer: Answer) {
        button.text = title
        addView(button)
        editText?.let {
            it.setSingleLine(true)
            addView(it)
        }
        button.isChecked = answer.value != null
        editText?.setText(if (answer.value != null && answer.value != CHECKED) answer.value else "")
        editText?.visibility = if (button.isChecked) View.VISIBLE else View.GONE

        button.setOnCheckedChangeListener { _, checked ->
            editText?.visibility = if (checked) View.VISIBLE else View.GONE
            notifyChanged(currentValue())
            if (checked) (parent as? AnswerOptionsLayout)?.onOptionChecked(this)
        }
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (button.isChecked) notifyChanged(currentValue())
            }
        })
    }

    fun uncheck() {
        button.isChecked = false
    }

    private fun currentValue(): String? {
        if (!button.isChecked) return null
        val text = editText?.text?.toString()
        return if (text.isNullOrEmpty()) CHECKED else text
    }

    override fun clearInputFocus() {
        editText?.clearFocus()
    }

    companion object {
        const val CHECKED = "1"
    }
}

/** Radio button: only one radio option of a question is checked. */
class AnswerOptionItemRB(context: Context) : AnswerOptionItemButton(context, false) {
    override val button: CompoundButton = RadioButton(context)
}

/** Check box. */
class AnswerOptionItemCB(context: Context) : AnswerOptionItemButton(context, false) {
    override val button: CompoundButton = CheckBox(context)
}

/** Radio button with a text field. */
class AnswerOptionItemRBT(context: Context) : AnswerOptionItemButton(context, true) {
    override val button: CompoundButton = RadioButton(context)
}

/** Check box with a text field. */
class AnswerOptionItemCBT(context: Context) : AnswerOptionItemButton(context, true) {
    override val button: CompoundButton = CheckBox(context)
}

/** Free text; an empty text is no answer. */
class AnswerOptionItemText(context: Context) : AnswerOptionItem(context) {

    private val editText = EditText(context)

    override fun init(title: String, answer: Answer) {
        editText.hint = title
        editText.setText(answer.value ?: "")
        addView(editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                notifyChanged(s?.toString()?.ifEmpty { null })
            }
        })
    }

    override fun clearInputFocus() {
        editText.clearFocus()
    }
}
