/*
 * Shows the privacy policy screen: onCreate sets activity_privacy_policy as the layout and places
 * a PrivacyPolicyFragment in fragmentContainer under the tag PrivacyPolicyFragment.
 */
package com.mirizo.link2.ui.settings.privacypolicy

import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class PrivacyPolicyActivity : FragmentListenerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        // Skipped on recreation, where the fragment manager restores the existing fragment and a
        // second replace would swap in a fresh one.
        if (savedInstanceState == null) showPrivacyPolicy()
    }

    private fun showPrivacyPolicy() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                PrivacyPolicyFragment.newInstance(),
                "PrivacyPolicyFragment"
            )
            .commit()
    }
}
