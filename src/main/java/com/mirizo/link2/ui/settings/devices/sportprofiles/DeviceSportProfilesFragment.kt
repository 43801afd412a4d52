/*
 * Shows one device's sport profiles in a list where rows can be swiped to delete, and lets the
 * user add, open or favourite a profile. The device GUID argument is passed to an activity-scoped
 * view model, and a zip of its profile list and device LiveData drives everything else: the
 * profile limits, a one-time adapter and tooltip setup, and each list refresh. While a swipe is in
 * progress, new data is held in liveData with updateSportprofiles set, and setSwiping(false)
 * applies it later. Deletes go through a confirmation dialog to view-model flags, and the
 * tooltip's delayed fade-in is cancelled in onStop.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportprofileComparator
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentDeviceSportprofilesBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.SwipeToDeleteCallback
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailActivity
import com.mirizo.link2.ui.utils.convertDpToPixel
import com.mirizo.link2.utils.extensions.zipLiveData

class DeviceSportProfilesFragment : BaseFragment(),
    DeviceSportprofilesAdapter.OnClickListener {

    companion object {
        const val TAG = "DeviceSportprofilesFragment"
        fun newInstance(deviceGuid: String): DeviceSportProfilesFragment =
            DeviceSportProfilesFragment().apply {
            arguments = Bundle().apply {
                putString("deviceGUID", deviceGuid)
            }
        }
    }

    private var binding: FragmentDeviceSportprofilesBinding? = null
    private lateinit var viewModel: DeviceSportProfilesViewModel
    private lateinit var listener: IFragmentListener

    internal lateinit var adapter: DeviceSportprofilesAdapter

    /**
     * Lower bound taken from the device; when null, the swipe guard treats it as 1.
     */
    internal var minNumberOfSportprofiles: Int? = null
    private var maxNumberOfSportprofiles: Int? = null

    /**
     * Starts true and is cleared by each applied update, so it marks an update that has not been
     * shown yet; while it is set, the delete dialog is not shown.
     */
    private var updateSportprofiles = true
    /**
     * Latest zipped emission, kept only when it arrived during a swipe so setSwiping(false) can
     * apply it.
     */
    private var liveData: Pair<List<Sportprofile>, Device>? = null


    private var confirmDeleteAlert: AlertDialog? = null

    /**
     * Reset in onDestroyView so a recreated view builds a new adapter for its new RecyclerView on
     * the first emission.
     */
    private var isAdapterInitialized = false

    private var tooltipRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    private var isSwiping = false

    /**
     * Every path that ends a swipe calls this with false. Any pending update is applied at that
     * point, and an open delete dialog is dismissed first because its row may no longer match the
     * list.
     */
    internal fun setSwiping(value: Boolean) {
        // Apply profile updates that arrived while a swipe was in progress
        if (!value && updateSportprofiles) {
            confirmDeleteAlert?.dismiss()
            liveData?.let { updateSportProfiles(it.first) }
        }
        isSwiping = value
    }

    override fun getTitleResId(): Int? = R.string.device_sportprofiles_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSportprofilesBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        isAdapterInitialized = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement IFragmentListener fails here, and the error is
            // rethrown as a ClassCastException naming the context.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException(
                "$context must implement IFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        binding?.scrollView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                // Bottom padding follows the system bar and cutout inset so the last rows can
                // scroll clear of the navigation bar.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                windowInsets
            }
        }

        binding?.sportprofileAddButton?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
                // Keeps a 16 dp gap above the bottom inset, for example 48 px inset plus 16 dp.
                mlp.bottomMargin = insets.bottom + convertDpToPixel(requireContext(), 16)
                v.layoutParams = mlp
                windowInsets
            }
        }

        // Scoped to the activity rather than the fragment, so the loaded data outlives this view.
        viewModel = ViewModelProvider(requireActivity())[DeviceSportProfilesViewModel::class.java]
        arguments?.getString("deviceGUID")?.let { viewModel.loadSportprofiles(it) }

        zipLiveData(viewModel.getDeviceSportProfilesLiveData(), viewModel.getDevice())
            .observe(viewLifecycleOwner) {liveData ->

            minNumberOfSportprofiles = liveData.second.minNumberOfSportprofiles
            maxNumberOfSportprofiles = liveData.second.maxNumberOfSportprofiles

            // The adapter needs maxNumberOfSportprofiles, which is only known once the device has
            // emitted, so it is created on the first emission and not in onCreateView.
            if (!isAdapterInitialized) {
                isAdapterInitialized = true
                setAdapter()
                showTooltip()
            }

            if (!isSwiping) {
                updateSportProfiles(liveData.first)
            } else {
                this.liveData = liveData
                updateSportprofiles = true
            }
        }
        setupUI()
    }

    override fun onStop() {
        hideTooltip(animated = false)
        // Drops the pending fade-in so it cannot run against a stopped view.
        tooltipRunnable?.let {
            handler.removeCallbacks(it)
            tooltipRunnable = null
        }
        super.onStop()
    }

    private fun setupUI() {
        setAddButtonClickListener()
        setItemDivider()
        setSwipeToDeleteHandler()
        setupInfo()
    }

    private fun setupInfo() {
        binding?.info?.text = getString(R.string.device_sportprofiles_info)
    }

    private fun setAddButtonClickListener() {
        binding?.sportprofileAddButton?.setOnSingleClickListener {
            maxNumberOfSportprofiles?.let {
                // The limit only blocks adding when it is above 1. For example, with max 5 and 5
                // profiles a toast is shown, while with max 1 and 1 profile the add screen still
                // opens.
                if (adapter.sportprofiles.size >= it && it != 1) {
                    hideTooltip()
                    Toast.makeText(requireContext(), R.string.device_sportprofile_add_toast, Toast.LENGTH_SHORT).show()
                    return@setOnSingleClickListener
                }
            }

            listener.showFragment(
                DeviceSportProfileAddFragment.newInstance(),
                FragmentModus.ADD,
                true,
                "DeviceSportProfileAddFragment",
                SlideRightToLeftAnimationModel
            )
            hideTooltip()
        }
    }

    private fun setItemDivider() {
        val dividerItemDecoration = DividerItemDecoration(requireContext()).apply {
            marginLeft =
                com.mirizo.link2.utils.extensions.convertDpToPixel(context, 72)
            showDividerOnLastElement = false
        }
        binding?.sportprofilesRecycler?.addItemDecoration(dividerItemDecoration)
    }


    private fun setSwipeToDeleteHandler() {
        val swipeDeleteHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Deletion is refused once the count is at the minimum, which is 1 when unknown;
                // for example, min 2 with 2 profiles gives the toast. notifyItemChanged redraws
                // the swiped row back into place.
                if (adapter.sportprofiles.size <= (minNumberOfSportprofiles ?: 1)) {
                    Toast.makeText(requireContext(), R.string.device_sportprofile_delete_toast, Toast.LENGTH_SHORT).show()
                    setSwiping(false)
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                } else {
                    val sportprofile = adapter.sportprofiles[viewHolder.adapterPosition]
                    showConfirmDeleteAlert(sportprofile)
                }
            }

            // ItemTouchHelper queries this when an interaction on a row may start, so swipe mode
            // is entered here and later updates are held back.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                setSwiping(true)
                hideTooltip()
                return super.getMovementFlags(recyclerView, viewHolder)
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // A row at zero offset that is no longer touched has settled back, so the swipe is
                // over and held updates can be applied.
                if (dX == 0f && !isCurrentlyActive) {
                    setSwiping(false)
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeDeleteHandler)
        itemTouchHelper.attachToRecyclerView(binding?.sportprofilesRecycler)
    }

    internal fun showConfirmDeleteAlert(sportprofile: Sportprofile) {
        confirmDeleteAlert = AlertDialog.Builder(requireContext())
            .setMessage(R.string.device_sportprofile_delete_message)
            .setTitle(R.string.device_sportprofile_delete_title)
            .setPositiveButton(R.string.all_delete) { _, _ ->
                deleteSportprofile(sportprofile)
            }
            .setNegativeButton(R.string.all_cancel) { _, _ ->
                adapter.notifyDataSetChanged()
            }
            .setOnCancelListener {
                adapter.notifyDataSetChanged()
            }
            .create()

        // If an update is pending, the dialog is not shown; setSwiping(false) below then dismisses
        // it and applies the new list.
        if (!updateSportprofiles) {
            confirmDeleteAlert?.show()
        }

        setSwiping(false)
    }

    private fun deleteSportprofile(sportprofile: Sportprofile) {
        // When only one profile is allowed, deleting the favourite first hands that role to
        // another profile. With list [A, B], deleting favourite A makes B the favourite, and
        // deleting B makes A the favourite. Index 1 is read only when the deleted profile is at
        // index 0, and the swipe guard keeps at least two rows when the minimum is 1 or more.
        val maxNumber = this.maxNumberOfSportprofiles ?: 1
        if (maxNumber == 1 && sportprofile.isFavored) {
            val favoredSportprofileGuid = if (adapter.sportprofiles[0].guid == sportprofile.guid) {
                adapter.sportprofiles[1].guid
            } else {
                adapter.sportprofiles[0].guid
            }
            viewModel.setDeletedForFavored(sportprofile.guid, favoredSportprofileGuid)
        } else {
            viewModel.setDeletedFlag(sportprofile.guid)
        }
    }

    private fun setAdapter() {
        // Starts empty; the first emission fills it right after this call. The maximum is fixed at
        // creation, defaulting to 1.
        adapter = DeviceSportprofilesAdapter(
            requireContext(),
            ArrayList(),
            maxNumberOfSportprofiles ?: 1,
            this
        )
        binding?.sportprofilesRecycler?.adapter = adapter
        binding?.sportprofilesRecycler?.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun updateSportProfiles(sportprofiles: List<Sportprofile>) {
        // Clearing the flag records that the newest data is now shown.
        updateSportprofiles = false

        confirmDeleteAlert?.dismiss()

        // The cast only succeeds if the emitted list is an ArrayList. Sorting then happens in
        // place on that same list object.
        adapter.sportprofiles = sportprofiles as ArrayList<Sportprofile>
        adapter.sportprofiles.sortWith(SportprofileComparator())
        adapter.notifyDataSetChanged()
    }

    /**
     * Does nothing when the tooltip is absent or already gone. The non-animated path is used from
     * onStop, where a fade could outlive the view.
     */
    fun hideTooltip(animated: Boolean = true) {
        val tooltip = binding?.tooltip?.root ?: return
        if (tooltip.visibility == View.GONE) return
        if (!animated) {
            tooltip.visibility = View.GONE
            return
        }
        tooltip.animate()
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    tooltip.visibility = View.GONE
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
    }

    private fun showTooltip() {
        // Shown only for adapters limited to one profile, and only once: the preference is set
        // before display, so later visits skip it.
        if (adapter.maxNumberOfSportprofiles > 1 || prefs.sportprofileTooltipShown) return
        prefs.sportprofileTooltipShown = true
        binding?.tooltip?.root?.let { root ->
            root.findViewById<TextView>(R.id.tooltipHint).text =
                context?.getString(R.string.device_sportprofile_tooltip)
            root.visibility = View.VISIBLE
            root.alpha = 0f
            // The tooltip starts visible at alpha 0 and fades in over 200 ms after a 1000 ms
            // delay; the runnable is kept so onStop can cancel it.
            tooltipRunnable = Runnable {
                root.animate().alpha(1f).setDuration(200)
            }.also { handler.postDelayed(it, 1000) }
            root.setOnClickListener {
                hideTooltip()
            }
        }
        // Returning false lets touches still reach the list, so any touch on it both hides the
        // tooltip and scrolls or swipes normally.
        binding?.sportprofilesRecycler?.setOnTouchListener { _, _ ->
            hideTooltip()
            false
        }
    }

    override fun onSportprofileClicked(sportprofile: Sportprofile) {
        hideTooltip()
        startActivityWithSlideTransitionToLeft(
            DeviceSportProfileDetailActivity.newIntent(requireContext(), sportprofile.guid)
        )
    }

    override fun onFavoriteIconClicked(sportprofile: Sportprofile) {
        hideTooltip()
        // The favourite change goes through the BLE handler; the refresh only redraws the current
        // rows.
        ForegroundServiceBleHandler.setSportprofileAsFavorite(sportprofile.guid, sportprofile.deviceGUID)
        adapter.notifyDataSetChanged()
    }

}
