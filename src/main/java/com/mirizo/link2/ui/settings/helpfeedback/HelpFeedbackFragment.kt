/*
 * Shows the help and feedback settings screen. It fills each row with its text and icon, and a tap
 * opens the help, video, beta, Facebook or Instagram page as an ACTION_VIEW intent, or starts an
 * e-mail to support. The device list from HelpFeedbackViewModel is observed from onViewCreated and
 * turned into devicesInfo, which the contact handler adds to the system info in the mail body. The
 * binding exists only between onCreateView and onDestroyView, so every access uses a null-safe
 * call.
 */
package com.mirizo.link2.ui.settings.helpfeedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentHelpFeedbackBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.utils.extensions.appName
import com.mirizo.link2.utils.extensions.appVersion
import com.mirizo.link2.utils.extensions.getSystemInfo
import com.mirizo.link2.utils.extensions.packageInfo

class HelpFeedbackFragment : BaseFragment() {

    /**
     * Non-null only while the view exists; it is set in onCreateView and cleared in onDestroyView.
     */
    private var binding: FragmentHelpFeedbackBinding? = null

    private var listener: IFragmentListener? = null
    /**
     * Text block describing the stored devices; it stays empty until the first device list
     * arrives, so a mail sent before then carries only system info.
     */
    private var devicesInfo = String()
    private lateinit var viewModel: HelpFeedbackViewModel

    override fun getTitleResId(): Int? {
        return R.string.title_help_and_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Scoped to this fragment, so the same view model and its device query survive
        // configuration changes.
        viewModel = ViewModelProvider(this)[HelpFeedbackViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown as a ClassCastException that names the host context, so
            // attaching to a host without IFragmentListener fails at once.
            listener = context as IFragmentListener?
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        binding = FragmentHelpFeedbackBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the view hierarchy be freed while the fragment itself lives
        // on; later binding calls then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed and avoids
        // stacking a second observer when the view is recreated.
        viewModel.getDevices().observe(viewLifecycleOwner) {it: List<Device> ->
            setDevicesInfo(it)
        }
        setupUi()
    }

    private fun setupUi() {
        binding?.itemFacebook?.titleTextView?.text = getString(R.string.help_and_feedback_facebook)
        binding?.itemFacebook?.imageView?.setImageResource(R.drawable.ic_facebook_blue)
        binding?.itemFacebook?.root?.setOnClickListener(onItemFacebookClicked)

        binding?.itemInstagram?.titleTextView?.text = getString(R.string.help_and_feedback_instagram)
        binding?.itemInstagram?.imageView?.setImageResource(R.drawable.ic_instagram_red)
        binding?.itemInstagram?.root?.setOnClickListener(onItemInstagramClicked)

        binding?.groupHelp?.label?.text = requireContext().getString(R.string.help_and_feedback_help_title)

        binding?.itemHelp?.title?.text = requireContext().getString(R.string.help_and_feedback_help_product_info)
        binding?.itemHelp?.root?.setOnClickListener(onItemHelpClicked)

        binding?.itemVideos?.title?.text = requireContext().getString(R.string.help_and_feedback_help_videos)
        binding?.itemVideos?.root?.setOnClickListener(onItemVideosClicked)

        binding?.groupFeedback?.label?.text = requireContext().getString(R.string.help_and_feedback_feedback_title)

        binding?.itemContact?.title?.text =  requireContext().getString(R.string.help_and_feedback_feedback_email)
        binding?.itemContact?.root?.setOnClickListener(onItemContactClicked)

        binding?.groupBeta?.label?.text = requireContext().getString(R.string.help_and_feedback_beta_tester)
        binding?.itemBetaTester?.title?.text = requireContext().getString(R.string.help_and_feedback_join_beta_tester)
        binding?.itemBetaTester?.root?.setOnClickListener(onItemBetaTesterClicked)

        // The version row shows text only and gets no click listener.
        binding?.itemAppVersion?.title?.text = getAppNameAndVersion()
    }

    private fun getAppNameAndVersion(): String {

        // Joined with one space, e.g. name "App" and version "1.0" give "App 1.0".
        return appName(requireContext()) + " " + appVersion(requireContext())
    }

    private val onItemHelpClicked = View.OnClickListener {
        val uri = Uri.parse(getString(R.string.help_and_feedback_help_product_info_url))
        openURI(Intent(Intent.ACTION_VIEW, uri))
    }

    private val onItemVideosClicked = View.OnClickListener {
        val uri = Uri.parse(getString(R.string.help_and_feedback_help_videos_url))
        openURI(Intent(Intent.ACTION_VIEW, uri))
    }

    private val onItemBetaTesterClicked = View.OnClickListener {
        val uri = Uri.parse(getString(R.string.help_and_feedback_join_beta_tester_url))
        openURI(Intent(Intent.ACTION_VIEW, uri))
    }


    /**
     * Uses the in-app link form only when the lookup returns an enabled Facebook app, with
     * FACEBOOK_APP_URL prefixed to the page URL; a null result, a disabled app or any exception
     * from the lookup falls back to the plain web URL.
     */
    private val onItemFacebookClicked = View.OnClickListener {
        var uri: Uri
        try {
            val packageInfo = packageInfo(requireContext(), FACEBOOK_PACKAGE_INFO)
            if (packageInfo?.applicationInfo?.enabled == true) {
                uri = Uri.parse(FACEBOOK_APP_URL + getString(R.string.help_and_feedback_facebook_url))
            } else {
                uri = Uri.parse(getString(R.string.help_and_feedback_facebook_url))
            }
        } catch (e: Exception) {
            uri = Uri.parse(getString(R.string.help_and_feedback_facebook_url))
        }

        openURI(Intent(Intent.ACTION_VIEW, uri))
    }

    private val onItemInstagramClicked = View.OnClickListener {
        var uri: Uri
        try {
            // The lookup result is not used; only whether the call throws decides between the app
            // URL and the web URL.
            packageInfo(requireContext(), INSTAGRAM_PACKAGE_INFO)
            uri = Uri.parse(getString(R.string.help_and_feedback_instragram_app_url))
        } catch (e: Exception) {
            uri = Uri.parse(getString(R.string.help_and_feedback_instagram_web_url))
        }

        openURI(Intent(Intent.ACTION_VIEW, uri))
    }

    private val onItemContactClicked = View.OnClickListener {
        // The device lines follow the system info after a single newline.
        val systemInfo = getSystemInfo(requireContext()) + "\n" + devicesInfo

        // Each part is percent-encoded so that newlines, spaces or '&' in the body cannot break
        // the mailto query.
        val uriText: String = "mailto:" + Uri.encode(getString(R.string.help_and_feedback_feedback_email_address)) +
                "?subject=" + Uri.encode(getString(R.string.help_and_feedback_feedback_email_subject)) + "&body=" + Uri.encode(systemInfo.toString())

        val uri: Uri = Uri.parse(uriText)
        val sendIntent = Intent(Intent.ACTION_SENDTO)
        sendIntent.data = uri
        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle that scheme, and
        // the chooser lets the user pick one.
        val intent = Intent.createChooser(sendIntent, getString(R.string.help_and_feedback_feedback_email_send))
        startActivity(intent)
    }

    /**
     * Rebuilds devicesInfo from the given devices.
     * Info is used for sending feedback via e-mail.
     */
    private fun setDevicesInfo(devices: List<Device>) {
        // Reset first because the observer fires on every change of the list; appending without it
        // would repeat earlier devices.
        devicesInfo = ""

        for (device in devices) {
            // Each device adds one line followed by a blank line, e.g. two devices give two
            // entries separated by an empty line.
            devicesInfo += "${device.getSigmaDeviceType().deviceName} - type: ${device.modelNumber}, fw: ${device.firmwareRevision}\n\n"
        }
    }

    companion object {
        const val TAG = "HelpFeedbackFragment"

        fun newInstance(): HelpFeedbackFragment {
            return HelpFeedbackFragment()
        }

        /**
         * Package names passed to the package lookup by the Facebook and Instagram handlers before
         * they choose an app link.
         */
        const val FACEBOOK_PACKAGE_INFO = "com.facebook.katana"
        const val FACEBOOK_APP_URL = "fb://facewebmodal/f?href="
        const val INSTAGRAM_PACKAGE_INFO = "com.instagram.android"
    }
}
