/*
 * Shows the settings screen where the user links the app to cloud and health services, one row per
 * service with an icon, a title, a subtitle and an on/off switch. Tapping a row either opens a
 * portal info screen or re-checks the login, and flipping its switch starts a login or logout.
 * Login state comes back from the shared OAuth objects and the two health managers through
 * LiveData observers that set the switches. A login requested from the portal info screen arrives
 * as a LoginEvent on the EventBus. A completed login hands control to the host through
 * ILoginListener.showFragmentAfterLoggedIn, and onDestroyView releases the bus subscription, the
 * OAuth listeners and the health callbacks.
 */
package com.mirizo.link2.ui.settings.connections

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.CustomRedirectUriReceiverActivity
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.OAuthCancelledActivity
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.backend.healthConnect.HealthConnectStatus
import com.mirizo.link2.backend.samsungHealth.SamsungHealthManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.databinding.FragmentConnectionsBinding
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.generalsettings.GeneralSettingsFragment
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment
import com.mirizo.link2.ui.utils.PermissionUtils

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

/**
 * Registers itself as the CommonOAuth.OAuthListener of whichever OAuth object is logging in, so a
 * cancelled login or a missing browser is reported back here.
 */
class ConnectionsFragment : NavigationBarFragment(), CommonOAuth.OAuthListener {

    companion object {
        /**
         * Tag for the Log output of the EventBus error handler.
         */
        const val TAG = "ConnectionsFragment"

        /**
         * Takes no arguments; all state comes from the host activity in onAttach and from the
         * application in onViewCreated.
         */
        fun newInstance() : ConnectionsFragment {
            return ConnectionsFragment()
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; every use goes through ?., so a callback
     * that arrives after the view is gone skips its UI update.
     */
    private var binding: FragmentConnectionsBinding? = null
    private lateinit var listener: IFragmentListener
    /**
     * Set in onAttach from the host context, which must implement this interface; it receives the
     * requests for the portal info and post-login screens.
     */
    internal lateinit var loginListener: ILoginListener
    /**
     * These four point to the OAuth objects held by Link2Application, so their login state
     * outlives this fragment; they are assigned in onViewCreated and must not be read before it.
     */
    private lateinit var sigmaCloudOAuth: SigmaCloudOAuth
    private lateinit var stravaOAuth: StravaOAuth
    private lateinit var komootOAuth: KomootOAuth
    private lateinit var trainingPeaksOAuth: TrainingPeaksOAuth
    
    private lateinit var permissionUtils: PermissionUtils
    /**
     * Holds the EventBus subscription made in onViewCreated so onDestroyView can end it; otherwise
     * a recreated view would add a second subscriber and handle each LoginEvent twice.
     */
    private var loginEventDisposable: Disposable? = null

    override fun getTitleResId(): Int? {
        return R.string.title_connections
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts must succeed; any exception in this block, including one thrown by the
        // PermissionUtils constructor, is rethrown as a ClassCastException naming the context.
        try {
            listener = context as IFragmentListener
            loginListener = context as ILoginListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener and ILoginListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gives the manager the hosting activity when the fragment is created, before any Samsung
        // Health connection can be started from this screen.
        SamsungHealthManager.setActivity(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConnectionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the value is in place while the base class sets up the
        // view; the bottom inset is applied below as padding on the scroll view instead.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        // Apply the bottom system bar / display cutout inset as bottom padding of the scroll view
        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                // Only the bottom padding changes and the layout's other paddings are kept;
                // returning CONSUMED stops the same insets from being passed on to the scroll
                // view's children.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }

        // setupUi only stores listeners that read the OAuth fields when they run, so it can come
        // before those fields are assigned; the observers further down read the fields at once and
        // must stay after the assignments.
        setupUi()
        val application = context?.applicationContext as Link2Application
        sigmaCloudOAuth = application.sigmaCloudOAuth
        stravaOAuth = application.stravaOAuth
        komootOAuth = application.komootOAuth
        trainingPeaksOAuth = application.trainingPeaksOAuth

        // The filter and map narrow the bus to LoginEvent, and the when sends each event to the
        // login routine for its service. On an error the handler only logs, and the RxJava stream
        // ends, so no further events arrive until the view is recreated.
        loginEventDisposable = EventBus.getPublisher()
            .filter { event -> event is PortalInfoFragment.LoginEvent }
            .map { event -> event as PortalInfoFragment.LoginEvent }
            .subscribe(
                { event ->
                    when (event.oauth) {
                        OAuth.SIGMA_CLOUD -> sigmaCloudOAutoLogin()
                        OAuth.STRAVA -> stravaOAuthLogin()
                        OAuth.KOMOOT -> komootOAuthLogin()
                        OAuth.TRAININGPEAKS -> trainingPeaksOAuthLogin()
                        OAuth.SAMSUNG_HEALTH -> samsungHealthLogin()
                        OAuth.GOOGLE_HEALTH_CONNECT -> healthConnectLogin()
                    }
                },
                {error -> Log.e(TAG, "Error while subscribing to LoginEvent", error)}
            )
        // Each observer copies one logged-out flag onto its switch; for example, loggedOut false
        // turns the switch on. These programmatic changes still call the switch's
        // OnCheckedChangeListener, but isPressed is false then, so they never start a login or
        // logout. Because the observers use viewLifecycleOwner, they are dropped when the view is
        // destroyed.
        SamsungHealthManager.isLoggedOut.observe(viewLifecycleOwner) {isLoggedOut ->
            binding?.itemSamsungHealth?.switchValue?.isChecked = !isLoggedOut
        }
        HealthConnectManager.isLoggedOut.observe(viewLifecycleOwner) {isLoggedOut ->
            binding?.itemHealthConnect?.switchValue?.isChecked = !isLoggedOut
        }
        sigmaCloudOAuth.loggedOutLiveData.observe(viewLifecycleOwner) {loggedOut ->
            binding?.itemSigmaCloud?.switchValue?.isChecked = !loggedOut
        }
        stravaOAuth.loggedOutLiveData.observe(viewLifecycleOwner) {loggedOut ->
            binding?.itemStrava?.switchValue?.isChecked = !loggedOut
        }
        komootOAuth.loggedOutLiveData.observe(viewLifecycleOwner) {loggedOut ->
            binding?.itemKomoot?.switchValue?.isChecked = !loggedOut
        }
        trainingPeaksOAuth.loggedOutLiveData.observe(viewLifecycleOwner) {loggedOut ->
            binding?.itemTrainingPeaks?.switchValue?.isChecked = !loggedOut
        }
    }

    override fun onDestroyView() {
        // Detaches everything that could call back into this fragment before the view goes away;
        // binding is cleared last, after which any late callback finds null.
        removeOAuthListeners()
        SamsungHealthManager.removeConnectionCallback()
        HealthConnectManager.removeConnectionCallback()
        permissionUtils.destroy()
        loginEventDisposable?.dispose()
        super.onDestroyView()
        binding = null
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        // The continue button replaces this screen with the general settings screen.
        navigationBar.navigationBarButton.text = getString(R.string.all_continue)
        navigationBar.navigationBarButton.setOnSingleClickListener {
            listener.showFragment(GeneralSettingsFragment.newInstance(), FragmentModus.REPLACE, false, "GeneralSettingsFragment")
        }
    }

    /**
     * Always fills and wires the four OAuth rows. The two health rows and their dividers are shown
     * and get listeners only when the device supports them; otherwise they keep their layout
     * state.
     */
    private fun setupUi() {
        binding?.groupSigmaCloud?.label?.text = getString(R.string.connections_group_sigma_cloud)
        binding?.groupApps?.label?.text = getString(R.string.connections_group_partners)
        binding?.itemSigmaCloud?.imageView?.setImageResource(R.drawable.ic_sigma_cloud)
        binding?.itemSigmaCloud?.title?.text = getString(R.string.connections_sigma_cloud)
        binding?.itemSigmaCloud?.subtitle?.text = getString(R.string.connections_sigma_cloud_info_short)
        binding?.itemStrava?.imageView?.setImageResource(R.drawable.ic_strava)
        binding?.itemStrava?.title?.text = getString(R.string.connections_strava)
        binding?.itemStrava?.subtitle?.text = getString(R.string.connections_strava_info_short)
        binding?.itemKomoot?.imageView?.setImageResource(R.drawable.ic_komoot)
        binding?.itemKomoot?.title?.text = getString(R.string.connections_komoot)
        binding?.itemKomoot?.subtitle?.text = getString(R.string.connections_komoot_info_short)
        binding?.itemTrainingPeaks?.imageView?.setImageResource(R.drawable.ic_trainingpeaks)
        binding?.itemTrainingPeaks?.title?.text = getString(R.string.connections_trainingpeaks)
        binding?.itemTrainingPeaks?.subtitle?.text = getString(R.string.connections_trainingpeaks_info_short)
        if (SamsungHealthManager.isAvailableForDevice) {
            binding?.itemSamsungHealth?.root?.visibility = View.VISIBLE
            binding?.itemSamsungHealth?.imageView?.setImageResource(R.drawable.ic_samsung_health)
            binding?.itemSamsungHealth?.title?.text = getString(R.string.connections_samsung_health)
            binding?.itemSamsungHealth?.subtitle?.text = getString(R.string.connections_samsung_health_info_short)
            binding?.itemSamsungHealth?.root?.setOnSingleClickListener(samsungHealthClickListener)
            binding?.itemSamsungHealth?.switchValue?.setOnCheckedChangeListener (samsungHealthCheckedChangeListener)
            binding?.samsungHealthDivider?.root?.visibility = View.VISIBLE
        }
        // Any status other than NOT_AVAILABLE shows the row; further problems are reported later
        // through the connection callback in healthConnectLogin.
        if (HealthConnectManager.healthConnectStatus != HealthConnectStatus.NOT_AVAILABLE) {
            binding?.itemHealthConnect?.root?.visibility = View.VISIBLE
            binding?.itemHealthConnect?.imageView?.setImageResource(R.drawable.ic_health_connect)
            binding?.itemHealthConnect?.title?.text = getString(R.string.connections_healthconnect)
            binding?.itemHealthConnect?.subtitle?.text = getString(R.string.connections_healthconnect_info_short)
            binding?.itemHealthConnect?.root?.setOnSingleClickListener(healthConnectClickListener)
            binding?.itemHealthConnect?.switchValue?.setOnCheckedChangeListener(healthConnectCheckedChangeListener)
            binding?.healthConnectDivider?.root?.visibility = View.VISIBLE
        }
        binding?.itemSigmaCloud?.root?.setOnSingleClickListener(sigmaCloudClickListener)
        binding?.itemStrava?.root?.setOnSingleClickListener(stravaClickListener)
        binding?.itemKomoot?.root?.setOnSingleClickListener(komootClickListener)
        binding?.itemTrainingPeaks?.root?.setOnSingleClickListener(trainingPeaksClickListener)
        binding?.itemSigmaCloud?.switchValue?.setOnCheckedChangeListener(sigmaCloudCheckedChangeListener)
        binding?.itemStrava?.switchValue?.setOnCheckedChangeListener(stravaSwitchCheckedChangeListener)
        binding?.itemKomoot?.switchValue?.setOnCheckedChangeListener(komootSwitchCheckedCheckedChangeListener)
        binding?.itemTrainingPeaks?.switchValue?.setOnCheckedChangeListener(trainingPeaksSwitchCheckedChangeListener)
    }

    //region Samsung Health related
    private val samsungHealthClickListener: () -> Unit = {
        val hasPermissions = SamsungHealthManager.hasPermissions
        if (hasPermissions && prefs.isSamsungHealthConnected) {
            // A tap goes straight to the logged-in screen only when the manager reports
            // permissions and prefs.isSamsungHealthConnected is set; if either is missing, the
            // portal info screen opens first.
            loginListener.showFragmentAfterLoggedIn(OAuth.SAMSUNG_HEALTH)
        } else {
            loginListener.showPortalInfoFragment(OAuth.SAMSUNG_HEALTH)
        }
    }

    /**
     * Reacts only to touches: isPressed is false when the observers or the failure callbacks set
     * the switch, and binding is null once the view is gone. Switching on starts the
     * connect-and-permission flow, and switching off logs out through the manager.
     */
    private val samsungHealthCheckedChangeListener = CompoundButton.OnCheckedChangeListener {buttonView, isChecked ->
        if (buttonView.isPressed && binding != null) {
            if (isChecked) {
                samsungHealthLogin()
            } else {
                SamsungHealthManager.logOutFromSamsungHealth()
            }
        }
    }

    /**
     * Registers a callback and then connects. The flow is connect, then request permission, then
     * granted or denied. Every outcome except onConnectionSuccess removes the callback, because
     * after a successful connection the permission result is still to come. Outcomes that end
     * without access turn the switch back off.
     */
    private fun samsungHealthLogin() {
        SamsungHealthManager.setConnectionCallback(object : SamsungHealthManager.SamsungHealthConnectionCallback {
            override fun onConnectionSuccess() {
                // Request permissions after successful connection
                SamsungHealthManager.requestPermission()
            }

            override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                // Disable switch and handle error
                binding?.itemSamsungHealth?.switchValue?.isChecked = false
                // requireActivity needs the fragment to still be attached when this failure
                // arrives.
                SamsungHealthManager.handleConnectionError(requireActivity())
                SamsungHealthManager.removeConnectionCallback()
            }

            override fun onPermissionGranted() {
                // Navigate to success screen
                loginListener.showFragmentAfterLoggedIn(OAuth.SAMSUNG_HEALTH)
                SamsungHealthManager.removeConnectionCallback()
            }

            override fun onPermissionDenied() {
                // Disable switch if permission denied
                binding?.itemSamsungHealth?.switchValue?.isChecked = false
                SamsungHealthManager.removeConnectionCallback()
            }

            override fun onDisconnected() {
                // Disable switch if disconnected
                binding?.itemSamsungHealth?.switchValue?.isChecked = false
                SamsungHealthManager.removeConnectionCallback()
            }
        }).connectService()
    }
    //endregion

    //region Health Connect related
    private val healthConnectClickListener: () -> Unit = {
        lifecycleScope.launch {
            // Runs inside lifecycleScope.launch, so the permission query runs as a coroutine tied
            // to the fragment's lifecycle and is cancelled if the fragment is destroyed. Any one
            // granted permission plus the stored connected flag counts as connected.
            val hasAnyPermission = HealthConnectManager.hasAnyPermission()
            if (hasAnyPermission && prefs.isHealthConnectConnected) {
                loginListener.showFragmentAfterLoggedIn(OAuth.GOOGLE_HEALTH_CONNECT)
            } else {
                loginListener.showPortalInfoFragment(OAuth.GOOGLE_HEALTH_CONNECT)
            }
        }
    }

    /**
     * Uses the same touch-only guard as the Samsung Health switch; switching off logs out through
     * HealthConnectManager.
     */
    private val healthConnectCheckedChangeListener = CompoundButton.OnCheckedChangeListener {buttonView, isChecked ->
        if (buttonView.isPressed && binding != null) {
            if (isChecked) {
                healthConnectLogin()
            } else {
                HealthConnectManager.logOutFromHealthConnect()
            }
        }
    }

    /**
     * Follows the same steps as samsungHealthLogin: connect, request permissions, then act on the
     * result. onUpdateRequired and onNotAvailable reset the switch and show the matching manager
     * dialog on the hosting activity. Only onConnectionSuccess keeps the callback registered,
     * since the permission answer comes after it.
     */
    private fun healthConnectLogin() {
        HealthConnectManager.setConnectionCallback(object : HealthConnectManager.HealthConnectConnectionCallback {
            override fun onConnectionSuccess() {
                // Request permissions after successful connection
                HealthConnectManager.requestPermissions()
            }

            override fun onUpdateRequired() {
                // Disable switch and handle error
                binding?.itemHealthConnect?.switchValue?.isChecked = false
                HealthConnectManager.showUpdateDialog(requireActivity())
                HealthConnectManager.removeConnectionCallback()
            }

            override fun onNotAvailable() {
                // Disable switch and handle error
                binding?.itemHealthConnect?.switchValue?.isChecked = false
                HealthConnectManager.showNotAvailableDialog(requireActivity())
                HealthConnectManager.removeConnectionCallback()
            }

            override fun onPermissionGranted() {
                // Navigate to success screen
                loginListener.showFragmentAfterLoggedIn(OAuth.GOOGLE_HEALTH_CONNECT)
                HealthConnectManager.removeConnectionCallback()
            }

            override fun onPermissionDenied() {
                // Disable switch if permission denied
                binding?.itemHealthConnect?.switchValue?.isChecked = false
                HealthConnectManager.removeConnectionCallback()
            }
        }).connectService()
    }
    //endregion
    
    //region SigmaCloud related
    private val sigmaCloudClickListener: () -> Unit = {
        if (sigmaCloudOAuth.loggedOut) {
            // A logged-out row opens the portal info screen. A logged-in row runs
            // sigmaCloudOAutoLogin again, and its completion moves on to the logged-in screen.
            loginListener.showPortalInfoFragment(OAuth.SIGMA_CLOUD)
        } else {
            sigmaCloudOAutoLogin()
        }
    }

    /**
     * Reads the switch's own state, which equals isChecked. Off always logs out. On starts a login
     * only while still logged out, so switching on while already logged in does nothing.
     */
    private val sigmaCloudCheckedChangeListener = CompoundButton.OnCheckedChangeListener {buttonView, isChecked ->
        if (buttonView.isPressed && binding != null) {
            if (binding?.itemSigmaCloud?.switchValue?.isChecked != true) {
                sigmaCloudOAuth.doLogout()
            } else if (sigmaCloudOAuth.loggedOut) {
                sigmaCloudOAutoLogin()
            }
        }
    }

    /**
     * Passed to checkLogin as its completion, and treats the value as a logged-out flag. Only
     * false, meaning logged in, detaches this fragment as OAuth listener and moves to the
     * logged-in screen; true changes nothing.
     */
    private val sigmaCloudLoggedOutObserver = { loggedOut: Boolean ->
        if (!loggedOut) {
            sigmaCloudOAuth.removeOAuthListener()
            loginListener.showFragmentAfterLoggedIn(OAuth.SIGMA_CLOUD)
        }
    }

    private fun sigmaCloudOAutoLogin() {
        if (NetworkInfo.isConnected()) {
            // The listener is added before checkLogin so that a cancelled login reaches
            // oAuthCancelled, which resets the switches.
            sigmaCloudOAuth.addOAuthListener(this)
            checkLogin(sigmaCloudOAuth, sigmaCloudLoggedOutObserver)
        } else {
            // The user's touch may have already changed the switch, so it is reset to the current
            // login state because no login was attempted.
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            binding?.itemSigmaCloud?.switchValue?.isChecked = !sigmaCloudOAuth.loggedOut
        }
    }
    //endregion


    // region Strava related

    private val stravaClickListener: () -> Unit = {
        if (stravaOAuth.loggedOut) {
            // Same split as the SigmaCloudOAuth row: logged out opens the portal info screen,
            // logged in re-runs stravaOAuthLogin.
            loginListener.showPortalInfoFragment(OAuth.STRAVA)
        } else {
            stravaOAuthLogin()
        }
    }

    /**
     * Same rules as sigmaCloudCheckedChangeListener, applied to stravaOAuth.
     */
    private val stravaSwitchCheckedChangeListener = CompoundButton.OnCheckedChangeListener {buttonView, isChecked ->
        if (buttonView.isPressed && binding != null) {
            if (binding?.itemStrava?.switchValue?.isChecked != true) {
                stravaOAuth.doLogout()
            } else if (stravaOAuth.loggedOut) {
                stravaOAuthLogin()
            }
        }
    }
    // endregion


    // region Komoot related

    private val komootClickListener: () -> Unit = {
        if (komootOAuth.loggedOut) {
            // Same split as the other OAuth rows, for komootOAuth.
            loginListener.showPortalInfoFragment(OAuth.KOMOOT)
        } else {
            komootOAuthLogin()
        }
    }

    /**
     * Same rules as sigmaCloudCheckedChangeListener, applied to komootOAuth.
     */
    private val komootSwitchCheckedCheckedChangeListener = CompoundButton.OnCheckedChangeListener {buttonView, isChecked ->
        if (buttonView.isPressed && binding != null) {
            if (binding?.itemKomoot?.switchValue?.isChecked != true) {
                komootOAuth.doLogout()
            } else if (komootOAuth.loggedOut) {
                komootOAuthLogin()
            }
        }
    }

    // endregion

    //region TrainingPeaks related
    private val trainingPeaksClickListener: () -> Unit = {
        if (trainingPeaksOAuth.loggedOut) {
            // Same split as the other OAuth rows, for trainingPeaksOAuth.
            loginListener.showPortalInfoFragment(OAuth.TRAININGPEAKS)
        } else {
            trainingPeaksOAuthLogin()
        }
    }

    /**
     * Same rules as sigmaCloudCheckedChangeListener, applied to trainingPeaksOAuth.
     */
    private val trainingPeaksSwitchCheckedChangeListener = CompoundButton.OnCheckedChangeListener {buttonView, isChecked ->
        if (buttonView.isPressed && binding != null) {
            if (binding?.itemTrainingPeaks?.switchValue?.isChecked != true) {
                trainingPeaksOAuth.doLogout()
            } else if (trainingPeaksOAuth.loggedOut) {
                trainingPeaksOAuthLogin()
            }
        }
    }
    // endregion

    private fun checkLogin(oAuth: CommonOAuth, completion: (Boolean) -> Unit) {
        // On API 31 and later, a logged-out login for any object other than SigmaCloudOAuth first
        // turns its switch off. It then stops unless PermissionUtils reports the OAuth app link as
        // verified. Nothing here turns the switch back on; only the loggedOutLiveData observer
        // does. Example: on API 33 with stravaOAuth logged out and the link verified, the switch
        // goes off and the prompt below runs next.
        if (Build.VERSION.SDK_INT >= 31 && oAuth !is SigmaCloudOAuth && oAuth.loggedOut) {
            when (oAuth) {
                is KomootOAuth -> binding?.itemKomoot?.switchValue?.isChecked = false
                is StravaOAuth -> binding?.itemStrava?.switchValue?.isChecked = false
                is TrainingPeaksOAuth -> binding?.itemTrainingPeaks?.switchValue?.isChecked = false
            }
            
            // Android 12+: Check if app link is verified
            if (!permissionUtils.hasAppLinkForOAuthVerified()) {
                return
            }
        }

        // Kept as a lambda so it can run at once or after the prompt below. FLAG_MUTABLE is added
        // on API 31 and later, where a PendingIntent must state its mutability. Both
        // PendingIntents use request code 0 but target different activities, so they stay
        // distinct. FLAG_UPDATE_CURRENT makes the cancel intent carry the current oAuth class name
        // in its "oauth" extra.
        val checkFunction = {
            val pendingFlag = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            val intent = Intent(context, CustomRedirectUriReceiverActivity::class.java)
            val cancelledIntent = Intent(context, OAuthCancelledActivity::class.java)
            cancelledIntent.putExtra("oauth", oAuth.javaClass.name)
            oAuth.checkLogin(true, PendingIntent.getActivity(context, 0, intent, pendingFlag), PendingIntent.getActivity(context, 0, cancelledIntent, pendingFlag), completion)
        }
        
        // Android 13+: Request phishing detection deactivation for all OAuth (except SigmaCloud)
        if (Build.VERSION.SDK_INT >= 33 && oAuth !is SigmaCloudOAuth && oAuth.loggedOut) {
            // On API 33 and later, the same logged-out, non-SigmaCloudOAuth case goes through this
            // PermissionUtils prompt first. Login continues only on a true answer; false ends the
            // attempt with nothing else changed. Older versions and SigmaCloudOAuth skip both
            // checks and call checkFunction directly.
            permissionUtils.askForMotorolaPhishingDetectionDeactivated { continueLogin ->
                if (continueLogin) {
                    checkFunction()
                }
            }
            return
        }
        
        // No special checks needed, proceed with login
        checkFunction()
    }

    /**
     * With a network, this fragment is attached as OAuth listener and checkLogin runs; when its
     * completion passes false, the fragment detaches and the logged-in screen is shown. Without a
     * network, a toast appears and the switch is set back to the current login state, as in
     * sigmaCloudOAutoLogin.
     */
    private fun stravaOAuthLogin() {
        if (NetworkInfo.isConnected()) {
            stravaOAuth.addOAuthListener(this)
            checkLogin(stravaOAuth) {isLoggedIn ->
                if (!isLoggedIn) {
                    stravaOAuth.removeOAuthListener()
                    loginListener.showFragmentAfterLoggedIn(OAuth.STRAVA)
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            binding?.itemStrava?.switchValue?.isChecked = !stravaOAuth.loggedOut
        }
    }

    /**
     * Same steps as stravaOAuthLogin, applied to komootOAuth and its row.
     */
    private fun komootOAuthLogin() {
        if (NetworkInfo.isConnected()) {
            komootOAuth.addOAuthListener(this)
            checkLogin(komootOAuth) {isLoggedIn ->
                if (!isLoggedIn) {
                    komootOAuth.removeOAuthListener()
                    loginListener.showFragmentAfterLoggedIn(OAuth.KOMOOT)
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            binding?.itemKomoot?.switchValue?.isChecked = !komootOAuth.loggedOut
        }
    }

    /**
     * Same steps as stravaOAuthLogin, applied to trainingPeaksOAuth and its row.
     */
    private fun trainingPeaksOAuthLogin() {
        if (NetworkInfo.isConnected()) {
            trainingPeaksOAuth.addOAuthListener(this)
            checkLogin(trainingPeaksOAuth) {isLoggedIn ->
                if (!isLoggedIn) {
                    trainingPeaksOAuth.removeOAuthListener()
                    loginListener.showFragmentAfterLoggedIn(OAuth.TRAININGPEAKS)
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            binding?.itemTrainingPeaks?.switchValue?.isChecked = !trainingPeaksOAuth.loggedOut
        }
    }

    /**
     * Detaches this fragment from all four OAuth objects, whichever one was logging in; used on
     * cancellation and when the view is destroyed.
     */
    private fun removeOAuthListeners() {
        sigmaCloudOAuth.removeOAuthListener()
        stravaOAuth.removeOAuthListener()
        komootOAuth.removeOAuthListener()
        trainingPeaksOAuth.removeOAuthListener()
    }

    // region CommonOAuth.OAuthListener Callback

    override fun oAuthCancelled() {
        // The callback does not say which service was cancelled, so all four listeners are removed
        // and all four switches are reset from their loggedOut flags. Example: switching
        // stravaOAuth on and then closing the login page leaves loggedOut true, so the switch
        // returns to off. isPressed is false then, so no new login starts.
        removeOAuthListeners()
        // Skipped when the fragment is no longer attached to a context.
        context?.let {
            binding?.itemSigmaCloud?.switchValue?.isChecked = !sigmaCloudOAuth.loggedOut
            binding?.itemStrava?.switchValue?.isChecked = !stravaOAuth.loggedOut
            binding?.itemKomoot?.switchValue?.isChecked = !komootOAuth.loggedOut
            binding?.itemTrainingPeaks?.switchValue?.isChecked = !trainingPeaksOAuth.loggedOut
        }
    }

    override fun onActivityNotFoundException() {
        // Shown when no activity can open the login page; requireContext needs the fragment to
        // still be attached.
        Toast.makeText(requireContext(), R.string.browser_not_found, Toast.LENGTH_LONG).show()
    }

    override fun getBaseContexForWebView(): Context {
        // Returns the application context, not this fragment's; the !! throws if Link2Application
        // returns null.
        return Link2Application.getAppContext()!!
    }

    override fun getFragmentManagerForWebView(): FragmentManager {
        // The manager that holds this fragment, not its child fragment manager.
        return parentFragmentManager
    }

    // endregion

    // region Listener
    interface ILoginListener {
        /**
         * Called for a service that is not connected yet, from a row tap.
         */
        fun showPortalInfoFragment(oAuth: OAuth)

        /**
         * Called after a login or permission grant succeeds, and when a row that is already
         * connected is tapped.
         */
        fun showFragmentAfterLoggedIn(oAuth: OAuth)
    }
    // endregion

}
