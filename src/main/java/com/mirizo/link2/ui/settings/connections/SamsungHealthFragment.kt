/*
 * Shows the Samsung Health connection settings: a switch that writes the auto-share flag straight
 * to SamsungHealthManager, the last upload time, and a logout button. The host activity must
 * implement SamsungHealthFragmentListener, which is bound in onAttach and told after logout. The
 * last-upload text is rebuilt whenever the activity-scoped ConnectionViewModel emits settings.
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
import com.mirizo.link2.backend.samsungHealth.SamsungHealthManager
import com.mirizo.link2.databinding.FragmentConnectionSamsungHealthBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.util.Date

class SamsungHealthFragment : PortalFragment() {
    override fun getTitleResId(): Int? {
        return R.string.samsung_health
    }

    /**
     * The host cast happens here, before any view exists, so the logout handler set in
     * onViewCreated can rely on listener being set. A host without the interface fails at attach
     * time with a message naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as SamsungHealthFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SamsungHealthFragmentListener")
        }
    }

    private lateinit var listener: SamsungHealthFragmentListener
    private lateinit var viewModel: ConnectionViewModel

    private var binding: FragmentConnectionSamsungHealthBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionSamsungHealthBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping the ViewModel to the activity gives this fragment the same ConnectionViewModel
        // instance as StravaFragment and any other fragment of that activity.
        viewModel = ViewModelProvider(requireActivity())[ConnectionViewModel::class.java]
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            settings?.let { updateUI(it) }
        }

        binding?.shareAutomatically?.apply {
            title.text = getString(R.string.connections_share_automatically)
            subtitle.text = getString(R.string.connections_share_automatically_samsunghealth_hint)
            // The switch starts from the stored flag, and the listener is attached only
            // afterwards, so this initial value is not written back.
            switchValue.isChecked = SamsungHealthManager.autoSync
            switchValue.setOnCheckedChangeListener { _, isChecked ->
                SamsungHealthManager.autoSync = isChecked
            }
        }
        binding?.logoutSamsungHealthBar?.navigationBarButton?.text = context?.getString(R.string.connections_logout)

        binding?.logoutSamsungHealthBar?.navigationBarButton?.let { navigationBarButton ->
            navigationBarButton.setOnSingleClickListener {
                // The host is notified only after the manager's logout call has returned.
                SamsungHealthManager.logOutFromSamsungHealth()
                listener.onSamsungHealthLoggedOut()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment lives on;
        // later updateUI calls then change nothing through the null-safe accesses.
        binding = null
    }

    private fun updateUI(settings: Settings) {
        // lastUpload is epoch milliseconds, as Date expects; 0 or less shows the no-upload string
        // instead. The date and time parts use the user's formats and are joined with one space.
        if (SamsungHealthManager.lastUpload > 0L) {
            val dateFormat = DateFormat.getDateFormat(settings.dateFormat)
            val timeFormat = ClockFormat.getTimeFormat(settings.clockMode)

            val lastUpload = Date(SamsungHealthManager.lastUpload)
            binding?.lastUploadDate?.text = dateFormat.format(lastUpload) + " " + timeFormat.format(lastUpload)
        } else {
            binding?.lastUploadDate?.text = context?.getString(R.string.connections_no_upload_done)
        }
    }

    interface SamsungHealthFragmentListener {
        fun onSamsungHealthLoggedOut()
    }

    companion object {
        const val TAG: String = "SamsungHealthFragment"

        fun newInstance() = SamsungHealthFragment()
    }
}
