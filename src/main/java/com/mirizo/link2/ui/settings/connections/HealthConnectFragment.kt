/*
 * Shows the Health Connect connection screen: a switch bound to the manager's auto-sync flag, the
 * time of the last upload, and a logout button. Settings come from the ConnectionViewModel shared
 * through the host activity. Each emission redraws the upload line in the user's date and clock
 * formats. Logout informs HealthConnectManager first and then the host listener, which onAttach
 * requires the activity to implement.
 */
package com.mirizo.link2.ui.settings.connections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.databinding.FragmentConnectionHealthconnectBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.util.Date

class HealthConnectFragment : PortalFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; it is set to null afterwards so the
     * destroyed view hierarchy is not kept.
     */
    private var binding: FragmentConnectionHealthconnectBinding? = null

    private lateinit var viewModel: ConnectionViewModel
    private lateinit var listener: HealthConnectFragmentListener

    override fun getTitleResId(): Int? {
        return R.string.connections_healthconnect
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Listener
    // -----------------------------------------------------------------------------------------------------------------

    interface HealthConnectFragmentListener {
        fun onHealthConnectLoggedOut()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails at attach time with a clearer message when the host does not implement the
        // listener.
        listener = try {
            context as HealthConnectFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement HealthConnectFragmentListener")
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Life Cycle
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionHealthconnectBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so every connections fragment gets the same ConnectionViewModel
        // instance and its settings.
        viewModel = ViewModelProvider(requireActivity()).get(ConnectionViewModel::class.java)
        // Observed with viewLifecycleOwner so updates stop when this view is destroyed, even if
        // the fragment instance lives on in the back stack.
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            updateUI(settings!!)
        }

        binding?.shareAutomatically?.let {
            it.title.setText(getString(R.string.connections_share_automatically))
            it.subtitle.setText(getString(R.string.connections_share_automatically_healthconnect_hint))
            // The initial state is set before the change listener is attached, so filling in the
            // switch does not write back to the manager.
            it.switchValue.isChecked = HealthConnectManager.autoSync
            it.switchValue.setOnCheckedChangeListener { _, isChecked ->
                HealthConnectManager.autoSync = isChecked
            }
        }

        binding?.logoutHealthConnectBar?.navigationBarButton?.let {
            it.setText(context?.getString(R.string.connections_logout))
        }
        // The manager is logged out before the listener is told, and the activity then pops this
        // fragment.
        binding?.logoutHealthConnectBar?.navigationBarButton?.setOnSingleClickListener {
            HealthConnectManager.logOutFromHealthConnect()
            listener.onHealthConnectLoggedOut()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun updateUI(settings: Settings) {
        // A lastUpload of 0 or less means nothing has been uploaded yet and shows fixed text;
        // otherwise the value is passed to Date as epoch milliseconds.
        if (HealthConnectManager.lastUpload > 0) {
            val dateFormat = DateFormat.getDateFormat(settings.dateFormat)
            val timeFormat = ClockFormat.getTimeFormat(settings.clockMode)
            val date = Date(HealthConnectManager.lastUpload)
            // Date and time are formatted separately, each in the format chosen in settings, and
            // joined with a single space.
            binding?.lastUploadDate?.text = (dateFormat.format(date) + " " + timeFormat.format(date))
        } else {
            binding?.lastUploadDate?.text = context?.getString(R.string.connections_no_upload_done)
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Companion
    // -----------------------------------------------------------------------------------------------------------------

    companion object {
        const val TAG: String = "HealthConnectFragment"
        fun newInstance(): HealthConnectFragment {
            return HealthConnectFragment()
        }
    }
}
