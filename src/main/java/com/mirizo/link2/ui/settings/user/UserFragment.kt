/*
 * Shows and edits the user's profile: name, birth year, body height and weight, gender, maximum
 * heart rate, a profile picture, and saved home, work and favorite addresses. An activity-scoped
 * UserViewModel supplies the settings through LiveData, which updateUI renders, and edits from
 * picker dialogs go back through the view model's on…Changed methods in the stored units.
 * Addresses are read from prefs as Moshi JSON and rebuilt into list rows after each change. The
 * picture flow runs camera or gallery, then CropImageActivity, which writes a square PNG that
 * updateUserImage later reads from the private AppPictures directory.
 */
package com.mirizo.link2.ui.settings.user

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker.OnValueChangeListener
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirizo.core.type.Gender
import com.mirizo.core.type.HrMaxOption
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.WeightUnit
import com.mirizo.core.unit.centimeters
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.gramm
import com.mirizo.core.unit.inches
import com.mirizo.core.unit.kg
import com.mirizo.core.unit.lb
import com.mirizo.link2.R
import com.mirizo.link2.backend.ShortcutHelper
import com.mirizo.link2.backend.cropImage.CropImageActivity
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentUserBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.HeightNumberPickerDialog
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.ScanDeviceFragment
import com.mirizo.link2.ui.settings.devices.SearchForDeviceFragment
import com.mirizo.link2.ui.settings.user.chooseAddress.AddressTargetType
import com.mirizo.link2.ui.settings.user.chooseAddress.ChooseAddressActivity
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment
import com.mirizo.link2.ui.trips.BottomSheetFragment
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

class UserFragment  : NavigationBarFragment(), PermissionUtils.PermissionUtilsListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * safe call.
     */
    private var binding: FragmentUserBinding? = null
    /**
     * The host activity, cast in onAttach; all fragment and dialog navigation from this screen
     * goes through it.
     */
    private lateinit var listener: IFragmentListener

    lateinit var viewModel: UserViewModel

    private lateinit var permissionUtils: PermissionUtils

    /**
     * Content URI handed to the camera in takeImg and read back in takeImageResult once the
     * capture succeeds.
     */
    private var cameraPhotoUri: Uri? = null

    /**
     * One adapter reads single addresses (home, work) and the other reads the favorites list; both
     * parse the JSON strings kept in prefs.
     */
    private val moshi: Moshi = Moshi.Builder().build()
    private val jsonAdapter = moshi.adapter(SearchItem::class.java)

    private val listType = Types.newParameterizedType(MutableList::class.java, SearchItem::class.java)
    private val jsonListAdapter = moshi.adapter<List<SearchItem>>(listType)


    companion object {
        const val TAG = "UserFragment"
        // Upper bound on saved favorites; below it, getAddressModels appends one empty favorite
        // row for adding another.
        private const val MAX_FAVORITE_ADDRESSES = 5

        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }

    override fun getTitleResId(): Int? = R.string.title_user

    /**
     * Resolves the host listener and the permission helper as soon as the context is known.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            // Any exception in the try block, including one from building PermissionUtils, is
            // reported as this ClassCastException.
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The permission helper is released before the base teardown, and the binding is cleared
        // last.
        permissionUtils.destroy()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)

        binding?.scrollView?.let {
            // Applies the bottom system-bar or cutout inset as bottom padding on the scroll view
            // and keeps the other paddings. Returning CONSUMED stops the insets from reaching the
            // scroll view's children.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                v.updatePadding(
                    left = v.paddingLeft,
                    top = v.paddingTop,
                    right = v.paddingRight,
                    bottom = systemBars.bottom
                )
                WindowInsetsCompat.CONSUMED
            }
        }

        // The view stays hidden until the first settings value reaches updateUI, which makes it
        // visible again.
        view.visibility = View.GONE

        // Scoped to the activity, so any fragment of the same activity that asks for UserViewModel
        // gets this same instance and its settings.
        viewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        viewModel.settings.observe(viewLifecycleOwner, { updateUI(it) })

        binding?.apply {
            // The name is saved only when the field loses focus, not on each keystroke.
            nameEditText.onFocusChangeListener = nameFocusChangedListener

            birthYear.title.text = context?.getString(R.string.user_birth_year)
            bodyHeight.title.text = context?.getString(R.string.user_body_height)
            bodyWeight.title.text = context?.getString(R.string.user_body_weight)
            gender.title.text = context?.getString(R.string.user_gender)
            userHRMax.title.text = context?.getString(R.string.user_hr_max)

            hrMaxValue.title.text = context?.getString(R.string.user_hr_max_value)

            birthYear.root.setOnSingleClickListener(birthYearClickListener)
            bodyHeight.root.setOnSingleClickListener(bodyHeightClickListener)
            bodyWeight.root.setOnSingleClickListener(bodyWeightClickListener)
            gender.root.setOnSingleClickListener(genderClickListener)
            userHRMax.root.setOnSingleClickListener(hrMaxClickListener)
            hrMaxValue.root.setOnSingleClickListener(hrMaxValueClickListener)
            imageView.setOnSingleClickListener(imageClickListener)

            subheaderAddresses.title.text = context?.getString(R.string.user_addresses_title_long)

            setupAddresses(this)

            updateUserImage()
        }
    }

    /**
     * onAddressItemClicked opens ChooseAddressActivity, and returning from it resumes this
     * fragment.
     */
    override fun onResume() {
        super.onResume()

        // Update addresses to match the stored preferences
        (binding?.addressRecyclerView?.adapter as? UserAddressAdapter)?.setData(getAddressModels())
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        // Picks the pairing screen by hardware: ScanDeviceFragment if any camera reports a
        // back-facing lens, otherwise SearchForDeviceFragment.
        navigationBar.navigationBarButton.setOnSingleClickListener {
            val manager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameras = manager.cameraIdList.filter {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
            }
            if (cameras.isNotEmpty()) {
                listener.showFragment(ScanDeviceFragment.newInstance(), FragmentModus.REPLACE, false, "ScanPeripheralFragment")
            } else {
                listener.showFragment(SearchForDeviceFragment.newInstance(), FragmentModus.REPLACE, false, "PairNewDeviceFragment")
            }
        }
    }

    /**
     * OnFocusChangeListener detect, when EditText is not focused
     */
    private val nameFocusChangedListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            // Only an EditText uses this listener, so the cast holds.
            viewModel.onNameChanged((v as EditText).text.toString())
        }
    }

    /**
     * Listener when Birth-Year Field is clicked
     */
    private val birthYearClickListener = {
        val birthYearPicker = NumberPickerDialog()
        birthYearPicker.minValue = resources.getInteger(R.integer.birth_year_min)
        birthYearPicker.maxValue = Calendar.getInstance().get(Calendar.YEAR) - 6
        viewModel.settings.value?.let {
            // With no settings loaded yet, the picker keeps its own default value.
            birthYearPicker.currentValue = it.yearOfBirth
        }
        birthYearPicker.valueChangeListener = onBirthYearChanged
        birthYearPicker.title = context?.getString(R.string.user_birth_year)
        birthYearPicker.message = context?.getString(R.string.number_picker_choose_value)
        listener.showDialogFragment(birthYearPicker)
    }

    /**
     * Receives the year chosen in the picker and hands it straight to the view model.
     */
    private val onBirthYearChanged = OnValueChangeListener { _, _, newVal ->
        viewModel.onBirthYearChanged(newVal)
    }

    /**
     * Listener when Body-Height Field is clicked
     */
    private val bodyHeightClickListener = {
        val bodyHeightPicker = HeightNumberPickerDialog(viewModel.settings.value?.bodyHeightUnit)

        viewModel.settings.value?.let { settings ->
            settings.bodyHeightUnit?.let {
                // In centimeter mode the picker works in whole centimeters, bounded by the cm
                // resources.
                if (it == LengthUnit.Factory.CENTIMETER) {
                    bodyHeightPicker.currentValue = settings.bodyHeight.centimeters.amount.roundToInt()
                    bodyHeightPicker.minValueCentimeter = resources.getInteger(R.integer.height_unit_cm_min)
                    bodyHeightPicker.maxValueCentimeter = resources.getInteger(R.integer.height_unit_cm_max)
                } else if (it == LengthUnit.Factory.INCH) {
                    // In inch mode the current value is total inches, for example 180 cm, which is
                    // about 70.87 in, rounds to 71.
                    bodyHeightPicker.currentValue = settings.bodyHeight.centimeters.inches.amount.roundToInt()

                    // Inches per foot, from converting one foot to centimeters and back to inches
                    // and truncating. The feet bounds are the inch resources divided by it with
                    // integer division, so with 12 an inch bound of 59 gives 4 feet.
                    val raw = 1.feet.centimeters.inches.amount.toInt()
                    bodyHeightPicker.minValueFeet = resources.getInteger(R.integer.height_unit_inch_min) / raw
                    bodyHeightPicker.maxValueFeet = resources.getInteger(R.integer.height_unit_inch_max) / raw
                }
            }
        }

        bodyHeightPicker.titleId = R.string.user_body_height
        bodyHeightPicker.messageId = R.string.number_picker_choose_value
        bodyHeightPicker.heightCallback = object : HeightNumberPickerDialog.IHeightNumberPickerChanged {
            // The dialog reports a single integer in the active unit. Centimeters are stored as
            // they are, while total inches are converted to centimeters first, so the view model
            // always receives centimeters.
            override fun heightChanged(owner: HeightNumberPickerDialog, currentValue: Int) {
                viewModel.settings.value?.let { settings ->
                    settings.bodyHeightUnit?.let {
                        if (it == LengthUnit.Factory.CENTIMETER) {
                            viewModel.onBodyHeightChanged(currentValue.centimeters.amount)
                        } else if (it == LengthUnit.Factory.INCH) {
                            viewModel.onBodyHeightChanged(currentValue.inches.centimeters.amount)
                        }
                    }
                }

            }
        }
        listener.showDialogFragment(bodyHeightPicker)
    }

    /**
     * Listener when Body-Weight Field is clicked
     */
    private val bodyWeightClickListener = {
        val bodyWeightPicker = NumberPickerDialog()
        viewModel.settings.value?.let { settings ->
            settings.weightUnit?.let {
                // Range and label follow the stored weight unit. If the unit is null, the picker
                // keeps its defaults.
                if (it == WeightUnit.Factory.KG) {
                    bodyWeightPicker.minValue = resources.getInteger(R.integer.weight_unit_kg_min)
                    bodyWeightPicker.maxValue = resources.getInteger(R.integer.weight_unit_kg_max)
                    bodyWeightPicker.label = context?.getString(R.string.unit_kg)
                } else if (it == WeightUnit.Factory.LB) {
                    bodyWeightPicker.minValue = resources.getInteger(R.integer.weight_unit_lb_min)
                    bodyWeightPicker.maxValue = resources.getInteger(R.integer.weight_unit_lb_max)
                    bodyWeightPicker.label = context?.getString(R.string.unit_lb)
                }

                if (it == WeightUnit.Factory.KG) {
                    // The stored weight is in grams. It is shown as rounded kg or lb, so 75,000 g
                    // appears as 75 kg, or about 165 lb.
                    bodyWeightPicker.currentValue = settings.bodyWeight.gramm.kg.amount.roundToInt()
                } else if (it == WeightUnit.Factory.LB) {
                    bodyWeightPicker.currentValue = settings.bodyWeight.gramm.lb.amount.roundToInt()
                }
            }
        }

        bodyWeightPicker.valueChangeListener = onBodyWeightChanged
        bodyWeightPicker.title = context?.getString(R.string.user_body_weight)
        bodyWeightPicker.message = context?.getString(R.string.number_picker_choose_value)
        listener.showDialogFragment(bodyWeightPicker)
    }

    /**
     * Converts the picked whole kg or lb back to grams before storing, so the view model always
     * receives grams.
     */
    private val onBodyWeightChanged = OnValueChangeListener { _, _, newVal ->
        viewModel.settings.value?.let { settings ->
            settings.weightUnit?.let {
                if (it == WeightUnit.Factory.KG) {
                    viewModel.onBodyWeightChanged(newVal.kg.gramm.amount)
                } else if (it == WeightUnit.Factory.LB) {
                    viewModel.onBodyWeightChanged(newVal.lb.gramm.amount)
                }
            }
        }
    }

    /**
     * Listener when Gender Field is clicked
     */
    private val genderClickListener = {
        listener.showFragment(GenderFragment.newInstance(), FragmentModus.ADD, true, "GenderFragment", SlideRightToLeftAnimationModel)
    }

    /**
     * Listener when HR-Max Field is clicked
     */
    private val hrMaxClickListener = {
        listener.showFragment(HrMaxOptionFragment.newInstance(), FragmentModus.ADD, true, "HrMaxOptionFragment", SlideRightToLeftAnimationModel)
    }

    /**
     * Listener when HR-Max Value Field is clicked
     */
    private val hrMaxValueClickListener = {
        val hrMaxValuePicker = NumberPickerDialog()
        hrMaxValuePicker.minValue = resources.getInteger(R.integer.hr_max_min)
        hrMaxValuePicker.maxValue = resources.getInteger(R.integer.hr_max_max)
        viewModel.settings.value?.let {
            // The stored maximum heart rate is converted to Int for the picker and comes back
            // through onHRMaxValueChanged as a Short.
            hrMaxValuePicker.currentValue = it.hrMax.toInt()
        }
        hrMaxValuePicker.valueChangeListener = onHRMaxValueChanged
        hrMaxValuePicker.title = context?.getString(R.string.user_hr_max_value)
        hrMaxValuePicker.message = context?.getString(R.string.number_picker_choose_value)
        hrMaxValuePicker.label = context?.getString(R.string.unit_bpm)
        listener.showDialogFragment(hrMaxValuePicker)
    }

    private val onHRMaxValueChanged = OnValueChangeListener { _, _, newVal ->
        viewModel.onHRMaxValueChanged(newVal.toShort())
    }

    /**
     * Listener when Image Field is clicked
     */
    private val imageClickListener = {
        val itemClickListener = object : BottomSheetFragment.BottomSheetFragmentClicked {
            // Item ids map to actions: 9 picks an image from the gallery, 10 deletes the current
            // picture, and 11 takes a photo with the camera. Any other id does nothing.
            override fun onItemClicked(id: Int) {
                when (id) {
                    9 -> {
                        selectImg()
                    }
                    else -> {
                        when (id) {
                            10 -> {
                                deleteImg()
                            }
                            else -> {
                                when (id) {
                                    11 -> {
                                        takeImg()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        BottomSheetFragment.newInstance(itemClickListener, listOf(11, 9, 10)).show(requireActivity().supportFragmentManager, "BottomSheetFragment")
    }

    /**
     * Listener callback from PermissionUtils. It retries takeImg, which checks for a camera and
     * for the permission again before capturing.
     */
    override fun onActivityResult() {
        takeImg()
    }

    /**
     * These launchers are registered as property initializers so they exist before the fragment
     * starts, which the Activity Result API requires. On success, the captured photo at
     * cameraPhotoUri goes on to cropping.
     */
    private val takeImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            cameraPhotoUri?.let { loadImageFromUri(it) }
        }
    }

    /**
     * The picker returns the chosen image's URI in the result intent's data, and that URI is then
     * sent on to cropping.
     */
    private val getImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { loadImageFromUri(it) }
        }
    }

    /**
     * On a successful crop, user.png has been rewritten, so both the view model and the image view
     * reload it.
     */
    private val cropImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.refreshUserImage()
            updateUserImage()
        }

        // Remove cache files
        requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()?.forEach {
            // Runs for both success and cancel. It deletes every file in the external pictures
            // directory, which is where takeImg writes the raw camera captures.
            it.delete()
        }
    }

    /**
     * Update UI
     */
    private fun updateUI(userSettings: Settings) {
        // Called for each settings emission. A null unit or gender sets its subtitle to null and
        // leaves the row empty.
        binding?.apply {
            nameEditText.setText(userSettings.userName, TextView.BufferType.EDITABLE)
            birthYear.subtitle.text = userSettings.yearOfBirth.toString()
            bodyHeight.subtitle.text = userSettings.bodyHeightUnit?.let {
                if (it == LengthUnit.Factory.CENTIMETER) {
                    "${
                        Formatter.format(userSettings.bodyHeight.centimeters.amount.roundToInt().toDouble())
                    } ${context?.getString(R.string.unit_cm)}"
                } else if (it == LengthUnit.Factory.INCH) {
                    // Splits total inches into feet and remaining inches, so 71 in with 12 per
                    // foot gives 5 ft 11 in.
                    val raw = 1.feet.centimeters.inches.amount.toInt()
                    val feet = userSettings.bodyHeight.centimeters.inches.amount.roundToInt() / raw
                    val inch = userSettings.bodyHeight.centimeters.inches.amount.roundToInt() - raw * feet
                    "${
                        Formatter.format(feet.toDouble())
                    } ${context?.getString(R.string.unit_ft)} ${Formatter.format(inch.toDouble())} ${context?.getString(R.string.unit_inch)}"
                } else {
                    null
                }
            }
            bodyWeight.subtitle.text = userSettings.weightUnit?.let {
                if (it == WeightUnit.Factory.KG) {
                    "${
                        Formatter.format(userSettings.bodyWeight.gramm.kg.amount.roundToInt().toDouble())
                    } ${context?.getString(R.string.unit_kg)}"
                } else if (it == WeightUnit.Factory.LB) {
                    "${
                        Formatter.format(userSettings.bodyWeight.gramm.lb.amount.roundToInt().toDouble())
                    } ${context?.getString(R.string.unit_lb)}"
                } else {
                    null
                }
            }
            gender.subtitle.text = userSettings.gender?.let {
                when (it) {
                    Gender.MALE -> context?.getString(R.string.user_gender_male)
                    Gender.FEMALE -> context?.getString(R.string.user_gender_female)
                    else -> null
                }
            }
            // The HR max value row is visible only in MANUAL mode. With a null option, nothing in
            // this block changes.
            userSettings.hrMaxOption?.let {
                if (it == HrMaxOption.CALCULATED) {
                    userHRMax.subtitle.text = context?.getString(R.string.user_hr_max_automatic)
                    hrMaxValue.root.visibility = View.GONE
                } else if (it == HrMaxOption.MANUAL) {
                    userHRMax.subtitle.text = context?.getString(R.string.user_hr_max_manual)
                    hrMaxValue.root.visibility = View.VISIBLE
                    hrMaxValue.subtitle.text = "${userSettings.hrMax.toInt()} ${context?.getString(R.string.unit_bpm)}"
                }
            }
        }

        if (view?.visibility == View.GONE) {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * The default icon is set first so a missing file shows the placeholder. This also makes the
     * following setImageURI load the file again, even when its URI has not changed since a
     * previous crop.
     */
    private fun updateUserImage() {
        val path: File = requireContext().getDir("AppPictures", Context.MODE_PRIVATE)
        val file = File(path, "user.png")

        binding?.imageView?.setImageResource(R.drawable.ic_user_default)
        if (file.exists()) {
            binding?.imageView?.setImageURI(Uri.fromFile(file))
        }
    }

    /**
     * Nested scrolling is off so the list scrolls with the outer scroll view. Row clicks go to
     * onAddressItemClicked.
     */
    private fun setupAddresses(binding: FragmentUserBinding) {
        binding.addressRecyclerView.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())

            adapter = UserAddressAdapter(getAddressModels(), { addressModel ->
                onAddressItemClicked(addressModel)
            })
        }
    }

    /**
     * Row order is home, work, then each favorite with its list index. An empty favorite slot
     * follows while there are fewer than five favorites. For example, two favorites give five rows
     * and the empty slot has index 2. With no stored list, the empty slot's index is null.
     */
    private fun getAddressModels(): List<AddressModel> {
        val addressModels = mutableListOf<AddressModel>()

        val home = prefs.getUserHomeAddress()?.let { jsonAdapter.fromJson(it) }
        addressModels.add(AddressModel(type = AddressTargetType.HOME, searchItem = home))

        val work = prefs.getUserWorkAddress()?.let { jsonAdapter.fromJson(it) }
        addressModels.add(AddressModel(type = AddressTargetType.WORK, searchItem = work))

        val favorites = prefs.getFavoriteAddresses()?.let { jsonListAdapter.fromJson(it) }
        favorites?.forEachIndexed { index, entry ->
            addressModels.add(AddressModel(type = AddressTargetType.FAVORITE, searchItem = entry, favoriteIndex = index))
        }

        if (favorites == null || favorites.size < MAX_FAVORITE_ADDRESSES) {
            addressModels.add(AddressModel(type = AddressTargetType.FAVORITE, searchItem = null, favoriteIndex = favorites?.size))
        }

        return addressModels
    }

    /**
     * A filled slot asks whether to delete it, and an empty slot opens ChooseAddressActivity for
     * that type.
     */
    private fun onAddressItemClicked(addressModel: AddressModel) {
        val type = addressModel.type
        val index = addressModel.favoriteIndex

        var intent = ChooseAddressActivity.newIntent(requireContext(), type)

        when (type) {
            AddressTargetType.HOME -> {
                if (prefs.getUserHomeAddress() != null) {
                    showConfirmDeleteAlertForAddress(addressModel)
                    return
                }
            }
            AddressTargetType.WORK -> {
                if (prefs.getUserWorkAddress() != null) {
                    showConfirmDeleteAlertForAddress(addressModel)
                    return
                }
            }
            AddressTargetType.FAVORITE -> {
                // The favorites are read again from prefs, so the row's index is checked against
                // the list as it is stored now. A null or out-of-range index counts as empty.
                val addresses = prefs.getFavoriteAddresses()?.let { jsonListAdapter.fromJson(it) } ?: emptyList()
                if (index != null && addresses.indices.contains(index)) {
                    showConfirmDeleteAlertForAddress(addressModel)
                    return
                }
            }
        }

        startActivityWithSlideTransitionToUp(intent)
    }

    private fun showConfirmDeleteAlertForAddress(addressModel: AddressModel) {
        val type = addressModel.type
        val index = addressModel.favoriteIndex

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.user_address_remove_confirm_message)

        // Clears the chosen slot. For a favorite, the entry is removed from the list and the rest
        // are written back, which moves later favorites down one index.
        builder.setPositiveButton(R.string.all_delete) { dialog: DialogInterface?, which: Int ->
            when (type) {
                AddressTargetType.HOME -> {
                    prefs.setUserHomeAddress(null)
                }
                AddressTargetType.WORK -> {
                    prefs.setUserWorkAddress(null)
                }
                AddressTargetType.FAVORITE -> {
                    val addresses = prefs.getFavoriteAddresses()?.let { jsonListAdapter.fromJson(it) }?.toMutableList() ?: mutableListOf()
                    if (index != null && addresses.indices.contains(index)) {
                        addresses.removeAt(index)
                    }

                    prefs.setFavoriteAddresses(jsonListAdapter.toJson(addresses))
                }
            }

            (binding?.addressRecyclerView?.adapter as? UserAddressAdapter)?.setData(getAddressModels())

            ShortcutHelper.addShortcuts(requireContext())
        }
        // Cancel has no handler and only dismisses the dialog.
        builder.setNegativeButton(R.string.all_cancel, null)

        val alert: AlertDialog = builder.create()
        alert.show()
    }

    /**
     * Deletes user.png if it exists, then has the view model and the image view reload, so the
     * default icon appears.
     */
    internal fun deleteImg() {
        val path: File = requireContext().getDir("AppPictures", Context.MODE_PRIVATE)
        val file = File(path, "user.png")
        if (file.exists()) {
            file.delete()
        }
        viewModel.refreshUserImage()
        updateUserImage()
    }

    /**
     * Returns early with a toast when the device lists no cameras. Without camera permission it
     * requests the permission and returns, and onPermissionGranted calls this method again.
     */
    internal fun takeImg() {
        val cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager

        if (cameraManager.cameraIdList.isEmpty()) {
            Toast.makeText(requireContext(), R.string.user_profile_picture_no_camera_message, Toast.LENGTH_LONG).show()
            return
        }

        if (!permissionUtils.isCameraPermissionGranted()) {
            permissionUtils.requestCameraPermission(true)
            return
        }

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Each capture gets a timestamped file in the external pictures directory, which
        // cropImageResult empties after cropping.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(storageDir, "$timeStamp.png")

        // The authority must match a FileProvider declared for the app, because the camera app
        // writes to this content URI.
        cameraPhotoUri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().applicationContext.packageName + ".fileprovider", file
        )

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
        takeImageResult.launch(takePictureIntent)
    }

    /**
     * Lets any app that handles GET_CONTENT return one item of any image type.
     */
    internal fun selectImg() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        getImageResult.launch(intent)
    }

    /**
     * Load image from uri and run cropping
     */
    private fun loadImageFromUri(source: Uri) {
        // Cropping writes straight to user.png in the private AppPictures directory, the same file
        // that updateUserImage and deleteImg use.
        val path: File = requireContext().getDir("AppPictures", Context.MODE_PRIVATE)
        val destination = Uri.fromFile(File(path, "user.png"))

        val intent = Intent(requireContext(), CropImageActivity::class.java).apply {
            data = source
            putExtra("output", destination)
            // Requests a 1:1 square PNG. Both sides are capped by the pixel value convertDpToPixel
            // returns for 100.
            putExtra("crop_aspect_x", 1)
            putExtra("crop_aspect_y", 1)
            putExtra("crop_max_x", convertDpToPixel(requireContext(), 100))
            putExtra("crop_max_y", convertDpToPixel(requireContext(), 100))
            putExtra("crop_as_png", true)
        }
        cropImageResult.launch(intent)
    }

    /**
     * Resumes the capture that takeImg stopped while it waited for camera permission.
     */
    override fun onPermissionGranted() {
        takeImg()
    }
}
