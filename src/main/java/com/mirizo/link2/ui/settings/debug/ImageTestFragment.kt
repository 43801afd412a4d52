/*
 * Shows a debug screen by inflating the icon test layout. Beyond the title it hands to the base
 * fragment, it has no logic of its own.
 */
package com.mirizo.link2.ui.settings.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseFragment

class ImageTestFragment : BaseFragment() {
    override fun getTitleResId() = R.string.title_general_settings

    companion object {
        const val TAG = "ImageTestFragment"

        fun newInstance() = ImageTestFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the view to the fragment host.
        return inflater.inflate(R.layout.fragment_debug_icon_test, container, false)
    }
}
