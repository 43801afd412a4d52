/*
 * Shows one workout, loaded by id into an activity-scoped view model, as a phase list and a
 * graphic view, and lets the user select it for the primary BLE device, rename it, edit its
 * description or delete it. The id travels from newInstance through the arguments bundle into
 * onCreate, which starts the load and subscribes to connection events. onViewCreated then observes
 * the UI model, and each emission refreshes the toolbar, graph, adapter and select button. User
 * actions from the view holders, menu and dialogs go back into the view model, and deletions and
 * selections are reported to the host, which must implement WorkoutOverviewFragmentListener.
 * deviceGUID and the main-thread handler are shared between the event subscription and the click
 * handling, and the handler's pending work is cleared in both onDestroyView and onDestroy.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.R
import com.mirizo.link2.backend.WorkoutSourceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentWorkoutOverviewBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolderDescription
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolderSummary
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.trips.BottomSheetFragment

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Registers itself as both the summary and the description view holder listener, so the adapter
 * routes name, favored and description edits back to this fragment.
 */
class WorkoutOverviewFragment : BaseFragment(), WorkoutOverviewViewHolderSummary.WorkoutOverviewViewHolderSummaryListener,
    WorkoutOverviewViewHolderDescription.WorkoutOverviewDescriptionListener {

    companion object {
        const val TAG = "WorkoutOverviewFragment"
        /**
         * Written by newInstance and read in onCreate; if the bundle is present but lacks this
         * key, Bundle.getLong returns 0.
         */
        private const val ARGUMENT_WORKOUT_ID = "workoutId"

        /**
         * Build instances through this factory so the workout id survives fragment recreation
         * inside the arguments bundle; without arguments, onCreate loads nothing.
         */
        fun newInstance(workoutId: Long): WorkoutOverviewFragment {
            val fragment = WorkoutOverviewFragment()
            val bundle = Bundle()
            bundle.putLong(ARGUMENT_WORKOUT_ID, workoutId)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface WorkoutOverviewFragmentListener {
        fun onWorkoutDeleted()
        fun onWorkoutSelected(guid: String)
    }

    /**
     * Set to null in onDestroyView, and every access uses safe calls, so late callbacks after the
     * view is gone do nothing.
     */
    private var binding: FragmentWorkoutOverviewBinding? = null

    private var toolbar: Toolbar? = null
    /**
     * Serial number of the primary device, or null when there is none; it is the key for the
     * favored lookup when the select button is clicked.
     */
    private var deviceGUID: String? = null
    /**
     * Disposed in onDestroy rather than onDestroyView because the subscription is made in
     * onCreate.
     */
    private var primaryDeviceConnectedDisposable: Disposable? = null
    private lateinit var viewModel: WorkoutOverviewViewModel
    private lateinit var adapter: WorkoutOverviewAdapter
    private lateinit var listener: WorkoutOverviewFragmentListener
    /**
     * Bound to the main looper so delayed work posted from event bus callbacks touches views on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // observer for scrolling layout
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Sets the collapsing layout's minimum height to the empty space below the last laid-out
        // child, capped at the layout's current height. For example, a recycler height of 1200
        // with the last child at y 700 and height 200 gives endHeight 900 and a gap of 300; with a
        // collapsing layout 250 high, the minimum becomes 250. The early returns exit
        // onGlobalLayout itself, so with no context or no children the listener stays registered
        // and runs again on the next layout pass.
        override fun onGlobalLayout() {

            if (context == null) {
                return
            }

            binding?.let {
                if (it.recyclerView.childCount == 0)
                    return

                val recyclerViewHeight = it.recyclerView.measuredHeight
                val lastWorkoutPhase = it.recyclerView.getChildAt(it.recyclerView.childCount - 1)

                val endHeight = lastWorkoutPhase.y.toInt() + lastWorkoutPhase.height
                if (recyclerViewHeight > endHeight) {
                    it.collapsingLayout.minimumHeight = minOf(recyclerViewHeight - endHeight,  it.collapsingLayout.height)
                }
            }
            // Remove the listener once the list has been laid out
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Fails fast with a clearer message when the host does not implement the listener, since later
     * calls use it without checks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as WorkoutOverviewFragmentListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement WorkoutOverviewFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets the view model outlive fragment recreation; loadWorkoutData
        // still runs again on every onCreate.
        val dataRepository = DataRepository.getInstance(requireContext())
        viewModel = ViewModelProvider(
            requireActivity(),
            WorkoutOverviewViewModelFactory(dataRepository, requireActivity().application)
        )[WorkoutOverviewViewModel::class.java]
        arguments?.let {
            val workoutId = it.getLong(ARGUMENT_WORKOUT_ID)
            viewModel.loadWorkoutData(workoutId)
        }

        val device = ForegroundServiceBleHandler.getPrimaryDevice()
        deviceGUID = device?.serialNumber

        // Each connection status event schedules a re-read of the primary device and a button
        // refresh one second later; several events queue several refreshes.
        primaryDeviceConnectedDisposable =
            EventBus.publisher
                .filter { it is ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
                .map { it as ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
                .subscribe {
                    handler.postDelayed({
                        val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
                        deviceGUID = primaryDevice?.serialNumber
                        enableNavigationBarButton()
                    },1000)
                }


        // Back finishes the whole activity instead of popping a back stack; the callback is tied
        // to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    /**
     * Creates the view. No logic included here. Only initializing the view directly before this method returns it.
     *
     * @param inflater the LayoutInflater that can be used for inflating xml files
     * @param container the parent [ViewGroup] that this fragment's UI will be attached to
     * @param savedInstanceState a reference to the fragment's previous saved state that is used for restoring
     * @return the UI for this [Fragment]
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWorkoutOverviewBinding.inflate(inflater, container, false)
        val rootView = binding?.root

        arguments?.let {
            val toolbar = rootView?.findViewById<Toolbar>(R.id.toolbar)
            toolbar?.title = requireContext().getString(R.string.workout_title)
        }
        return rootView
    }

    /**
     * The handler is cleared first so a pending refresh cannot run against a view that is being
     * destroyed.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        // Observers bound to the view lifecycle are dropped here, together with pending handler
        // messages.
        viewModel.getWorkoutOverviewUIModel().removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
        toolbar = null
    }

    /**
     * Disposing first stops new refreshes from being posted before the queue is cleared.
     */
    override fun onDestroy() {
        primaryDeviceConnectedDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fields are assigned before super.onViewCreated so they are already in place when
        // the base implementation runs.
        toolbar = binding?.toolbar?.root

        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.let { recyclerView ->
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )
                // Pad the bottom of the list by the system bar and cutout insets
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)

                // Returning CONSUMED stops these insets from being dispatched further down to the
                // list's children.
                WindowInsetsCompat.CONSUMED
            }
        }

        adapter = WorkoutOverviewAdapter(requireContext(), viewModel, this, this)
        // Each emission re-evaluates the select button, because the number of phases decides
        // whether it is enabled, and reports a workout flagged as deleted to the host.
        viewModel.getWorkoutOverviewUIModel().observe(viewLifecycleOwner) { data ->
            enableNavigationBarButton()

            toolbar?.title = getString(R.string.workout_title)
            if (data.workout.isDeleted) {
                listener.onWorkoutDeleted()
            }

            updateGraphicView(data)
            adapter.notifyDataSetChanged()
            adapter.swapData(data)
        }

        setupMenu()

        binding?.selectBar?.navigationBarButton?.text = getString(R.string.live_my_tracks_select)
        // A delayed refresh dropped with the old view is made up here.
        deviceGUID = ForegroundServiceBleHandler.getPrimaryDevice()?.serialNumber
        enableNavigationBarButton()
        // When the workout is not yet favored for this device and the hosting activity reports the
        // device limit reached, a dialog is shown and nothing is sent. If the host is not a
        // WorkoutOverviewActivity the limit check is skipped, and when the workout has no guid the
        // click does nothing.
        binding?.selectBar?.navigationBarButton?.setOnClickListener {
            // check whether the max number of workouts on the device is reached
            if (!prefs.getIsFavoredWorkout(deviceGUID, viewModel.workout?.guid)) {
                val activity: WorkoutOverviewActivity? = (context as? WorkoutOverviewActivity)
                if (activity?.maxNumberReached == true) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setMessage(String.format(getString(R.string.workout_list_max_number_of_workout_text), ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfWorkouts))
                        .setTitle(getString(R.string.workout_list_max_number_of_workout_title))
                    builder.setPositiveButton(R.string.all_ok, null)

                    // Create the AlertDialog object and show it
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                    return@setOnClickListener
                }
            }

            viewModel.workout?.guid?.let { guid ->
                sendToDevice()
                listener.onWorkoutSelected(guid)
            }
        }

        // Added on every view creation; it removes itself after its first pass that finds laid-out
        // children.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // setup the recycler view
        binding?.recyclerView?.let {
            it.layoutManager = CustomLinearLayoutManager(context)
        }

        binding?.recyclerView?.let {
            it.addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
        }

        binding?.recyclerView?.let {
            it.adapter = adapter
        }
    }

    /**
     * Enabled only when the primary device is connected and at least one phase exists; a missing
     * UI model value counts as zero phases, so the button stays disabled until data arrives.
     */
    private fun enableNavigationBarButton() {
        val phasesSize = viewModel.getWorkoutOverviewUIModel().value?.phases?.size ?: 0
        val isListValid = phasesSize > 0

        binding?.selectBar?.navigationBarButton?.isEnabled =
            ForegroundServiceBleHandler.isPrimaryDeviceConnected() and isListValid
    }

    /**
     * The provider is bound to viewLifecycleOwner, so it is removed together with the view and not
     * added twice after view recreation.
     */
    private fun setupMenu(){
        val menuHost: MenuHost = requireActivity()

        // Add menu items without overriding methods in the Activity
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.workout_overview_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Validate and handle the selected menu item
                return when (menuItem.itemId) {
                    android.R.id.home -> {
                        // Returning false leaves the home item to the default handling outside
                        // this provider.
                        false
                    }
                    else -> {
                        // Gated by the base class so rapid repeated taps do not open several
                        // bottom sheets.
                        if (!optionsItemSingleClickAllowed()) {
                            return false
                        }

                        when (menuItem.itemId) {
                            R.id.furtherOptions -> {
                                // more options clicked: 8 = send to device, 1 = delete workout
                                BottomSheetFragment.newInstance(object: BottomSheetFragment.BottomSheetFragmentClicked {
                                    override fun onItemClicked(itemCode: Int) {
                                        when (itemCode) {
                                            1 -> showConfirmDeleteAlert()
                                            8 -> sendToDevice()
                                        }
                                    }

                                }, listOf(8, 1)).show(requireActivity().supportFragmentManager, "BottomSheetFragment")
                                true
                            }
                            else -> false
                        }
                    }
                }
            }
        }, viewLifecycleOwner)
    }

    private fun updateGraphicView(data: WorkoutOverviewUIModel) {
        binding?.graphicView?.let {
            it.entries = data.graphicEntries
        }
    }

    /**
     * When the device can hold only one workout, this guid is marked as the priority upload before
     * the workout is marked favored; the connection state is not checked here.
     */
    internal fun sendToDevice() {
        // set prio if only one workout can be stored on the device
        if (ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfWorkouts == 1) {
            DeviceSyncHandler.setPrioUploadWorkoutGuid(viewModel.workout?.guid)
        }

        this.onFavoredChanged(true)
    }

    internal fun showConfirmDeleteAlert() {
        // Only workouts whose source type, resolved from portalId, allows deletion get the dialog;
        // a source that cannot be resolved falls through to the toast. On confirm the host is
        // notified at once, and the observer also calls onWorkoutDeleted when the emitted workout
        // is flagged as deleted.
        if (WorkoutSourceType.resolveById(viewModel.workout?.portalId)?.canBeDeleted() == true) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.workout_delete_message)
                .setTitle(R.string.workout_delete_title)
                .setPositiveButton(R.string.all_delete){
                        _,_->
                    viewModel.deleteWorkout()
                    listener.onWorkoutDeleted()
                }
                .setNegativeButton(R.string.all_cancel){
                        _,_->
                }
                .create()
                .apply {
                    show()
                }
        } else {
            Toast.makeText(context, R.string.workout_cant_deleted_text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The favored toggle from the summary holder and sendToDevice both end here.
     */
    override fun onFavoredChanged(isFavored: Boolean) {
        viewModel.onIsFavoredChanged(isFavored)
    }

    /**
     * An empty name is replaced by the default workout title, while whitespace-only input is
     * stored as typed; Cancel changes nothing.
     */
    override fun onWorkoutNameClicked() {
        val inflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText = dialogLayout.findViewById<EditText>(R.id.editText)
        editText.hint = requireContext().getString(R.string.workout_title_hint)
        editText.setText(viewModel.workout?.name)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.workout_title)
        builder.setView(dialogLayout)
        builder.setPositiveButton(
            requireContext().getString(R.string.all_ok)
        ) { dialog, which ->
            val newVal = editText.text.toString()
            if(newVal.isEmpty()) {
                viewModel.onWorkoutNameChanged(requireContext().getString(R.string.workout_title))
            }
            else {
                viewModel.onWorkoutNameChanged(newVal)
            }
        }
        builder.setNegativeButton(
            requireContext().getString(R.string.all_cancel),
            null
        )
        builder.create().show()
    }

    override fun onDescriptionChanged(newVal: String) {
        viewModel.onDescriptionChanged(newVal)
    }

    /**
     * Returns null; the toolbar title is instead set directly from R.string.workout_title in
     * onCreateView and the observer.
     */
    override fun getTitleResId(): Int? = null

}
