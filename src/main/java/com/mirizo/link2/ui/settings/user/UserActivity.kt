/*
 * Hosts the user settings screens: on a fresh start it puts UserFragment in the container, and
 * when the gender or HR max selection fragment reports a change it pops the back stack. The shared
 * view model's settings are observed and each emission is logged.
 */
package com.mirizo.link2.ui.settings.user

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class UserActivity : FragmentListenerActivity(),
    GenderFragment.GenderFragmentListener,
    HrMaxOptionFragment.HrMaxOptionFragmentListener {

    // MARK: LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        // After a restore the fragment manager recreates its fragments itself, so replacing again
        // would discard them.
        if (savedInstanceState == null) {
            showUserFragment()
        }

        // Same activity-scoped instance the selection fragments obtain with requireActivity().
        val viewModel = ViewModelProvider(this)[UserViewModel::class.java]
        viewModel.settings.observe(this) {
            Log.println(Log.INFO, "User changed", "")
        }
    }

    private fun showUserFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                UserFragment.newInstance(),
                "UserFragment"
            ).commit()
    }

    // MARK: GenderFragmentListener

    override fun onGenderChanged() {
        // Pops the latest back-stack transaction; with an empty stack this does nothing.
        supportFragmentManager.popBackStack()
    }

    // MARK: HrMaxOptionFragmentListener

    override fun onHrMaxOptionChanged() {
        supportFragmentManager.popBackStack()
    }
}
