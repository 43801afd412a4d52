/*
 * Hosts the accessory management screen: it inflates a layout with a fragment container and places
 * a single AccessoriesFragment in it. It also creates the activity-scoped AccessoriesViewModel,
 * which the fragment later fetches through the same activity.
 */
package com.mirizo.link2.ui.settings.sensors

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

/**
 * Dedicated Activity for showing the accessories view
 */
class AccessoriesActivity : FragmentListenerActivity() {

	private lateinit var viewModel: AccessoriesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accessories)

		// Scoping the ViewModel to this activity lets the fragment's ViewModelProvider(activity)
		// call return this same instance.
		viewModel = ViewModelProvider(this)[AccessoriesViewModel::class.java]

		// On recreation the fragment manager restores the existing fragment, so a fresh one is
		// only added on the first creation.
		if (savedInstanceState == null) {
            showAccessoriesFragment()
        }
    }

	/*
	 * Shows the Accessory management fragment
	 */
	private fun showAccessoriesFragment() {
		supportFragmentManager.beginTransaction()
			.replace(
				R.id.fragmentContainer,
				AccessoriesFragment.newInstance(),
				AccessoriesFragment.TAG
			)
			.commit()
	}
}
