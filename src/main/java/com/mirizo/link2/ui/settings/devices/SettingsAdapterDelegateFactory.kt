/*
 * Builds the row delegates for settings lists with the adapterdelegates4 DSL, one factory function
 * per row kind. Each adapterDelegate call gets a layout resource and a predicate the delegates
 * manager calls with the item, the whole list and the position. It also gets a function that
 * inflates that layout into the parent and a block the library runs on each new view holder to set
 * up binding. The manager asks delegates in the order they were added and takes the first whose
 * predicate accepts the item. Callbacks are captured by the binder constructors, so every call
 * returns a fresh delegate tied to the lambda it was given.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.MotionEvent
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.mirizo.link2.R

/**
 * Every delegate is typed to SettingsMenuModel so any mix of them can share one adapter. Each one
 * claims only items of its own model subtype (its matcher), inflates its layout (its view factory)
 * and binds through its binder object, which also sets the row's click listener.
 */
object SettingsAdapterDelegateFactory {

    const val textMaterial = true

    /**
     * The click lambda is fixed inside DeviceSettingsDelegateBinder when this runs; reacting
     * differently later means building and registering a new delegate, not mutating this one.
     */
    fun deviceSettingsAdapterDelegate(itemClickedListener: (DeviceSettingsMenuModel) -> Unit) =
        adapterDelegate<DeviceSettingsMenuModel, SettingsMenuModel>(
            R.layout.item_settings, DeviceSettingsMatcher, DeviceSettingsViewFactory,
            DeviceSettingsDelegateBinder(itemClickedListener)
        )

    /**
     * SubheaderBinder is passed as is rather than constructed per call, so every delegate made
     * here shares the same binder value and any state it holds.
     */
    fun subheaderAdapterDelegate() = adapterDelegate<SubheaderModel, SettingsMenuModel>(
        R.layout.item_subheader, SubheaderIsApplicable, SubheaderViewCreator, SubheaderBinder
    )

    /**
     * No listener is taken, so empty subheader rows get only what EmptySubheaderBinder wires up on
     * the holder.
     */
    fun emptySubheaderAdapterDelegate() =
        adapterDelegate<EmptySubheaderModel, SettingsMenuModel>(
            R.layout.item_empty_subheader, EmptySubheaderIsForViewType, EmptySubheaderCreateView, EmptySubheaderBinder
        )

    fun twoLineItemAdapterDelegate(itemClickedListener: (TwoLineItemModel) -> Unit) =
        adapterDelegate<TwoLineItemModel, SettingsMenuModel>(
            R.layout.item_two_line, TwoLineItemMatcher, TwoLineItemInflater, TwoLineItemBinder(itemClickedListener)
        )

    fun crashContactItemAdapterDelegate(itemClickedListener: (CrashContactItemModel) -> Unit) =
        adapterDelegate<CrashContactItemModel, SettingsMenuModel>(
            R.layout.item_crash_contact, CrashContactItemMatcher, CrashContactItemViewFactory,
            CrashContactItemDelegateBinder(itemClickedListener)
        )

    fun crashContactAddAdapterDelegate(itemClickedListener: (CrashContactAddModel) -> Unit) =
        adapterDelegate<CrashContactAddModel, SettingsMenuModel>(
            R.layout.item_crash_contact_add, CrashContactAddMatcher, CrashContactAddViewFactory,
            CrashContactAddDelegateBinder(itemClickedListener)
        )

    fun twoLineRangeItemAdapterDelegate(itemClickedListener: (TwoLineRangeItemModel) -> Unit) =
        adapterDelegate<TwoLineRangeItemModel, SettingsMenuModel>(
            R.layout.item_two_line_range, TwoLineRangeItemMatcher, TwoLineRangeItemInflater,
            TwoLineRangeItemBinder(itemClickedListener)
        )

    /**
     * Inflates the same R.layout.item_two_line as twoLineItemAdapterDelegate. They still get
     * distinct view types because the manager numbers view types per registered delegate, not per
     * layout, and TwoLineTriggerItemMatcher decides which rows come here.
     */
    fun twoLineTriggerItemAdapterDelegate(itemClickedListener: (TwoLineTriggerItemModel) -> Unit) =
        adapterDelegate<TwoLineTriggerItemModel, SettingsMenuModel>(
            R.layout.item_two_line, TwoLineTriggerItemMatcher, TwoLineTriggerItemInflater,
            TwoLineTriggerItemAdapterDelegate(itemClickedListener)
        )

    /**
     * Its layout, R.layout.totals_item_two_line, differs from the plain two-line row's, while the
     * click lambda is likewise captured once by TotalsTwoLineItemDelegateBlock.
     */
    fun totalsTwoLineItemWithBigMarginAdapterDelegate(itemClickedListener: (TotalsTwoLineItemWithBigMarginModel) -> Unit) =
        adapterDelegate<TotalsTwoLineItemWithBigMarginModel, SettingsMenuModel>(
            R.layout.totals_item_two_line, TotalsTwoLineItemPredicate, TotalsTwoLineItemViewInflater,
            TotalsTwoLineItemDelegateBlock(itemClickedListener)
        )

    fun totalsInlineInputItemAdapterDelegate() =
        adapterDelegate<TotalsInlineInputItemModel, SettingsMenuModel>(
            R.layout.totals_item_inline_input, TotalsInlineInputItemPredicate, TotalsInlineInputViewInflater,
            TotalsInlineInputDelegateBlock
        )

    /**
     * Like the other input delegates, this takes no listener, so reading or saving typed text is
     * left entirely to InlineInputItemBinder and the model it binds.
     */
    fun inlineInputItemAdapterDelegate() =
        adapterDelegate<InlineInputItemModel, SettingsMenuModel>(
            R.layout.item_inline_input_material, InlineInputItemIsForViewType, InlineInputItemCreateView,
            InlineInputItemBinder
        )

    fun inlineInputWithPlaceholderItemAdapterDelegate() =
        adapterDelegate<InlineInputWithPlaceholderItemModel, SettingsMenuModel>(
            R.layout.item_inline_input_with_placeholder_material, InlineInputWithPlaceholderItemMatcher,
            InlineInputWithPlaceholderItemViewCreator, InlineInputWithPlaceholderItemBinder
        )

    fun switchItemAdapterDelegate() =
        adapterDelegate<SwitchItemModel, SettingsMenuModel>(
            R.layout.item_settings_switch, SwitchItemIsApplicable, SwitchItemViewCreator, SwitchItemBinder
        )


    /**
     * Radio selection changes are not reported through a parameter here; RadioGroupItemBinder
     * alone handles the group.
     */
    fun radioGroupItemAdapterDelegate() =
        adapterDelegate<RadioGroupItemModel, SettingsMenuModel>(
            R.layout.item_radio_group, RadioGroupItemMatcher, RadioGroupItemViewCreator, RadioGroupItemBinder
        )


    /**
     * Shares R.layout.item_settings with deviceSettingsAdapterDelegate but binds through
     * TotalsHeaderItemDelegateBlock with no listener, so taps on this row do only what that block
     * sets up.
     */
    fun totalsHeaderItemAdapterDelegate() =
        adapterDelegate<TotalsHeaderItemModel, SettingsMenuModel>(
            R.layout.item_settings, TotalsHeaderItemIsApplicable, TotalsHeaderItemViewInflater,
            TotalsHeaderItemDelegateBlock
        )

    fun separatorAdapterDelegate() =
        adapterDelegate<SeparatorModel, SettingsMenuModel>(
            R.layout.item_separator, SeparatorItemMatcher, SeparatorItemViewCreator, SeparatorBinder
        )

    fun textItemAdapterDelegate() =
        adapterDelegate<TextItemModel, SettingsMenuModel>(
            R.layout.item_settings_text, TextItemIsApplicable, TextItemViewCreator, TextItemBinder
        )

    /* Category item with title and image */
    fun categoryAdapterDelegate(itemClickedListener: (CategoryModel) -> Unit) =
        adapterDelegate<CategoryModel, SettingsMenuModel>(
            R.layout.item_single_line_with_image, block = CategoryDelegateBinder(itemClickedListener)
        )

    /**
     * SportTypeModel rows get their own layout and matcher; the lambda goes to
     * DeviceSportTypeBinder, created anew on each call.
     */
    fun deviceSportTypeAdapterDelegate(itemClickedListener: (SportTypeModel) -> Unit) =
        adapterDelegate<SportTypeModel, SettingsMenuModel>(
            R.layout.item_sporttype, DeviceSportTypeMatcher, DeviceSportTypeViewFactory,
            DeviceSportTypeBinder(itemClickedListener)
        )

    /**
     * The click lambda is typed to SingleLineItemModel, so reorder and info rows, which use other
     * models and delegates, never reach it.
     */
    fun singleLineItemAdapterDelegate(itemClickedListener: (SingleLineItemModel) -> Unit) =
        adapterDelegate<SingleLineItemModel, SettingsMenuModel>(
            R.layout.item_single_line, SingleLineItemPredicate, SingleLineItemFactory,
            SingleLineItemBinder(itemClickedListener)
        )


    /**
     * The touch on the reorder handle is consumed and reported with the holder position read at
     * touch time (see SingleLineReorderItemTouchListener).
     */
    fun singleLineReorderItemAdapterDelegate(onTouchListenerDragAndDrop: (event: MotionEvent, viewHolderPosition: Int) -> Unit) =
        adapterDelegate<SingleLineReorderItemModel, SettingsMenuModel>(
            R.layout.item_single_reorder_line, SingleLineReorderItemPredicate, SingleLineReorderItemFactory,
            SingleLineReorderItemBinder(onTouchListenerDragAndDrop)
        )


    /**
     * Info rows take no callback; the row shows whatever SingleLineInfoBinder binds from the
     * model.
     */
    fun singleLineInfoItemAdapterDelegate() =
        adapterDelegate<SingleLineInfoModel, SettingsMenuModel>(
            R.layout.item_single_info_line, SingleLineInfoPredicate, SingleLineInfoFactory, SingleLineInfoBinder
        )
}
