/*
 * Shows the Komoot connection settings: the last upload time, formatted with the user's date and
 * clock settings, an auto-share switch, and a logout button. The switch and the logout button act
 * directly on the KomootOAuth object taken from the application. The host activity must implement
 * KomootFragmentListener, which is told when logout reports success. Settings come from the
 * activity-scoped ConnectionViewModel. An observer on NetworkInfo.state() pops the back stack once
 * the device is offline.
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
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.databinding.FragmentConnectionKomootBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.util.Date

class KomootFragment : PortalFragment() {

    /**
     * Callback the host activity provides; onAttach enforces it by casting the context.
     */
    interface KomootFragmentListener {
        fun onKomootLoggedOut()
    }

    companion object {
        const val TAG = "KomootFragment"

        fun newInstance() = KomootFragment()
    }

    private lateinit var listener: KomootFragmentListener
    /**
     * Taken from the Link2Application in onAttach; auto-sync, last upload time and logout all go
     * through it.
     */
    private lateinit var komootOAuth: KomootOAuth
    private lateinit var viewModel: ConnectionViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so
     * callbacks arriving after the view is gone do nothing.
     */
    private var binding: FragmentConnectionKomootBinding? = null

    override fun getTitleResId(): Int? {
        return R.string.connections_komoot
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here with a message naming the
            // context.
            listener = context as KomootFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement KomootFragmentListener")
        }

        val application = context.applicationContext as Link2Application
        komootOAuth = application.komootOAuth
    }

    override fun onPause() {
        super.onPause()
        // Removing here and re-adding in onResume means the forever observer cannot pop the back
        // stack while the fragment is paused.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    override fun onResume() {
        super.onResume()
        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentConnectionKomootBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // settings
        viewModel = ViewModelProvider(requireActivity()).get(ConnectionViewModel::class.java)
        // Tied to the view lifecycle so updates stop with the view; null settings are ignored.
        viewModel.settings.observe(viewLifecycleOwner) {
            it?.let { updateUI(it) }
        }

        binding?.shareAutomatically?.let { shareAutomatically ->
            shareAutomatically.title.text = getString(R.string.connections_share_automatically)
            shareAutomatically.subtitle.text =
                getString(R.string.connections_share_automatically_hint)
            // The switch is set from the stored flag before its listener is attached, so this
            // initial value is not written back.
            shareAutomatically.switchValue.isChecked = komootOAuth.autoSync
            shareAutomatically.switchValue.setOnCheckedChangeListener(shareAutomaticallyCheckedChanged)
        }

        binding?.logoutKomootBar?.navigationBarButton?.text =
            context?.getString(R.string.connections_logout)
        binding?.logoutKomootBar?.navigationBarButton?.setOnSingleClickListener(onLogoutClicked)

        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    private fun updateUI(settings: Settings) {
        // lastUpload is read as epoch milliseconds; 0 means no upload yet and shows the
        // placeholder text instead.
        if (komootOAuth.lastUpload > 0L) {
            val dateFormat = DateFormat.getDateFormat(settings.dateFormat)
            val timeFormat = ClockFormat.getTimeFormat(settings.clockMode)
            val date = Date(komootOAuth.lastUpload)

            binding?.lastUploadDate?.text = dateFormat.format(date) + " " + timeFormat.format(date)
        } else {
            binding?.lastUploadDate?.text = context?.getString(R.string.connections_no_upload_done)
        }
    }

    // auto-export
    private val shareAutomaticallyCheckedChanged =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            komootOAuth.autoSync = isChecked
        }

    // leaves the screen once the connection is lost
    private val networkStateChangedObserver = Observer<Boolean> { _ ->
        if (!NetworkInfo.isConnected()) {
            // Reached only when NetworkInfo.isConnected() is false; the value the LiveData emits
            // is not read.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Earlier observers are cleared first so repeated taps do not stack them, and observing starts
     * before doLogout so its outcome is caught; only a true value notifies the listener.
     */
    private val onLogoutClicked: () -> Unit = {
        komootOAuth.loggedOutLiveData.removeObservers(viewLifecycleOwner)
        komootOAuth.loggedOutLiveData.observe(viewLifecycleOwner) {
            if (it) {
                listener.onKomootLoggedOut()
            }
        }
        komootOAuth.doLogout()
    }
}
