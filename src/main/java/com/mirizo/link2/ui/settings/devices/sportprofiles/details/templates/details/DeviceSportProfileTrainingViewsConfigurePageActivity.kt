package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SportprofileModifiedOnDeviceEvent
import com.mirizo.link2.ui.custom.FragmentListenerActivity

import io.reactivex.rxjava3.disposables.Disposable

class DeviceSportProfileTrainingViewsConfigurePageActivity : FragmentListenerActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, DeviceSportProfileTrainingViewsConfigurePageActivity::class.java)
        }
    }

    lateinit var viewModel: DeviceSportProfileTraningViewsConfigurePageViewModel
    private var sportprofileModifiedDisposable : Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the fragment itself.
            // The sportprofileGUID extra is required; if it is missing, the !! throws a
            // NullPointerException.
            val sportprofileGUID = intent.getStringExtra("sportprofileGUID")!!
            // The template id is -1 when the extra is missing.
            val templateId = intent.getLongExtra("templateId", -1L)
            // Without the extra, this falls back to the ROX111 fit product id.
            val deviceId = intent.getShortExtra("deviceDeviceId", SigmaDeviceType.ROX111.fitProductId)


            //creating our viewModel Factory and initialising our viewModel
            val factory = DeviceSportProfileTraningViewsConfigurePageViewModelFactory(sportprofileGUID, application)
            // The view model is scoped to this activity, so fragments asking the activity for it
            // get this same instance, built with the GUID.
            viewModel = ViewModelProviders.of(this, factory).get(DeviceSportProfileTraningViewsConfigurePageViewModel::class.java)

            viewModel.sportprofileLiveData.observe(this) {
                // If the profile is gone or marked deleted, there is nothing left to edit, so the
                // screen closes.
                if (it == null || it.isDeleted) {
                    // this sportprofile no more available, lets leave the function.
                    finish()
                }
            }


            //show the main(first) Fragment
            if (savedInstanceState == null) {
                showDeviceSportprofileTrainingViewsFragment(deviceId, templateId, sportprofileGUID)
            }

            sportprofileModifiedDisposable = EventBus.publisher
                .filter { it is SportprofileModifiedOnDeviceEvent }
                .map { it as SportprofileModifiedOnDeviceEvent }
                .subscribe {
                    // GUIDs are compared case-insensitively, so a differently cased GUID from the
                    // device still matches.
                    if (it.guid.equals(other = sportprofileGUID, ignoreCase = true)) {
                        // this sportprofile was modified on the device, lets leave the function.
                        finish()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The disposable is nullable, hence the safe call.
        sportprofileModifiedDisposable?.dispose()
    }

    private fun showDeviceSportprofileTrainingViewsFragment(deviceId: Short, templateID: Long, sportprofileGUID: String) {
        val fragment = DeviceSportProfileTraningViewsConfigurePageFragment.newInstance(deviceId, templateID, sportprofileGUID)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment,
                "DeviceSportProfileTraningViewsConfigurePageFragment"
            )
            .commit()
    }

}
