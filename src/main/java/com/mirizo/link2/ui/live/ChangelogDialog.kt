/*
 * Shows changelog entries in a paged dialog sized to 90% of the screen, with tabs and previous,
 * next and finish buttons only when there is more than one entry. logList and listener must be set
 * before the view is created, because the adapter is built from logList in onViewCreated. The tab
 * listener and the navigation buttons both end in updateUI, which shows or hides the buttons for
 * the current page. Closing through the close or finish button marks every listed entry as shown
 * in Prefs, dismisses the dialog and then notifies the listener.
 */
package com.mirizo.link2.ui.live

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.mirizo.link2.backend.ChangelogSingeLogResponse
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.databinding.DialogFragmentChangelogBinding

class ChangelogDialog : DialogFragment() {

    interface ChangelogDialogListener {
        fun onChangelogDialogClosed()
    }
    private var binding: DialogFragmentChangelogBinding? = null
    var logList = listOf<ChangelogSingeLogResponse>()
    var listener: ChangelogDialogListener? = null
    private lateinit var adapter: ChangelogAdapter

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        val layoutInflater = requireActivity().layoutInflater
        binding = DialogFragmentChangelogBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // define new dialog size off screen size
        val metrics = Resources.getSystem().displayMetrics
        val rect = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        val percentHeight = rect.height() * 0.9f
        val percentWidth = rect.width() * 0.9f
        dialog?.window?.setLayout(percentWidth.toInt(), percentHeight.toInt())
        // Removes the window's default background so only the layout's own drawing is visible
        // around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding?.closeButton?.setOnClickListener {
            close()
        }

        adapter = ChangelogAdapter(logList)
        binding?.viewPager?.adapter = adapter
        // Switching tabs, by tap or by swipe, refreshes which navigation buttons are visible.
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateUI()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // With one entry, or none, there is nothing to page through, so the tabs and all three
        // navigation buttons are hidden and only the close button remains.
        if (logList.size > 1) {
            // Creates one tab per adapter page and keeps the tab selection in step with the pager.
            binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
            binding?.prevButton?.setOnClickListener {
                selectPage(false)
            }
            binding?.nextButton?.setOnClickListener {
                selectPage(true)
            }
            binding?.finishButton?.setOnClickListener {
                close()
            }
        } else {
            binding?.tabLayout?.visibility = View.GONE
            binding?.nextButton?.visibility = View.GONE
            binding?.prevButton?.visibility = View.GONE
            binding?.finishButton?.visibility = View.GONE
        }
    }

    private fun selectPage(next: Boolean) {
        if (binding != null) {
            // The target is one page before or after the page now shown.
            val currentPage = if (!next) binding!!.viewPager.currentItem-1 else binding!!.viewPager.currentItem+1
            // A target outside the list, such as -1 when going back from the first page, is
            // ignored, but the buttons are still refreshed.
            if (currentPage >= 0 && currentPage <= logList.size -1) {
                binding?.tabLayout?.setScrollPosition(currentPage, 0f, true)
                binding?.viewPager?.setCurrentItem(currentPage)
            }
            updateUI()
        }
    }

    /**
     * With three entries, page 0 shows only next, page 2 shows previous and finish, and page 1
     * shows previous and next.
     */
    private fun updateUI() {
        val currentPage = binding?.viewPager?.currentItem
        if (currentPage != null && currentPage == 0) {
            binding?.nextButton?.visibility = View.VISIBLE
            binding?.prevButton?.visibility = View.GONE
            binding?.finishButton?.visibility = View.GONE
        } else if (currentPage != null &&  currentPage == (logList.size -1)) {
            binding?.nextButton?.visibility = View.GONE
            binding?.prevButton?.visibility = View.VISIBLE
            binding?.finishButton?.visibility = View.VISIBLE
        } else {
            binding?.nextButton?.visibility = View.VISIBLE
            binding?.prevButton?.visibility = View.VISIBLE
            binding?.finishButton?.visibility = View.GONE
        }
    }

    private fun close() {
        val prefs = Prefs(requireContext())
        // Entries are recorded before dismiss, while the fragment still has the context that
        // requireContext needs.
        for (log in logList) {
            prefs.setChangelogShown(log.id)
        }
        dismiss()
        listener?.onChangelogDialogClosed()
    }

    companion object {
        const val TAG = "ChangelogDialog"
    }
}
