/*
 * Shows the Strava connection settings: an auto-share switch backed by the application's
 * StravaOAuth, the last upload time, and a logout button. The host must implement
 * StravaFragmentListener, which is told once loggedOutLiveData reports true after doLogout. A
 * forever-observer on the network state pops the screen when the connection drops; it is added on
 * resume and removed in onPause. The last-upload text follows settings from the activity-scoped
 * ConnectionViewModel.
 */
package com.mirizo.link2.ui.settings.connections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.databinding.FragmentConnectionStravaBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.util.Date

class StravaFragment : PortalFragment() {
    override fun getTitleResId(): Int? {
        return R.string.connections_strava
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as StravaFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement StravaFragmentListener")
        }

        // This requires the application object to be a Link2Application; any other application
        // class throws ClassCastException here.
        this.stravaOAuth = (context.applicationContext as Link2Application).stravaOAuth
    }

    override fun onPause() {
        super.onPause()

        // Forever-observers are not tied to a lifecycle, so this manual removal is what stops the
        // observer firing while the fragment is paused.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    override fun onResume() {
        super.onResume()

        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    private lateinit var listener: StravaFragmentListener
    private lateinit var stravaOAuth: StravaOAuth
    private lateinit var viewModel: ConnectionViewModel

    // Leaves the screen as soon as the network connection is lost
    private val networkStateChangedObserver = Observer<Boolean> {
        // The handler checks NetworkInfo.isConnected at delivery time rather than the emitted
        // value.
        if (!NetworkInfo.isConnected()) {
            this.activity?.supportFragmentManager?.popBackStack()
        }
    }

    private val shareAutomaticallyCheckedChanged = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        stravaOAuth.autoSync = isChecked
    }

    private val onLogoutClicked: () -> Unit = {
        stravaOAuth.loggedOutLiveData.removeObservers(viewLifecycleOwner)
        stravaOAuth.loggedOutLiveData.observe(viewLifecycleOwner) {
            if (it) {
                listener.onStravaLoggedOut()
            }
        }

        stravaOAuth.doLogout()
    }

    private var binding: FragmentConnectionStravaBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionStravaBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity())[ConnectionViewModel::class.java]
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            settings?.let { updateUI(it) }
        }

        binding?.shareAutomatically?.apply {
            title.text = getString(R.string.connections_share_automatically)
            subtitle.text = getString(R.string.connections_share_automatically_hint)
            // The initial isChecked is set before the listener is attached, so it is not written
            // back to stravaOAuth.
            switchValue.isChecked = stravaOAuth.autoSync
            switchValue.setOnCheckedChangeListener(shareAutomaticallyCheckedChanged)
        }
        binding?.logoutStravaBar?.navigationBarButton?.text = context?.getString(R.string.connections_logout)

        binding?.logoutStravaBar?.navigationBarButton?.let { navigationBarButton ->
            navigationBarButton.setOnSingleClickListener(onLogoutClicked)
        }

        // The network observer is registered as soon as the view exists; onResume adds the same
        // observer and onPause removes it.
        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    private fun updateUI(settings: Settings) {
        // Any positive epoch-millisecond value is shown as the date, a space, and then the time,
        // in the user's formats. A value of 0 or less shows the no-upload string.
        if (stravaOAuth.lastUpload > 0L) {
            val dateFormat = DateFormat.getDateFormat(settings.dateFormat)
            val timeFormat = ClockFormat.getTimeFormat(settings.clockMode)

            val lastUpload = Date(stravaOAuth.lastUpload)
            binding?.lastUploadDate?.text = dateFormat.format(lastUpload) + " " + timeFormat.format(lastUpload)
        } else {
            binding?.lastUploadDate?.text = context?.getString(R.string.connections_no_upload_done)
        }
    }

    interface StravaFragmentListener {
        fun onStravaLoggedOut()
    }

    companion object {
        const val TAG: String = "StravaFragment"

        fun newInstance() = StravaFragment()
    }
}
