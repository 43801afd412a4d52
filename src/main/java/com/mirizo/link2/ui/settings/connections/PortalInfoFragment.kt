/*
 * Shows an info screen for one connection portal, picked by a short id in the fragment arguments,
 * with an image, icon, title, description, a "more info" link and a login button. The oauth
 * property resolves the portal again from the arguments each time it is read, and the
 * when-mappings below turn it into the resources that onViewCreated puts into the views. The login
 * button does not log in itself; it posts a LoginEvent on the EventBus for a subscriber to handle.
 * The four OAuth helpers are taken from the application in onViewCreated and their listeners are
 * removed in onDestroyView, so that cleanup needs onViewCreated to have run first.
 */
package com.mirizo.link2.ui.settings.connections

import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.databinding.FragmentPortalInfoBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.convertDpToPixel

/**
 * Portal info screen
 */
class PortalInfoFragment : BaseFragment() {

    /**
     * Carries the chosen portal to whatever subscribes on the EventBus; only the login button
     * posts it.
     */
    data class LoginEvent(val oauth: OAuth)

    companion object {
        const val TAG = "IPortalInfoFragmentListener"

        /**
         * newInstance stores the id with putShort and the oauth getter reads it with getShort, so
         * both sides must keep using a Short.
         */
        const val EXTRA_OAUTH_ID = "oauthId"

        /**
         * Use this factory method to create a new instance of this fragment
         */
        fun newInstance(oauth: OAuth): PortalInfoFragment {
            // The oauth getter calls requireArguments, which throws if the fragment was built
            // without these arguments.
            return PortalInfoFragment().apply {
                // Supply oauth as an argument.
                arguments = Bundle().apply {
                    putShort(EXTRA_OAUTH_ID, oauth.id)
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access below goes through
     * safe calls.
     */
    private var binding: FragmentPortalInfoBinding? = null

    /**
     * These lateinit helpers are assigned in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sigmaCloudOAuth: SigmaCloudOAuth
    private lateinit var stravaOAuth: StravaOAuth
    private lateinit var komootOAuth: KomootOAuth
    private lateinit var trainingPeaksOAuth: TrainingPeaksOAuth

    /**
     * Not cached, so each mapping below reads the arguments and resolves the id again.
     */
    private val oauth: OAuth
        get() = OAuth.resolveById(requireArguments().getShort(EXTRA_OAUTH_ID))

    /**
     * These when expressions have no else branch, so a new OAuth value needs a branch here and in
     * every mapping below before the code compiles.
     */
    override fun getTitleResId(): Int? = when (oauth) {
        OAuth.SIGMA_CLOUD -> R.string.connections_sigma_cloud
        OAuth.STRAVA -> R.string.connections_strava
        OAuth.KOMOOT -> R.string.connections_komoot
        OAuth.TRAININGPEAKS -> R.string.connections_trainingpeaks
        OAuth.SAMSUNG_HEALTH -> R.string.connections_samsung_health
        OAuth.GOOGLE_HEALTH_CONNECT -> R.string.connections_healthconnect
    }

    private fun getPortalImage(): Int = when (oauth) {
        OAuth.SIGMA_CLOUD -> R.drawable.image_portal_info_cloud
        OAuth.STRAVA -> R.drawable.image_portal_info_strava
        OAuth.KOMOOT -> R.drawable.image_portal_info_komoot
        OAuth.TRAININGPEAKS -> R.drawable.image_portal_info_trainingpeaks
        OAuth.SAMSUNG_HEALTH -> R.drawable.image_portal_info_samsung_health
        OAuth.GOOGLE_HEALTH_CONNECT -> R.drawable.image_portal_info_health_connect
    }

    private fun getPortalIcon(): Int = when (oauth) {
        OAuth.SIGMA_CLOUD -> R.drawable.ic_sigma_cloud
        OAuth.STRAVA -> R.drawable.ic_strava
        OAuth.KOMOOT -> R.drawable.ic_komoot
        OAuth.TRAININGPEAKS -> R.drawable.ic_trainingpeaks
        OAuth.SAMSUNG_HEALTH -> R.drawable.ic_samsung_health
        OAuth.GOOGLE_HEALTH_CONNECT -> R.drawable.ic_health_connect
    }

    private fun getPortalInfoTitle(): Int = when (oauth) {
        OAuth.SIGMA_CLOUD -> R.string.connections_sigma_cloud_info_title
        OAuth.STRAVA -> R.string.connections_strava_info_title
        OAuth.KOMOOT -> R.string.connections_komoot_info_title
        OAuth.TRAININGPEAKS -> R.string.connections_trainingpeaks_info_title
        OAuth.SAMSUNG_HEALTH -> R.string.connections_samsung_health_info_title
        OAuth.GOOGLE_HEALTH_CONNECT -> R.string.connections_healthconnect_info_title
    }

    private fun getPortalInfoDescription(): Int = when (oauth) {
        OAuth.SIGMA_CLOUD -> R.string.connections_sigma_cloud_info
        OAuth.STRAVA -> R.string.connections_strava_info
        OAuth.KOMOOT -> R.string.connections_komoot_info
        OAuth.TRAININGPEAKS -> R.string.connections_trainingpeaks_info
        OAuth.SAMSUNG_HEALTH -> R.string.connections_samsung_health_info
        OAuth.GOOGLE_HEALTH_CONNECT -> R.string.connections_healthconnect_info
    }

    /**
     * Returns a string resource that holds a URL, which the moreInfos click handler parses and
     * opens.
     */
    private fun getPortalInfoMoreUrl(): Int = when (oauth) {
        OAuth.SIGMA_CLOUD -> R.string.connections_sigma_cloud_more_url
        OAuth.STRAVA -> R.string.connections_strava_more_url
        OAuth.KOMOOT -> R.string.connections_komoot_more_url
        OAuth.TRAININGPEAKS -> R.string.connections_trainingpeaks_more_url
        OAuth.SAMSUNG_HEALTH -> R.string.connections_samsung_health_more_url
        OAuth.GOOGLE_HEALTH_CONNECT -> R.string.connections_healthconnect_more_url
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentPortalInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws ClassCastException if the application object is not a Link2Application.
        val application = requireContext().applicationContext as Link2Application
        sigmaCloudOAuth = application.sigmaCloudOAuth
        stravaOAuth = application.stravaOAuth
        komootOAuth = application.komootOAuth
        trainingPeaksOAuth = application.trainingPeaksOAuth

        binding?.portalImage?.apply {
            setImageResource(getPortalImage())
            // Scale the image to the screen width minus 32dp, keeping its aspect ratio
            val screen = Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
            // For example, a 1200x800 drawable gives a ratio of 1.5; on a 1080 px wide screen
            // where 32dp is 84 px, the width is 996 and the height is 996 / 1.5 = 664.
            val aspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
            val width = screen.width() - convertDpToPixel(requireContext(), 32)
            (layoutParams as LinearLayout.LayoutParams).apply {
                this.width = width.toInt()
                this.height = (width / aspectRatio).toInt()
            }
            // Assigning layoutParams back asks the view to lay itself out again, so the changed
            // width and height take effect.
            layoutParams = layoutParams
        }
        binding?.portalIcon?.apply {
            setImageResource(getPortalIcon())
        }
        binding?.infoTitle?.apply {
            text = resources.getString(getPortalInfoTitle())
        }
        binding?.infoDescription?.apply {
            text = resources.getString(getPortalInfoDescription())
        }
        binding?.moreInfos?.apply {
            setOnSingleClickListener {
                // The link opens only when a network is reported; otherwise a long toast shows the
                // no-network message.
                if (NetworkInfo.isConnected()) {
                    openURI(Intent(Intent.ACTION_VIEW, Uri.parse(getString(getPortalInfoMoreUrl()))))
                } else {
                    Toast.makeText(activity, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                }
            }
        }
        binding?.navigationBar?.navigationBarButton?.apply {
            text = this@PortalInfoFragment.context?.getString(R.string.connections_login)
        }
        binding?.navigationBar?.navigationBarButton?.apply {
            setOnSingleClickListener {
                // Health services work locally, so they don't need a network connection
                if (!NetworkInfo.isConnected() && oauth != OAuth.SAMSUNG_HEALTH && oauth != OAuth.GOOGLE_HEALTH_CONNECT) {
                    Toast.makeText(activity, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                } else {
                    // Health portals reach this branch even when offline, because of the check
                    // above.
                    EventBus.post(LoginEvent(oauth))
                }
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before super and before binding is cleared; this throws if
        // onViewCreated never assigned the helpers.
        removeOAuthListeners()
        super.onDestroyView()
        // Dropping the binding after the view is destroyed releases the fragment's hold on the old
        // views.
        binding = null
    }

    /**
     * Only the four network portals have helpers here, so the two health portals have no listener
     * to remove.
     */
    private fun removeOAuthListeners() {
        sigmaCloudOAuth.removeOAuthListener()
        stravaOAuth.removeOAuthListener()
        komootOAuth.removeOAuthListener()
        trainingPeaksOAuth.removeOAuthListener()
    }
}
