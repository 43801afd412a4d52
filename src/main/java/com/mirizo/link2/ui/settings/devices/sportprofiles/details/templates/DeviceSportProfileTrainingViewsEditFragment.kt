/*
 * Shows the ordered training-view templates of one sport profile and lets the user reorder them by
 * dragging, hide them by swiping, and open a screen that adds hidden ones back. The profile GUID
 * comes from the arguments bundle and selects an activity-scoped view model. Its live data drives
 * updateItems, which rebuilds the rows plus a trailing message row, and it also sets whether the
 * add button is enabled. While a row is dragged, the move is only animated in the adapter; it is
 * committed to the view model when the row is dropped. A swipe is first checked against the
 * device's minimum page count, then confirmed in a dialog before hideTemplate is called.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.garmin.fit.CPageType
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.settings.devices.SettingsAdapterDelegateFactory
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel
import com.mirizo.link2.ui.settings.devices.SingleLineReorderItemModel
import com.mirizo.link2.ui.settings.devices.TextItemModel

class DeviceSportProfileTrainingViewsEditFragment : BaseFragment(), DragDropAndSwipeToDeleteCallback.ActionCompletionContract {
    /**
     * Holds the reorderable template rows followed by exactly one TextItemModel, so item count is
     * always row count plus one.
     */
    private lateinit var adapter: ListDelegationAdapter<List<SettingsMenuModel>>
    private lateinit var viewModel: DeviceSportProfileTrainingViewsViewModel
    private var dragDropAndSwipeToDeleteHelper: DragDropAndSwipeToDeleteCallback? = null
    /**
     * Host activity, cast in onAttach; used to push the add-template fragment.
     */
    private lateinit var listener: IFragmentListener

    override fun getTitleResId(): Int? = R.string.device_sportprofile_training_title

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview_edit, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement IFragmentListener fails here at attach time rather
            // than later on a button click.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement PrivacyPolicyFragmentListener")
        }
    }

    /**
     * Assigned in setSwipeToDeleteHandler; dragAndDropTouchListener relies on it, so a touch
     * before setupUI has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { fragmentActivity ->
            arguments?.let {
                // The non-null assertion throws if the fragment was not built through newInstance,
                // which always stores this key.
                val sportprofileGUID = it.getString("sportprofileGUID")!!
                // Scoped to the activity, so the factory and its GUID are used only when no
                // instance exists yet; later calls in the same activity get the existing view
                // model.
                viewModel = ViewModelProviders.of(
                    fragmentActivity,
                    DeviceSportProfileTrainingViewsViewModelFactory(
                        sportprofileGUID,
                        fragmentActivity.application
                    )
                ).get(DeviceSportProfileTrainingViewsViewModel::class.java)

                // Observing with viewLifecycleOwner stops updates once the view is destroyed;
                // delivery waits until the view is started, by which time setupUI has created the
                // adapter.
                viewModel.trainingViewLiveData.observe(viewLifecycleOwner, {
                    updateItems(it)
                    // The add button is useful only when at least one template is hidden and can
                    // be restored.
                    reloadFloatingActionButton(it.hiddenTemplates.isNotEmpty())
                })
            }
        }
        setupUI()
    }

    private fun setupUI() {
        // Only reorder rows receive the touch callback; the message row has no drag handle.
        adapter = ListDelegationAdapter(
            SettingsAdapterDelegateFactory.singleLineReorderItemAdapterDelegate(::dragAndDropTouchListener),
            SettingsAdapterDelegateFactory.textItemAdapterDelegate(),
        )

        requireView().findViewById<RecyclerView>(R.id.trainingsEditRecycler).adapter = adapter
        setAddButtonClickListener()
        setSwipeToDeleteHandler()
    }

    private fun setAddButtonClickListener() {
        val buttonAddTraining = requireView().findViewById<FloatingActionButton>(R.id.trainingAddButton)
        buttonAddTraining.setOnSingleClickListener {
            val sportProfileGuid = requireArguments().getString("sportprofileGUID")!!
            listener.showFragment(
                DeviceSportProfileTrainingViewsAddFragment.newInstance( sportProfileGuid),
                FragmentModus.ADD, true, "TrainingViewsAddFragment",
                SlideRightToLeftAnimationModel
            )
        }
    }

    /**
     * Only ACTION_DOWN starts a drag; if the row at that position is not currently laid out, its
     * holder is null and the touch is ignored.
     */
    private fun dragAndDropTouchListener(event: MotionEvent, position: Int) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val holder = requireView().findViewById<RecyclerView>(R.id.trainingsEditRecycler)
                    .findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    itemTouchHelper.startDrag(holder)
                }
            }
        }
    }

    fun updateItems(trainingViews: DeviceSportProfileTrainingViewsViewModel.TrainingViews) {
        val items: MutableList<SettingsMenuModel> = mutableListOf()
        // Templates whose page type is in the device's special list are left out, e.g. templates
        // A, B, C with B special give rows A, C and then the message.
        val specialTemplates: List<CPageType> = trainingViews.sigmaDeviceType.specialTemplates
        if (specialTemplates.isNotEmpty()) {
        trainingViews.templates.forEach {
                if ( specialTemplates.contains(it.pageType).not()) {
                    items.add(
                        SingleLineReorderItemModel(
                            it.pageName,
                            it.id
                        )
                    )
                }
        }
        } else {
            trainingViews.templates.forEach {
                items.add(
                    SingleLineReorderItemModel(
                        it.pageName,
                        it.id
                    )
                )
            }
        }
        // The message is always appended last; checkMaxNewPosition and the swipe guard depend on
        // that.
        items.add(
            TextItemModel(
                R.string.device_sportprofile_training_message
            )
        )
        adapter.items = items
        // A full redraw also returns any row left half-swiped to its place.
        adapter.notifyDataSetChanged()
    }

    /**
     * A disabled button is drawn at half opacity so it looks inactive.
     */
    fun reloadFloatingActionButton(clickable: Boolean) {
        if (clickable) {
            requireView().findViewById<FloatingActionButton>(R.id.trainingAddButton).isEnabled =
                    true
            requireView().findViewById<FloatingActionButton>(R.id.trainingAddButton).alpha = 1F
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.trainingAddButton).isEnabled =
                    false
            requireView().findViewById<FloatingActionButton>(R.id.trainingAddButton).alpha = 0.5F
        }
    }

    private fun setSwipeToDeleteHandler() {
        val callback =
                object : DragDropAndSwipeToDeleteCallback(requireContext(), this) {
            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                // Size minus one counts only template rows. With a minimum of 2 and three rows, 3
                // <= 2 is false and the dialog opens; with two rows, 2 <= 2 shows the toast and
                // redraws the row back. The minimum defaults to 1 when the live data or device
                // type is null.
                if (adapter.items!!.size -1  <= (viewModel.trainingViewLiveData.value?.sigmaDeviceType?.minNumberOfTrainingPages ?: 1)) {
                    adapter.notifyDataSetChanged()
                    Toast.makeText(requireContext(), R.string.device_sportprofile_delete_toast, Toast.LENGTH_SHORT).show()
                    return
                }

                showConfirmDeleteAlert(viewHolder)
            }
        }

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.trainingsEditRecycler))
    }

    private fun showConfirmDeleteAlert(viewHolder: ViewHolder) {
        val ab = AlertDialog.Builder(requireContext())
                .setMessage(R.string.device_sportprofile_training_delete_message)
                .setTitle(R.string.device_sportprofile_training_delete_title)
                .setPositiveButton(
                        R.string.all_delete
                ) { _: DialogInterface?, _: Int ->
                    run {
                        // The position is read when the user confirms; the safe cast yields null
                        // for the message row, and then nothing is hidden.
                        val item =  adapter.items!![viewHolder.adapterPosition] as? SingleLineReorderItemModel
                        if (item != null) {
                            viewModel.hideTemplate(item.identifier)
                            // Hiding a template always leaves one to restore, so the add button is
                            // enabled at once.
                            reloadFloatingActionButton(true)
                        }
                    }
                }.setNegativeButton(R.string.all_cancel)
                { _: DialogInterface?, _: Int -> run {
                    // Cancelling, from the button or by dismissing the dialog, redraws the list so
                    // the swiped row slides back.
                    adapter.notifyDataSetChanged()
                } }
                .setOnCancelListener  { adapter.notifyDataSetChanged() }
                .create()
        ab.show()
    }

    override fun onViewMoved(
            viewHolder: ViewHolder,
            oldPosition: Int,
            newPosition: Int,
            isDragging: Boolean
    ) {
        // The view model learns of a move only on release; during the drag, only the adapter
        // animates each step.
        if (!isDragging) {
            viewModel.refreshTemplatePosition(oldPosition, checkMaxNewPosition(newPosition))
        } else {
            val location = IntArray(2)
            viewHolder.itemView.getLocationOnScreen(location)
            adapter.notifyItemMoved(oldPosition, checkMaxNewPosition(newPosition) )
        }
    }

    // Keeps the trailing message item at the end of the list
    private fun checkMaxNewPosition(newPosition: Int): Int {
        // With 4 rows plus the message, itemCount is 5, so a drop at 4 becomes 3 and a drop at 2
        // stays 2.
        if (newPosition >= adapter.itemCount - 1) {
            return newPosition - 1
        } else {
            return newPosition
        }
    }

    /**
     * Swipe handling happens in the onSwiped override built in setSwipeToDeleteHandler.
     */
    override fun onViewSwiped(position: Int) {
    }

    companion object {
        /**
         * Stores the GUID under the same key that onActivityCreated and the add button read back.
         */
        fun newInstance(sportprofileGUID: String): DeviceSportProfileTrainingViewsEditFragment {
            val fragment = DeviceSportProfileTrainingViewsEditFragment()
            val args = Bundle()
            args.putString("sportprofileGUID", sportprofileGUID)
            fragment.arguments = args
            return fragment
        }
        const val TAG = "TrainingViewsEditFragment"
    }
}
