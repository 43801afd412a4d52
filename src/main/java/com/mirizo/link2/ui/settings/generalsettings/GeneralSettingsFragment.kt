/*
 * Shows the general settings screen and keeps each row's subtitle in step with the stored
 * settings. Subtitles come from the `Settings` emitted by an activity-scoped view model, or from
 * `prefs` for language and appearance. Tapping a row asks the host `IFragmentListener` to open a
 * detail fragment. The notification-access and background-location switches mirror the real system
 * permission state: they are re-read in `onStart`, and a change only opens a permission dialog.
 * The display and voice switches write straight to `prefs`. Calls run in order: `onAttach` sets
 * the listener and helper, `onCreateView` makes the binding, `onViewCreated` wires the rows,
 * `onStart` syncs the switches, and `onDestroyView` releases both.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.AppearanceType
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.core.type.Language
import com.mirizo.core.type.ScaleUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentGeneralSettingsBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.user.UserFragment
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment
import com.mirizo.link2.ui.utils.PermissionUtils

class GeneralSettingsFragment : NavigationBarFragment() {

    companion object {
        const val TAG = "GeneralSettingsFragment"

        fun newInstance(): GeneralSettingsFragment = GeneralSettingsFragment()
    }

    /**
     * Holds a value only between `onCreateView` and `onDestroyView`. Every use goes through `?.`,
     * so a call outside that window does nothing instead of throwing.
     */
    private var binding: FragmentGeneralSettingsBinding? = null
    /**
     * Fetched from `requireActivity()`, so it is the same instance any other fragment gets when it
     * asks the same activity for this class.
     */
    private lateinit var viewModel: GeneralSettingsViewModel
    private lateinit var listener: IFragmentListener
    private lateinit var permissionUtils: PermissionUtils

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any exception from either assignment, including one thrown by the `PermissionUtils`
        // constructor, leaves this method as the `ClassCastException` below.
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_general_settings
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `attachToRoot` is false because the fragment manager adds the returned root to
        // `container` itself.
        binding = FragmentGeneralSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }



    /**
     * Runs every time the fragment becomes visible again, for example after the user returns from
     * a system permission screen, so both switches show the current grant state rather than the
     * last tapped one.
     */
    override fun onStart() {
        super.onStart()

        updateSmartnotificationsEnabled()

        // The background-location row exists only from API 30 (R). On older versions it is hidden
        // in `onViewCreated`, so its switch is not synced here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            updateBackgroundPermissionEnabled()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The bottom inset is instead turned into scroll view padding by the listener below.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
                // System-Bars und Display-Cutout (unten sitzt die Gesten-Leiste)
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )

                // The insets combine system bars and display cutout, so each side takes the larger
                // of the two. For example, a 48 px gesture bar and no bottom cutout give 48 px of
                // bottom padding. The existing left, top and right padding is kept.
                val bottom = insets.bottom // Dynamischer Wert

                // Dem Inhalt des ScrollViews genau diesen Platz schenken
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)

                // Returning `CONSUMED` stops the insets from being passed on to the scroll view's
                // children, so they are not applied twice.
                WindowInsetsCompat.CONSUMED
            }
        }

        // The root stays hidden until `updateUI` first runs, so rows never show before their
        // subtitles are filled.
        view.setVisibility(View.GONE)

        viewModel =
            ViewModelProvider(requireActivity()).get(
                GeneralSettingsViewModel::class.java
            )

        // Each emission re-renders every subtitle and the visibility of the custom unit rows.
        viewModel.getSettings().observe(viewLifecycleOwner) { settings ->
            updateUI(settings)
        }

        // The emitted value is ignored. `setupLanguageSubTitle` reads `prefs.appLanguage`, so
        // `prefs` must already hold the new value when this LiveData emits. The appearance
        // observer below works the same way.
        viewModel.appLanguage.observe(viewLifecycleOwner) {
            setupLanguageSubTitle()
        }
        viewModel.appAppearance.observe(viewLifecycleOwner) {
            setupAppearanceSubTitle()
        }

        // Inside this block, unqualified names such as `languageSetting` refer to the binding's
        // views.
        binding?.apply {

            languageSetting.title.setText(
                context?.getString(R.string.general_settings_system_language)
            )
            // Each detail screen is added on top of this one with a slide animation and a fixed
            // string tag. This one fragment stays underneath, so its observers keep updating the
            // subtitles.
            languageSetting.root.setOnSingleClickListener(
                block = { listener.showFragment(LanguageFragment.newInstance(), modus = FragmentModus.ADD, tag = "LanguageFragment", animationModel = SlideRightToLeftAnimationModel) }
            )

            appearanceSetting.title.setText(
                context?.getString(R.string.general_settings_system_appearance)
            )
            appearanceSetting.root.setOnSingleClickListener(
                block = { listener.showFragment(AppearanceFragment.newInstance(), modus = FragmentModus.ADD, tag = "AppearanceFragment", animationModel = SlideRightToLeftAnimationModel) }
            )

            subheaderUnits.title.setText(getString(R.string.general_settings_subheader_units))
            dateFormat.title.setText(
                context?.getString(R.string.general_settings_date_format)
            )
            dateFormat.root.setOnSingleClickListener(
                block = { listener.showFragment(DateFormatFragment.newInstance(), modus = FragmentModus.ADD, tag = "DateFormatFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            timeFormat.title.setText(
                context?.getString(R.string.general_settings_time_format)
            )
            timeFormat.root.setOnSingleClickListener(
                block = { listener.showFragment(ClockFormatFragment.newInstance(), modus = FragmentModus.ADD, tag = "ClockFormatFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            scaleUnit.title.setText(
                context?.getString(R.string.general_settings_scale_unit)
            )
            scaleUnit.root.setOnSingleClickListener(
                block = { listener.showFragment(ScaleUnitFragment.newInstance(), modus = FragmentModus.ADD, tag = "ScaleUnitFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            speedUnit.title.setText(
                context?.getString(R.string.general_settings_speed_unit)
            )
            speedUnit.root.setOnSingleClickListener(
                block = { listener.showFragment(SpeedUnitFragment.newInstance(), modus = FragmentModus.ADD, tag = "SpeedUnitFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            generalAltitudeUnit.title.setText(
                context?.getString(R.string.general_settings_altitude_unit)
            )
            generalAltitudeUnit.root.setOnSingleClickListener(
                block = { listener.showFragment(AltitudeUnitFragment.newInstance(), modus = FragmentModus.ADD, tag = "AltitudeUnitFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            weightUnit.title.setText(
                context?.getString(R.string.general_settings_weight_unit)
            )
            weightUnit.root.setOnSingleClickListener(
                block = { listener.showFragment(WeightUnitFragment.newInstance(), modus = FragmentModus.ADD, tag = "WeightUnitFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            heightUnit.title.setText(
                context?.getString(R.string.general_settings_height_unit)
            )
            heightUnit.root.setOnSingleClickListener(
                block = { listener.showFragment(HeightUnitFragment.newInstance(), modus = FragmentModus.ADD, tag = "HeightUnitFragment", animationModel = SlideRightToLeftAnimationModel) }
            )
            temperatureUnit.title.setText(
                context?.getString(R.string.general_settings_temperature_unit)
            )
            temperatureUnit.root.setOnSingleClickListener(
                block = { listener.showFragment(TemperatureUnitFragment.newInstance(), modus = FragmentModus.ADD, tag = "TemperatureUnitFragment", animationModel = SlideRightToLeftAnimationModel) }
            )

            subheaderNotifications.title.setText(getString(R.string.general_settings_subheader_notifications))
            notificationsEnabled.title.setText(getString(R.string.general_settings_smart_notifications))
            notificationsEnabled.subtitle.setText(getString(R.string.general_settings_smart_notifications_info))
            // The switch is never set from the tap itself. The dialog callback re-reads the
            // notification-listener state, so the switch ends up showing what the system reports.
            notificationsEnabled.root.setOnSingleClickListener( {
                permissionUtils.showNotificationAccessDialog {
                    notificationsEnabled.switchValue.isChecked = PermissionUtils.isNotificationServiceEnabled(requireContext())
                }
            })
            // Programmatic `isChecked` changes (from `onStart` or the dialog callbacks) do not set
            // the pressed state, so they return here and cannot reopen the dialog.
            notificationsEnabled.switchValue.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed) return@setOnCheckedChangeListener

                // The dialog opens only when the requested state differs from the system state.
                // For example, with access enabled, sliding the switch off gives `false != true`,
                // and the dialog appears.
                if(isChecked != PermissionUtils.isNotificationServiceEnabled(requireContext())) {
                    permissionUtils.showNotificationAccessDialog {
                        notificationsEnabled.switchValue.isChecked =
                            PermissionUtils.isNotificationServiceEnabled(requireContext()
                            )
                    }
                }
            }

            /************* Display *************************/

            binding?.subheaderDisplay?.title?.setText(getString(R.string.general_settings_subheader_display))

            binding?.displayOn?.title?.setText(getString(R.string.general_settings_keep_display_on_title))
            binding?.displayOn?.subtitle?.setText(getString(R.string.general_settings_keep_display_on_description))
            // Initial state comes from `prefs` and is set before the change listener is attached.
            // A row tap flips the switch, and the listener below is then the only place that
            // writes `prefs`.
            binding?.displayOn?.switchValue?.isChecked = prefs.keepDisplayOn
            binding?.displayOn?.root?.setOnSingleClickListener {
                binding?.displayOn?.switchValue?.isChecked = !prefs.keepDisplayOn
            }

            // This listener has no pressed-state guard, so any change, programmatic or by the
            // user, is written to `prefs.keepDisplayOn`.
            binding?.displayOn?.switchValue?.setOnCheckedChangeListener { buttonView, isChecked ->
                prefs.keepDisplayOn = isChecked
            }

            /************* Voices *************************/
            subheaderVoices.title.setText(requireContext().getString(R.string.settings_device_voice))

            voiceTrainingStatus.label.setText(requireContext().getString(R.string.settings_device_voice_training_status))
            // The voice switches follow the same pattern as the display switch: the row tap
            // toggles the switch, and the switch's listener writes `prefs` on every change.
            voiceTrainingStatus.switchValue.isChecked = prefs.voiceTrainingStatus
            voiceTrainingStatus.root.setOnSingleClickListener {
                voiceTrainingStatus.switchValue.isChecked = !prefs.voiceTrainingStatus
            }
            voiceTrainingStatus.switchValue.setOnCheckedChangeListener { buttonView, isChecked ->
                prefs.voiceTrainingStatus = isChecked
            }

            voiceTurningGuidance.label.setText(requireContext().getString(R.string.settings_device_voice_turning_guidance))
            voiceTurningGuidance.switchValue.isChecked = prefs.voiceTurningGuidance
            voiceTurningGuidance.root.setOnSingleClickListener {
                voiceTurningGuidance.switchValue.isChecked = !prefs.voiceTurningGuidance
            }
            voiceTurningGuidance.switchValue.setOnCheckedChangeListener { buttonView, isChecked ->
                prefs.voiceTurningGuidance = isChecked
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                subheaderBackground.title.setText(getString(R.string.general_settings_subheader_background))
                backgroundPermissionEnabled.title.setText(getString(R.string.general_settings_background_permission))
                // API 31 (S) and later show one info text, and API 30 shows another. The `if` is
                // reached only on API 30 or later.
                var infoResId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    R.string.general_settings_background_permission_info_12
                } else {
                    R.string.general_settings_background_permission_info_11
                }
                backgroundPermissionEnabled.subtitle.setText(getString(infoResId))
                backgroundPermissionEnabled.root.setOnSingleClickListener {
                    // The dialog receives the current grant state, and its callback re-syncs the
                    // switch from a fresh permission check.
                    permissionUtils.showEnabelAlwaysPermissionDialog(permissionUtils.hasBackgroundLocationPermission(requireContext())) {
                        backgroundPermissionEnabled.switchValue.isChecked = permissionUtils.hasBackgroundLocationPermission(requireContext())
                    }
                }
                backgroundPermissionEnabled.switchValue.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!buttonView.isPressed) return@setOnCheckedChangeListener
                    // Same guard and mismatch rule as the notification switch: only a user press
                    // whose target state differs from the current grant opens the dialog.
                    val hasBackgroundLocationPermission = permissionUtils.hasBackgroundLocationPermission(requireContext())
                    if(isChecked != hasBackgroundLocationPermission) {
                        permissionUtils.showEnabelAlwaysPermissionDialog(hasBackgroundLocationPermission) {
                            backgroundPermissionEnabled.switchValue.isChecked = permissionUtils.hasBackgroundLocationPermission(requireContext())
                        }
                    }
                }

            } else {
                // Below API 30 the group line, subheader and row are all hidden, so
                // `updateBackgroundPermissionEnabled` is never needed.
                backgroundGroupline.setVisibility(View.GONE)
                subheaderBackground.root.setVisibility(View.GONE)
                backgroundPermissionEnabled.root.setVisibility(View.GONE)
            }
        }


    }

    /**
     * `permissionUtils` is released while the view still exists. `binding` is cleared last, so
     * later `?.` accesses become no-ops and the fragment no longer holds the destroyed view tree.
     */
    override fun onDestroyView() {
        permissionUtils.destroy()
        super.onDestroyView()
        binding = null
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        // The button replaces this screen with `UserFragment` without a back-stack entry, so Back
        // does not return here.
        navigationBar.navigationBarButton.setOnSingleClickListener(
            block = {
                listener.showFragment(UserFragment.newInstance(), modus = FragmentModus.REPLACE, addToBackStack = false, tag = "UserFragment")
            }
        )
    }

    /**
     * Maps each enum to a string resource. A value with no branch passes null to `setText`, and a
     * `TextView` shows that as empty text.
     */
    private fun updateUI(generalSettings: Settings) {

        setupLanguageSubTitle()
        setupAppearanceSubTitle()

        binding?.dateFormat?.subtitle?.setText(when (generalSettings.dateFormat) {
            DateFormat.US -> context?.getString(R.string.general_settings_date_format_american)
            DateFormat.EU -> context?.getString(R.string.general_settings_date_format_european)
            else -> null
        })
        binding?.timeFormat?.subtitle?.setText(when (generalSettings.clockMode) {
            ClockFormat.H24 -> context?.getString(R.string.general_settings_time_format_hour24)
            ClockFormat.H12 -> context?.getString(R.string.general_settings_time_format_hour12)
            else -> null
        })
        binding?.scaleUnit?.subtitle?.setText(
            when (generalSettings.unitSetting) {
            ScaleUnit.METRIC -> context?.getString(R.string.general_settings_scale_unit_metric)
            ScaleUnit.IMPERIAL -> context?.getString(R.string.general_settings_scale_unit_imperial)
            ScaleUnit.CUSTOM -> context?.getString(R.string.general_settings_scale_unit_custom)
                else -> null
        })

        // The five per-unit rows are shown only for `CUSTOM`. `METRIC` or `IMPERIAL` hides them,
        // leaving only the scale-unit row.
        if (generalSettings.unitSetting != ScaleUnit.CUSTOM) {
            setVisibilityOfDependentUI(View.GONE)
        } else {
            setVisibilityOfDependentUI(View.VISIBLE)
        }

        // These subtitles are set even while their rows are hidden, so they are already current
        // when the user switches to `CUSTOM`.
        binding?.speedUnit?.subtitle?.setText(UnitMapper.translate(generalSettings.speedUnit))
        binding?.generalAltitudeUnit?.subtitle?.setText(UnitMapper.translate(generalSettings.altitudeUnit))
        binding?.weightUnit?.subtitle?.setText(UnitMapper.translate(generalSettings.weightUnit))
        binding?.heightUnit?.subtitle?.setText(UnitMapper.translate(generalSettings.bodyHeightUnit))
        binding?.temperatureUnit?.subtitle?.setText(UnitMapper.translate(generalSettings.temperatureUnit))

        // Only the first emission reveals the view hidden in `onViewCreated`; later emissions find
        // it visible already.
        if (view?.visibility == View.GONE) {
            view?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Compares the stored code with each `Language`'s `matchCode`. A code that matches none of the
     * eight listed falls back to the English label.
     */
    private fun setupLanguageSubTitle() {

        binding?.languageSetting?.subtitle?.setText( when (prefs.appLanguage) {
            Language.ENGLISH.matchCode -> context?.getString(R.string.settings_device_language_english)
            Language.GERMAN.matchCode -> context?.getString(R.string.settings_device_language_german)
            Language.SPANISH.matchCode -> context?.getString(R.string.settings_device_language_spanish)
            Language.FRENCH.matchCode -> context?.getString(R.string.settings_device_language_french)
            Language.ITALIAN.matchCode -> context?.getString(R.string.settings_device_language_italian)
            Language.DUTCH.matchCode -> context?.getString(R.string.settings_device_language_dutch)
            Language.POLISH.matchCode -> context?.getString(R.string.settings_device_language_polish)
            Language.CZECH.matchCode -> context?.getString(R.string.settings_device_language_czech)
            else -> context?.getString(R.string.settings_device_language_english)
        })
    }

    /**
     * The `when` has no `else`, so as an expression it must cover every `AppearanceType`. Adding a
     * new type makes this fail to compile until a branch is added.
     */
    private fun setupAppearanceSubTitle() {
        val appTheme = prefs.appAppearance
        binding?.appearanceSetting?.subtitle?.setText(
            when (appTheme) {
            AppearanceType.LIGHT -> context?.getString(R.string.general_settings_system_appearance_light)
            AppearanceType.DARK -> context?.getString(R.string.general_settings_system_appearance_dark)
            AppearanceType.SYSTEM -> context?.getString(R.string.general_settings_system_appearance_system)
        })
    }

    /**
     * Called from `onStart`, so the fragment is attached and `requireContext()` does not throw.
     * The phone-state check runs only while notification access is on, and again on every start.
     */
    private fun updateSmartnotificationsEnabled() {
        val context = requireContext()

        val isEnabled = PermissionUtils.isNotificationServiceEnabled(context)

        binding?.notificationsEnabled?.switchValue?.isChecked = isEnabled
        if(isEnabled) {
            permissionUtils.checkPhoneStatePermissions()
        }
    }

    /**
     * Called only on API 30 or later, matching the condition in `onStart`.
     */
    private fun updateBackgroundPermissionEnabled() {
        val context = requireContext()

        val isEnabled = permissionUtils.hasBackgroundLocationPermission(context)

        binding?.backgroundPermissionEnabled?.switchValue?.isChecked = isEnabled

    }

    /**
     * Applies only to the five unit rows. The scale-unit row itself always stays visible.
     */
    private fun setVisibilityOfDependentUI(visibility: Int) {
        binding?.speedUnit?.root?.setVisibility(visibility)
        binding?.generalAltitudeUnit?.root?.setVisibility(visibility)
        binding?.weightUnit?.root?.setVisibility(visibility)
        binding?.heightUnit?.root?.setVisibility(visibility)
        binding?.temperatureUnit?.root?.setVisibility(visibility)
    }

}
