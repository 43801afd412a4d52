/*
 * Forwards geo links and shared text to the live screen, marking the forwarded intent with
 * EXTRA_GEO_IMPORT. VIEW intents pass their URI as data, and SEND intents pass their text extra.
 */
package com.mirizo.link2.ui

import android.content.Intent
import android.os.Bundle
import com.mirizo.link2.ui.live.LiveActivity

/**
 * Opens LiveActivity with GEO-Import
 */
class GeoImportActivity : InitialActivity() {

    companion object {
        const val EXTRA_GEO_IMPORT = "GeoImport"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

        intent?.also {
            if (it.action == Intent.ACTION_VIEW) {
                openGeo(it)
            }
            if (it.action == Intent.ACTION_SEND) {
                openSearch(it)
            }
        }
    }

    /**
     * An intent arriving while this activity runs is forwarded the same way, using the argument
     * rather than the stored intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent?.action == Intent.ACTION_VIEW)
            intent.also {
                openGeo(it)
            }
        if (intent?.action == Intent.ACTION_SEND)
            intent.also {
                openSearch(it)
            }
    }

    private fun openGeo(intent: Intent) {
        val mainIntent = Intent(applicationContext, LiveActivity::class.java)
        mainIntent.putExtra(EXTRA_GEO_IMPORT, true)
        mainIntent.data = intent.data
        startActivity(mainIntent)
    }

    private fun openSearch(intent: Intent) {
        val mainIntent = Intent(applicationContext, LiveActivity::class.java)
        mainIntent.putExtra(EXTRA_GEO_IMPORT, true)
        // Only the text is copied; a SEND without it forwards a null extra.
        mainIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT))
        startActivity(mainIntent)
    }

}
