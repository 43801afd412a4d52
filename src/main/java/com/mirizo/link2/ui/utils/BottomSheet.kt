/*
 * Shows a caller-built view in a Material bottom sheet dialog that opens fully expanded on a
 * transparent window with a rounded background. newInstance records the newest sheet in a weak
 * reference, so closeCurrentInstance can dismiss it without keeping it alive. setDraggable must be
 * called before the dialog shows, because the show listener reads the flag then.
 */
package com.mirizo.link2.ui.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.ref.WeakReference

class BottomSheet : BottomSheetDialogFragment() {
    var contentView: View? = null
    private var isDraggable = true

    companion object {
        const val TAG = "BottomSheet"

        /**
         * Holds only the most recently created sheet. Earlier sheets are replaced here and cannot
         * be closed through closeCurrentInstance.
         */
        private var currentInstance: WeakReference<BottomSheet>? = null

        fun newInstance(contentView: View): BottomSheet {
            return BottomSheet().apply {
                this.contentView = contentView
                currentInstance = WeakReference(this)
            }
        }

        fun closeCurrentInstance() {
            currentInstance?.let {
                it.get()?.dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A sheet the system recreates (e.g. on rotation) has lost its content view, so it is
        // closed instead of shown empty.
        if (contentView == null) dismiss()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView?.setBackgroundColor(Color.TRANSPARENT)

        // The sheet container is looked up when the dialog shows. If it is absent, expansion,
        // dragging and the background keep their defaults.
        dialog?.setOnShowListener { dialog ->
            val dialog = dialog as BottomSheetDialog
            val bottomSheet =
                dialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = isDraggable
                bottomSheet.setBackgroundResource(com.mirizo.link2.R.drawable.bottom_sheet_background)
            }

            // A non-draggable sheet also ignores back presses and outside taps, so only code can
            // close it.
            isCancelable = isDraggable
        }

        return contentView
    }

    fun setDraggable(draggable: Boolean): BottomSheet {
        this.isDraggable = draggable
        return this
    }

}
