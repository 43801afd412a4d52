/*
 * Builds a ListDelegationAdapter from three SettingsAdapterDelegateFactory delegates and one model
 * of each type. It lays the adapter out in a RecyclerView measured by hand, then checks the view
 * types, the bound texts and the click and switch callbacks. The plain Application set in the
 * config keeps Link2Application from starting. The theme wrapper supplies AppTheme for inflating
 * the row layouts. Framework strings from android.R serve as titles, so the expected texts come
 * from the same resources the rows show.
 */
package com.mirizo.link2.ui.settings.devices

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A settings list built from the factory's delegates: each model type gets its own row layout,
 * rows show the model's texts, and taps and switch changes reach the callbacks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsAdapterDelegateFactoryTest {

    /**
     * Row layouts need the app theme's attributes to inflate, which the bare application context
     * lacks.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * There is no activity window to lay the list out, so it is attached to a parent and measured
     * and laid out by hand. At 1080 by 4000 px all three rows fit, and each becomes a bound child
     * that childCount counts.
     */
    private fun layout(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        FrameLayout(context).addView(recyclerView, FrameLayout.LayoutParams(1080, 4000))
        recyclerView.measure(1080, 4000)
        recyclerView.layout(0, 0, 1080, 4000)
        return recyclerView
    }

    @Test
    fun rowsShowTheirModelsAndReportTapsAndSwitchChanges() {
        // Both lists record what the callbacks receive, in order.
        val clicked = mutableListOf<TwoLineItemModel>()
        val switched = mutableListOf<Boolean>()
        // The ok and cancel strings become the row's title and subtitle, as the assertions below
        // show.
        val twoLine = TwoLineItemModel(android.R.string.ok, android.R.string.cancel, 7)
        // The adapter gives each registered delegate its own view type; the type check below
        // relies on that.
        val adapter = ListDelegationAdapter<List<SettingsMenuModel>>(
            SettingsAdapterDelegateFactory.subheaderAdapterDelegate(),
            SettingsAdapterDelegateFactory.twoLineItemAdapterDelegate { clicked.add(it) },
            SettingsAdapterDelegateFactory.switchItemAdapterDelegate()
        )
        // One model per delegate, in list order: subheader, two-line row, switch row.
        adapter.items = listOf(
            SubheaderModel(android.R.string.copy),
            twoLine,
            SwitchItemModel(android.R.string.paste, false, { switched.add(it) })
        )

        val recyclerView = layout(adapter)
        // Three children means every model found a delegate and was bound.
        assertEquals(3, recyclerView.childCount)
        // Three distinct view types, one for each model type.
        assertEquals(3, setOf(0, 1, 2).map { adapter.getItemViewType(it) }.toSet().size)

        // The subheader row also shows its text in a view with id title.
        val header = recyclerView.getChildAt(0).findViewById<TextView>(R.id.title)
        assertEquals(context.getString(android.R.string.copy), header.text.toString())
        val row = recyclerView.getChildAt(1)
        assertEquals(context.getString(android.R.string.ok), row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(context.getString(android.R.string.cancel), row.findViewById<TextView>(R.id.subtitle).text.toString())

        // rows take one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The click comes after the two seconds of idle time, so it is not swallowed by the
        // one-tap-per-second limit.
        row.performClick()
        // The callback receives the very model instance bound to the row.
        assertEquals(listOf(twoLine), clicked)

        // a tap on the switch row toggles the switch, which reports the new state once
        val switchRow = recyclerView.getChildAt(2)
        // The switch starts unchecked, from the model's false.
        assertTrue(!switchRow.findViewById<Switch>(R.id.switchValue).isChecked)
        switchRow.performClick()
        // One entry of true: the change was reported once, with the new state.
        assertEquals(listOf(true), switched)
    }
}
