/*
 * Shows Komoot navigation help for one device: an HTML description and a link that opens a
 * tutorial video. The device id travels from newInstance through the fragment arguments.
 * onViewCreated turns the id into a SigmaDeviceType and only then calls setupUI, which fills the
 * views from that device's help text and video URL. onAttach requires the host context to be an
 * IFragmentListener.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener

/**
 * Help and documentation fragment for Komoot Navigation
 * Displays setup instructions and video tutorial link
 */
class DeviceKomootNavigationFragment : BaseFragment() {

    companion object {
        const val TAG = "DeviceKomootNavigationFragment"

        /**
         * Create the fragment through this factory so the id is stored under the key that
         * onViewCreated reads; with a missing key, Bundle.getShort returns 0.
         */
        fun newInstance(deviceId: Short): DeviceKomootNavigationFragment {
            val fragment = DeviceKomootNavigationFragment()
            val args = Bundle()
            args.putShort("deviceDeviceId", deviceId)
            fragment.arguments = args
            return fragment
        }
    }

    private var listener: IFragmentListener? = null
    private var device: SigmaDeviceType? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement IFragmentListener fails here with a ClassCastException
        // naming the context.
        try {
            listener = context as IFragmentListener?
        } catch (classCastException: Exception) {
            throw ClassCastException(
                (context.toString() + " must implement IFragmentListener")
            )
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.settings_device_help_komoot_title
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_device_help_komoot_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            val deviceId = bundle.getShort("deviceDeviceId")
            // An id that fromFitProductId maps to null leaves device unset and skips setupUI, so
            // the layout keeps its inflated defaults.
            SigmaDeviceType.fromFitProductId(deviceId)?.let {
                device = it
                setupUI()
            }
        }
    }

    private fun setupUI() {
        // Needs the inflated view from requireView, so it may only run after onCreateView, which
        // onViewCreated guarantees.
        device?.let { device ->
            val description: TextView = requireView().findViewById(R.id.komootNavigationDescriptionTextView)
            description.text = UITagHandler.getHtmlFromText(device.komootHelpHTMLDescription)

            val videoLink = requireView().findViewById<TextView>(R.id.videoLink)
            videoLink.setOnSingleClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(device.komootVideoUrl))
                openURI(intent)
            }
        }
    }
}
