/*
 * Lays out assist levels as horizontal pages for a ViewPager, five levels per page, each level
 * shown as an icon with the distance ridden in it. setData stores the level count and the
 * distances and triggers a full rebuild. getCount derives the page count from that level count.
 * instantiateItem then creates a ConstraintLayout per page, adds one inflated view per level and
 * chains them horizontally. The gap between views is sized from a measured sample view so that a
 * full page spans the pager's parent width.
 */
package com.mirizo.link2.ui.tripoverview.tripheatmap

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.getKilometers
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMiles
import com.mirizo.link2.R
import com.mirizo.link2.backend.AssistLevel
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.utils.Formatter

import java.util.Locale
import kotlin.math.ceil
import kotlin.math.min

class ViewPagerAdapter(var settings: Settings) : PagerAdapter() {
    companion object {
        /**
         * getCount, the slice each page takes and calculateMargin all use this value;
         * calculateMargin divides by it minus one, so it must stay above 1.
         */
        const val ITEMS_PER_PAGE = 5
    }

    /**
     * Highest assist level number; levels run from 0 to this value inclusive, so there is one more
     * item than this number.
     */
    private var availableAssistLevels: Short = 0
    /**
     * Distance in meters keyed by assist level; a level with no entry shows 0.
     */
    private var distanceByAssistLevel = SparseArray<Float>()

    /**
     * Replaces both values before notifying, so rebuilt pages never mix old and new data.
     */
    fun setData(
        availableAssistLevels: Short,
        distanceByAssistLevel: SparseArray<Float>
    ) {
        this.availableAssistLevels = availableAssistLevels
        this.distanceByAssistLevel = distanceByAssistLevel
        notifyDataSetChanged()
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate all
     * pages, which is how data from setData reaches pages already shown.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        // With 9 levels, (9 + 1) / 5 = 2 pages; with 3 levels, ceil(4 / 5) = 1 page; with 0 levels
        // there is still one page, holding level 0.
        return ceil((availableAssistLevels + 1) / ITEMS_PER_PAGE.toDouble()).toInt()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    @Suppress("DEPRECATION")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val assistFrom = position * ITEMS_PER_PAGE
        // With 6 levels, page 1 covers 5 until min(10, 7) = 7, so it shows only levels 5 and 6.
        val assistTo = min((position * ITEMS_PER_PAGE) + ITEMS_PER_PAGE, (availableAssistLevels + 1))
        val containerPadding = context.resources.getDimensionPixelSize(R.dimen.content_padding)

        val containerLayout = ConstraintLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(containerPadding, 0, containerPadding, 0)
        }
        val iconIds = mutableListOf<Int>()
        for (assistLevel in assistFrom until assistTo) {
            val assistLevelView = createAssistLevelView(context, assistLevel, containerLayout).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // ConstraintSet addresses views by id, so each view gets a generated one.
                id = View.generateViewId()
            }
            iconIds.add(assistLevelView.id)
            containerLayout.addView(assistLevelView)
        }
        // A lone view gets no chain and keeps no horizontal constraints.
        if (iconIds.size > 1) {
            ConstraintSet().apply {
                // clone reads the children already added, so the chain is built only after the
                // loop.
                clone(containerLayout)
                // A partial page spreads its views with space at both ends; a full page pins the
                // first and last views to the edges.
                val chainStyle = if (iconIds.size < ITEMS_PER_PAGE) ConstraintSet.CHAIN_SPREAD else ConstraintSet.CHAIN_SPREAD_INSIDE
                // The gap is computed for a full page, so views on every page sit the same
                // distance apart.
                val margin = calculateMargin(context, container)
                for (i in 1 until iconIds.size) {
                    // Only views after the first get a start margin, so n views have n - 1 gaps.
                    setMargin(iconIds[i], ConstraintSet.START, margin)
                }
                createHorizontalChain(
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    iconIds.toIntArray(),
                    null,
                    chainStyle
                )
                applyTo(containerLayout)
            }
        }
        container.addView(containerLayout)

        return containerLayout
    }

    /**
     * The margin fills what is left of the pager parent's width after five item widths and both
     * paddings, split into four gaps. For example, width 1080, item 160 and padding 32 give (1080
     * - 864) / 4 = 54.
     */
    private fun calculateMargin(context: Context, container: ViewGroup): Int {
        val assistLevelView = createAssistLevelView(context, 0, null).apply {
            // Measuring with 0 for both specs means unspecified, giving the view its natural size
            // without a parent.
            measure(0, 0)
        }
        val containerPadding = context.resources.getDimensionPixelSize(R.dimen.content_padding)
        val totalMargin = (container.parent as ViewGroup).width - ((assistLevelView.measuredWidth * ITEMS_PER_PAGE) + containerPadding * 2)
        val marginBetweenItems = totalMargin/(ITEMS_PER_PAGE - 1)
        return marginBetweenItems
    }

    @Suppress("DEPRECATION")
    private fun createAssistLevelView(context: Context, assistLevel: Int, container: ViewGroup?): View {
        val inflater = LayoutInflater.from(context)

        // Each array is indexed by assistLevel, so it needs an entry for every level from 0 up to
        // availableAssistLevels.
        val colorRes = when (availableAssistLevels) {
            (3).toShort() -> { AssistLevel.COLORS_THREE_LEVELS }
            (4).toShort() -> { AssistLevel.COLORS_FOUR_LEVELS }
            (5).toShort() -> { AssistLevel.COLORS_FIVE_LEVELS }
            else -> { AssistLevel.COLORS_NINE_LEVELS }
        }[assistLevel]
        val color = ContextCompat.getColor(context, colorRes)
        // The container is used only for layout parameters and the view is not attached;
        // calculateMargin passes null.
        val view = inflater.inflate(R.layout.view_assist_level_distance, container, false)

        val iconResources = when (availableAssistLevels) {
            (3).toShort() -> { AssistLevel.ICONS_THREE_LEVELS }
            (4).toShort() -> { AssistLevel.ICONS_FOUR_LEVELS }
            (5).toShort() -> { AssistLevel.ICONS_FIVE_LEVELS }
            else -> { AssistLevel.ICONS_NINE_LEVELS }
        }
        view.findViewById<ImageView>(R.id.icon).apply {
            setImageDrawable(ContextCompat.getDrawable(context, iconResources[assistLevel]))
        }

        val distanceInMeters = distanceByAssistLevel.get(assistLevel, 0.0F).toDouble()
        view.findViewById<TextView>(R.id.distance).apply {
            setTextColor(color)
            text = if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                Formatter.format(getMeters(distanceInMeters).getMiles().amount,2)
            } else {
                Formatter.format(getMeters(distanceInMeters).getKilometers().amount, 2)
            }
        }
        view.findViewById<TextView>(R.id.unit).apply {
            setTextColor(color)
            background.setTint(color)
            text = if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                // Uppercasing with Locale.US keeps the label the same whatever the device
                // language.
                context.getString(R.string.unit_mile).uppercase(Locale.US)
            } else {
                context.getString(R.string.unit_km).uppercase(Locale.US)
            }
        }
        return view
    }

}
