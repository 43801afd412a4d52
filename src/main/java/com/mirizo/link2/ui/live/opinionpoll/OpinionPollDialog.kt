/*
 * Shows an opinion poll as a dialog whose pager holds one page per question, ordered by position.
 * opinionPollResponse must be set before the view is created, because onViewCreated builds the
 * adapter from it. With more than one question, tabs and previous/next buttons move between pages,
 * and updateUI sets which buttons are visible on the first, middle and last page. With a single
 * question, only the send button is shown. finish sends the filled answers through the
 * application's poll manager, records the poll as shown and replaces the poll view with a thanks
 * view.
 */
package com.mirizo.link2.ui.live.opinionpoll

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Answer
import com.mirizo.link2.backend.OpinionPollQuestionResponse
import com.mirizo.link2.backend.OpinionPollResponse
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.databinding.DialogFragmentOpinionPollBinding

class OpinionPollDialog : DialogFragment() {

    companion object {
        public const val TAG = "ChangelogDialog"
    }

    /**
     * Must be assigned by the caller before onViewCreated runs; being lateinit, reading it earlier
     * throws.
     */
    lateinit var opinionPollResponse: OpinionPollResponse

    private var binding: DialogFragmentOpinionPollBinding? = null
    private lateinit var adapter: OpinionPollAdapter

    private fun getQuestionList(): List<OpinionPollQuestionResponse> {
        return opinionPollResponse.questionsList.sortedBy { it.position }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFragmentOpinionPollBinding.inflate(requireActivity().layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sizes the window to 90% of the full system display in each direction; for example, a
        // 1080x2400 screen gives 972x2160 pixels. The transparent background lets the layout's own
        // shape show through.
        val screen = Resources.getSystem().displayMetrics
        val bounds = Rect(0, 0, screen.widthPixels, screen.heightPixels)
        val displayHeight = bounds.height()
        val displayWidth = bounds.width()
        val marginFactor = 0.9f

        val width = (displayWidth * marginFactor).toInt()
        val height = (displayHeight * marginFactor).toInt()
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding?.closeButton?.setOnClickListener { close() }

        adapter = OpinionPollAdapter(getQuestionList())
        binding?.viewPager?.adapter = adapter

        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateUI()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Paging controls are wired only when there is more than one question; otherwise they are
        // hidden and sending is the only action.
        if (getQuestionList().size > 1) {
            binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
            binding?.prevButton?.setOnClickListener { selectPage(false) }
            binding?.nextButton?.setOnClickListener { selectPage(true) }
            binding?.sendButton?.setOnClickListener { finish() }
        } else {
            binding?.tabLayout?.visibility = View.GONE
            binding?.nextButton?.visibility = View.GONE
            binding?.prevButton?.visibility = View.GONE
            binding?.sendButton?.visibility = View.VISIBLE
            binding?.sendButton?.setOnClickListener { finish() }
        }
    }

    private fun selectPage(next: Boolean){
        binding?.let {
            // The index moves by one and is applied only within 0..size-1; for example, next on
            // page 2 of 3 gives 3 and is ignored. updateUI still runs, so the buttons match the
            // page shown.
            val index = if (next) it.viewPager.currentItem + 1 else it.viewPager.currentItem - 1
            if (index >= 0 && index <= getQuestionList().size - 1) {
                it.tabLayout?.setScrollPosition(index, 0f, true)
                it.viewPager?.currentItem = index
            }
            updateUI()
        }
    }

    private fun updateUI() {
        val currentIndex = binding?.viewPager?.currentItem
        // A null index, meaning the binding is gone, is treated like the first page, leaving only
        // next visible.
        if (currentIndex == null || currentIndex == 0) {
            binding?.nextButton?.visibility = View.VISIBLE
            binding?.prevButton?.visibility = View.GONE
            binding?.sendButton?.visibility = View.GONE
        } else if (currentIndex == getQuestionList().size - 1) {
            binding?.nextButton?.visibility = View.GONE
            binding?.prevButton?.visibility = View.VISIBLE
            binding?.sendButton?.visibility = View.VISIBLE
        } else {
            binding?.nextButton?.visibility = View.VISIBLE
            binding?.prevButton?.visibility = View.VISIBLE
            binding?.sendButton?.visibility = View.GONE
        }
    }

    private fun finish() {
        // Only answers with a value are sent, and the poll is then marked as shown in Prefs by its
        // id.
        val answers: List<Answer> = adapter.getAnswers()
        (requireActivity().applicationContext as Link2Application).opinionPollsManager.sendAnswerRequest(opinionPollResponse.id, answers)
        Prefs(requireContext()).setOpinionPollShown(opinionPollResponse.id)

        binding?.groupOpinionPoll?.visibility = View.GONE
        binding?.prevButton?.visibility = View.GONE
        binding?.sendButton?.visibility = View.GONE
        binding?.groupThanks?.visibility = View.VISIBLE
    }

    private fun close() {
        dismiss()
    }
}
