/*
 * Shows the name and description of one function in a dialog. The caller assigns function before
 * showing it, and onViewCreated reads it once. That method sizes the window to 90% of the screen,
 * wires both buttons to dismiss, and fills the text fields. When function, its description or a
 * part of it is null, the matching views keep their layout defaults.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.databinding.DialogFragmentTemplateFunctionsInfoBinding
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject

class TemplateFunctionsInfoDialog : DialogFragment() {
    companion object {
        const val TAG = "DialogTeplateFunctionsInfo"
    }

    private var binding: DialogFragmentTemplateFunctionsInfoBinding? = null
    /**
     * A plain property, not an argument, so it is only set for the instance the caller created.
     */
    var function: SportProfileFunctionObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DialogFragmentTemplateFunctionsInfoBinding.inflate(requireActivity().layoutInflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogSize()

        binding?.apply {
            // Both buttons are nullable binding properties, so one missing from the layout is
            // skipped. Each one just dismisses the dialog.
            closeButton?.setOnClickListener { close() }
            finishButton?.setOnClickListener { close() }
        }

        function?.let {
            it.functionDescription?.let { description ->
                description.getDisplayedInfo()?.let { itm ->
                    binding?.textView?.text = UITagHandler.getHtmlFromText(itm)
                    binding?.textView?.movementMethod = LinkMovementMethod.getInstance()
                }
                description.name?.let { itm ->
                    binding?.name?.text = itm
                }
            }
        }
    }

    private fun setDialogSize() {
        // These are whole-display metrics. A 1080×2400 display gives a 972×2160 window after the
        // 0.9 factor and truncation.
        val displaymetrics = Resources.getSystem().displayMetrics
        val screenSize = Rect(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels)
        val height = screenSize.height() * 0.9f
        val width = screenSize.width() * 0.9f

        dialog?.window?.setLayout(width.toInt(), height.toInt())
        // The transparent background shows the layout's own background instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun close() {
        dismiss()
    }
}
