/*
 * Drives the privacy policy step. The hosting activity is reached through IFragmentListener, the
 * stored analytics choice lives in the AnalyticsPreferences SharedPreferences, and a
 * PrivacyWebView reports its scrolling back here. onAttach must run before onViewCreated and
 * before setAnalyticsValue, since both dereference sharedPreferences with !!. The accept button
 * belongs to the NavigationBar passed into setupNavigationBar, so enableButton and disableButton
 * do nothing while navigationBar is still null. Every analytics decision, whether from the switch
 * or from the dialog, goes through setAnalyticsValue, which updates Firebase and the stored flag
 * together.
 */
package com.mirizo.link2.ui.settings.privacypolicy

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.setConsent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentPrivacyPolicyBinding
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment
import com.mirizo.link2.ui.setupwizard.WelcomeFragment
import java.util.Locale
import kotlin.math.floor

/**
 * Shows the bundled privacy policy in the device language. The accept button stays disabled until
 * 80% of the policy has been shown on screen. Accepting opens a dialog, and either answer in
 * that dialog stores the analytics choice and moves on to WelcomeFragment.
 */
class PrivacyPolicyFragment : NavigationBarFragment() {

    companion object {
        const val TAG = "PrivacyPolicyFragment"

        const val POLICY_FILE_PATH = "file:///android_asset/"
        const val POLICY_PREFIX = "policy-"
        const val POLICY_FILE_EXTENSION = ".html"

        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }

    /**
     * Set to null in onDestroyView, so the safe calls on binding in callbacks that fire later do
     * nothing instead of touching a destroyed view.
     */
    private var binding: FragmentPrivacyPolicyBinding? = null
    private lateinit var listener: IFragmentListener
    /**
     * Stays null until setupNavigationBar stores it, so the button calls in setupUi have no effect
     * before then.
     */
    private var navigationBar: NavigationBar? = null

    /**
     * The stored flag is read with a default of false, so analytics counts as off until a choice
     * has been saved.
     */
    private val PREFERENCES = "AnalyticsPreferences"
    private val ANALYTICS_KEY = "com.mirizo.useAnalytics"
    private var sharedPreferences: SharedPreferences? = null

    override fun getTitleResId(): Int? {
        return R.string.title_privacy_policy
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast or the preferences lookup throws, the error is rethrown as a
            // ClassCastException naming the context.
            listener = context as IFragmentListener
            sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val useAnalytics = sharedPreferences!!.getBoolean(ANALYTICS_KEY, false)
        // The saved value is applied before the listener is attached, so restoring it does not
        // call setAnalyticsValue.
        binding?.allowConstraintLayout?.findViewById<CompoundButton>(R.id.switchValue)?.isChecked = useAnalytics
        binding?.allowConstraintLayout?.findViewById<CompoundButton>(R.id.switchValue)
            ?.setOnCheckedChangeListener { _, isChecked -> setAnalyticsValue(isChecked) }

        setupUi()
    }

    private fun setupUi() {
        binding?.webView?.apply {
            // Algorithmic darkening is used only on Android Q or later and only when the installed
            // WebView supports it. Otherwise only the background colour is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                // Masking uiMode keeps just the night bits, so the other UI mode flags do not
                // affect the match.
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO,
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        // here I dynamically decide to set or not algorithmic darkening
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, false)
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
                    }
                    else -> {
                        Log.d(TAG, "unknown UI Mode")
                    }
                }
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_light_and_dark))
            }

            // Only the language code is used and the region is dropped, so en-US and en-GB both
            // load policy-en.html.
            val policyFile = "$POLICY_PREFIX${Locale.getDefault().language}$POLICY_FILE_EXTENSION"
            loadUrl("$POLICY_FILE_PATH$policyFile")
        }

        // The row shows the same title and message as the consent dialog.
        binding?.privacyPolicyAllow?.title?.setText(
            resources.getString(R.string.privacy_policy_analytics_title))
        binding?.privacyPolicyAllow?.subtitle?.setText(
            resources.getString(R.string.privacy_policy_analytics_message))
        navigationBar?.navigationBarButton?.setText(
            resources.getString(R.string.privacy_policy_accept_button_text))
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        // The scroll listener is attached before the button is disabled. Scrolling, or content that
        // already fits on screen, enables the button again.
        addListenerToWebView()
        // The switch row is collapsed, so on this screen the choice can only be made through the
        // dialog.
        hideSwitchLayout()

        this.navigationBar = navigationBar
        this.navigationBar?.navigationBarButton
            ?.setOnSingleClickListener { createAndShowPrivacyAlert() }
        disableButton()
    }

    fun addListenerToWebView() {
        binding?.webView?.apply {
            onScrollChangedCallback = object : PrivacyWebView.OnScrollChangedCallback {
                override fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
                    // contentHeight is in CSS pixels, so it is scaled by screen density to compare
                    // it with view pixels. For example, 1000 at density 2.0 gives 2000 px.
                    val positionInPX = floor(contentHeight.toDouble() * this@PrivacyPolicyFragment.resources.displayMetrics.density).toInt()
                    val height = this@apply.measuredHeight

                    // This compares the bottom edge of the visible area with 80% of the content
                    // height. With 2000 px of content and an 800 px view, the button enables once
                    // scrollY reaches 800. Nothing here disables it again.
                    if (scrollY + height >= positionInPX * 0.8) {
                        enableButton()
                    }
                }
            }
        }
        // Content that fits without scrolling never produces a scroll event, so the same check
        // also runs before each draw until it passes.
        binding?.webView?.post {
            val webView = binding?.webView ?: return@post
            val observer = webView.viewTreeObserver
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val positionInPX = floor(webView.contentHeight.toDouble() * webView.resources.displayMetrics.density).toInt()
                    // If the view was destroyed or recreated, binding no longer points to this
                    // WebView. The listener is then removed without touching the button.
                    val current = binding?.webView === webView
                    // contentHeight stays 0 until the page has laid out, which would make the
                    // threshold 0. The guard waits for real content before allowing the check to
                    // pass.
                    if (!current || (webView.contentHeight > 0 && webView.scrollY + webView.measuredHeight >= positionInPX * 0.8)) {
                        if (current) enableButton()
                        if (observer.isAlive) observer.removeOnPreDrawListener(this)
                    }
                    // Returning true lets every frame draw, whether or not the check passed.
                    return true
                }
            })
        }
    }

    private fun showWelcomeFragment() {
        listener.showFragment(WelcomeFragment.newInstance(), FragmentModus.REPLACE,
            false, "WelcomeFragment")
    }

    private fun createAndShowPrivacyAlert() {

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.privacy_policy_analytics_title))
        builder.setMessage(resources.getString(R.string.privacy_policy_analytics_message))

        // Both buttons store the choice and then replace this screen. Dismissing the dialog
        // without pressing a button (AlertDialog is cancelable by default) stores nothing and
        // stays on this screen.
        builder.setPositiveButton(resources.getString(R.string.all_allow),
            DialogInterface.OnClickListener { dialog, id ->

                setAnalyticsValue(true)
                showWelcomeFragment()

            })
        builder.setNegativeButton(resources.getString(R.string.all_disallow),
            DialogInterface.OnClickListener { dialog, id ->

                setAnalyticsValue(false)
                showWelcomeFragment()

            })

        // Create the AlertDialog
        val dialog: AlertDialog = builder.create()
        dialog.show()

    }

    private fun setAnalyticsValue(useAnalytics: Boolean) {
        // manage FB and Crashlytics
        FirebaseAnalytics.getInstance(this.requireContext()).setAnalyticsCollectionEnabled(useAnalytics)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(useAnalytics)
        val consentStatus = if (useAnalytics) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        // All four consent types are set to the same status, so this never produces a partial
        // consent.
        Firebase.analytics.setConsent {
            analyticsStorage = consentStatus
            adStorage = consentStatus
            adUserData = consentStatus
            adPersonalization = consentStatus
        }

        // apply() writes in the background. onViewCreated reads this key the next time the view is
        // built.
        val editor = sharedPreferences!!.edit()
        editor.putBoolean(ANALYTICS_KEY, useAnalytics)
        editor.apply()
    }

    private fun hideSwitchLayout() {
        val layoutParams = binding?.allowConstraintLayout?.layoutParams
        // Setting the height to 0 hides the row while it stays in the layout.
        layoutParams?.height = 0
        binding?.allowConstraintLayout?.setLayoutParams(layoutParams)
    }

    private fun disableButton() {
        navigationBar?.navigationBarButton?.setEnabled(false)
    }

    /**
     * Kept internal rather than private so that the scroll callback and the pre-draw listener in
     * addListenerToWebView can call it.
     */
    internal fun enableButton() {
        navigationBar?.navigationBarButton?.setEnabled(true)
    }

}
