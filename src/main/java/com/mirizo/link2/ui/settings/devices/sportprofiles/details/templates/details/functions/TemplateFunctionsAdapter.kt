/*
 * Adapts a list of SportProfileFunctionObject to selectable rows on top of SelectionAdapter, which
 * receives the item list and the row-click listener. This class inflates the row layout and fills
 * it from each function's description. Taps on a row's info icon go to the separate
 * OnClickListener, so they are reported apart from row clicks.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.databinding.ItemSingleSelectionWithInfoBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject
import com.mirizo.link2.ui.utils.SelectionAdapter

class TemplateFunctionsAdapter(
    private val context: Context,
    functions: MutableList<SportProfileFunctionObject>,
    private var onClickListener: OnClickListener,
    onItemClickListener: SelectionAdapter.OnItemClickListener,
) :
    SelectionAdapter<SportProfileFunctionObject>(
        functions,
        onItemClickListener
    ) {

    /**
     * Holds only the most recently inflated row; updateUI binds the view it is given instead of
     * using this field.
     */
    private lateinit var binding: ItemSingleSelectionWithInfoBinding

    /**
     * This abstract method is used to create the view.
     *
     * @param parent Parent ViewGroup
     *
     * @return View
     */
    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionWithInfoBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        return binding.root
    }

    /**
     * This open method is used to perform the ui update.
     *
     *
     * @param view View
     * @param item T
     */
    override fun updateUI(view: View, item: SportProfileFunctionObject) {
        val binding = ItemSingleSelectionWithInfoBinding.bind(view)
        // When functionDescription is null, none of the row's views are changed, so a reused row
        // keeps its earlier icon, short info and label.
        item.functionDescription?.let { description_ ->
            description_.getDisplayedInfo()?.let {
                binding.infoIcn.setVisibility(View.VISIBLE)
            } ?: run { binding.infoIcn.setVisibility(View.GONE) }

            description_.getDisplayedShortInfo()?.let {
                binding.shortInfo.setVisibility(View.VISIBLE)
                binding.shortInfo.setText(it)
            } ?: run { binding.shortInfo.setVisibility(View.GONE) }

            // A null name leaves the label's current text in place.
            description_.name?.let { binding.label.setText(it) }
        }
        // Set again on every bind, replacing the earlier listener, so a reused row reports the
        // item it currently shows.
        binding.infoIcn.setOnSingleClickListener {
            onClickListener.onInfoFunctionClicked(item)
        }
    }

    interface OnClickListener {
        fun onInfoFunctionClicked(function: SportProfileFunctionObject?)
    }
}
