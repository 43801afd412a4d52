/*
 * Shows the user's workouts as a sortable, swipeable list. From the list the user can open a
 * workout's overview, import a FIT file or, in selection mode, pick a workout and leave. The
 * WorkoutsViewModel comes from the host activity's ViewModelProvider, so it outlives this
 * fragment's view. Observers bound to the view lifecycle push each new ui model into the
 * WorkoutsAdapter, the empty state and the favorites counter. Item clicks arrive from the adapter
 * as an Rx stream and selection events from the app-wide EventBus; each subscription is disposed
 * at the end of the lifecycle stage that created it. A tooltip shown once per device serial number
 * and an alert shown only once are both gated by flags stored in prefs.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.WorkoutSourceType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentWorkoutsBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.maxNumberOfWorkoutsReached
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.LiveTrainingActivity
import com.mirizo.link2.ui.settings.devices.SwipeToDeleteCallback
import com.mirizo.link2.ui.settings.devices.workouts.filter.WorkoutsSortFragment
import com.mirizo.link2.ui.settings.devices.workouts.filter.WorkoutsSortType
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItem
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewActivity
import com.mirizo.link2.ui.trips.BottomSheetFragment
import com.mirizo.link2.ui.utils.convertDpToPixel
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

class WorkoutsFragment : BaseFragment() {
    /**
     * Runs the delayed tooltip fade-in; onStop removes any pending runnable from it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posts the delayed back stack pop that follows a workout selection in selection mode.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so onStop can cancel the fade-in if the fragment stops within the 1000 ms delay.
     */
    private var tooltipRunnable: Runnable? = null
    /**
     * The host context, cast in onAttach; the sort row's click uses it to show the sort fragment.
     */
    private var sortListener: WorkoutsSortFragment.WorkoutsSortFragmentListener? = null

    // region [Properties]
    private var binding: FragmentWorkoutsBinding? = null
    /**
     * Assigned in onCreate, before any view exists, because onViewCreated, setupUi and onStart all
     * read it.
     */
    lateinit var workoutsViewModel: WorkoutsViewModel
    /**
     * Built in setupUi; the swipe handler and the delete dialog rebind rows through it.
     */
    internal lateinit var adapter : WorkoutsAdapter
    private var disposableWorkoutSelcted: Disposable? = null
    /**
     * Made with each view in setupUi and disposed in onDestroyView.
     */
    private var disposableItemClicks: Disposable? = null
    private var workoutsAppBarLayoutCollapsed = false
    /**
     * True when the host WorkoutsActivity was opened for selection or the host is a
     * LiveTrainingActivity. It is lazy, so it reads context on first use, which must come after
     * attach; once computed it keeps that value for the fragment's life.
     */
    val forSelection by lazy { ((context as? WorkoutsActivity)?.forSelection ?: false) || context is LiveTrainingActivity }
    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created. Only a RESULT_OK result that carries a data
     * intent reaches the host WorkoutsActivity; a cancelled pick or any other host does nothing.
     */
    private val getFitFileResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                (activity as? WorkoutsActivity)?.importFitFromIntent(intent)
            }
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.workouts_title
    }

    // endregion

    // region [Lifecycle Methods]

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host without the listener interface makes this cast throw, so a wrong host fails
            // at attach rather than on the first sort click.
            sortListener = context as WorkoutsSortFragment.WorkoutsSortFragmentListener
        } catch (_: Exception) {
            throw ClassCastException("$context must implement FragmentListener")
        }
    }

    override fun onStop() {
        // Hidden without a fade so that no animation is still running after the fragment stops.
        hideTooltip(animated = false)

        // Drops a pending fade-in so it cannot make the tooltip appear after the fragment has
        // stopped.
        tooltipRunnable?.let {
            handler.removeCallbacks(it)
            tooltipRunnable = null
        }

        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setShowBackNavigation(true)

        val dataRepository = DataRepository.getInstance(requireContext())
        val application = requireActivity().application
        val prefs = getPrefs()
        // Scoped to the activity, so the model and its lists are kept while the activity lives,
        // even when this fragment's view is recreated.
        workoutsViewModel =
            ViewModelProvider(
                requireActivity(),
                WorkoutsViewModelFactory(dataRepository, prefs, application)
            )[WorkoutsViewModel::class.java]

        // Subscribed in onCreate rather than with the view, so selection events are handled even
        // when no view exists. In selection mode the back stack is popped 400 ms after a
        // WorkoutSelectedEvent; if the activity is gone by then, nothing is popped.
        disposableWorkoutSelcted =
            EventBus.publisher.filter { event: Any? -> event is WorkoutSelectedEvent }
                .map { event: Any? -> event as WorkoutSelectedEvent }
                .subscribe {
                    if (forSelection) {
                        mainHandler.postDelayed({
                            activity?.supportFragmentManager?.popBackStack()
                        }, 400)
                    }
                }

        // Back finishes the whole activity instead of popping this fragment; a shown sort
        // fragment is popped first.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    val fragmentManager = requireActivity().supportFragmentManager
                    if (fragmentManager.fragments.any { it is WorkoutsSortFragment }) {
                        fragmentManager.popBackStack()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding sits in a nullable field so onDestroyView can drop it; every later access
        // goes through binding?. and does nothing once the view is gone.
        val contentBinding = FragmentWorkoutsBinding.inflate(inflater, container, false)
        binding = contentBinding
        return contentBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Re-checks the tooltip and the alert with the current values on each start. Each check is
        // guarded by a prefs flag, so repeating it here does not show anything twice.
        workoutsViewModel.getWorkoutsUiModel().value?.let {
            showTooltip(it)
        }
        workoutsViewModel.numFavoredWorkouts.value?.let {
            showMaxNumberOfWorkoutsAlertIfNecessary(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment stops holding the destroyed view tree. The item-click stream
        // belongs to this view's adapter, so its subscription ends here too.
        binding = null
        disposableItemClicks?.dispose()
    }

    override fun onDestroy() {
        // Made in onCreate, so it lives until the fragment itself is destroyed.
        disposableWorkoutSelcted?.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Asks the base class not to consume the bottom inset; the list and the add button apply
        // it themselves below.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        // The list keeps its left, top and right padding and gets a bottom padding equal to the
        // system bar or cutout inset, so its last item can scroll clear of the navigation bar. The
        // insets are returned unconsumed.
        binding?.recyclerView?.let { recyclerView ->
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, windowInsets ->
                val insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                // Apply the insets paddings to the view.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)

                windowInsets
            }
        }

        binding?.fabAddWorkout?.let { fab ->
            ViewCompat.setOnApplyWindowInsetsListener(fab) { v, windowInsets ->
                val insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                // Apply the insets as a bottom margin to the view.
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                // Example: a 48 px navigation bar gives a bottom margin of 48 px plus 16 dp in
                // pixels. Reassigning layoutParams applies the change.
                layoutParams.bottomMargin = insets.bottom + convertDpToPixel(requireContext(), 16)
                v.layoutParams = layoutParams

                windowInsets
            }
        }

        binding?.let { binding ->
            binding.workoutsFilterBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                workoutsAppBarLayoutCollapsed =
                    kotlin.math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0
            }
        }

        // setSort writes into the sorter row, so it needs the binding from onCreateView; setupUi
        // then builds the adapter and the observers.
        setSort()
        setupUi()

        // In selection mode the fragment's own toolbar becomes the action bar, and its up button
        // finishes the activity just as back does.
        if (forSelection) {
            val toolbar = binding?.toolbar?.root
            toolbar?.setNavigationOnClickListener { requireActivity().finish() }

            val activity = (activity as? AppCompatActivity)
            activity?.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        }


    }

    // endregion

    // region [Methods]

    fun updateSort() {
        // Updates the label first, then re-sorts the view model's list and rebuilds the ui model,
        // so the list observer redraws in the new order.
        setSort()
        workoutsViewModel.sortWorkouts()
        refreshUIModel()
    }

    fun refreshUIModel() {
        // The new model reaches the list through the getWorkoutsUiModel observer.
        workoutsViewModel.refreshUiModel(false, true)
    }

    private fun setSort() {
        // A stored sort id that does not resolve gives null, which leaves the type part of the
        // label empty so only the direction shows.
        val sortType = WorkoutsSortType.resolveById(prefs.workoutsSortType)
        val isAscending = getPrefs().isWorkoutsAscending
        val type = if (sortType == null) "" else getString(sortType.stringId())

        val ascDescEntries =
            WorkoutsSortFragment.ascDescEntries

            // Each entry's second value is its ascending flag and its third value is its string
            // resource. The list needs an entry for the current flag, because first throws
            // NoSuchElementException when nothing matches.
            val ascDescEntrie = ascDescEntries.first {
                it.second == isAscending
            }

            val ascString =
                getString(ascDescEntrie.third).lowercase(Locale.ROOT)

        // The label is the type string, a space, and the lowercased direction string.
        binding?.itemWorkoutsSorter?.root?.findViewById<TextView>(R.id.filterTitleValue)?.text = "$type $ascString"
    }

    private fun setupUi() {
        initEmptyState()

        binding?.fabAddWorkout?.let { fab ->
            fab.setOnSingleClickListener {
                // 7 is the id of the bottom sheet's import workout button
                val listener = object : BottomSheetFragment.BottomSheetFragmentClicked{
                    override fun onItemClicked(id: Int) {
                        if (id == 7) showImportWorkout()
                    }
                }

                val bottomSheetFragment = BottomSheetFragment.newInstance(
                    listener,
                    listOf(7)
                )

                val fragmentManager = requireActivity().supportFragmentManager
                bottomSheetFragment.show(fragmentManager, "BottomSheetFragment")
            }
        }

        // recycler view
        adapter = WorkoutsAdapter(
            requireContext(),
            workoutsViewModel
        )

        workoutsViewModel.itemClicks = adapter.itemClicks
        // Each click works out whether the primary device already holds its maximum of favorites
        // and passes that to the overview screen. With no primary device or no loaded count, the
        // value stays false.
        disposableItemClicks = adapter.itemClicks.subscribe { workoutItem ->

            val numFavoredWorkouts = workoutsViewModel.numFavoredWorkouts.value

            var maxNumberWorkoutsReached = false

            if (numFavoredWorkouts != null) {
                val device = ForegroundServiceBleHandler.primaryDevice

                if (device != null) {
                    maxNumberWorkoutsReached = device.maxNumberOfWorkoutsReached(numFavoredWorkouts)
                }
            }

            startActivityWithSlideTransitionToLeft(
                WorkoutOverviewActivity.newIntent(
                    requireContext(),
                    workoutItem.workoutId,
                    forSelection,
                    maxNumberWorkoutsReached
                )
            )
        }

        binding?.itemWorkoutsSorter?.root?.let {
            it.findViewById<TextView>(R.id.filterTitle).text =
                it.resources.getString(R.string.workouts_sort_title)

            it.setOnSingleClickListener {
                // While this sort fragment exists, the back callback pops it instead of finishing
                // the activity.
                sortListener!!.showFragment(
                    WorkoutsSortFragment.newInstance(),
                    FragmentModus.ADD,
                    true,
                    TAG,
                    SlideRightToLeftAnimationModel
                )
            }
        }

        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        binding?.recyclerView?.let {
            it.addItemDecoration(
                CustomRecylerViewItemDecoration(
                    requireContext()
                )
            )
        }
        binding?.recyclerView?.adapter = adapter

        // swipe functionality
        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                hideTooltip()

                val item = adapter.getItem(viewHolder.adapterPosition)

                if (item is WorkoutItem) {

                    // An unknown portalId resolves to null and therefore counts as not deletable.
                    if (WorkoutSourceType.resolveById(item.portalId)?.canBeDeleted() == true) {
                        showConfirmDeleteAlert(item)
                    } else {
                        Toast.makeText(
                            context,
                            R.string.workout_cant_deleted_text,
                            Toast.LENGTH_LONG
                        ).show()
                        adapter.notifyItemChanged(viewHolder.adapterPosition)
                    }
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(binding?.recyclerView)

        // observe list
        workoutsViewModel.getWorkoutsUiModel().observe(viewLifecycleOwner) { uiModel ->
            adapter.swapData(uiModel)

            // Jumps to the top when the model asks for it or when the first item was already fully
            // visible, so rows inserted at the top stay in view. The tooltip check runs in both
            // branches.
            if (uiModel.resetScrollPosition || (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0) {
                binding?.recyclerView?.scrollToPosition(0)
                showTooltip(uiModel)
            } else {
                showTooltip(uiModel)
            }
        }

        workoutsViewModel.numFavoredWorkouts.observe(viewLifecycleOwner) { numFavorites ->
            showMaxNumberOfWorkoutsAlertIfNecessary(numFavorites)
            updateFavoriteCountText(numFavorites)
        }

        workoutsViewModel.getWorkoutsEmpty().observe(viewLifecycleOwner) { isEmpty ->
            binding?.emptyState?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
    }

    private fun showMaxNumberOfWorkoutsAlertIfNecessary(numFavoredWorkouts: Int) {

        // The alert is shown once for the lifetime of these prefs, whichever device is connected.
        if (prefs.isMaxNumberOfWorkoutsAlertShown) {
            return
        }

        val device = ForegroundServiceBleHandler.primaryDevice

        // The count is reduced by one before asking the device. For example, with 5 favorites the
        // device is asked about 4.
        if (device != null && device.maxNumberOfWorkoutsReached(numFavoredWorkouts - 1)
        ) {
            val alertBuilder = AlertDialog.Builder(requireContext())
            val messageFormat =
                getString(R.string.workout_list_max_number_of_workout_text)
            val message = String.format(messageFormat, device.maxNumberOfWorkouts)

            alertBuilder.setMessage(message)
                .setTitle(getString(R.string.workout_list_max_number_of_workout_title))
            alertBuilder.setPositiveButton(R.string.all_ok, null)

            val dialog = alertBuilder.create()
            dialog.show()

            // it is only necessary to show the alert once.
            prefs.isMaxNumberOfWorkoutsAlertShown = true
        }
    }

    private fun updateFavoriteCountText(numFavorites: Int) {
        binding?.favoriteCountTextView?.let { tv ->
            val text = if (numFavorites == 1) {
                getString(R.string.workouts_1_marked_as_favorites)
            } else {
                val numberOfFavorites = getString(R.string.workouts_n_marked_as_favorites)
                String.format(numberOfFavorites, numFavorites)
            }
            tv.text = text
        }
    }

    /**
     * With animation, alpha fades to 0 and onAnimationEnd then sets GONE and removes the listener,
     * so the later fade-in on the same view does not trigger it. Without animation, or when the
     * tooltip is already GONE, it returns at once.
     */
    fun hideTooltip(animated: Boolean = true) {
        binding?.tooltip?.root?.let { tooltip ->
            if (tooltip.visibility == View.GONE) {
                return
            }

            if (!animated) {
                tooltip.visibility = View.GONE
                return
            }

            tooltip.animate()
                .alpha(0.0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) = Unit
                    override fun onAnimationRepeat(animator: Animator) = Unit
                    override fun onAnimationCancel(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) {
                        tooltip.visibility = View.GONE
                        tooltip.animate().setListener(null)
                    }
                })
        }
    }

    private fun showTooltip(workoutsUiModel: WorkoutsUiModel? = null) {

        // With an empty or missing model there is no row to point at, so nothing is shown.
        if ((workoutsUiModel?.listItems?.size ?: 0) <= 0) return

        val device = ForegroundServiceBleHandler.primaryDevice ?: return

        // A null maximum counts as 1, so the device must offer workouts and allow more than one of
        // them.
        val hasFavoriteCapableDevice = device.workoutsAvailable && (device.maxNumberOfWorkouts ?: 1) > 1

        // Don't show the tooltip unless a favorite-capable device is connected,
        // or if the tooltip was already shown for this device
        if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected() || !hasFavoriteCapableDevice ||
            prefs.isWorkoutTooltipShown(device.serialNumber)) return

        // Made visible at alpha 0 so it takes its place at once, then fades in over 200 ms after a
        // 1000 ms delay.
        binding?.tooltip?.root?.let { tooltip ->
            val context = context
            tooltip.findViewById<TextView>(R.id.tooltipHint).text =
                context?.getString(R.string.workout_set_favored_tooltip)

            tooltip.visibility = View.VISIBLE
            tooltip.alpha = 0.0f

            tooltipRunnable = Runnable {
                tooltip.animate()
                    .alpha(1.0f)
                    .setDuration(200)
            }
            handler.postDelayed(tooltipRunnable!!, 1000)

            tooltip.setOnClickListener {
                hideTooltip()
            }
        }

        // Any touch on the list hides the tooltip; returning false lets the list handle the touch
        // as usual.
        binding?.recyclerView?.setOnTouchListener { _, _ ->
            hideTooltip()
            false
        }

        // The tooltip is recorded as shown for this serial number as soon as it is scheduled, not
        // when the user dismisses it.
        prefs.setWorkoutTooltipShown(device.serialNumber)

    }

    // endregion

    // region [Handle user actions]

    internal fun showImportWorkout() {
        // Any MIME type can be picked; getFitFileResult hands the chosen content to the host
        // activity.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "*/*" }

        val chooser = Intent.createChooser(intent, getString(R.string.workouts_import_fit_file))
        getFitFileResult.launch(chooser)
    }

    private fun initEmptyState() {
        // Fills in the texts and image only; the getWorkoutsEmpty observer decides whether the
        // empty state is visible.
        binding?.emptyState?.let {
            val title = it.findViewById<TextView>(R.id.emptyTitle)
            val text = it.findViewById<TextView>(R.id.emptyText)
            val image = it.findViewById<ImageView>(R.id.emptyImage)

            title.text = getString(R.string.workouts_empty_title)
            text.text = getString(R.string.workouts_empty_text)
            image.setImageResource(R.drawable.image_empty_list_workout)
        }
    }

    internal fun showConfirmDeleteAlert(item: WorkoutItem) {
        // Confirming sets the deleted flag through the view model, and the updated model then
        // drops the row. Cancelling, pressing back or tapping outside rebinds every row, so the
        // swiped item slides back.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.workout_delete_message)
            .setTitle(R.string.workout_delete_title)
            .setPositiveButton(R.string.all_delete) { dialog, _ ->
                workoutsViewModel.setDeletedFlag(listOf(item), true)
            }
            .setNegativeButton(R.string.all_cancel) { dialog, _ ->
                adapter.notifyDataSetChanged()
            }
            .setOnCancelListener {
                adapter.notifyDataSetChanged()
            }
            .create()
            .show()
    }

    // endregion

    companion object {
        fun newInstance(): WorkoutsFragment = WorkoutsFragment()
        /**
         * Passed along with the sort fragment when setupUi shows it through the host listener.
         */
        const val TAG = "WorkoutsFragment"
    }
}
