/*
 * Shows one hint in a dialog: a title, HTML-formatted text and an image resource. The caller sets
 * `hint` before the view is created, and onViewCreated reads it once. The window is sized to 90%
 * of the display width and 70% of its height and gets a transparent background. Both buttons just
 * dismiss the dialog.
 */
package com.mirizo.link2.ui.custom

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.databinding.DialogFragmentChangelogHintBinding

class ChangelogHintDialog : DialogFragment() {

    /**
     * Read only in onViewCreated, so set it before the dialog is shown. As a plain field it is not
     * kept in saved state, so a dialog recreated by the system skips the hint block.
     */
    var hint: Hint? = null
    private var binding: DialogFragmentChangelogHintBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the activity's inflater instead of the one passed in.
        binding = DialogFragmentChangelogHintBinding.inflate(requireActivity().layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogSize()

        binding?.closeButton?.setOnClickListener {
            close()
        }

        binding?.finishButton?.setOnClickListener {
            close()
        }

        // Set texts and image when data is available
        hint?.let { hint ->
            binding?.name?.text = hint.title
            binding?.changelogText?.text = UITagHandler.getHtmlFromText(hint.text)
            binding?.image?.setImageResource(hint.img)
        }
    }

    private fun setDialogSize() {
        // System resources give the whole display size, not the window size. For example,
        // 1080x2400 pixels gives a 972x1680 dialog.
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenSize = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        val height = (screenSize.height() * 0.7f)
        val width = (screenSize.width() * 0.9f)
        dialog?.window?.setLayout(width.toInt(), height.toInt())
        // A transparent window background leaves only the layout's own background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun close() {
        dismiss()
    }

    data class Hint(val title: String, val text: String, val img: Int)

    companion object {
        const val TAG = "ChangelogHintDialog"

    }
}
