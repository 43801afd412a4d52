/*
 * Lists the user's accessories from the shared AccessoriesViewModel and lets the user pair, open
 * or delete them. LiveData updates replace the adapter's list wholesale. A tap on a paired row
 * opens its menu, and a tap on an unpaired one offers to pair it again. A swipe opens a
 * confirmation dialog: confirming resets the connection and marks the accessory deleted, while
 * cancelling redraws the list so the swiped row comes back. Window insets pad the list and lift
 * the add button above the system bars.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.AccessoryManager
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentAccessoriesBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.getSigmaAccessoryType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.SwipeToDeleteCallback
import com.mirizo.link2.ui.utils.convertDpToPixel

class AccessoriesFragment : BaseFragment(), AccessoriesAdapter.OnAccessoryItemClickListener  {

	private lateinit var viewModel: AccessoriesViewModel
	/**
	 * Nullable so it can be dropped in onDestroyView. Every later access therefore uses safe calls
	 * and does nothing once the view is gone.
	 */
	private var binding: FragmentAccessoriesBinding? = null
	private lateinit var adapter: AccessoriesAdapter


	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentAccessoriesBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun getTitleResId(): Int? {
		return R.string.accessories_title
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Set before super.onViewCreated so the base class sees the flag when it runs. Bottom
		// insets are handled by the two listeners below.
		setConsumeBottomInset(false)
		super.onViewCreated(view, savedInstanceState)

		binding?.scrollView?.let { scrollView ->
			ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
				val insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars()
						or WindowInsetsCompat.Type.displayCutout()
				)
				// Only the bottom padding takes the system bar or cutout inset, so the last rows
				// can scroll clear of the navigation bar. The insets are returned unconsumed so
				// they keep propagating.
				v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
				windowInsets
			}
		}

		binding?.accessoryAddButton?.let { accessoryAddButton ->
			ViewCompat.setOnApplyWindowInsetsListener(accessoryAddButton) { v, windowInsets ->
				val insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars()
						or WindowInsetsCompat.Type.displayCutout()
				)
				val margin = (v.layoutParams as ViewGroup.MarginLayoutParams)
				// The margin is the bottom inset plus the 16 passed to convertDpToPixel. For
				// example, an inset of 48 px plus a converted value of 32 px puts the button 80 px
				// above the bottom edge.
				margin.bottomMargin = insets.bottom + convertDpToPixel(requireContext(), 16)
				v.layoutParams = margin
				windowInsets
			}
		}

		activity?.run {
			viewModel = ViewModelProvider(this).get(AccessoriesViewModel::class.java)
			// Bound to viewLifecycleOwner, so updates stop at onDestroyView. Delivery only starts
			// once that lifecycle is started, which is after setupUI below has assigned adapter.
			viewModel.getAllAccessoriesLiveData().observe(viewLifecycleOwner) { accessories ->
				updateUI(accessories as ArrayList<Accessory>)
			}
		}

		setupUI()
	}

	/**
	 * Sets up the add button, the accessory list and swipe-to-delete
	 */
	private fun setupUI() {

		// Button to pair a sigma accessory
		binding?.accessoryAddButton?.setOnSingleClickListener {
			openPairAccessoryActivity()
		}

		// enable swipe for deletion
		val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
				// The swipe does not remove anything itself; the dialog decides whether the item
				// is deleted or the row is restored.
				showConfirmDeleteAlert(viewHolder)
			}
		}

		// Starts empty and is filled by the LiveData observer through updateUI.
		adapter = AccessoriesAdapter(requireContext(), ArrayList(), this)
		binding?.recyclerView?.adapter = adapter
		binding?.recyclerView?.layoutManager = LinearLayoutManager(context)

		val itemTouchHelper = ItemTouchHelper(swipeHandler)
		itemTouchHelper.attachToRecyclerView(binding?.recyclerView)
	}

	private fun updateUI(accessories: ArrayList<Accessory>) {
		adapter.accessories = accessories
		// A full refresh is used because the list is replaced rather than edited item by item.
		adapter.notifyDataSetChanged()
	}

	/**
	 * Show an alert asking for confirmation before deleting an item
	 *
	 * @param viewHolder deleted item's ViewHolder
	 */
	internal fun showConfirmDeleteAlert(viewHolder: RecyclerView.ViewHolder) {
		// Ignore positions that are no longer valid in the list
		if (viewHolder.adapterPosition < 0 || viewHolder.adapterPosition >= adapter.accessories.size) {
			// adapterPosition is -1 for a holder that is no longer bound, and a stale index could
			// run past the current list.
			return
		}

		// The item is captured now, so the confirm button deletes this accessory even if the list
		// changes while the dialog is open.
		val accessory = adapter.accessories[viewHolder.adapterPosition]

		// Both cancel paths call notifyDataSetChanged to redraw the row that the swipe moved off
		// screen.
		AlertDialog.Builder(requireContext())
			.setMessage(R.string.change_accessory_delete_description)
			.setTitle(R.string.change_accessory_delete_title)
			.setPositiveButton(R.string.change_accessory_delete) { _, _ ->
				removeItem(accessory)
			}
			.setNegativeButton(R.string.all_cancel) { _, _ ->
				(binding?.recyclerView?.adapter as AccessoriesAdapter).notifyDataSetChanged()
			}
			.setOnCancelListener {
				(binding?.recyclerView?.adapter as AccessoriesAdapter).notifyDataSetChanged()
			}
			.create()
			.show()
	}

	private fun removeItem(accessory: Accessory) {
		// The accessory's connection is reset before it is marked deleted.
		ForegroundServiceBleHandler.resetAccessoryConnection(accessory)

		AccessoryManager.setDeleted(accessory, requireContext()) {
			// Runs as the completion callback of setDeleted, so the sync event follows the
			// deletion.
			EventBus.post(SigmaCloudManager.SyncAccessoriesChangedEvent())
		}
		// Redraws immediately so the swiped row does not stay displaced until new LiveData
		// arrives.
		adapter.notifyDataSetChanged()
	}

	override fun onAccessoryItemClick(view: View, position: Int) {
		// Ignore positions that are no longer valid in the list
		if (position < 0 || position >= adapter.accessories.size) {
			// The same range check as in showConfirmDeleteAlert: the position can be -1 or stale
			// after a list replacement.
			return
		}

		val accessory = adapter.accessories[position]
		// Accessory not paired: offer to pair it
		if (!accessory.isPaired) {
			showCloudAccessoryDialog(accessory)
		} else {
			// Paired accessories open their menu, identified only by serialNumber.
			startActivityWithSlideTransitionToLeft(AccessoryMenuActivity.newIntent(requireContext(), accessory.serialNumber))
		}
	}

	private fun showCloudAccessoryDialog(accessory: Accessory) {
		// Returns silently if the fragment is no longer attached.
		val context = context ?: return

		AlertDialog.Builder(context)
			.setTitle(context.getString(R.string.cloud_accessory_dialog_title))
			.setMessage(context.getString(R.string.cloud_accessory_dialog_description))
			.setNegativeButton(context.getString(R.string.all_close)) { dialog, i ->
				dialog?.dismiss()
			}
			.setPositiveButton(context.getString(R.string.cloud_accessory_dialog_confirm_button)) { dialog1, which ->
				openPairAccessoryActivity(accessory)
			}
			.show()
	}

	/**
	 * Called with no argument from the add button for a fresh search. With an accessory, it passes
	 * that accessory's serial number and its type as an enum ordinal, so the search screen can
	 * reconnect to it.
	 */
	private fun openPairAccessoryActivity(accessory: Accessory? = null) {
		val intent = Intent(context, SearchForAccessoriesActivity::class.java)
		// pass the accessory so the next screen can reconnect to it
		accessory?.let {
			intent.putExtra("reconnectAccessoryGUID", it.serialNumber)
			intent.putExtra("reconnectAccessoryTypeId", it.getSigmaAccessoryType().ordinal)
		}
		startActivityWithSlideTransitionToLeft(intent)
	}

	companion object {
		/**
		 * Used as the fragment tag by AccessoriesActivity when it adds this fragment.
		 */
		const val TAG = "AccessoriesFragment"

		fun newInstance() =
			AccessoriesFragment()
	}
}
