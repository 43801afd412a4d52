/*
 * Lets the user reorder the training pages of a sport profile by dragging rows. The fragment
 * shares DeviceSportProfileDetailViewModel with its activity, observes its templates, and keeps
 * only pages of type CPageType.TRAINING. It hands those pages to a TemplatesEditAdapter, whose
 * drag callback reports moves back here. During a drag only the adapter animates the move; when
 * isDragging is false, the start and clamped end positions go to the view model, and the list on
 * screen is replaced on the next LiveData emission.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garmin.fit.CPageType
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileTrainingsviewEditBinding
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailViewModel

class TemplatesEditFragment  : BaseFragment(), DragDropAndSwipeToDeleteCallback.ActionCompletionContract {

    private var binding: FragmentDeviceSportprofileTrainingsviewEditBinding? = null
    private var listener: IFragmentListener? = null

    private lateinit var viewModel: DeviceSportProfileDetailViewModel
    private lateinit var adapter: TemplatesEditAdapter

    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_training_change_order
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSportprofileTrainingsviewEditBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            // Any failure of the cast is rethrown as ClassCastException, so attaching to a context
            // that does not implement IFragmentListener fails at once.
            throw ClassCastException("$context must implement PrivacyPolicyFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUI runs before the observer is registered, because observe can deliver a stored
        // value right away and updateItems needs the adapter to exist.
        setupUI()

        // The view model is scoped to the activity, so this instance is shared with anything else
        // that requests it from the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceSportProfileDetailViewModel::class.java)
        viewModel.getTemplatesLiveData().observe(viewLifecycleOwner) {
            updateItems(it)
        }
    }

    private fun setupUI() {
        adapter = TemplatesEditAdapter(requireContext(), arrayListOf())
        binding?.let {
            // When the layout has no recycler, no adapter is attached and initSwipeAndDrag is
            // skipped, so no rows exist whose handle could reach the uninitialized touch helper.
            if (it.trainingsEditRecycler != null) {
                adapter.initSwipeAndDrag(this, it.trainingsEditRecycler)
                it.trainingsEditRecycler.adapter = adapter
            }
        }
    }

    private fun updateItems(templates: List<Template>) {
        val items = templates.filter { it.pageType == CPageType.TRAINING }.toMutableList()
        // The cast relies on toMutableList returning an ArrayList. Because the whole list is
        // replaced, notifyDataSetChanged redraws every row.
        adapter.templates = items as ArrayList<Template>
        adapter.notifyDataSetChanged()
    }

    override fun onViewMoved(viewHolder: RecyclerView.ViewHolder, oldPosition: Int, newPosition: Int, isDragging: Boolean) {
        if (!isDragging) {
            val maxNewPosition = checkMaxNewPosition(newPosition)
            viewModel.refreshTemplatePosition(oldPosition, maxNewPosition)
        } else {
            val location = IntArray(2)
            viewHolder.itemView.getLocationOnScreen(location)
            adapter.notifyItemMoved(oldPosition, checkMaxNewPosition(newPosition))
        }
    }

    override fun onViewSwiped(position: Int) {
        // Do nothing, swiping not supported
    }

    /**
     * With 5 rows, itemCount - 1 is 4, so a target of 4 becomes 3 while a target of 3 stays 3.
     */
    private fun checkMaxNewPosition(newPosition: Int): Int {
        // Positions at or past the last item are moved one step back
        return if (newPosition >= adapter.itemCount - 1) newPosition - 1 else newPosition
    }

    companion object {

        const val TAG = "TemplatesEditFragment"

        fun newInstance() : TemplatesEditFragment {
            return TemplatesEditFragment()
        }
    }
}
