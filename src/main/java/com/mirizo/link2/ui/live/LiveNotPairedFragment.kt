/*
 * Shows a screen whose scanning image is stretched so the scroll view's content fills its height,
 * with one button that starts device pairing and one text view that opens a help page. onAttach
 * requires the host to implement IFragmentListener. onViewCreated registers a global layout
 * listener on the scroll view and wires both click handlers. onDestroyView removes that same
 * listener. The stored layoutListener field links registration to removal, so the order of these
 * lifecycle calls matters.
 */
package com.mirizo.link2.ui.live

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.PairDeviceActivity

class LiveNotPairedFragment : BaseFragment() {

    private var listener: IFragmentListener? = null
    /**
     * Keeps the registered instance, because removal needs the exact same object; null when
     * nothing is registered.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        const val TAG = "LiveNotPairedFragment"

        fun newInstance(): LiveNotPairedFragment {
            return LiveNotPairedFragment()
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.title_live
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement IFragmentListener makes attaching fail with
        // ClassCastException.
        listener = context as? IFragmentListener
            ?: throw ClassCastException("$context must implement IFragmentListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setShowBackNavigation(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_not_paired, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs on every layout pass of the scroll view until onDestroyView removes it.
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Skips the pass while the fragment has no context, so the requireView calls below are
            // not reached after detaching.
            if(context == null) return@OnGlobalLayoutListener

            val scrollViewHeight = requireView().findViewById<ScrollView>(R.id.scrollView).measuredHeight
            // Measures the scroll view's first child only, so the content is expected to sit
            // inside one direct child.
            val contentHeight = requireView().findViewById<ScrollView>(R.id.scrollView).getChildAt(0).height

            // Grow the bottom margin of the scanning image so the content fills the scroll view
            if(scrollViewHeight > contentHeight) {
                // For example, a 800 px scroll view with 650 px content gives an extension of 150,
                // so the image's bottom margin grows by 150.
                val extension = (scrollViewHeight - contentHeight)

                val layoutParams = requireView().findViewById<ImageView>(R.id.bleScanning).layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin += extension
                // Assigning layoutParams requests a new layout, which fires this listener again.
                // The margin keeps growing only while the scroll view stays taller than its
                // content.
                requireView().findViewById<ImageView>(R.id.bleScanning).layoutParams = layoutParams
            }
        }
        requireView().findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Stored only after registration succeeds, so onDestroyView removes only a listener that
        // was actually added.
        layoutListener = globalLayoutListener

        setupUI()

    }

    override fun onDestroyView() {
        layoutListener?.let {
            // Runs before super.onDestroyView, while requireView still returns the fragment's
            // view.
            requireView().findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        // Cleared so a later teardown does not try to remove a listener from a view tree that no
        // longer exists.
        layoutListener = null
        super.onDestroyView()
    }

    private fun setupUI() {
        requireView().findViewById<Button>(R.id.startPairing).setOnSingleClickListener {
            // Opens PairDeviceActivity through the BaseFragment helper that applies a slide
            // transition.
            startActivityWithSlideTransitionToLeft(Intent(context, PairDeviceActivity::class.java))
        }

        requireView().findViewById<TextView>(R.id.needHelp).setOnSingleClickListener {

            // Builds a view intent from the help URL string resource and hands it to the openURI
            // helper.
            val openURI = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.help_and_feedback_help_product_info_url))
            )

            openURI(openURI)
        }
    }
}
