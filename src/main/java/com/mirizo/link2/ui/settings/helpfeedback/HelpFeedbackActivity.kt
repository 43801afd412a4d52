/*
 * Hosts the help and feedback screen: it sets the layout and, on a first start only, places
 * HelpFeedbackFragment in the fragment container under its tag.
 */
package com.mirizo.link2.ui.settings.helpfeedback

import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class HelpFeedbackActivity : FragmentListenerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_feedback)
        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) showHelpFeedback()
    }

    private fun showHelpFeedback() {
        // Uses replace rather than add, so the container ends up holding only this fragment.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                HelpFeedbackFragment.newInstance(),
                HelpFeedbackFragment.TAG
            )
            .commit()
    }
}
