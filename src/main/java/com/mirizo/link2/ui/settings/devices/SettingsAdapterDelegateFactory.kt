package com.mirizo.link2.ui.settings.devices

import android.view.MotionEvent
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.mirizo.link2.R
import kotlinx.android.synthetic.main.item_single_line_with_image.view.imageView
import kotlinx.android.synthetic.main.item_single_line_with_image.view.titleTextView
import kotlinx.android.synthetic.main.item_single_reorder_line.view.reorderView

/**
 * Every delegate is typed to SettingsMenuModel so any mix of them can share one adapter. Each one
 * claims only items of its own model subtype, and the layout code lives in the shared *Bind
 * functions.
 */
object SettingsAdapterDelegateFactory {

    const val textMaterial = true

    fun deviceSettingsAdapterDelegate(itemClickedListener: (DeviceSettingsMenuModel) -> Unit) =
        adapterDelegate<DeviceSettingsMenuModel, SettingsMenuModel>(
            R.layout.item_settings
        ) {
            bind {
                deviceSettingsBind.invoke(this)
                // The listener is replaced on every bind. The lambda reads `item` when clicked, so
                // a recycled view reports its current model.
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    fun subheaderAdapterDelegate() = adapterDelegate<SubheaderModel, SettingsMenuModel>(R.layout.item_subheader) {
        bind {
            subheaderBind.invoke(this)
        }
    }

    fun emptySubheaderAdapterDelegate() =
        adapterDelegate<EmptySubheaderModel, SettingsMenuModel>(R.layout.item_empty_subheader) {
            bind {
                emptySubheaderBind.invoke(this)
            }
        }

    fun twoLineItemAdapterDelegate(itemClickedListener: (TwoLineItemModel) -> Unit) =
        adapterDelegate<TwoLineItemModel, SettingsMenuModel>(
            R.layout.item_two_line
        ) {
            bind {
                twoLineItemBind.invoke(this)
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    fun crashContactItemAdapterDelegate(itemClickedListener: (CrashContactItemModel) -> Unit) =
        adapterDelegate<CrashContactItemModel, SettingsMenuModel>(R.layout.item_crash_contact) {
            bind {
                crashContactItemBind.invoke(this)
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    fun crashContactAddAdapterDelegate(itemClickedListener: (CrashContactAddModel) -> Unit) =
        adapterDelegate<CrashContactAddModel, SettingsMenuModel>(R.layout.item_crash_contact_add) {
            bind {
                crashContactAddBind.invoke(this)
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    fun twoLineRangeItemAdapterDelegate(itemClickedListener: (TwoLineRangeItemModel) -> Unit) =
        adapterDelegate<TwoLineRangeItemModel, SettingsMenuModel>(R.layout.item_two_line_range) {
            bind {
                twoLineRangeItemBind.invoke(this)
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    /**
     * This shares R.layout.item_two_line with twoLineItemAdapterDelegate. The two are told apart
     * only by model type.
     */
    fun twoLineTriggerItemAdapterDelegate(itemClickedListener: (TwoLineTriggerItemModel) -> Unit) =
        adapterDelegate<TwoLineTriggerItemModel, SettingsMenuModel>(
            R.layout.item_two_line
        ) {
            bind {
                twoLineTriggerItemBind.invoke(this)
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    fun totalsTwoLineItemWithBigMarginAdapterDelegate(itemClickedListener: (TotalsTwoLineItemWithBigMarginModel) -> Unit) =
        adapterDelegate<TotalsTwoLineItemWithBigMarginModel, SettingsMenuModel>(R.layout.totals_item_two_line) {
            bind {
                totalsTwoLineItemWithBigMarginBind.invoke(this)
                itemView.setOnClickListener { itemClickedListener.invoke(item) }
            }
        }

    fun totalsInlineInputItemAdapterDelegate() =
        adapterDelegate<TotalsInlineInputItemModel, SettingsMenuModel>(
            R.layout.totals_item_inline_input
        ) {
            bind {
                totalsInlineInputItemBind.invoke(this)
            }
        }

    fun inlineInputItemAdapterDelegate() =
        adapterDelegate<InlineInputItemModel, SettingsMenuModel>(
            R.layout.item_inline_input_material
        ) {
            bind {
                inlineInputItemBind.invoke(this)
            }
        }

    /**
     * This delegate matches the same model type as inlineInputItemAdapterDelegate. If both are
     * registered in one adapter, the first one registered handles every InlineInputItemModel.
     */
    fun inlineInputWithPlaceholderItemAdapterDelegate() =
        adapterDelegate<InlineInputItemModel, SettingsMenuModel>(
            R.layout.item_inline_input_with_placeholder_material
        ) {
            bind {
                inlineInputWithPlaceholderItemBind.invoke(this)
            }
        }

    fun switchItemAdapterDelegate() =
        adapterDelegate<SwitchItemModel, SettingsMenuModel>(R.layout.item_settings_switch) {
            bind {
                switchItemBind(this)
            }
        }


    fun radioGroupItemAdapterDelegate() =
        adapterDelegate<RadioGroupItemModel, SettingsMenuModel>(R.layout.item_radio_group) {
            bind {
                radioGroupItemBind(this)
            }
        }


    /**
     * This reuses the R.layout.item_settings row but sets no click listener, so the header cannot
     * be tapped.
     */
    fun totalsHeaderItemAdapterDelegate() =
        adapterDelegate<TotalsHeaderItemModel, SettingsMenuModel>(
            R.layout.item_settings
        ) {
            bind {
                totalsHeaderItemBind.invoke(this)
            }
        }

    fun separatorAdapterDelegate() =
        adapterDelegate<SeparatorModel, SettingsMenuModel>(R.layout.item_separator) {
            bind {
                separatorBind.invoke(this)
            }
        }

    fun textItemAdapterDelegate() =
        adapterDelegate<TextItemModel, SettingsMenuModel>(R.layout.item_settings_text) {
            bind {
                textItemBind.invoke(this)
            }
        }

    /* Category item with title and image */
    fun categoryAdapterDelegate(itemClickedListener: (CategoryModel) -> Unit) =
        adapterDelegate<CategoryModel, SettingsMenuModel>(R.layout.item_single_line_with_image) {
            // Unlike the other delegates, this listener is set once when the view holder is
            // created, not on every bind. It still reports the right row because `item` is read
            // when the click happens, which gives the currently bound model.
            itemView.setOnClickListener { itemClickedListener.invoke(item) }
            bind { _ ->
                itemView.titleTextView.text = item.title
                itemView.imageView.setImageResource(item.icon)
            }
        }

    fun deviceSportTypeAdapterDelegate(itemClickedListener: (SportTypeModel) -> Unit) =
        adapterDelegate<SportTypeModel, SettingsMenuModel>(R.layout.item_sporttype) {
            // Payloads are ignored, so a partial update still runs the full bind.
            bind { _ ->
                deviceSportTypeBind.invoke(this)
                itemView.setOnClickListener {
                    itemClickedListener.invoke(item)
                }
            }
        }

    fun singleLineItemAdapterDelegate(itemClickedListener: (SingleLineItemModel) -> Unit) =
        adapterDelegate<SingleLineItemModel, SettingsMenuModel>(R.layout.item_single_line) {
            bind {
                singleLineItemBind.invoke(this)
                itemView.setOnClickListener {
                    itemClickedListener.invoke(item)
                }
            }
        }


    fun singleLineReorderItemAdapterDelegate(onTouchListenerDragAndDrop: (event: MotionEvent, viewHolderPosition: Int) -> Unit) =
        adapterDelegate<SingleLineReorderItemModel, SettingsMenuModel>(R.layout.item_single_reorder_line) {
            bind {
                singleLineReorderItemBind.invoke(this)
                // Returning true consumes the touch, so the row itself never sees it. The position
                // is read at touch time, not bind time, so it stays correct after moves. It can be
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                itemView.reorderView.setOnTouchListener { _, event ->
                    onTouchListenerDragAndDrop.invoke(event, bindingAdapterPosition)
                    true
                }
            }
        }


    fun singleLineInfoItemAdapterDelegate() =
        adapterDelegate<SingleLineInfoItemModel, SettingsMenuModel>(R.layout.item_single_info_line) {
            bind {
                singleLineInfoItemBind.invoke(this)
            }
        }
}
