/*
 * Shows the TrainingPeaks connection screen: a switch for automatic sharing, the time of the last
 * upload, and a logout button. The sharing flag, the last-upload time and logout all go through
 * the application's shared TrainingPeaksOAuth object. The upload time is re-rendered whenever the
 * activity-scoped ConnectionViewModel emits new settings. The screen closes itself when the
 * network drops, and a finished logout is reported to the hosting activity through its listener.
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
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.databinding.FragmentConnectionTrainingpeaksBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.util.Date

class TrainingPeaksFragment : PortalFragment() {

    /**
     * The hosting activity must implement this; onAttach enforces that.
     */
    interface TrainingPeaksFragmentListener {
        fun onTrainingPeaksLoggedOut()
    }

    private lateinit var listener: TrainingPeaksFragmentListener
    private lateinit var trainingPeaksOAuth: TrainingPeaksOAuth
    private lateinit var viewModel: ConnectionViewModel

    private var binding: FragmentConnectionTrainingpeaksBinding? = null

    override fun getTitleResId(): Int? {
        return R.string.connections_trainingpeaks
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-implementing host fails here at attach time instead of later at logout.
        listener = try {
            context as TrainingPeaksFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement TrainingPeaksFragmentListener")
        }
        trainingPeaksOAuth = (context.applicationContext as Link2Application).trainingPeaksOAuth
    }

    override fun onResume() {
        super.onResume()
        // LiveData ignores a second observeForever of the same observer, so this and the call in
        // onViewCreated leave one registration that onPause removes.
        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    override fun onPause() {
        super.onPause()
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionTrainingpeaksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone after this, so every later binding access uses safe calls and does
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this fragment shares the settings instance with other
        // fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(ConnectionViewModel::class.java)
        viewModel.settings.observe(
            viewLifecycleOwner,
            Observer { settings -> settings?.let { updateUI(it) } })

        binding?.shareAutomatically?.let { binding ->
            binding.title.text = getString(R.string.connections_share_automatically)
            binding.subtitle.text = getString(R.string.connections_share_automatically_hint)
            // The initial state is set before the listener is attached, so it is not written back
            // to autoSync.
            binding.switchValue.isChecked = trainingPeaksOAuth.autoSync
            binding.switchValue.setOnCheckedChangeListener(shareAutomaticallyCheckedChanged)
        }

        binding?.logoutTrainingPeaksBar?.navigationBarButton?.text = context?.getString(R.string.connections_logout)
        binding?.logoutTrainingPeaksBar?.navigationBarButton?.setOnSingleClickListener(onLogoutClicked)

        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    private fun updateUI(settings: Settings) {
        // The value is used as epoch milliseconds; zero or below means nothing has been uploaded
        // yet.
        if (trainingPeaksOAuth.lastUpload > 0) {
            val dateFormat = DateFormat.getDateFormat(settings.dateFormat)
            val timeFormat = ClockFormat.getTimeFormat(settings.clockMode)
            val date = Date(trainingPeaksOAuth.lastUpload)
            // Date and time are formatted with the user's chosen styles and joined by a single
            // space.
            binding?.lastUploadDate?.text = dateFormat.format(date) + " " + timeFormat.format(date)
        } else {
            binding?.lastUploadDate?.text = context?.getString(R.string.connections_no_upload_done)
        }
    }

    /**
     * The emitted value is ignored; connectivity is re-read from NetworkInfo, and losing it pops
     * this screen.
     */
    private val networkStateChangedObserver = Observer<Boolean> {
        if (!NetworkInfo.isConnected()) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private val shareAutomaticallyCheckedChanged = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        trainingPeaksOAuth.autoSync = isChecked
    }

    /**
     * Old observers are cleared first so repeated clicks don't stack callbacks. The new observer
     * is attached before doLogout so that it sees the result. Only a true value notifies the host.
     */
    private val onLogoutClicked = {
        trainingPeaksOAuth.loggedOutLiveData.removeObservers(viewLifecycleOwner)
        trainingPeaksOAuth.loggedOutLiveData.observe(viewLifecycleOwner, Observer { loggedOut ->
            if (loggedOut) {
                listener.onTrainingPeaksLoggedOut()
            }
        })
        trainingPeaksOAuth.doLogout()
    }

    companion object {
        const val TAG = "TrainingPeaksFragment"

        fun newInstance() : TrainingPeaksFragment {
            return TrainingPeaksFragment()
        }
    }

}
