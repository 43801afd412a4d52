/*
 * Shows and edits the settings of one connected device, chosen by the GUID passed to newInstance.
 * onViewCreated asks the activity-scoped DeviceSettingsViewModel to load that device, then
 * observes its settings paired with the device record. Each emission stores the settings and the
 * option arrays of the device type, then redraws every row in updateItems, hiding rows whose
 * setting is null. User edits go back only through view model setters and toggles; switch
 * listeners compare against the stored settings so that a redraw is not written back. The crash
 * alert section also picks emergency contacts from the phone's contacts and sends a test message
 * after permission and number checks.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.widget.NumberPicker
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat as PNF
import com.google.i18n.phonenumbers.Phonenumber
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.core.type.BatterySaveMode
import com.mirizo.core.type.BloodGroup
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.GPSFormat
import com.mirizo.core.type.GPSPowerMode
import com.mirizo.core.type.Language
import com.mirizo.link2.R
import com.mirizo.link2.backend.LocaleHelper
import com.mirizo.link2.backend.crash.CrashMessageContent
import com.mirizo.link2.backend.crash.CrashNotificationManager
import com.mirizo.link2.backend.crash.CrashSendType
import com.mirizo.link2.databinding.FragmentDeviceSettingsBinding
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.utils.extensions.zipLiveData
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements PermissionUtils.PermissionUtilsListener so that the PermissionUtils created in
 * onAttach can call back after an SMS permission request, which resumes a pending test message.
 */
class DeviceSettingsFragment : BaseFragment(), PermissionUtils.PermissionUtilsListener {

    /**
     * Latest settings from the view model. It stays null until the first emission, and while it is
     * null the chooser click handlers do nothing.
     */
    private var deviceSettings: DeviceSettings? = null
    /**
     * Auto-off units the device type supports. When null, the unit chooser falls back to every
     * AutoOffTimeUnit value, and updateItems counts it as size 0.
     */
    private var autoOffTimeUnits: Array<AutoOffTimeUnit>? = null
    /**
     * Backlight times the device type supports. When null, the chooser offers every BacklightTime
     * value.
     */
    private var backlightTimeOptions: Array<BacklightTime>? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Code that runs outside that window
     * reads it through binding?. and does nothing.
     */
    private var binding: FragmentDeviceSettingsBinding? = null
    private lateinit var listener: IFragmentListener
    private lateinit var viewModel: DeviceSettingsViewModel
    private var permissionUtils: PermissionUtils? = null

    /**
     * An E.164 number waiting for SMS permission. It is cleared as soon as a send actually starts.
     */
    private var sendSmsToAfterPermissionGranted: String? = null

    override fun getTitleResId(): Int? {
        return R.string.device_settings_title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentDeviceSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the permission helper and drops the binding so the destroyed view hierarchy is
        // no longer reachable from the fragment, which can outlive its view.
        permissionUtils?.destroy()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement IFragmentListener. Every dialog and chooser fragment on this
            // screen is shown through it.
            listener = context as IFragmentListener

            permissionUtils = PermissionUtils(context, this)
        } catch (ex: Exception) {
            // Any exception in the try block is rethrown as a ClassCastException, including one
            // thrown while building PermissionUtils.
            throw ClassCastException(
                context.toString() + " must implement PrivacyPolicyFragmentListener"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        // Only the scroll view takes the bottom system bar and cutout inset, as padding, so the
        // last rows can scroll clear of the navigation bar.
        binding?.scrollView?.let { syncScrollView ->
            // Set new window listener
            ViewCompat.setOnApplyWindowInsetsListener(syncScrollView) { scrollView, insets ->
                // Read bottom inset
                val barInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )

                // Set padding for bottom
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    scrollView.paddingTop,
                    scrollView.paddingRight,
                    barInsets.bottom
                )

                // Consume the insets as they were handled by the listener above
                WindowInsetsCompat.CONSUMED
            }
        }

        // Labels and listeners are attached before any settings exist. The switch and focus
        // listeners use deviceSettings with !!, so the root is hidden here and shown only by
        // updateItems once settings have arrived.
        setupUI()
        view.visibility = View.GONE

        // Scoped to the activity, so every fragment in that activity that asks for
        // DeviceSettingsViewModel gets this same instance and its loaded state.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceSettingsViewModel::class.java)

        arguments?.let {
            // A Bundle without the GUID throws here. With no arguments at all, nothing is loaded
            // and the view keeps whatever the shared view model already holds.
            viewModel.loadSettings(it.getString(ARG_DEVICE_GUID)!!)
        }

        // Each emission is a pair: first holds the settings and second holds the device. The
        // device's sigmaDeviceType supplies the option arrays that the choosers and the auto-off
        // row use.
        viewModel.getSettings().zipLiveData(viewModel.getDevice()).observe(viewLifecycleOwner) {
            // deviceSettings is still null only on the first emission for this fragment instance.
            // The notification check therefore runs once here, and after that from onResume.
            if (deviceSettings == null) {
                checkNotificationsEnabled()
            }
            deviceSettings = it.first
            autoOffTimeUnits = it.second.sigmaDeviceType.autoOffTimeUnits
            backlightTimeOptions = it.second.sigmaDeviceType.backlightTimeOptions
            // Runs after all three fields are updated, because updateItems reads autoOffTimeUnits
            // as well as deviceSettings.
            updateItems()
        }

    }

    /**
     * Sets static labels and listeners once per view. Values and visibility are filled in later by
     * updateItems on every emission.
     */
    private fun setupUI() {
        binding?.let {
            it.language.title.text = requireContext().getString(R.string.settings_device_language)
            it.language.root.setOnClickListener(onLanguageClicked)

            it.subheaderSounds.title.text = requireContext().getString(R.string.settings_device_sounds)

            it.navigationSound.label.text = requireContext().getString(R.string.settings_device_sounds_navigation)
            // updateItems sets isChecked in code, and that fires this listener too. The comparison
            // keeps a redraw from being sent back to the view model as a user change. Every switch
            // below uses the same guard.
            it.navigationSound.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.navigationSound) {
                    viewModel.toggleNavigationSound(isChecked)
                }
            }

            it.smartnotificationSound.label.text = requireContext().getString(R.string.settings_device_smart_notifications)
            it.smartnotificationSound.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.smartnotificationSound) {
                    viewModel.toggleNotificationSound(isChecked)
                }
            }

            it.systemSound.label.text = requireContext().getString(R.string.settings_device_sounds_system)
            it.systemSound.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.systemSound) {
                    viewModel.toggleSystemSound(isChecked)
                }
            }

            it.buttonSound.label.text = requireContext().getString(R.string.settings_device_sounds_keys)
            it.buttonSound.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.buttonSound) {
                    viewModel.toggleButtonSound(isChecked)
                }
            }

            it.segmentSound.label.text = requireContext().getString(R.string.settings_device_sounds_segment)
            it.segmentSound.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.segmentSound) {
                    viewModel.toggleSegmentSound(isChecked)
                }
            }

            it.subheaderDisplay.title.text = requireContext().getString(R.string.settings_device_display)

            it.backlightBrightness.title.text = requireContext().getString(R.string.settings_device_display_brightness)
            it.backlightBrightness.root.setOnClickListener(onBrightnessLevelClicked)

            it.backlightMode.title.text = requireContext().getString(R.string.settings_device_display_backlightmode)
            it.backlightMode.root.setOnClickListener(onBacklightModeClicked)

            it.backlightTime.title.text = requireContext().getString(R.string.settings_device_display_backlight)
            it.backlightTime.root.setOnClickListener(onBacklightTimeClicked)

            it.nightMode.label.text = requireContext().getString(R.string.settings_device_display_nightMode)
            it.nightMode.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.nightMode) {
                    viewModel.toggleNightMode(isChecked)
                }
            }

            it.subheaderNavigation.title.text = requireContext().getString(R.string.settings_device_navigation)

            it.gpsFormat.title.text = requireContext().getString(R.string.settings_device_navigation_gps_format)
            it.gpsFormat.root.setOnClickListener(onGPSFormatClicked)

            it.mapHeading.title.text = requireContext().getString(R.string.settings_device_navigation_map_heading)
            it.mapHeading.subtitle.text = requireContext().getString(R.string.settings_device_navigation_map_heading_info)
            it.mapHeading.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.mapHeading) {
                    viewModel.toggleMapHeading(isChecked)
                }
            }

            it.subheaderGPSMode.title.text = requireContext().getString(R.string.settings_device_gps)
            it.gpsMode.title.text = requireContext().getString(R.string.settings_device_gps)
            it.gpsMode.root.setOnClickListener(onGPSPowerModeClicked)

            it.autoOff.title.text = requireContext().getString(R.string.settings_device_auto_sleep)
            it.autoOff.subtitle.text = requireContext().getString(R.string.settings_device_auto_sleep_info)
            it.autoOff.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != (deviceSettings!!.autoOffTimeUnit != AutoOffTimeUnit.OFF)) {
                    if (isChecked) {
                        // Turning auto-off on picks the first non-OFF entry of the device's list.
                        // For example, units [OFF, A, B] give A. first throws
                        // NoSuchElementException if the list has no such entry.
                        viewModel.toggleAutoOff(autoOffTimeUnits!!.first {autoOffTimeUnit -> autoOffTimeUnit != AutoOffTimeUnit.OFF })
                    } else {
                        viewModel.toggleAutoOff(AutoOffTimeUnit.OFF)
                    }
                }
            }
            it.autoOffTimeUnit.title.text = requireContext().getString(R.string.settings_device_value)
            it.autoOffTimeUnit.root.setOnClickListener(onAutoOffTimeUnitClicked)

            it.calibrateAltitude.title.text = requireContext().getString(R.string.settings_device_auto_altitude)
            it.calibrateAltitude.subtitle.text = requireContext().getString(R.string.settings_device_auto_altitude_info)
            it.calibrateAltitude.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.calibrateAltitude) {
                    viewModel.toggleCalibrateAltitude(isChecked)
                }
            }

            it.showFunction.title.text = requireContext().getString(R.string.settings_device_value_description)
            it.showFunction.subtitle.text = requireContext().getString(R.string.settings_device_value_description_info)
            it.showFunction.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.showFunction) {
                    viewModel.toggleShowFunction(isChecked)
                }
            }

            it.smartNotifications.title.text = requireContext().getString(R.string.settings_device_smart_notifications)
            it.smartNotifications.subtitle.text = requireContext().getString(R.string.settings_device_smart_notifications_info)
            it.smartNotifications.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.smartnotifications) {
                    viewModel.toggleSmartNotifications(isChecked)
                }
                // This check runs even when the stored value already matches. Turning smart
                // notifications on while the app's notifications are blocked always brings up the
                // dialog, which offers system settings or turning the setting back off.
                if (isChecked && (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())){
                    showNotificationsDialog()
                }
            }

            it.assistModePopUp.title.text = requireContext().getString(R.string.settings_device_assist_mode_popup)
            it.assistModePopUp.subtitle.text = requireContext().getString(R.string.settings_device_assist_mode_popup_info)
            it.assistModePopUp.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.assistModePopUp) {
                    viewModel.toggleAssistModePopUp(isChecked)
                }
            }

            it.batterySaveMode.title.text = requireContext().getString(R.string.settings_device_battery_save)
            it.batterySaveMode.infoText.text = requireContext().getString(R.string.settings_device_battery_save_info)
            it.batterySaveMode.infoText.visibility = View.VISIBLE
            it.batterySaveMode.root.setOnClickListener(onBatterySaveModeClicked)

            it.subheaderCrashAlert.title.text = requireContext().getString(R.string.settings_device_crash)
            it.crashAlert.title.text = requireContext().getString(R.string.settings_device_crash_enabled)
            it.crashAlert.switchValue.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != deviceSettings!!.crashAlert) {
                    viewModel.toggleCrashAlert(isChecked)
                    if(isChecked){
                        // The SMS permission check starts only when the switch moves from off to
                        // on, not on redraws.
                        permissionUtils?.checkSendSmsPermissions()
                    }
                }
            }
            it.userFirstName.title.text = requireContext().getString(R.string.settings_device_crash_firstname)
            // Text fields are saved when they lose focus, not on each keystroke. The identifier
            // tells onFocusChange which stored field to compare against and which setter to call.
            it.userFirstName.input.setOnFocusChangeListener { view, hasFocus -> onFocusChange(ITEM_CRASH_FIRST_NAME, view, hasFocus) }

            it.userLastName.title.text = requireContext().getString(R.string.settings_device_crash_lastname)
            it.userLastName.input.setOnFocusChangeListener { view, hasFocus -> onFocusChange(ITEM_CRASH_LAST_NAME, view, hasFocus) }

            it.bloodGroup.title.text = requireContext().getString(R.string.settings_device_crash_bloodgroup)
            it.bloodGroup.root.setOnClickListener(onBloodGroupClicked)

            it.securityMedication1.title.text = requireContext().getString(R.string.settings_device_crash_medication1)
            it.securityMedication1.input.setOnFocusChangeListener { view, hasFocus -> onFocusChange(ITEM_CRASH_MEDICATION1, view, hasFocus) }

            it.securityMedication2.title.text = requireContext().getString(R.string.settings_device_crash_medication2)
            it.securityMedication2.input.setOnFocusChangeListener { view, hasFocus -> onFocusChange(ITEM_CRASH_MEDICATION2, view, hasFocus) }

            it.subheaderCrashContacts.title.text = requireContext().getString(R.string.settings_device_crash_contact)
            it.crashInfoText.text.text = requireContext().getString(R.string.settings_device_crash_info)

            // Each clear button asks for confirmation before it empties its own contact slot.
            it.crashContact1.clear.setOnClickListener(onCrashContact1Clicked)
            it.crashContact2.clear.setOnClickListener(onCrashContact2Clicked)

            // Adding a contact needs contacts permission first. See onCrashContactAddClicked.
            it.addCrashContact.root.setOnClickListener(onCrashContactAddClicked)
        }
    }

    /**
     * Handles focus for the four crash text fields. setText in updateItems does not change focus,
     * so redraws never trigger a save. A value is sent only when the user leaves a field whose
     * text differs from the stored value. For example, if the stored value is X and the user types
     * Y and tabs away, the setter gets Y. Leaving the field again without edits sends nothing.
     */
    private fun onFocusChange(identifier: Int, view: View, hasFocus: Boolean) {
        val text = (view as EditText).text.toString()
        if (hasFocus) {
            // Focus gained -> move the cursor to the end of the text
            view.setSelection(text.length)
        } else {
            // Focus lost -> save the text if it changed
            when (identifier) {
                ITEM_CRASH_FIRST_NAME -> if (text != deviceSettings!!.userFirstName) {
                    viewModel.setUserFirstname(view.text.toString())
                }
                ITEM_CRASH_LAST_NAME -> if (text != deviceSettings!!.userLastName) {
                    viewModel.setUserLastname(view.text.toString())
                }
                ITEM_CRASH_MEDICATION1 -> if (text != deviceSettings!!.securityMedication1) {
                    viewModel.setSecurityMedication1(view.text.toString())
                }
                ITEM_CRASH_MEDICATION2 -> if (text != deviceSettings!!.securityMedication2) {
                    viewModel.setSecurityMedication2(view.text.toString())
                }
            }
        }
    }

    /**
     * Opens the chooser with the title resource ids of all Language values and marks the current
     * one. This handler only opens the chooser and does not apply the pick.
     */
    private val onLanguageClicked = View.OnClickListener {
        deviceSettings?.language?.let {
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_language,
                    Language.values().map(Language::title),
                    it.title()
                )
            )
        }
    }

    /**
     * Same pattern as language. Nothing happens until the settings carry a battery save mode.
     */
    private val onBatterySaveModeClicked = View.OnClickListener {
        val batterySaveMode = deviceSettings?.batterySaveMode
        if (batterySaveMode != null) {
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_battery_save,
                    BatterySaveMode.values().map(BatterySaveMode::title),
                    batterySaveMode.title()
                )
            )
        }
    }

    /**
     * The blood group options come from BloodGroup.items rather than values().
     */
    private val onBloodGroupClicked = View.OnClickListener {
        deviceSettings?.securityBloodGroup?.let {
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_crash_bloodgroup,
                    BloodGroup.items.map(BloodGroup::title),
                    it.title()
                )
            )
        }
    }

    /**
     * OFF is left out because the switch controls on and off. For example, device units [OFF, A,
     * B] give a chooser of A and B, with the current unit marked.
     */
    private val onAutoOffTimeUnitClicked = View.OnClickListener {
        deviceSettings?.autoOffTimeUnit?.let {autoOffTimeUnit ->
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_auto_sleep,
                    (autoOffTimeUnits ?: AutoOffTimeUnit.values()).filter{it != AutoOffTimeUnit.OFF}.map(AutoOffTimeUnit::title),
                    autoOffTimeUnit.title()
                )
            )
        }
    }
    /**
     * Offers the device type's backlight times when it has them, and otherwise every BacklightTime
     * value.
     */
    private val onBacklightTimeClicked = View.OnClickListener {
        deviceSettings?.backlightTime?.let {backlightTime ->
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_display_backlight,
                    (backlightTimeOptions ?: BacklightTime.values()).map(BacklightTime::title),
                    backlightTime.title()
                )
            )
        }
    }
    /**
     * Backlight mode offers two fixed string ids rather than the values of an enum. The current
     * mode's title id marks the selection.
     */
    private val onBacklightModeClicked = View.OnClickListener {
        deviceSettings?.backlightMode?.let {
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_display_backlightmode,
                    listOf(R.string.settings_device_backlightmode_key_and_messages, R.string.settings_device_backlightmode_auto_brightness),
                    it.title()
                )
            )
        }
    }
    /**
     * Opens a picker from 1 to 10, starting at the stored brightness. Each value the picker
     * reports goes straight to setBrightnessLevel; there is no separate confirm step here.
     */
    private val onBrightnessLevelClicked = View.OnClickListener {
        deviceSettings?.backlightBrightness?.let {
            val backlightBrightness: Int = it.toInt()
            val picker = NumberPickerDialog()
            picker.minValue = 1
            picker.maxValue = 10
            picker.currentValue = backlightBrightness
            picker.valueChangeListener = NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setBrightnessLevel(newVal)
            }
            picker.title = context?.getString(R.string.settings_device_display_brightness)
            picker.message = context?.getString(R.string.number_picker_choose_value)
            listener.showDialogFragment(picker)
        }
    }
    private val onGPSPowerModeClicked = View.OnClickListener {
        deviceSettings?.gpsPowerMode?.let {
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_gps,
                    GPSPowerMode.values().map(GPSPowerMode::title),
                    it.title()
                )
            )
        }
    }

    private val onGPSFormatClicked = View.OnClickListener {
        deviceSettings?.gpsFormat?.let {
            showDeviceSettingsOptionChooserFragment(
                DeviceSettingsOptionChooserFragment.newInstance(
                    R.string.settings_device_navigation_gps_format,
                    GPSFormat.values().map(GPSFormat::title),
                    it.title()
                )
            )
        }
    }

    /**
     * Every chooser is added on top of this fragment under one tag, with a right-to-left slide.
     * This fragment stays in place underneath.
     */
    private fun showDeviceSettingsOptionChooserFragment(quickSettingsOptionChooser: DeviceSettingsOptionChooserFragment){
        listener.showFragment(
            quickSettingsOptionChooser,
            FragmentModus.ADD,
            tag = "DeviceSettingsOptionChooserFragment",
            animationModel = SlideRightToLeftAnimationModel
        )
    }

    /**
     * Handles the answer to the contacts permission request. Only a grant continues to the contact
     * picker; a denial does nothing.
     */
    private val getContactPermissionResult =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean? ->
            if (isGranted!!) {
                showContactsActivity()
            }
        }

    /**
     * Handles the result of the contact picker. Only RESULT_OK with a data URI is used. That URI
     * is queried for its display name and number, and only the first row is read.
     */
    private val getContactResult =
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                val contactData: Uri? = activityResult.data?.data
                contactData?.let {
                    val cursor: Cursor? = requireContext().contentResolver.query(it, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        val nameIdx: Int = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        val numberIdx: Int = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val name: String? = cursor.getString(nameIdx)
                        val number: String? = cursor.getString(numberIdx)

                        // The contact fills slot 1 if that slot has no name yet, and otherwise
                        // slot 2. The add button is hidden once both names exist, so slot 2 is
                        // normally filled only while slot 1 is taken.
                        if (viewModel.getSettings().value?.securityEmergencyName1 == null) {
                            viewModel.setSecurityContact1(name, number)
                        } else {
                            viewModel.setSecurityContact2(name, number)
                        }
                    }
                    // Closed whether or not a row was found. A null cursor is skipped.
                    cursor?.close()
                }
            }
        }
    private val onCrashContact1Clicked = View.OnClickListener{
        showConfirmDeleteAlertForContact(1)
    }
    private val onCrashContact2Clicked = View.OnClickListener{
        showConfirmDeleteAlertForContact(2)
    }
    /**
     * The picker is limited to phone entries, so the returned URI points at a row that has both
     * the name and the number column queried above.
     */
    private fun showContactsActivity(){
        val intent: Intent = Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        }
        getContactResult.launch(intent)
    }
    /**
     * Looks up the stored name of the chosen slot (1 or 2) to show in the message. Confirming
     * clears that slot by passing null for both name and number; cancel does nothing.
     */
    private fun showConfirmDeleteAlertForContact(contactIdentifier: Int){
        var contactName: String? = ""
        when(contactIdentifier){
            1 -> contactName = viewModel.getSettings().value?.securityEmergencyName1
            2 -> contactName = viewModel.getSettings().value?.securityEmergencyName2
        }
        AlertDialog.Builder(requireContext())
            .setMessage(requireContext().getString(R.string.settings_device_crash_remove_confirm, contactName))
            .setPositiveButton(R.string.all_ok) { dialog: DialogInterface, which: Int ->
                if (contactIdentifier == 1) {
                    viewModel.setSecurityContact1(null, null)
                }
                if (contactIdentifier == 2) {
                    viewModel.setSecurityContact2(null, null)
                }
            }
            .setNegativeButton(R.string.all_cancel, null).create().show()
    }
    /**
     * Without contacts permission, this requests it and returns, and a grant opens the picker
     * through getContactPermissionResult. With permission, the picker opens at once.
     */
    private val onCrashContactAddClicked = View.OnClickListener{
        if (!PermissionUtils.hasContactsPermission(requireContext())) {
            getContactPermissionResult.launch(Manifest.permission.READ_CONTACTS)
            return@OnClickListener
        }
        showContactsActivity()
    }

    /**
     * Redraws all rows from deviceSettings. A null field means the device has no such setting, so
     * its row is set GONE, along with its separator or subheader when its whole group is empty.
     * Rows hidden this way are never set VISIBLE again on later emissions. Only the auto-off unit
     * row and the crash alert detail rows switch both ways.
     */
    private fun updateItems() {
        binding?.let { binding ->
            deviceSettings?.let { deviceSettings ->
                if (deviceSettings.language != null) {
                    binding.language.subtitle.text = requireContext().getString(deviceSettings.language!!.title())
                } else {
                    binding.language.root.visibility = View.GONE
                    binding.separatorLanguage.root.visibility = View.GONE
                }

                // The sounds group shows when at least one of the five values exists. For example,
                // if only systemSound is set, the subheader and that switch stay and the other
                // four rows are hidden.
                if (listOf(deviceSettings.navigationSound, deviceSettings.smartnotificationSound, deviceSettings.systemSound, deviceSettings.buttonSound, deviceSettings.segmentSound).any { it != null }) {
                    if (deviceSettings.navigationSound != null) {
                        binding.navigationSound.switchValue.isChecked = deviceSettings.navigationSound ?: false
                    } else {
                        binding.navigationSound.root.visibility = View.GONE
                    }
                    if (deviceSettings.smartnotificationSound != null) {
                        binding.smartnotificationSound.switchValue.isChecked = deviceSettings.smartnotificationSound ?: false
                    } else {
                        binding.smartnotificationSound.root.visibility = View.GONE
                    }
                    if (deviceSettings.systemSound != null) {
                        binding.systemSound.switchValue.isChecked = deviceSettings.systemSound ?: false
                    } else {
                        binding.systemSound.root.visibility = View.GONE
                    }
                    if (deviceSettings.buttonSound != null) {
                        binding.buttonSound.switchValue.isChecked = deviceSettings.buttonSound ?: false
                    } else {
                        binding.buttonSound.root.visibility = View.GONE
                    }
                    if (deviceSettings.segmentSound != null) {
                        binding.segmentSound.switchValue.isChecked = deviceSettings.segmentSound ?: false
                    } else {
                        binding.segmentSound.root.visibility = View.GONE
                    }
                } else {
                    binding.subheaderSounds.root.visibility = View.GONE
                    binding.segmentSound.root.visibility = View.GONE
                    binding.smartnotificationSound.root.visibility = View.GONE
                    binding.buttonSound.root.visibility = View.GONE
                    binding.systemSound.root.visibility = View.GONE
                    binding.navigationSound.root.visibility = View.GONE
                    binding.separatorSounds.root.visibility = View.GONE
                }

                if (deviceSettings.backlightBrightness != null) {
                    // Brightness is shown as its plain value rather than a title resource.
                    binding.backlightBrightness.subtitle.text = "${deviceSettings.backlightBrightness}"
                } else {
                    binding.backlightBrightness.root.visibility = View.GONE
                }
                if (deviceSettings.backlightMode != null) {
                    binding.backlightMode.subtitle.text = requireContext().getString(deviceSettings.backlightMode!!.title())
                } else {
                    binding.backlightMode.root.visibility = View.GONE
                }
                if (deviceSettings.backlightTime != null) {
                    binding.backlightTime.subtitle.text = requireContext().getString(deviceSettings.backlightTime!!.title())
                } else {
                    binding.backlightTime.root.visibility = View.GONE
                }

                if (deviceSettings.nightMode != null) {
                    binding.nightMode.switchValue.isChecked = deviceSettings.nightMode ?: false
                } else {
                    binding.nightMode.root.visibility = View.GONE
                }
                // The display subheader and separator are hidden only when all four display
                // settings are null.
                if (deviceSettings.backlightBrightness == null && deviceSettings.backlightMode == null && deviceSettings.backlightTime == null && deviceSettings.nightMode == null) {
                    binding.subheaderDisplay.root.visibility = View.GONE
                    binding.separatorDisplay.root.visibility = View.GONE
                }

                if (deviceSettings.gpsFormat != null) {
                    binding.gpsFormat.subtitle.text = requireContext().getString(deviceSettings.gpsFormat!!.title())
                } else {
                    binding.gpsFormat.root.visibility = View.GONE
                }
                if (deviceSettings.mapHeading != null) {
                    binding.mapHeading.switchValue.isChecked = deviceSettings.mapHeading ?: false
                } else {
                    binding.mapHeading.root.visibility = View.GONE
                }
                // Both navigation settings must be missing before the group heading goes away.
                if (deviceSettings.gpsFormat == null && deviceSettings.mapHeading == null) {
                    binding.subheaderNavigation.root.visibility = View.GONE
                    binding.separatorNavigation.root.visibility = View.GONE
                }

                // GPS mode is the only row under its subheader, so a null also hides the subheader
                // and separator.
                if (deviceSettings.gpsPowerMode != null) {
                    binding.gpsMode.subtitle.text = requireContext().getString(deviceSettings.gpsPowerMode!!.title())
                } else {
                    binding.subheaderGPSMode.root.visibility = View.GONE
                    binding.separatorGPSMode.root.visibility = View.GONE
                    binding.gpsMode.root.visibility = View.GONE
                }

                // The unit row shows only while auto-off is on and the device offers more than two
                // units. For example, OFF plus a single duration gives size 2 and nothing to
                // choose, so the row stays hidden.
                if (deviceSettings.autoOffTimeUnit != null) {
                    val autoOffActive = deviceSettings.autoOffTimeUnit != AutoOffTimeUnit.OFF
                    binding.autoOff.switchValue.isChecked = autoOffActive
                    if (autoOffActive) {
                        if ((autoOffTimeUnits?.size ?: 0) > 2) {
                            binding.autoOffTimeUnit.root.visibility = View.VISIBLE
                            binding.autoOffTimeUnit.subtitle.text = requireContext().getString(deviceSettings.autoOffTimeUnit!!.title())
                        } else {
                            binding.autoOffTimeUnit.root.visibility = View.GONE
                        }
                    } else {
                        binding.autoOffTimeUnit.root.visibility = View.GONE
                    }
                } else {
                    binding.separatorAutoOff.root.visibility = View.GONE
                    binding.autoOff.root.visibility = View.GONE
                    binding.autoOffTimeUnit.root.visibility = View.GONE
                }

                if (deviceSettings.calibrateAltitude != null) {
                    binding.calibrateAltitude.switchValue.isChecked = deviceSettings.calibrateAltitude ?: false
                } else {
                    binding.separatorCalibrateAltitude.root.visibility = View.GONE
                    binding.calibrateAltitude.root.visibility = View.GONE
                }

                if (deviceSettings.showFunction != null) {
                    binding.showFunction.switchValue.isChecked = deviceSettings.showFunction ?: false
                } else {
                    binding.separatorShowFunction.root.visibility = View.GONE
                    binding.showFunction.root.visibility = View.GONE
                }

                if (deviceSettings.smartnotifications != null) {
                    binding.smartNotifications.switchValue.isChecked = deviceSettings.smartnotifications ?: false
                } else {
                    binding.separatorSmartnotifications.root.visibility = View.GONE
                    binding.smartNotifications.root.visibility = View.GONE
                }

                if (deviceSettings.assistModePopUp != null) {
                    binding.assistModePopUp.switchValue.isChecked = deviceSettings.assistModePopUp ?: false
                } else {
                    binding.separatorAssistModePopUp.root.visibility = View.GONE
                    binding.assistModePopUp.root.visibility = View.GONE
                }

                if (deviceSettings.batterySaveMode != null) {
                    binding.batterySaveMode.subtitle.text = requireContext().getString(deviceSettings.batterySaveMode!!.title())
                } else {
                    binding.separatorBatterySaveMode.root.visibility = View.GONE
                    binding.batterySaveMode.root.visibility = View.GONE
                }

                // With crash alert on, the inputs are filled from the stored values. Null values
                // leave an input untouched, and the matching rows are hidden further below.
                if (deviceSettings.crashAlert != null) {
                    binding.crashAlert.switchValue.isChecked = deviceSettings.crashAlert ?: false
                    if (deviceSettings.crashAlert == true) {
                        binding.crashAlert.subtitle.text = requireContext().getString(R.string.settings_device_crash_hint)
                        deviceSettings.userFirstName?.let { binding.userFirstName.input.setText(it) }
                        deviceSettings.userLastName?.let { binding.userLastName.input.setText(it) }
                        deviceSettings.securityBloodGroup?.let { binding.bloodGroup.subtitle.text = requireContext().getString(it.title()) }
                        deviceSettings.securityMedication1?.let { binding.securityMedication1.input.setText(it) }
                        deviceSettings.securityMedication2?.let { binding.securityMedication2.input.setText(it) }
                        val emergencyContact1Name = deviceSettings.securityEmergencyName1
                        if (emergencyContact1Name != null) {
                            binding.crashContact1.name.setText(emergencyContact1Name)
                            binding.crashContact1.number.text = deviceSettings.securityEmergencyNumber1 ?: ""
                            // The test button captures this emission's name and settings object.
                            // It is rebound on every redraw, so it always uses the latest stored
                            // number.
                            binding.crashContact1.testButton.setOnSingleClickListener {
                                onSendTestMessageTap(emergencyContact1Name, deviceSettings.securityEmergencyNumber1)
                            }
                        }
                        val emergencyContact2Name = deviceSettings.securityEmergencyName2
                        if (emergencyContact2Name != null) {
                            binding.crashContact2.name.setText(emergencyContact2Name)
                            binding.crashContact2.number.text = deviceSettings.securityEmergencyNumber2 ?: ""
                            binding.crashContact2.testButton.setOnSingleClickListener {
                                onSendTestMessageTap(emergencyContact2Name, deviceSettings.securityEmergencyNumber2)
                            }
                        }
                        // The add button shows while at least one of the two contact slots is
                        // empty.
                        if (deviceSettings.securityEmergencyName1 != null && deviceSettings.securityEmergencyName2 != null) {
                            binding.addCrashContact.root.visibility = View.GONE
                        } else {
                            binding.addCrashContact.root.visibility = View.VISIBLE
                        }
                    } else {
                        binding.crashAlert.subtitle.text = requireContext().getString(R.string.settings_device_crash_enabled_info)
                    }
                } else {
                    binding.subheaderCrashAlert.root.visibility = View.GONE
                    binding.crashAlert.root.visibility = View.GONE
                }

                // Each crash detail row shows only while crashAlert is true and its value is
                // non-null. If crashAlert is false or null, all of them are hidden.
                if (deviceSettings.crashAlert == true && deviceSettings.userFirstName != null) {
                    binding.userFirstName.root.visibility = View.VISIBLE
                } else {
                    binding.userFirstName.root.visibility = View.GONE
                }
                if (deviceSettings.crashAlert == true && deviceSettings.userLastName != null) {
                    binding.userLastName.root.visibility = View.VISIBLE
                } else {
                    binding.userLastName.root.visibility = View.GONE
                }

                if (deviceSettings.crashAlert == true && deviceSettings.securityBloodGroup != null) {
                    binding.bloodGroup.root.visibility = View.VISIBLE
                } else {
                    binding.bloodGroup.root.visibility = View.GONE
                }

                if (deviceSettings.crashAlert == true && deviceSettings.securityMedication1 != null) {
                    binding.securityMedication1.root.visibility = View.VISIBLE
                } else {
                    binding.securityMedication1.root.visibility = View.GONE
                }
                if (deviceSettings.crashAlert == true && deviceSettings.securityMedication2 != null) {
                    binding.securityMedication2.root.visibility = View.VISIBLE
                } else {
                    binding.securityMedication2.root.visibility = View.GONE
                }

                if (deviceSettings.crashAlert == true && deviceSettings.securityEmergencyName1 != null) {
                    binding.crashContact1.root.visibility = View.VISIBLE
                } else {
                    binding.crashContact1.root.visibility = View.GONE
                }
                if (deviceSettings.crashAlert == true && deviceSettings.securityEmergencyName2 != null) {
                    binding.crashContact2.root.visibility = View.VISIBLE
                } else {
                    binding.crashContact2.root.visibility = View.GONE
                }
                if (deviceSettings.crashAlert == true && deviceSettings.securityMedication2 != null) {
                    binding.securityMedication2.root.visibility = View.VISIBLE
                } else {
                    binding.securityMedication2.root.visibility = View.GONE
                }

                // The contacts subheader and info text follow crashAlert alone, even when no
                // contact is stored yet.
                if (deviceSettings.crashAlert == true) {
                    binding.subheaderCrashContacts.root.visibility = View.VISIBLE
                    binding.crashInfoText.root.visibility = View.VISIBLE
                } else {
                    binding.subheaderCrashContacts.root.visibility = View.GONE
                    binding.crashInfoText.root.visibility = View.GONE
                }
                if (deviceSettings.crashAlert != true) {
                    binding.addCrashContact.root.visibility = View.GONE
                }

                // Reveals the root hidden in onViewCreated, so the screen first appears already
                // filled and with unsupported rows gone.
                view?.let {
                    if (it.visibility == View.GONE) {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Runs again whenever the fragment resumes, including after the user comes back from the
     * notification settings opened by showNotificationsDialog.
     */
    override fun onResume() {
        super.onResume()
        checkNotificationsEnabled()
    }

    /**
     * If smart notifications are on in the settings but notifications are blocked for the app,
     * this turns the setting off. It does nothing before settings have loaded.
     */
    private fun checkNotificationsEnabled(){
        viewModel.getSettings().value?.let {settings ->
            if ((settings.smartnotifications == true) && (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())){
                viewModel.toggleSmartNotifications(false)
            }
        }
    }

    /**
     * The settings button leaves the value on and opens system settings; onResume then checks
     * again when the user returns. The ignore button turns smart notifications off.
     */
    private fun showNotificationsDialog(){
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.settings_device_notification_dialog_title)
            .setMessage(R.string.settings_device_notification_dialog_message)
            .setPositiveButton(R.string.settings_device_notification_dialog_settings_button) { dialog, which ->
                openNotificationSettings()
            }
            .setNegativeButton(R.string.settings_device_notification_dialog_ignore_button) { dialog, which ->
                viewModel.toggleSmartNotifications(false)
            }
            .show()
    }

    private fun openNotificationSettings(){
        // The action and extra are the platform's app notification settings action and its package
        // extra, written as literal strings. The package is this app's own.
        val notificationIntent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
        }
        startActivity(notificationIntent)
    }

    /**
     * Checks the stored number before offering a test send. It is parsed with the system locale's
     * country as the default region, so a number without a country prefix is read as a national
     * number of that country. A parse failure and a number that parses but is not valid both show
     * the same invalid-number alert. Only the E.164 form (plus sign, country code, then national
     * digits with no spaces) is passed on.
     */
    private fun onSendTestMessageTap(name: String?, number: String?) {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val defaultRegion = LocaleHelper.getSystemLocale().country
        val numberProto: Phonenumber.PhoneNumber = try {
            phoneUtil.parse(number, defaultRegion)
        } catch (e: NumberParseException) {
            val msg = getString(R.string.device_settings_test_crash_msg_alert_msg_invalid_number)
            showTestCrashMsgErrorAlert(msg)
            return
        }
        if (!phoneUtil.isValidNumber(numberProto)) {
            val msg = getString(R.string.device_settings_test_crash_msg_alert_msg_invalid_number)
            showTestCrashMsgErrorAlert(msg)
            return
        }
        val formattedNumber = phoneUtil.format(numberProto, PNF.E164)

        // A null contact name is shown as empty text in the confirmation message.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.device_settings_test_crash_msg_alert_title))
            .setMessage(String.format(getString(R.string.device_settings_test_crash_msg_alert_msg), name ?: ""))
            .setNegativeButton(getString(R.string.all_cancel), null)
            .setPositiveButton(getString(R.string.device_settings_test_crash_msg_alert_send)) { _, _ ->
                checkSmsPermissionAndSendTo(formattedNumber)
            }.show()
    }

    /**
     * Builds and sends one test crash message to a single number. App-level settings are loaded on
     * the IO dispatcher for the date and clock formats; if they come back null, nothing is sent.
     * The sender name comes from this fragment's current settings, and the coordinates are set to
     * zero.
     */
    private fun sendCrashTestMessage(number: String) {
        deviceSettings?.let { deviceSettings ->
            lifecycleScope.launch {
                var crashTestSettings = withContext(Dispatchers.IO){
                    // The rest of the coroutine continues on the lifecycle scope's main
                    // dispatcher, and it is cancelled if the fragment is destroyed first.
                    this@DeviceSettingsFragment.loadSettings()
                }
                crashTestSettings?.let { settings ->
                    val date = Date()
                    CrashMessageContent(
                        numbers = listOf(number),
                        latitude = 0.0,
                        longitude = 0.0,
                        date = "${com.mirizo.core.type.DateFormat.getDateFormat(settings.dateFormat).format(date)} ${ClockFormat.getTimeFormat(settings.clockMode).format(date)}",
                        name = "${deviceSettings.userFirstName} ${deviceSettings.userLastName}"
                    ).also {
                        var disposable: Disposable? = null
                        // The subscription disposes itself on success or on error. An error shows
                        // its localized message in the failure alert.
                        disposable = CrashNotificationManager().sendCrashMessage(requireContext(), CrashSendType.TEST, it).subscribe({
                            disposable?.dispose()
                        }, { error ->
                            disposable?.dispose()
                            showTestCrashMsgErrorAlert(error.localizedMessage ?: "")
                        })
                    }
                }
            }
        }
    }

    /**
     * One failure alert used both for numbers that fail validation and for send errors.
     */
    fun showTestCrashMsgErrorAlert(message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.device_settings_test_crash_msg_fail_alert_title))
            .setMessage(message)
            .setPositiveButton(getString(R.string.all_ok), null).show()
    }

    /**
     * Without SMS permission, the number is kept and permission is requested. The send is retried
     * from onPermissionGranted or onActivityResult and goes through only once the permission check
     * passes; the number is then dropped, so a later grant sends nothing.
     */
    private fun checkSmsPermissionAndSendTo(number: String){
        // With permission already granted, the pending number is cleared before sending so a later
        // permission callback cannot send it twice.
        if (permissionUtils?.isSmsPermissionGranted() == true) {
            sendSmsToAfterPermissionGranted = null
            sendCrashTestMessage(number)
        } else {
            sendSmsToAfterPermissionGranted = number
            permissionUtils?.requestSendSmsPermission()
        }
    }

    /**
     * Called by PermissionUtils. It retries only when a number is pending, and the retry checks
     * the permission again rather than assuming it.
     */
    override fun onPermissionGranted() {
        sendSmsToAfterPermissionGranted?.let {
            checkSmsPermissionAndSendTo(it)
        }
    }

    /**
     * The same retry path for the other PermissionUtils callback. If permission is still missing,
     * the number is kept and permission is requested again.
     */
    override fun onActivityResult() {
        sendSmsToAfterPermissionGranted?.let {
            checkSmsPermissionAndSendTo(it)
        }
    }

    companion object {
        /**
         * Identifiers passed to onFocusChange to tell the four crash text fields apart. They only
         * need to be distinct.
         */
        private const val ITEM_CRASH_FIRST_NAME = 1
        private const val ITEM_CRASH_LAST_NAME = 2
        private const val ITEM_CRASH_MEDICATION1 = 3
        private const val ITEM_CRASH_MEDICATION2 = 4
        const val TAG = "DeviceSettingsFragment"
        /**
         * Bundle key under which newInstance stores the device GUID that onViewCreated reads.
         */
        private const val ARG_DEVICE_GUID = "deviceGUID"

        /**
         * Sets the GUID argument that onViewCreated needs; creating the fragment without it leaves
         * nothing to load.
         */
        fun newInstance(deviceGuid: String): DeviceSettingsFragment {
            return DeviceSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_DEVICE_GUID, deviceGuid)
                }
            }
        }
    }
}
