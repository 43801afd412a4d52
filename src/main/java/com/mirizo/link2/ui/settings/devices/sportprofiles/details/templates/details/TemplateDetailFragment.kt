/*
 * Shows one sport-profile page, a Template, as a scaled picture of the device with the page's data
 * boxes drawn over the display area. It lets the user rename the page, switch it active, pick a
 * function or a colour per box, open a template change, and step to the neighbouring pages. After
 * the first global layout, setupUI takes the activity-scoped DeviceSportProfileDetailViewModel and
 * observes device and templates together. It finds the template named by the "templateId" and
 * "pageOrder" arguments, sizes the image and box container once, and posts renderTemplateLayout,
 * which rebuilds every box from percentages of the container. The arguments bundle is the shared
 * page state: the page buttons rewrite it, and each later emission and render checks pageOrder
 * against it, while selectedBox carries a long-press highlight across re-renders until
 * hideColorChooser resets it.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.setMargins
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.isTemplateLayoutChangeable
import com.mirizo.link2.databinding.FragmentDeviceSportprofileTrainingsviewConfigureBinding
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailViewModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions.TemplateCategoriesFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateItem
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.getTypeColorfromColor
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.toColor
import com.mirizo.link2.ui.utils.convertDpToPixel
import com.mirizo.link2.utils.TemplateNameUtils
import com.mirizo.link2.utils.extensions.zipLiveData
import kotlin.math.floor

/**
 * Needs a host activity that implements IFragmentListener, and must be created through newInstance
 * so the arguments bundle read by every render exists.
 */
class TemplateDetailFragment : BaseFragment() {

    companion object {
        const val TAG = "TemplateDetailFragment"

        /**
         * Stores the id under "templateId" and the order under "pageOrder"; setupUI matches a
         * template on both keys, while setupTemplate and renderTemplateLayout compare only
         * pageOrder.
         */
        fun newInstance(templateID: Long, pageOrder: Short): TemplateDetailFragment {
            return TemplateDetailFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putLong("templateId", templateID)
                    putShort("pageOrder", pageOrder)
                }
            }
        }
    }

    /**
     * Set in onAttach and used to pop this screen when its template is gone and to push the
     * categories and change-template fragments.
     */
    private lateinit var listener: IFragmentListener

    /**
     * Null between onDestroyView and the next onCreateView; every access goes through ?. so late
     * callbacks such as posted renders do nothing once the view is gone.
     */
    private var binding: FragmentDeviceSportprofileTrainingsviewConfigureBinding? = null

    /**
     * Refreshed from each device emission; while it is null, setupTemplate skips the title logic
     * and the image sizing is skipped.
     */
    private var sigmaDeviceType: SigmaDeviceType? = null

    /**
     * Tag index of the box highlighted for colour choosing, or -1 for none; renderTemplateItem
     * re-highlights the box with this index, so the highlight survives a re-render.
     */
    private var selectedBox = -1
    /**
     * Makes the image and container sizing run only for the first matching emission; later
     * emissions only re-render the boxes.
     */
    private var layoutInitialized = false
    /**
     * Assigned in setupUI; the page buttons are wired just before that but read it only when
     * clicked, after the assignment.
     */
    private lateinit var viewModel: DeviceSportProfileDetailViewModel

    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_training_title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (castException: java.lang.Exception) {
            // Replaces the bare cast failure with a message naming the context that lacks the
            // interface.
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSportprofileTrainingsviewConfigureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup waits for the first global layout so the device image view already has a measured
        // width and height when the scale factor is computed.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private val globalLayoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Skips work if the fragment is no longer attached, since setupUI needs
            // requireActivity and requireContext.
            if (context == null) return
            // Removing itself first makes setupUI, and with it the LiveData observer, run once
            // instead of on every later layout pass.
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            setupUI()
        }
    }

    private fun setupUI() {
        setPreviousPageButtonOnClickListener()
        setNextPageButtonOnClickListener()

        // Activity scope: any fragment of the same activity that asks for this class gets the same
        // instance and data.
        viewModel = ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(DeviceSportProfileDetailViewModel::class.java)

        // The pair is destructured into device and templates; observing with viewLifecycleOwner
        // stops delivery once the view is destroyed.
        zipLiveData(viewModel.getDeviceLiveData(), viewModel.getTemplatesLiveData())
            .observe(viewLifecycleOwner) { (device, templates) ->

                arguments?.let { args ->
                    val sportProfileId = args.getLong("templateId")
                    // Read on every emission, so it follows page changes the previous and next
                    // buttons wrote into the bundle.
                    val pageOrder = args.getShort("pageOrder")

                    sigmaDeviceType = device.sigmaDeviceType

                    // Both id and pageOrder must match; when nothing matches, the screen is popped
                    // at the else branch below.
                    val templateDetail: Template? = templates.firstOrNull {
                        (it.id == sportProfileId && it.pageOrder == pageOrder)
                    }

                    if (templateDetail != null) {
                        val template = templateDetail
                        // Runs on every emission so title, switch and buttons reflect the latest
                        // stored template.
                        setupTemplate(template)

                        if (!layoutInitialized) {
                            // Both views are first reset to fill the parent and given the device
                            // background image before their final sizes are set.
                            sigmaDeviceType?.let { deviceType ->
                                binding?.boxContainer?.layoutParams =
                                    RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                    )
                                binding?.deviceImageView?.layoutParams =
                                    RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                    )
                                binding?.deviceImageView?.setImageResource(deviceType.deviceImageBackgroundId)

                                binding?.boxContainer?.requestLayout()
                                binding?.deviceImageView?.requestLayout()

                                // Device image size and display rectangle in dp from the device
                                // description, converted to pixels as the unscaled reference.
                                val imageWidthDefault =
                                    convertDpToPixel(requireContext(), deviceType.deviceDisplay.imageWidth())
                                val imageHeightDefault =
                                    convertDpToPixel(requireContext(), deviceType.deviceDisplay.imageHeight())

                                val displayTopDefault =
                                    convertDpToPixel(requireContext(), deviceType.deviceDisplay.displayTop())
                                val displayLeftDefault =
                                    convertDpToPixel(requireContext(), deviceType.deviceDisplay.displayLeft())
                                val displayWidthDefault =
                                    convertDpToPixel(requireContext(), deviceType.deviceDisplay.displayWidth())
                                val displayHeightDefault =
                                    convertDpToPixel(requireContext(), deviceType.deviceDisplay.displayHeight())

                                // Current measured size of the image view; 1 is used only when the
                                // binding is already gone.
                                val availableImageWidth =
                                    binding?.deviceImageView?.width ?: 1
                                val availableImageHeight =
                                    binding?.deviceImageView?.height ?: 1

                                // Scales to fit the width, and switches to fitting the height when
                                // that would overflow; e.g. a 300x600 image in 600x900 gives
                                // factor 2, height 1200 > 900, so factor becomes 1.5 and the image
                                // is 450x900.
                                var factor = availableImageWidth / imageWidthDefault.toFloat()
                                if (floor(imageHeightDefault * factor).toInt() > availableImageHeight) {
                                    factor = availableImageHeight / imageHeightDefault.toFloat()
                                }

                                Log.d(TAG, "setupUI (before calculation) -------------")
                                Log.d(TAG, "imageWidth: $imageWidthDefault")
                                Log.d(TAG, "imageHeight: $imageHeightDefault")
                                Log.d(TAG, "displayTop: $displayTopDefault")
                                Log.d(TAG, "displayLeft: $displayLeftDefault")
                                Log.d(TAG, "displayWidth: $displayWidthDefault")
                                Log.d(TAG, "displayHeight: $displayHeightDefault")
                                Log.d(TAG, "availableImageWidth: $availableImageWidth")
                                Log.d(TAG, "factor: $factor")

                                // Applying the same factor to image and display rectangle keeps
                                // the box area aligned with the screen drawn in the device image.
                                val imageWidth = floor(imageWidthDefault * factor).toInt()
                                val imageHeight = floor(imageHeightDefault * factor).toInt()
                                val displayTop = floor(displayTopDefault * factor).toInt()
                                val displayLeft = floor(displayLeftDefault * factor).toInt()
                                val displayWidth = floor(displayWidthDefault * factor).toInt()
                                val displayHeight = floor(displayHeightDefault * factor).toInt()

                                Log.d(TAG, "setupUI (after calculation) -------------")
                                Log.d(TAG, "imageWidth: $imageWidth")
                                Log.d(TAG, "imageHeight: $imageHeight")
                                Log.d(TAG, "displayTop: $displayTop")
                                Log.d(TAG, "displayLeft: $displayLeft")
                                Log.d(TAG, "displayWidth: $displayWidth")
                                Log.d(TAG, "displayHeight: $displayHeight")

                                binding?.deviceImageView?.layoutParams = RelativeLayout.LayoutParams(
                                    imageWidth,
                                    imageHeight
                                )

                                // The box container takes the scaled display size and is offset by
                                // the scaled display top and left margins.
                                val rlp = RelativeLayout.LayoutParams(
                                    displayWidth,
                                    displayHeight
                                )
                                rlp.topMargin = displayTop
                                rlp.marginStart = displayLeft
                                binding?.boxContainer?.layoutParams = rlp
                            }

                            // Posted so the container has been laid out with its new size before
                            // renderTemplateItem reads its width and height.
                            binding?.boxContainer?.post {
                                renderTemplateLayout(template)
                            }

                            layoutInitialized = true
                        }
                        else {
                            // Later emissions, such as after a function or colour change, rebuild
                            // the boxes with the same posting.
                            binding?.boxContainer?.post {
                                renderTemplateLayout(template)
                            }
                        }
                    } else {
                        // The requested page no longer exists in the template list, so the screen
                        // closes.
                        listener.popBackStack()
                    }
                }
            }
    }

    /**
     * Does nothing when the template's pageOrder differs from the current argument, so an emission
     * for another page cannot overwrite what is shown.
     */
    private fun setupTemplate(template: Template) {
        arguments?.let { args ->
            val pageOrder = args.getShort("pageOrder")
            if (pageOrder == template.pageOrder) {
                sigmaDeviceType?.let { deviceType ->
                    // Page Title
                    val pageName = TemplateNameUtils.getPageName(template.pageName, deviceType)
                    if (pageName != template.pageName) {
                        viewModel.updateTemplateName(template.id, pageName)
                    }
                    binding?.title?.setText(pageName)
                    // Page types listed in the device's specialTemplates keep their name; the
                    // title field is disabled for them.
                    binding?.title?.isEnabled = !deviceType.specialTemplates.contains(template.pageType)
                }

                // The trimmed name is saved when the field loses focus; an empty input is passed
                // on as it is.
                binding?.title?.setOnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        val editText = (view as EditText)
                        val inputText = editText.text.toString().trim()
                        viewModel.updateTemplateName(template.id, inputText)
                    }
                }

                // Page Active
                if (template.pageType == CPageType.TRAINING) {
                    // Disabled while the checked state is set, so the listener still attached from
                    // an earlier setup ignores this programmatic change.
                    binding?.switchValue?.visibility = View.VISIBLE
                    binding?.switchValue?.isEnabled = false
                    binding?.switchValue?.text = context?.getString(R.string.device_sportprofile_training_page_active)
                    binding?.switchValue?.isChecked = template.pageActive
                    binding?.switchValue?.setOnCheckedChangeListener { button, isChecked ->
                        onSwitchActiveChanged(template, button, isChecked)
                    }
                    binding?.switchValue?.isEnabled = true
                } else {
                    binding?.switchValue?.visibility = View.INVISIBLE
                }

                // The colour hint shows only for devices with coloured templates and pages other
                // than AUTOLAP and LAP, the same exclusion used for the long-press colour chooser.
                binding?.descriptionColor?.visibility =
                    if (sigmaDeviceType != null && sigmaDeviceType!!.templatesWithColor && template.pageType != CPageType.AUTOLAP && template.pageType != CPageType.LAP) View.VISIBLE else View.INVISIBLE

                // Page types whose layout the device does not let change hide the change-template
                // button and its divider.
                if (sigmaDeviceType != null && !sigmaDeviceType!!.isTemplateLayoutChangeable(template.pageType)) {
                    // layout of this page type can't be changed
                    binding?.changeTemplateButton?.visibility = View.INVISIBLE
                    binding?.divider?.visibility = View.INVISIBLE
                }
                else {
                    binding?.changeTemplateButton?.visibility = View.VISIBLE
                    binding?.divider?.visibility = View.VISIBLE
                    // NavigationBar (Change template button)
                    binding?.changeTemplateButton?.navigationBarButton?.text =
                        context?.getString(R.string.device_sportprofile_training_change_template)
                    setOnChangeTemplateButtonClickListener(template)
                }
            }
        }
    }

    /**
     * Acts only on user changes (the switch is enabled) that differ from the stored state; turning
     * off the last active page is refused with a toast and the switch is set back, which re-enters
     * here with isChecked equal to pageActive and so does nothing.
     */
    private fun onSwitchActiveChanged(template: Template, compoundButton: CompoundButton, isChecked: Boolean) {
        if (compoundButton.isEnabled) {
            if (isChecked && !template.pageActive || !isChecked && template.pageActive) {
                if (!isChecked) {
                    if (viewModel.getNumberOfActiveTemplates() == 1) {
                        val toast = Toast.makeText(requireContext(), R.string.device_sportprofile_training_page_inactive_not_allowed, Toast.LENGTH_LONG)
                        toast.show()
                        compoundButton.isChecked = true
                        return
                    }
                }

                // the template is updated with a short delay
                template.pageActive = isChecked
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.updateTemplate(template)
                }, 300)
            }
        }
    }

    /**
     * Clears the container and redraws one box per item of the visible layout, only when the
     * template still belongs to the current pageOrder.
     */
    private fun renderTemplateLayout(template: Template) {
        arguments?.let { args ->
            val pageOrder = args.getShort("pageOrder")
            if (pageOrder == template.pageOrder) {
                clearBoxes()

                // The index becomes each box's tag and is what selectedBox and the long-press
                // handler compare.
                viewModel.deviceViewTemplate.createVisibleTemplateLayout(template).items.forEachIndexed { index, templateItem ->
                    renderTemplateItem(template, templateItem, index)
                }
            }
        }
    }

    /**
     * Returns without drawing when the binding is gone; sizes are the container's inner area
     * without padding.
     */
    private fun renderTemplateItem(template: Template, templateItem: TemplateItem, index: Int) {
        val containerWidth = binding?.boxContainer?.let { boxContainer ->
            boxContainer.width - (boxContainer.paddingStart + boxContainer.paddingEnd)
        } ?: return
        val containerHeight = binding?.boxContainer?.let { boxContainer ->
            boxContainer.height - (boxContainer.paddingTop + boxContainer.paddingBottom)
        } ?: return

        val boxItem = FrameLayout(requireContext())
        // Sizes are differences of two rounded edge positions, so neighbouring boxes share edges;
        // in 333 px, x 0 width 33 ends at 109, and x 33 width 34 gives 223 - 109 = 114 starting at
        // 109.
        val width = getPercentage(containerWidth, (templateItem.x + templateItem.width)) - getPercentage(containerWidth, templateItem.x)
        val height = getPercentage(containerHeight, (templateItem.y + templateItem.height)) - getPercentage(containerHeight, templateItem.y)
        val boxItemLayoutParams = FrameLayout.LayoutParams(width, height)
        boxItemLayoutParams.topMargin = getPercentage(containerHeight, templateItem.y)
        boxItemLayoutParams.marginStart = getPercentage(containerWidth, templateItem.x)
        boxItem.layoutParams = boxItemLayoutParams
        // Base elevation 1; highlightBox raises a selected box to 10.
        boxItem.z = 1F
        boxItem.tag = index

        if (selectedBox == index) highlightBox(boxItem)

        var noTextAndNoRuleForChild = false
        // Graphic
        if (viewModel.deviceViewTemplate.speedImageAtPosition == templateItem.position && templateItem.imageSrc != null) {
            noTextAndNoRuleForChild = true
            val graphic = ImageView(requireContext())
            graphic.setImageResource(templateItem.imageSrc!!)
            val widthInPercent = getPercentage(boxItem.layoutParams.width, 100)
            val heightInPercent = getPercentage(boxItem.layoutParams.height, 85)
            val widthHeight = FrameLayout.LayoutParams(widthInPercent, heightInPercent).apply {
                gravity = Gravity.CENTER
                marginStart = getPercentage(boxItem.layoutParams.width, 6)
            }
            graphic.layoutParams = widthHeight
            boxItem.addView(graphic)
        }

        // White is the default; the item's own colour is used only when the device supports
        // colours, the item has a colour other than NO_COLOR, and its function allows choosing a
        // colour.
        val isFunctionWithColorChooser = viewModel.deviceViewTemplate.isFunctionWithColorChooser(templateItem.function)

        // Box Color
        var color = toColor(CTypeColorId.WHITE)
        sigmaDeviceType?.let { deviceType ->
            if (deviceType.templatesWithColor && templateItem.color != CTypeColorId.NO_COLOR && isFunctionWithColorChooser) {
                color = toColor(templateItem.color)
            }
        }
        GradientDrawable().apply {
            // color holds what toColor returns and is passed to ContextCompat.getColor, so it is a
            // colour resource id; the box gets a 2 px border.
            setColor(ContextCompat.getColor(requireContext(), color))
            setStroke(2, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.divider_function_items)))
            boxItem.background = this
        }

        // Further processing is finished for graphic box
        if (noTextAndNoRuleForChild) {
            // A graphic box is added as is and the method ends here.
            binding?.boxContainer?.addView(boxItem)
            return
        }

        // Linear Layout
        LinearLayout(requireContext()).apply {
            val itemVLP = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams = itemVLP
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }.run {
            // When the function does not fit the box size for this page type, a warning icon is
            // added and the label becomes a single line in the tint colour.
            val validFunction =
                viewModel.deviceViewTemplate.isFunctionValidInBoxSize(templateItem.function, templateItem.boxSize, template.pageType)
            if (!validFunction) {
                // Warning icon: function doesn't fit the box size
                ImageView(requireContext()).apply {
                    setImageResource(R.drawable.ic_warning)
                    setColorFilter(ContextCompat.getColor(requireContext(), getTintColorForTextAndIcon(color)))
                    val vLp = FrameLayout.LayoutParams(convertDpToPixel(requireContext(), 20), convertDpToPixel(requireContext(), 18), Gravity.CENTER_HORIZONTAL)
                    vLp.topMargin = resources.getDimensionPixelSize(R.dimen.list_view_margin_vertical)
                    layoutParams = vLp
                    this@run.addView(this)
                }
            }

            // Arrow or Lock Icon
            if (templateItem.editable) {
                // Arrow Icon (clickable)
                ImageView(requireContext()).apply {
                    setImageResource(R.drawable.ic_template_item_arrow)
                    setArrowColorInItem(this, color)
                    val vLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.END or Gravity.BOTTOM).apply {
                        marginEnd = resources.getDimensionPixelSize(R.dimen.list_view_margin_vertical)
                        bottomMargin = resources.getDimensionPixelSize(R.dimen.list_view_margin_vertical)
                    }
                    layoutParams = vLp
                    boxItem.addView(this)
                }.run { boxItem.bringChildToFront(this) }
            }
            else {
                // Lock Icon
                ImageView(requireContext()).apply {
                    setImageResource(R.drawable.ic_template_item_lock)
                    val vLp = FrameLayout.LayoutParams(convertDpToPixel(requireContext(), 20), convertDpToPixel(requireContext(), 18), Gravity.CENTER_HORIZONTAL)
                    vLp.topMargin = resources.getDimensionPixelSize(R.dimen.list_view_margin_vertical)
                    layoutParams = vLp
                    this@run.addView(this)
                }
            }

            // Text
            TextView(requireContext()).apply {
                // The label takes at most two lines and is cut with an ellipsis at the end.
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END

                if (!validFunction) {
                    setTextColor(ContextCompat.getColor(requireContext(), getTintColorForTextAndIcon(color)))
                    maxLines = 1
                } else {
                    setTextColor(ContextCompat.getColor(requireContext(), getLabelColor(color)))
                }

                val vLp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                ).apply {
                    setMargins(resources.getDimensionPixelSize(R.dimen.trainingview_item_margin))
                }
                layoutParams = vLp

                setText(templateItem.name)
                this@run.addView(this)
            }

            // The column goes into the box and the box into the container before the listeners are
            // attached.
            boxItem.addView(this)
            binding?.boxContainer?.addView(boxItem)

            // listeners for box
            setBoxItemClickListener(template, templateItem, boxItem)
            setBoxItemLongClickListener(template, templateItem, boxItem)
        }
    }

    /**
     * A tap while the colour chooser is open only closes it; otherwise editable boxes open
     * TemplateCategoriesFragment for this page type, box size, position and function, and locked
     * ones show a toast.
     */
    private fun setBoxItemClickListener(template: Template, templateItem: TemplateItem, boxItem: FrameLayout) {
        boxItem.setOnSingleClickListener {

            // hide color palette at first
            if (binding?.colorChooser?.visibility == View.VISIBLE) {
                hideColorChooser()
                return@setOnSingleClickListener
            }

            if (templateItem.editable) {
                val fragment = TemplateCategoriesFragment.newInstance(template.id, template.pageType, templateItem.boxSize, templateItem.position, templateItem.function)
                listener.showFragment(fragment, FragmentModus.ADD, true, "TemplateCategoriesFragment", SlideRightToLeftAnimationModel)
            } else {
                Toast.makeText(context, R.string.settings_trainingview_description_locked, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Long press is enabled only when the device offers colours, the box is editable and the page
     * is not AUTOLAP or LAP; otherwise any listener is removed.
     */
    private fun setBoxItemLongClickListener(template: Template, templateItem: TemplateItem, boxItem: FrameLayout) {
        // Color chooser only for editable boxes when colors are available
        if (viewModel.deviceViewTemplate.availableColors.isNotEmpty() && templateItem.editable &&
            template.pageType != CPageType.AUTOLAP && template.pageType != CPageType.LAP) {
            // Returns true in both branches, so the long press is consumed.
            boxItem.setOnLongClickListener { view ->
                val isFunctionWithColorChooser = viewModel.deviceViewTemplate.isFunctionWithColorChooser(templateItem.function)
                if (!isFunctionWithColorChooser) {
                    Toast.makeText(context, R.string.settings_trainingview_graphics_without_color, Toast.LENGTH_LONG).show()
                } else {
                    // vibrate
                    requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    // Earlier highlights are reset before this box is stored as selected and
                    // enlarged, so only one box stays highlighted.
                    rescaleViews()
                    selectedBox = view.tag as Int // use tag to find out which box was clicked
                    highlightBox(view)
                    binding?.colorChooser?.let {
                        val currentColor = toColor(templateItem.color)
                        // The chosen colour is mapped back to a colour type and stored for this
                        // position; the box is redrawn only when the templates data emits again.
                        it.init(currentColor, viewModel.deviceViewTemplate.availableColors){ selectedColor: Int ->
                            viewModel.updateCubeColorForTemplate(template.id, templateItem.position, getTypeColorfromColor(selectedColor))
                        }
                    }
                    binding?.colorChooser?.findViewById<ImageView>(R.id.close)?.setOnSingleClickListener {
                        hideColorChooser()
                    }
                    // The chooser closes when it loses focus; hideColorChooser clears this handler
                    // again.
                    binding?.colorChooser?.focusLostHandler = ::hideColorChooser
                    binding?.colorChooser?.visibility = View.VISIBLE
                    binding?.colorChooser?.requestFocus()
                }
                true
            }
        }
        else {
            boxItem.setOnLongClickListener(null)
        }
    }

    /**
     * Dark backgrounds from the list get a white tint, all others the red resource; used for the
     * warning icon and the label of an invalid function.
     */
    private fun getTintColorForTextAndIcon(backgroundColor: Int): Int {
        return if (backgroundColor == toColor(CTypeColorId.RED) ||
            backgroundColor == toColor(CTypeColorId.DARK_GREEN) ||
            backgroundColor == toColor(CTypeColorId.PURPLE) ||
            backgroundColor == toColor(CTypeColorId.DARK_BLUE) ||
            backgroundColor == toColor(CTypeColorId.PINK) ||
            backgroundColor == toColor(CTypeColorId.BLACK)) {
            R.color.white_light_and_dark
        } else {
            R.color.sigmaRed
        }
    }

    /**
     * Light backgrounds get black labels and all others white, so the default white box shows
     * black text.
     */
    private fun getLabelColor(backgroundColor: Int): Int {
        return if (backgroundColor == toColor(CTypeColorId.YELLOW) ||
            backgroundColor == toColor(CTypeColorId.WHITE) ||
            backgroundColor == toColor(CTypeColorId.NO_COLOR) ||
            backgroundColor == toColor(CTypeColorId.LIGHT_GREEN) ||
            backgroundColor == toColor(CTypeColorId.LIGHT_BLUE)) {
            R.color.black_light_and_dark
        } else {
            R.color.white_light_and_dark
        }
    }

    /**
     * Coloured boxes get a white arrow; white or uncoloured boxes get a grey one.
     */
    private fun setArrowColorInItem(arrowIV: ImageView, boxColor: Int) {
        if (boxColor != toColor(CTypeColorId.NO_COLOR) &&
            boxColor != toColor(CTypeColorId.WHITE)) {
            arrowIV.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_light_and_dark))
        }
        else {
            arrowIV.setColorFilter(ContextCompat.getColor(requireContext(), R.color.arrow_grey_light_and_dark))
        }
    }

    /**
     * Clears the selection, restores all boxes to normal scale and hides the chooser.
     */
    internal fun hideColorChooser() {
        selectedBox = -1
        rescaleViews()
        binding?.colorChooser?.visibility = View.GONE
        binding?.colorChooser?.focusLostHandler = null
    }

    private fun clearBoxes() {
        binding?.boxContainer?.removeAllViews()
    }

    /**
     * The 1.2 scale grows the box around its centre, and z 10 draws it above neighbours at z 1.
     */
    private fun highlightBox(box: View) {
        val scale = 1.2f
        box.scaleX = scale
        box.scaleY = scale
        box.z = 10F
    }

    /**
     * Every child returns to z 1; children that are not ImageViews also return to scale 1.
     */
    private fun rescaleViews() {
        binding?.boxContainer?.let { boxContainer ->
            for (child in boxContainer.children) {
                if (child is ImageView) {
                    child.z = 1F
                    continue
                }
                child.scaleX = 1f
                child.scaleY = 1f
                child.z = 1F
            }
        }
    }

    /**
     * Picks the highest page below the current pageOrder and wraps to the highest page when none
     * is lower; with orders 1, 2, 3 and current 1 it goes to 3.
     */
    private fun setPreviousPageButtonOnClickListener() {
        binding?.previousPage?.setOnClickListener {
            arguments?.let { args ->
                val oldPageOrder = args.getShort("pageOrder")
                viewModel.getTemplatesLiveData().value?.let { templates ->

                    // all templates lower than old pageOrder
                    val newTemplate = templates.filter { it.pageOrder < oldPageOrder }
                        // if there is none, take all templates
                        .ifEmpty { templates }
                        // get the highest one
                        .maxByOrNull { it.pageOrder }!!

                    // The new id and order are written into the arguments so later emissions and
                    // renders treat this page as current.
                    args.putLong("templateId", newTemplate.id)
                    args.putShort("pageOrder", newTemplate.pageOrder)

                    arguments = args

                    // Redrawn directly, without posting, because the container already has its
                    // size.
                    setupTemplate(newTemplate)
                    renderTemplateLayout(newTemplate)
                }
            }
        }
    }

    /**
     * Picks the lowest page above the current pageOrder and wraps to the lowest page when none is
     * higher; with orders 1, 2, 3 and current 3 it goes to 1.
     */
    private fun setNextPageButtonOnClickListener() {
        binding?.nextPage?.setOnClickListener {
            arguments?.let { args ->
                val oldPageOrder = args.getShort("pageOrder")
                viewModel.getTemplatesLiveData().value?.let { templates ->
                    val newTemplate = templates.filter { it.pageOrder > oldPageOrder }
                        // if there is none, take all templates
                        .ifEmpty { templates }
                        // get the lowest one
                        .minByOrNull { it.pageOrder }!!

                    args.putLong("templateId", newTemplate.id)
                    args.putShort("pageOrder", newTemplate.pageOrder)

                    arguments = args

                    setupTemplate(newTemplate)
                    renderTemplateLayout(newTemplate)
                }
            }
        }
    }

    /**
     * Opens ChangeTemplateFragment with the page's id and its current templateId.
     */
    private fun setOnChangeTemplateButtonClickListener(template: Template) {
        binding?.changeTemplateButton?.navigationBarButton?.setOnSingleClickListener {
            val fragment = ChangeTemplateFragment.newInstance(template.id, template.templateId)
            listener.showFragment(fragment, FragmentModus.ADD, tag = "ChangeTemplateFragment", animationModel = SlideRightToLeftAnimationModel)
        }
    }

    /**
     * Returns percentage of base, truncated toward zero; e.g. base 250 and 85 gives 212.5, stored
     * as 212.
     */
    private fun getPercentage(base: Int, percentage: Int): Int {
        return ((base.toFloat() / 100f) * percentage).toInt()
    }
}
