/*
 * Builds one ViewPager page per poll question and collects the user's answers across all pages.
 * instantiateItem wraps an inflated question layout in a ConstraintLayout, sorts the options by
 * position and adds one option view per option, with the option's type string choosing the widget.
 * Each option view is bound to an Answer in the shared answers list. That Answer is created with a
 * null value the first time its page is built and reused when the page is built again. Option
 * views report edits through onAnswerChanged, which updates the Answer with the matching option
 * id, and getAnswers returns only the answers whose value is non-null.
 */
package com.mirizo.link2.ui.live.opinionpoll

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import com.mirizo.link2.R
import com.mirizo.link2.backend.Answer
import com.mirizo.link2.backend.OpinionPollQuestionResponse

class OpinionPollAdapter(private val questions: List<OpinionPollQuestionResponse>) : PagerAdapter(), AnswerOptionItem.IAnswerChangedListener  {

    /**
     * Holds one Answer per option for every page built so far; because it outlives the page views,
     * a page that is destroyed and instantiated again shows its stored values.
     */
    private var answers = mutableListOf<Answer>()

    fun getAnswers() = answers.filter { it.value != null }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
    override fun getCount() = questions.size

    /**
     * instantiateItem returns the page view itself as the key, so the view and the key must be the
     * same object.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val context = container.context
        val inflater = LayoutInflater.from(context)

        val parent = ConstraintLayout(context)
        parent.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val itemView = inflater.inflate(R.layout.item_opinion_poll_question, parent, false)

        val question = questions[position]
        itemView.findViewById<TextView>(R.id.title).text = question.title

        val optionsContainer = itemView.findViewById<AnswerOptionsLayout>(R.id.optionsContainer)
        val answerOptions = question.answerOptionsList.sortedBy { it.position }

        answerOptions.forEach { option ->
            val answer = answers.firstOrNull {
                a -> a.optionId == option.id
            } ?: Answer(question.id, option.id, null).apply {
                answers.add(this)
            }
            (when (option.type) {
                "rb" -> AnswerOptionItemRB(context)
                "cb" -> AnswerOptionItemCB(context)
                "rbt" -> AnswerOptionItemRBT(context)
                "cbt" -> AnswerOptionItemCBT(context)
                else -> AnswerOptionItemText(context)
            }).also {
                it.optionId = answer.optionId
                it.listener = this@OpinionPollAdapter
                it.init(option.title, answer)
                optionsContainer.addView(it)
            }
        }

        // clears the input focus of all answer options when the list is touched
        itemView.findViewById<ScrollView>(R.id.scrollView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                optionsContainer.children.filter { it is AnswerOptionItem }.forEach {
                    (it as AnswerOptionItem).clearInputFocus()
                }
            }
            // Returning false leaves the touch unconsumed, so the ScrollView still scrolls after
            // focus is cleared.
            false
        }

        parent.addView(itemView)
        container.addView(parent)
        return parent
    }

    /**
     * An option id with no stored Answer is ignored.
     */
    override fun onAnswerChanged(optionId: Long, value: String?) {
        val answer = answers.firstOrNull { it.optionId == optionId }
        answer?.value = value
    }
}
