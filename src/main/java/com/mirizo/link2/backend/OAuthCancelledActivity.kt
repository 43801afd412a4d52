/*
 * Handles an intent that ends an OAuth flow with an error, whether the intent starts the activity
 * or arrives later. The error is read from the intent, and the "oauth" extra is searched for one
 * of four OAuth client class names. The matching client from Link2Application receives the error
 * code, and the activity finishes. Intents without an error leave it open.
 */
package com.mirizo.link2.backend

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.link2.Link2Application
import net.openid.appauth.AuthorizationException

/**
 * Receives intents of cancelled OAuth flows and forwards the cancellation to the matching OAuth client.
 */
class OAuthCancelledActivity : AppCompatActivity() {

    companion object {
        const val TAG = "OAuthCancelledActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        handleIntent()

        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes handleIntent, which reads this.intent, see the new intent instead of the
        // one that first started the activity.
        setIntent(intent)

        handleIntent()
    }

    /**
     * Handles received intent - passes info about cancellation to the matching OAuth client.
     */
    private fun handleIntent() {
        val ex = AuthorizationException.fromIntent(this.intent)
        if (ex != null) { // Only act on intents carrying an OAuth error.

            // A missing extra falls through to the last branch, so no client is notified.
            val oAuthStateMessage = this.intent.getStringExtra("oauth") ?: ""

            // The checks run in order, so a message containing several class names goes to the
            // first match.
            val oauthClient: CommonOAuth? =
                if (oAuthStateMessage.contains(StravaOAuth::class.java.name))
                    (application as Link2Application).stravaOAuth
                else if (oAuthStateMessage.contains(KomootOAuth::class.java.name))
                    (application as Link2Application).komootOAuth
                else if (oAuthStateMessage.contains(TrainingPeaksOAuth::class.java.name))
                    (application as Link2Application).trainingPeaksOAuth
                else if (oAuthStateMessage.contains(SigmaCloudOAuth::class.java.name))
                    (application as Link2Application).sigmaCloudOAuth
                else null.also {
                    Log.d(TAG, "Error reading OAuth provider from response")
                }

            oauthClient?.oAuthCancelled(ex.code)

            finish()
        }
    }
}
