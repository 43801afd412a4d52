/*
 * Feeds NewsManager three news items and checks that only item 1 counts toward the badge. Item 2
 * was marked shown through Prefs beforehand, and item 3 has no link. The count is checked both
 * through getSymbolIndicatorCount and through the single NewsEvent posted on the EventBus, while
 * all three items stay in newsList.
 */
package com.mirizo.link2.backend

import android.app.Application
import com.mirizo.link2.backend.serviceHandler.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsManagerTest {

    /**
     * Only the id and the link vary between items, so the link and the shown mark alone decide
     * which items count.
     */
    private fun news(id: Long, href: String?) = NewsResponse(id, "2026-01-01 10:00:00", "title $id", null, null, href)

    @Test
    fun badgeCountsUnopenedNewsWithLink() {
        val context = RuntimeEnvironment.getApplication()
        Prefs(context).setNewsShown("2")
        val manager = NewsManager(context)
        manager.setNews(NewsListResponse(listOf(
            news(1, "https://news.example/1"),
            news(2, "https://news.example/2"), // opened before
            news(3, null)                      // cannot be opened
        )))

        val events = mutableListOf<NewsEvent>()
        // Subscribing just before dispatchNewsEvent and disposing just after captures exactly the
        // events that one call posts.
        val subscription = EventBus.subscribe<NewsEvent>().subscribe { events.add(it) }
        manager.dispatchNewsEvent()
        subscription.dispose()
        manager.onDestroy()

        assertEquals(1, manager.getSymbolIndicatorCount())
        assertEquals(listOf(1), events.map { it.newIndicatorCount })
        assertEquals(3, manager.newsList!!.size)
    }
}
