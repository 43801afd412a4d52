/*
 * Debug screen that connects its views to developer actions. These fill the database with
 * simulated trips, tracks and workouts, force a reported crash, share the app's log folder as a
 * zip, run the language table check, open device guidance pages, and edit tuning values for map
 * matching, rerouting and the virtual bike computer. The host activity is captured as
 * IFragmentListener in onAttach, and every fragment navigation and dialog goes through it. The
 * view binding exists from onCreateView to onDestroyView. onViewCreated attaches all handlers and
 * fills each field from the stored values.
 */
package com.mirizo.link2.ui.settings.debug

import android.widget.NumberPicker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.type.Language
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.simulator.TrackSimulator
import com.mirizo.link2.backend.simulator.TripSimulator
import com.mirizo.link2.backend.simulator.WorkoutSimulator
import com.mirizo.link2.databinding.FragmentDebugBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceFragmentFragment
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceState
import com.mirizo.link2.utils.file.ZipUtil

import java.io.File

class DebugFragment : BaseFragment() {

    /**
     * Set in onAttach. Because it is lateinit, any handler that ran before attach would throw
     * UninitializedPropertyAccessException instead of navigating.
     */
    private lateinit var listener: IFragmentListener
    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses ?. so a callback
     * arriving after the view is gone changes nothing on screen.
     */
    private var binding: FragmentDebugBinding? = null

    /**
     * The custom keys and log line are recorded first so Crashlytics can attach them to the report
     * of the crash that the thrown exception then causes. Nothing in this class catches it.
     */
    private val onSimulateCrashClicked: () -> Unit = {
        FirebaseCrashlytics.getInstance().setCustomKey("key1", true)
        FirebaseCrashlytics.getInstance().setCustomKey("key2", "hallo")
        FirebaseCrashlytics.getInstance().log("DebugFragment: User simulated crash")
        throw Exception("Simulated Crash")
    }

    /**
     * Each simulator is obtained through getInstance with the current context and then fills the
     * database. requireContext throws IllegalStateException if the fragment is detached.
     */
    private val onSimulateTripsClicked: () -> Unit = {
        TripSimulator.getInstance(requireContext()).populateDatabase()
    }

    private val onSimulateTracksClicked: () -> Unit = {
        TrackSimulator.getInstance(requireContext()).populateDatabase()
    }

    private val onSimulateWorkoutsClicked: () -> Unit = {
        WorkoutSimulator.getInstance(requireContext()).populateDatabase()
    }

    private val onImageTestPageClicked = View.OnClickListener { showImageTestPage() }

    /**
     * Zips the logs folder under the app's external files directory and offers it to other apps.
     * If that directory is unavailable, the logs folder does not exist, or zipping returns null,
     * the click does nothing and shows no message.
     */
    private val onExportLogcatClicked = View.OnClickListener {
        // Export Logcat
        val externalFilesDirectory = requireContext().getExternalFilesDir(null)
        if (externalFilesDirectory!=null && externalFilesDirectory.exists()) {
            val outputFolder = File(externalFilesDirectory.absolutePath + "/logs")
            if (outputFolder.exists()) {
                val zipFile = ZipUtil.zipDirectory(outputFolder)
                if (zipFile!=null) {
                    // getUriForFile throws IllegalArgumentException unless this authority matches
                    // a FileProvider declared for the app whose configured paths cover the zip
                    // file.
                    val uri = FileProvider.getUriForFile(
                        requireActivity(),
                        "com.mirizo.link2.fileprovider",
                        zipFile
                    )
                    // ShareCompat puts the URI in the stream extra, and the data and type are also
                    // set on the intent itself. The read flag lets the receiving app open the
                    // content URI.
                    var intent =
                        ShareCompat.IntentBuilder((requireActivity()))
                            .setStream(uri)
                            .setType("application/zip")
                            .intent
                            .setAction(Intent.ACTION_SEND)
                            .setDataAndType(uri, "application/zip")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // If no installed app accepts an application/zip send, startActivity throws
                    // ActivityNotFoundException.
                    requireActivity().startActivity(intent)
                }
            }
        }
    }

    /**
     * Calls testLT once per listed locale, one after another on the click's thread, and shows the
     * toast only after all eight calls have returned.
     */
    private val onLanguageTableTestClicked =  View.OnClickListener {
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.ENGLISH))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.GERMAN))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.ITALIAN))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.SPANISH))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.DUTCH))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.POLISH))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.CZECH))
        LanguageTableTest.testLT(requireContext(),Language.getLocale(Language.FRENCH))
        Toast.makeText(requireContext(),"Test beendet",Toast.LENGTH_LONG).show()
    }

    /**
     * The six guidance handlers differ only in which device type's fitProductId they pass. Each
     * opens the guidance at PRODUCT_INFO in REPLACE mode under the same tag, with true as the
     * third argument.
     */
    private val showDeviceGuidanceRox121 = View.OnClickListener {
        listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(SigmaDeviceType.ROX121.fitProductId, DeviceGuidanceState.PRODUCT_INFO),FragmentModus.REPLACE,true, "DeviceGuidanceFragmentFragment")
    }

    private val showDeviceGuidanceRox111 = View.OnClickListener {
        listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(SigmaDeviceType.ROX111.fitProductId, DeviceGuidanceState.PRODUCT_INFO),FragmentModus.REPLACE,true, "DeviceGuidanceFragmentFragment")
    }

    private val showDeviceGuidanceRox40 = View.OnClickListener {
        listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(SigmaDeviceType.ROX40.fitProductId, DeviceGuidanceState.PRODUCT_INFO),FragmentModus.REPLACE,true, "DeviceGuidanceFragmentFragment")
    }

    private val showDeviceGuidanceRox20 = View.OnClickListener {
        listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(SigmaDeviceType.ROX20.fitProductId, DeviceGuidanceState.PRODUCT_INFO),FragmentModus.REPLACE,true, "DeviceGuidanceFragmentFragment")
    }

    private val showDeviceGuidanceVdoR5 = View.OnClickListener {
        listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(SigmaDeviceType.VDO_R5.fitProductId, DeviceGuidanceState.PRODUCT_INFO),FragmentModus.REPLACE,true, "DeviceGuidanceFragmentFragment")
    }

    private val showDeviceGuidanceVdoR4 = View.OnClickListener {
        listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(SigmaDeviceType.VDO_R4.fitProductId, DeviceGuidanceState.PRODUCT_INFO),FragmentModus.REPLACE,true, "DeviceGuidanceFragmentFragment")
    }

    /**
     * Opens a picker limited to 1..500 that starts at the stored value, or at 40 when none is set.
     * The change listener writes the new value to Link2Application and refreshes the subtitle. If
     * the binding is already null, only the stored value changes.
     */
    private val onGpsAccuracyClicked = View.OnClickListener {
        val dialog = NumberPickerDialog()
        dialog.minValue = 1
        dialog.maxValue = 500
        dialog.currentValue = Link2Application.mapMatchingGpsAccuracy ?: 40
        dialog.valueChangeListener = NumberPicker.OnValueChangeListener { _, _, newVal ->
            Link2Application.mapMatchingGpsAccuracy = newVal
            binding?.mapMatchingGpsAccuracy?.subtitle?.setText(Link2Application.mapMatchingGpsAccuracy.toString())
        }
        dialog.title = "MapMatching GPS Accuracy"
        dialog.message=context?.getString(R.string.number_picker_choose_value)
        listener.showDialogFragment(dialog)
    }

    /**
     * Same pattern as the GPS accuracy picker, with range 1..1200 and a fallback start of 120
     * seconds.
     */
    private val onHeadingPenaltyClicked = View.OnClickListener {
        val dialog = NumberPickerDialog()
        dialog.minValue = 1
        dialog.maxValue = 1200
        dialog.currentValue = Link2Application.reroutingHeadingPenalty ?: 120
        dialog.valueChangeListener = NumberPicker.OnValueChangeListener { _, _, newVal ->
            Link2Application.reroutingHeadingPenalty = newVal
            binding?.reroutingHeadingPenalty?.subtitle?.setText(Link2Application.reroutingHeadingPenalty.toString())
        }
        dialog.title = "Rerouting Heading Penalty [s]"
        dialog.message=context?.getString(R.string.number_picker_choose_value)
        listener.showDialogFragment(dialog)
    }

    override fun getTitleResId(): Int? {
        return R.string.title_general_settings
    }

    /**
     * Any failure of the cast is rethrown as a ClassCastException that names the context. A host
     * without IFragmentListener therefore fails at attach rather than on the first click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentDebugBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The simulation and crash entries pass () -> Unit lambdas to setOnSingleClickListener,
        // while the remaining entries use plain View.OnClickListener instances.
        binding?.simulateTrips?.setOnSingleClickListener(onSimulateTripsClicked)
        binding?.simulateTracks?.setOnSingleClickListener(onSimulateTracksClicked)
        binding?.simulateWorkouts?.setOnSingleClickListener(onSimulateWorkoutsClicked)
        binding?.simulateCrash?.setOnSingleClickListener(onSimulateCrashClicked)
        binding?.exportLogcat?.setOnClickListener(onExportLogcatClicked)
        binding?.imageTest?.setOnClickListener(onImageTestPageClicked)
        binding?.languageTableTest?.setOnClickListener(onLanguageTableTestClicked)
        binding?.deviceGuidanceRox121?.setOnClickListener(showDeviceGuidanceRox121)
        binding?.deviceGuidanceRox111?.setOnClickListener(showDeviceGuidanceRox111)
        binding?.deviceGuidanceRox20?.setOnClickListener(showDeviceGuidanceRox20)
        binding?.deviceGuidanceRox40?.setOnClickListener(showDeviceGuidanceRox40)
        binding?.deviceGuidanceVdoR4?.setOnClickListener(showDeviceGuidanceVdoR4)
        binding?.deviceGuidanceVdoR5?.setOnClickListener(showDeviceGuidanceVdoR5)

        // Each tuning row gets a fixed title and a subtitle showing the stored value. A click on
        // the row's root opens that row's picker.
        binding?.mapMatchingGpsAccuracy?.title?.setText("MapMatching GPSAccuracy")
        binding?.mapMatchingGpsAccuracy?.subtitle?.setText(Link2Application.mapMatchingGpsAccuracy.toString())
        binding?.mapMatchingGpsAccuracy?.root?.setOnClickListener(onGpsAccuracyClicked)

        binding?.reroutingHeadingPenalty?.title?.setText("Rerouting Heading Penalty [s]")
        binding?.reroutingHeadingPenalty?.subtitle?.setText(Link2Application.reroutingHeadingPenalty.toString())
        binding?.reroutingHeadingPenalty?.root?.setOnClickListener(onHeadingPenaltyClicked)

        binding?.virtualBCMinSpeed?.title?.setText("VBC Min Speed -> Pause [km/h]")
        // The stored minimum speed is in m/s and is shown in km/h, so it is multiplied by 3.6 here
        // and divided by 3.6 when saved. With nothing stored, 0.6 m/s is shown as 2.16 km/h.
        binding?.virtualBCMinSpeed?.input?.setText(((VirtualBCManager.getVirtualBCMinSpeed() ?: 0.6)*3.6).toString())
        // The typed value is saved only when the field loses focus. For example, typing 18 stores
        // 18 / 3.6 = 5.0 m/s.
        binding?.virtualBCMinSpeed?.input?.setOnFocusChangeListener { v, focused ->
            val input = (v as EditText).text.toString()
            if (!focused) {
                // Ignore input that is not a number instead of crashing
                input.toDoubleOrNull()?.let { VirtualBCManager.setVirtualBCMinSpeed(it/3.6) }
            }
        }

        binding?.virtualBCPauseTime?.title?.setText("VBC Pause after [s]")
        // The pause timer is in whole seconds, with 2 shown when nothing is stored.
        binding?.virtualBCPauseTime?.input?.setText((VirtualBCManager.getVirtualBCPauseTimer() ?: 2).toString())
        binding?.virtualBCPauseTime?.input?.setOnFocusChangeListener { v, focused ->
            val input = (v as EditText).text.toString()
            if (!focused) {
                // Text such as 2.5 fails toIntOrNull, so nothing is saved and the stored timer
                // keeps its previous value.
                input.toIntOrNull()?.let { VirtualBCManager.setVirtualBCPauseTimer(it) }
            }
        }

        binding?.virtualBCResumeMinSpeed?.title?.setText("VBC Min Speed -> Resume [km/h]")
        // This uses the same m/s to km/h conversion as the pause speed. With nothing stored, 0.8
        // m/s is shown as 2.88 km/h.
        binding?.virtualBCResumeMinSpeed?.input?.setText(((VirtualBCManager.getVirtualBCResumeMinSpeed() ?: 0.8)*3.6).toString())
        binding?.virtualBCResumeMinSpeed?.input?.setOnFocusChangeListener { v, focused ->
            val input = (v as EditText).text.toString()
            if (!focused) {
                // Same save-on-blur rule as the pause speed: typing 36 stores 10.0 m/s, and
                // non-numeric text is dropped.
                input.toDoubleOrNull()?.let { VirtualBCManager.setVirtualBCResumeMinSpeed(it/3.6) }
            }
        }

        binding?.virtualBCAltitudeGPS?.label?.setText("VBC Altitude via GPS")
        // The switch is set from the stored flag before its listener is attached, so this initial
        // assignment does not write back to VirtualBCManager.
        binding?.virtualBCAltitudeGPS?.switchValue?.isChecked = VirtualBCManager.altitudeViaGPS
        binding?.virtualBCAltitudeGPS?.switchValue?.setOnCheckedChangeListener { _, isChecked ->
            VirtualBCManager.altitudeViaGPS = isChecked
        }

    }

    /**
     * Opens the image test page in REPLACE mode. Unlike the guidance pages, it passes false as the
     * third argument.
     */
    private fun showImageTestPage() {
        listener.showFragment(ImageTestFragment.newInstance(), FragmentModus.REPLACE, false, "ImageTestFragment")
    }

    companion object {
        const val TAG: String = "DebugFragment"

        /**
         * Takes no arguments and sets no Bundle, so the fragment's state comes only from
         * Link2Application and VirtualBCManager.
         */
        fun newInstance(): DebugFragment {
            return DebugFragment()
        }
    }
}
