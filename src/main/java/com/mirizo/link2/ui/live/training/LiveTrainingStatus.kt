/*
 * A ConstraintLayout that inflates its own status layout and shows the live-training state held by
 * LiveTripManager. Every constructor ends in the three-argument one, which inflates the binding
 * into this view and installs a tap handler. It also picks the waiting-for-device text once, from
 * whatever primary device exists at that moment. Nothing here refreshes on its own; the owner must
 * call validateTrainingStatus. That method checks waitingForDevice first, then isLiveTraining, and
 * hides the bar when neither is set.
 */
package com.mirizo.link2.ui.live.training

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ItemLiveTrainingStatusBinding
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.db.entity.sigmaDeviceType

class LiveTrainingStatus : ConstraintLayout {
    private val binding : ItemLiveTrainingStatusBinding

    /**
     * Delegates with null attributes, which then become defStyleAttr 0 in the next constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this with attachToParent true adds the inflated views as children of this
        // layout.
        binding = ItemLiveTrainingStatusBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        // Does nothing when there is no primary device.
        binding.root.setOnClickListener { view: View? ->
            val primaryDevice = ForegroundServiceBleHandler.primaryDevice
            if (primaryDevice != null) {
                // A virtual primary device gets no dialog. Any other device gets an alert whose
                // text comes from its device type.
                if (primaryDevice.isVirtualBC) {
                    return@setOnClickListener
                }
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setMessage(primaryDevice.sigmaDeviceType.trainingStatusAlert)
                    .setPositiveButton(R.string.all_ok, null)
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
        }

        val primaryDevice = ForegroundServiceBleHandler.primaryDevice
        // Chosen only at construction, so a later change of primary device does not update this
        // text.
        binding.trainingWaitingForDeviceStatus.text = if (primaryDevice !=null && primaryDevice.isVirtualBC) context.getString(R.string.live_training_status_waiting_for_device_vbc) else context.getString(R.string.live_training_status_waiting_for_device)
    }

    fun validateTrainingStatus() {
       // Waiting takes priority over isLiveTraining. Only the waiting text is shown, on the paused
       // colour.
       if (LiveTripManager.waitingForDevice) {
           binding.trainingStatusLayout.visibility = View.VISIBLE
           binding.trainingWaitingForDeviceStatus.visibility = View.VISIBLE
           binding.trainingStatus.visibility = View.GONE
           binding.trainingStatusImage.visibility = View.GONE
           binding.trainingText.visibility = View.GONE

           binding.trainingStatusLayout.setBackgroundColor(
               ContextCompat.getColor(
                   context,
                   R.color.training_status_paused
               )
           )
       } else if (LiveTripManager.isLiveTraining) {
            binding.trainingWaitingForDeviceStatus.visibility = View.GONE
            binding.trainingStatus.visibility = View.VISIBLE
            binding.trainingStatusImage.visibility = View.VISIBLE
            binding.trainingText.visibility = View.VISIBLE
            binding.trainingStatusLayout.visibility = View.VISIBLE
            // A null last event or any other id falls to the empty else branch, which keeps the
            // image, colour and text set by the previous call.
            when (LiveTripManager.lastTrainingEvent?.trainingEventID) {
                SigmaEventProfile.TrainingEventID.Started -> {
                    binding.trainingStatusImage.setImageResource(R.drawable.ic_training_started)
                    binding.trainingStatusLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.training_status_started
                        )
                    )
                    binding.trainingStatus.text =
                        resources.getString(R.string.live_training_status_started)
                }

                SigmaEventProfile.TrainingEventID.Stopped -> {
                    binding.trainingStatusImage.setImageResource(R.drawable.ic_training_stopped)
                    binding.trainingStatusLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.training_status_stopped
                        )
                    )
                    binding.trainingStatus.text =
                        resources.getString(R.string.live_training_status_stopped)
                }

                SigmaEventProfile.TrainingEventID.Paused -> {
                    binding.trainingStatusImage.setImageResource(R.drawable.ic_training_paused)
                    binding.trainingStatusLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.training_status_paused
                        )
                    )
                    binding.trainingStatus.text =
                        resources.getString(R.string.live_training_status_paused)
                }

                else -> {}
            }
        } else {
            // Only the outer layout is hidden; child visibilities stay as the last branch left
            // them.
            binding.trainingStatusLayout.visibility = View.GONE
        }
    }
}
