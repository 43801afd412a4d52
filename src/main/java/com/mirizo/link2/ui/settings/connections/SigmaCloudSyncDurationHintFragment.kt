/*
 * Shows a dismissable hint about cloud sync duration, tinted with the theme's window background at
 * 95% opacity, and closes by popping the activity's back stack.
 */
package com.mirizo.link2.ui.settings.connections

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.mirizo.link2.databinding.FragmentConnectionCloudDurationHintBinding
import kotlin.math.roundToInt

class SigmaCloudSyncDurationHintFragment: Fragment() {
    private var binding: FragmentConnectionCloudDurationHintBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionCloudDurationHintBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tv = TypedValue()
        activity?.theme?.run {
            if (resolveAttribute(android.R.attr.windowBackground, tv, true)) {
                // 0.95 × 255 = 242.25, which rounds to 242. Only the alpha byte of the resolved
                // color is replaced. If the attribute does not resolve, the layout keeps its own
                // background.
                val alpha = backgroundAlpha * 255
                @ColorInt val backgroundColor = ColorUtils.setAlphaComponent(tv.data, alpha.roundToInt())
                binding?.durationHintLayout?.setBackgroundColor(backgroundColor)
            }
        }

        binding?.closeButton?.setOnClickListener {
            activity?.apply {
                // Pops the activity's top back-stack entry.
                supportFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        const val TAG: String = "SigmaCloudSyncDurationHintFragment"

        const val backgroundAlpha = 0.95
    }
}
