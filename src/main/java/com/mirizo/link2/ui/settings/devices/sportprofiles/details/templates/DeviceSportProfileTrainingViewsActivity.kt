/*
 * Hosts the training views fragment for one sport profile, whose GUID comes from the intent extra
 * "sportprofileGUID". The activity closes itself when the view model reports that the profile is
 * deleted, or when the event bus announces that the same profile was modified on the device. The
 * bus subscription is not tied to the lifecycle, so onDestroy disposes it.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SportprofileModifiedOnDeviceEvent
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import io.reactivex.rxjava3.disposables.Disposable

class DeviceSportProfileTrainingViewsActivity : FragmentListenerActivity() {

    /**
     * Holds the event bus subscription until onDestroy disposes it.
     */
    private var sportprofileModifiedDisposable : Disposable? = null
    lateinit var viewModel : DeviceSportProfileTrainingViewsViewModel

    companion object {
        fun newIntent(context: Context): Intent =
            Intent(context, DeviceSportProfileTrainingViewsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to contain R.id.fragmentContainer, which the fragment transaction
        // replaces.
        setContentView(R.layout.activity_privacy_policy)

        run {
            // The starting intent must carry this extra, or the !! throws a NullPointerException
            // during onCreate.
            val sportprofileGUID = intent.getStringExtra("sportprofileGUID")!!

            // The factory supplies the GUID and the application, and the provider returns the same
            // view model after configuration changes.
            viewModel = ViewModelProviders.of(this, DeviceSportProfileTrainingViewsViewModelFactory(sportprofileGUID, application))
                .get(DeviceSportProfileTrainingViewsViewModel::class.java)


            // The observer is bound to this activity's lifecycle.
            // The activity closes once the profile is flagged deleted.
            viewModel.sportprofileLiveData.observe(this, Observer {
                if (it.isDeleted) {
                    finish()
                }
            })

            // The fragment is added only on first creation, because after recreation the fragment
            // manager restores the existing one, and adding it again would stack a duplicate.
            if (savedInstanceState == null)
                showDeviceSportprofileTrainingViewsFragment(sportprofileGUID)

            sportprofileModifiedDisposable = EventBus.publisher
                .filter { it is SportprofileModifiedOnDeviceEvent }
                .map { it as SportprofileModifiedOnDeviceEvent }
                .subscribe {
                    // The GUID match ignores case, so "ABC" closes the activity for an event
                    // carrying "abc".
                    if (it.guid.equals(sportprofileGUID, true))
                        finish()
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sportprofileModifiedDisposable?.dispose()
    }

    private fun showDeviceSportprofileTrainingViewsFragment(sportprofileGUID: String) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer,
                DeviceSportProfileTrainingViewsFragment.newInstance(sportprofileGUID),
                "DeviceSportProfileTrainingViewsFragment")
            .commit()
    }


}
