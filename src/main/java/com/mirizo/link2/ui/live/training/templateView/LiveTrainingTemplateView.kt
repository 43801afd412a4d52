/*
 * Builds a training screen from a template: each template item becomes a cube view and each
 * divider a thin line, placed inside this ConstraintLayout with percentage guidelines. Callers set
 * templateLayout and settings, then call renderItems and renderDividers; both only add views, so
 * calling them again stacks further copies. Edges at 0 or 100 percent attach to the parent, and
 * other edges attach to a guideline that getGuideline creates once per percent and orientation and
 * then shares. Dividers sit at z 2, above cubes at z 1.
 */
package com.mirizo.link2.ui.live.training.templateView

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItem
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItemBatteryLevel
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItemChart
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItemMap
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItemSingleValue
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateItem
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.toColor

class LiveTrainingTemplateView : ConstraintLayout {

    /**
     * Must be set before renderItems or renderDividers; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var templateLayout: TemplateLayout
    /**
     * Handed to every cube view built in renderTemplateItem, so it is likewise required before
     * renderItems.
     */
    lateinit var settings: Settings

    /**
     * The constructors only pass through to ConstraintLayout, so the view can be built in code or
     * inflated from XML.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Adds one line view per divider that getDividers returns for the template id; templates
     * without a divider set add nothing.
     */
    fun renderDividers() {
        templateLayout.getDividers().forEach { divider -> renderDivider(context, divider) }
    }

    /**
     * Renders items in list order and passes each position along, which ends up as the cube's view
     * tag.
     */
    fun renderItems() {
        templateLayout.items.forEachIndexed { idx, it ->
            renderTemplateItem(context, it, idx)
        }
    }

    /**
     * Returns a color resource id, not a resolved color: black on the four light backgrounds and
     * white on any other color. With no background color, it follows night mode: white at night,
     * black otherwise. bgColor must be the unresolved value from toColor(), because it is compared
     * with toColor() results.
     */
    private fun getLabelColor(context: Context, bgColor: Int): Int {
        val defaultColor = R.color.white_light_and_dark
        val contrastColor = when (bgColor) {
            CTypeColorId.YELLOW.toColor() -> R.color.black_light_and_dark
            CTypeColorId.WHITE.toColor() -> R.color.black_light_and_dark
            CTypeColorId.LIGHT_GREEN.toColor() -> R.color.black_light_and_dark
            CTypeColorId.LIGHT_BLUE.toColor() -> R.color.black_light_and_dark
            else -> defaultColor
        }

        return if (bgColor == CTypeColorId.NO_COLOR.toColor()) {
            // Keeps only the night bits of uiMode; an undefined mode falls through to black, as in
            // day mode.
            val nightModeFlag = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            return when (nightModeFlag) {
                Configuration.UI_MODE_NIGHT_YES -> R.color.white_light_and_dark
                else -> R.color.black_light_and_dark
            }
        } else {
            contrastColor
        }
    }

    /**
     * Returns a guideline at the given fraction and orientation, reusing one already in the view
     * so that cubes sharing an edge constrain to the same guideline. Matching compares floats
     * exactly; both callers build the fraction as an int divided by 100f, so equal percents give
     * equal floats.
     */
    private fun getGuideline(
        context: Context,
        view: ConstraintLayout,
        percent: Float,
        orientation: Int,
    ): Guideline {

        // search for guideline in view
        view.children.filterIsInstance(Guideline::class.java).forEach {
            if ((it.layoutParams as LayoutParams).guidePercent == percent
                && (it.layoutParams as LayoutParams).orientation == orientation
            ) {
                // already exists so we can return it
                return it
            }
        }

        val guideline = Guideline(context)
        // A generated id is needed because constraints refer to other views by id.
        guideline.id = View.generateViewId()
        guideline.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            this.guidePercent = percent
            this.orientation = orientation
        }

        // The guideline must be a child of this layout for constraints that reference its id to
        // resolve.
        view.addView(guideline)

        return guideline
    }

    /**
     * Builds one cube for a template item. The function id picks the cube class and any extra
     * setup, then each of the four edges is tied to the parent or to a guideline, and the item's
     * color sets the background and the label contrast.
     */
    private fun renderTemplateItem(context: Context, templateItem: TemplateItem, index: Int) {
        if (this is LiveTrainingTemplateView) {

            // create cube item view and add to view
            val cubeItemView: LiveTrainingCubeItem = when (templateItem.function) {
                CTypeFunctionId.MAP_GRAPHIC -> LiveTrainingCubeItemMap(context)
                CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC -> LiveTrainingCubeItemChart(context)
                CTypeFunctionId.BATTERY_SMARTPHONE -> LiveTrainingCubeItemBatteryLevel(context)
                else -> LiveTrainingCubeItemSingleValue(context)
            }
            cubeItemView.functionId = templateItem.function
            cubeItemView.settings = settings

            if (cubeItemView is LiveTrainingCubeItemMap) {
                cubeItemView.boxSize = templateItem.boxSize
            }
            // When the chart is narrower than the full 100 percent, it asks for two x-axis labels.
            if (cubeItemView is LiveTrainingCubeItemChart && templateItem.width < 100) {
                cubeItemView.setPreferredXAxisLabelCount(2)
            }
            if (cubeItemView is LiveTrainingCubeItemBatteryLevel) {
                cubeItemView.startAutoRefreshing()
            }
            // Among single-value cubes, only these functions start auto refreshing here.
            if (cubeItemView is LiveTrainingCubeItemSingleValue
                && (templateItem.function in listOf(
                    CTypeFunctionId.SPEED_CURRENT,
                    CTypeFunctionId.DURATION,
                    CTypeFunctionId.DATE,
                    CTypeFunctionId.CLOCK,
                    CTypeFunctionId.GPS_ACCURACY,
                    CTypeFunctionId.ESTIMATED_TIME_ARRIVAL
                ))
            ) {
                cubeItemView.startAutoRefreshing()
            }

            // MATCH_CONSTRAINT makes the cube fill exactly the space between its four constraints.
            val cubeLayout = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.MATCH_CONSTRAINT
            )
            // set starting point
            if (templateItem.x != 0) {
                // Coordinates are percents: x 25 gives a vertical guideline at 0.25, while x 0
                // uses the parent's start edge instead of a guideline at 0.
                cubeLayout.startToStart =
                    getGuideline(context, this, templateItem.x / 100f, LayoutParams.VERTICAL).id
            } else {
                cubeLayout.startToStart = id
            }
            if (templateItem.y != 0) {
                cubeLayout.topToTop =
                    getGuideline(context, this, templateItem.y / 100f, LayoutParams.HORIZONTAL).id
            } else {
                cubeLayout.topToTop = id
            }
            // set end point
            if (templateItem.x + templateItem.width != 100) {
                // The end edge is x plus width: x 50 with width 50 reaches 100 and binds to the
                // parent's end, while x 0 with width 50 uses the shared 0.5 guideline.
                cubeLayout.endToEnd = getGuideline(
                    context,
                    this,
                    (templateItem.x + templateItem.width) / 100f,
                    LayoutParams.VERTICAL
                ).id
            } else {
                cubeLayout.endToEnd = id
            }
            if (templateItem.y + templateItem.height != 100) {
                // The bottom edge works the same way, checking y plus height against 100.
                cubeLayout.bottomToBottom = getGuideline(
                    context,
                    this,
                    (templateItem.y + templateItem.height) / 100f,
                    LayoutParams.HORIZONTAL
                ).id
            } else {
                cubeLayout.bottomToBottom = id
            }

            cubeItemView.layoutParams = cubeLayout
            // z 1 keeps cubes beneath the dividers, which use z 2.
            cubeItemView.z = 1F
            // The tag holds the item's position in templateLayout.items.
            cubeItemView.tag = index

            // toColor() yields a color resource, which is resolved here to an actual color for the
            // background shape.
            val bgColor = ContextCompat.getColor(context, templateItem.color.toColor())
            val bgShape = GradientDrawable()
            bgShape.setColor(bgColor)

            cubeItemView.background = bgShape
            // getLabelColor receives the unresolved resource value, matching how it compares
            // colors, and the resource it returns is resolved here.
            cubeItemView.setLabelColor(ContextCompat.getColor(context, getLabelColor(context, templateItem.color.toColor())))

            addView(cubeItemView)
        }
    }

    /**
     * Adds one divider line; orientation 1 draws a vertical line and 0 a horizontal one. Along the
     * line, the ends span percents through guidelines; across it, the divider's width or height is
     * used as a fixed pixel size.
     */
    private fun renderDivider(context: Context, templateDivider: TemplateDivider) {
        if (this is LiveTrainingTemplateView) {
            val divider = View(context)
            // create divider view and add to view
            val dividerLayout = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.MATCH_CONSTRAINT
            )
            // set starting point
            if (templateDivider.x != 0) {
                dividerLayout.startToStart =
                    getGuideline(
                        context,
                        this,
                        templateDivider.x / 100f,
                        LayoutParams.VERTICAL
                    ).id
            } else {
                dividerLayout.startToStart = id
            }
            if (templateDivider.y != 0) {
                dividerLayout.topToTop =
                    getGuideline(
                        context,
                        this,
                        templateDivider.y / 100f,
                        LayoutParams.HORIZONTAL
                    ).id
            } else {
                dividerLayout.topToTop = id
            }
            // set end point (orientation 1 = vertical line, 0 = horizontal line)
            if (templateDivider.orientation != 1) {
                // Horizontal line: x plus width sets the end, so x 0 with width 100 binds to the
                // parent's end.
                if (templateDivider.x + templateDivider.width != 100) {
                    dividerLayout.endToEnd = getGuideline(
                        context,
                        this,
                        (templateDivider.x + templateDivider.width) / 100f,
                        LayoutParams.VERTICAL
                    ).id
                } else {
                    dividerLayout.endToEnd = id
                }
            } else {
                // Vertical line: it has no end constraint, so the fixed pixel width hangs from the
                // start guideline.
                dividerLayout.width = templateDivider.width
            }
            if (templateDivider.orientation != 0) {
                // Vertical line: y plus height sets the bottom, so y 67 with height 33 reaches 100
                // and binds to the parent's bottom.
                if (templateDivider.y + templateDivider.height != 100) {
                    dividerLayout.bottomToBottom = getGuideline(
                        context,
                        this,
                        (templateDivider.y + templateDivider.height) / 100f,
                        LayoutParams.HORIZONTAL
                    ).id
                } else {
                    dividerLayout.bottomToBottom = id
                }
            } else {
                // Horizontal line: it has no bottom constraint, so the height is a fixed pixel
                // thickness below the top edge, and a height of 1 gives a one-pixel line.
                dividerLayout.height = templateDivider.height
            }

            divider.layoutParams = dividerLayout
            // z 2 draws the line over the neighboring cubes.
            divider.z = 2F

            val bgShape = GradientDrawable()
            bgShape.setColor(
                ContextCompat.getColor(
                    context,
                    R.color.list_line
                )
            )

            divider.background = bgShape

            addView(divider)
        }
    }
}
