package com.mirizo.link2.ui.settings.devices.memory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemDeviceMemorySyncedActivityBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

import java.util.Date

/**
 * SyncedActivityAdapter class
 *
 * Custom adapter class which extends RecyclerView adapter. Adapter for capture synced activity list.
 *
 * @param context Where viewModel of DeviceMemoryScreen is to show content of subject.
 * @param activityList List of scanned activities
 *
 */
class SyncedActivityAdapter (private val context: Context, var activityList: List<SyncedActivity>, private val viewModel: DeviceMemoryViewModel) : RecyclerView.Adapter<SyncedActivityAdapter.ViewHolder>() {


    /**
     * Must be set before the first onCreateViewHolder call, otherwise reading this lateinit
     * property throws.
     */
    private lateinit var clickListener: OnItemClickListener

    companion object { const val TAG = "SyncedActivityAdapter" }

    /**
     * Interface for click listener
     */
    interface OnItemClickListener {
        fun onItemClick(item: SyncedActivity)
    }

    /**
     * Setter which sets the click listener
     */
    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Creates and inflates view holder view
     *
     * @param parent view group layout
     * @param viewType view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDeviceMemorySyncedActivityBinding.inflate(LayoutInflater.from(context), parent, false)
        // Each holder keeps the listener it was created with; setting a new listener later does
        // not change holders that already exist.
        return ViewHolder(binding, clickListener)
    }

    /**
     * Data binding for items in activity list
     * Sets the information in corresponded activity item
     *
     * @param holder the view holder for item
     * @param position position of item in list
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val activity: SyncedActivity = activityList[position]
        holder.bind(activity)
    }

    /**
     * Gets the activity list size
     *
     * @return the number of items in the list
     */
    override fun getItemCount(): Int {
        return activityList.size
    }

    /**
     * ViewHolder class which inherits from RecyclerView.ViewHolder class
     */
    inner class ViewHolder(val binding: ItemDeviceMemorySyncedActivityBinding, listener: OnItemClickListener) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnSingleClickListener {
                // The position is read when the click happens, because a recycled holder shows a
                // different item than when it was created.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemClick(activityList[adapterPosition])
            }

            binding.ibtnTransferredFileStatus.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) showToastFromButton(adapterPosition)
            }
        }

        /**
         * Binds a SyncedActivity item to an ItemDeviceMemorySyncedActivityBinding.
         *
         * @property item transferred item
         */
        fun bind(item: SyncedActivity) {
            // Until the view model has settings, the row's text and icon are left as they are.
            val settings = viewModel.settings ?: return
            // creationDate is treated as milliseconds since the epoch; date and time are formatted
            // separately by the user's date format and clock mode.
            binding.syncedFileDate.text = convertLongToDate(item.fileHeader.creationDate, settings.dateFormat)
            binding.syncedFileTime.text = convertLongToTime(item.fileHeader.creationDate, settings.clockMode)

            if (item.isTransferred)
                binding.ibtnTransferredFileStatus.setBackgroundResource(R.drawable.ic_selected)
            else
                binding.ibtnTransferredFileStatus.setBackgroundResource(R.drawable.ic_unselected)
        }
    }

    /**
     * Converts long(ms) to date string
     *
     * @property longValue time long value in ms
     * @property dateFormat date format
     *
     * @return String activity date
     */
    private fun convertLongToDate(longValue: Long, dateFormat: DateFormat): String {
        val date = Date(longValue)
        return DateFormat.getDateFormat(dateFormat).format(date)
    }

    /**
     * Converts long(ms) to time string
     *
     * @property longValue time long value in ms
     * @property clockFormat clock mode
     *
     * @return String activity time
     */
    private fun convertLongToTime(longValue: Long, clockFormat: ClockFormat): String {
        val date = Date(longValue)
        return ClockFormat.getTimeFormat(clockFormat).format(date)
    }

    /**
    * Submits a new list of items to be displayed.
    *
    * @property newList New list of [SyncedActivity] items to be displayed.
    */
    fun submitList(newList: List<SyncedActivity>) {
        activityList = newList
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Shows a synced or not synced info as toast
     */
    fun showToastFromButton(adapterPosition: Int) {

        // Reads isTransferred at click time, so the toast matches the current list even after
        // submitList.
        val toastResId : Int = if (activityList[adapterPosition].isTransferred) {
            R.string.settings_device_activity_info_synced
        } else {
            R.string.settings_device_activity_info_not_synced
        }
        Toast.makeText(context, toastResId, Toast.LENGTH_LONG).show()
    }
}
