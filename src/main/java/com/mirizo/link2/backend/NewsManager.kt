package com.mirizo.link2.backend

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.Observer
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.settings.news.listItems.NEWS_ITEM_ID_OFFSET
import com.mirizo.link2.ui.settings.news.listItems.NewsItem
import com.mirizo.link2.utils.extensions.readResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Loads the news list from the news server, keeps it for the news screen and reports the number
 * of unread news (NewsEvent) for the badge. Opening a news item is reported to the server.
 */
class NewsManager(var context: Context) : CoroutineScope by MainScope() {

    companion object {
        private const val TAG = "NewsManager"
        private const val URL = "https://news-server.example/news.php"
        private const val TRACKER_URL = "https://news-server.example/news_tracker.php"
        private const val PLATFORM = "android"
    }

    private val moshi = Moshi.Builder().build()
    private val newsListResponseAdapter: JsonAdapter<NewsListResponse> = moshi.adapter(NewsListResponse::class.java)
    private val newsTrackerRequestAdapter: JsonAdapter<NewsTrackerRequest> = moshi.adapter(NewsTrackerRequest::class.java)

    private val prefs = Prefs(context)

    /**
     * Null until the first list arrived from the server.
     */
    var newsList: MutableList<NewsItem>? = null
        private set

    // the list is loaded once a network is up: at start the network callbacks have not come yet
    private val networkObserver = Observer<Boolean> { if (it) checkNews() }

    init {
        NetworkInfo.state().observeForever(networkObserver)
    }

    /**
     * Loads the news list when a network is available and dispatches the new count.
     */
    fun checkNews() {
        if (!NetworkInfo.isConnected()) return
        launch {
            try {
                val response = withContext(Dispatchers.IO) { loadNews() }
                setNews(response)
                dispatchNewsEvent()
            } catch (e: Exception) {
                Log.e(TAG, "news request error: $e")
            }
        }
    }

    private fun loadNews(): NewsListResponse {
        val url = Uri.parse(serverUrl(context, URL)).buildUpon()
            .appendQueryParameter("platform", PLATFORM)
            .appendQueryParameter("language", Locale.getDefault().language)
            .build().toString()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            return newsListResponseAdapter.fromJson(connection.readResponse())!!
        } finally {
            connection.disconnect()
        }
    }

    internal fun setNews(response: NewsListResponse) {
        newsList = response.newsList.mapIndexed { index, news ->
            NewsItem(
                NEWS_ITEM_ID_OFFSET + index,
                news.id,
                news.date,
                news.title,
                news.description,
                news.imageUrl,
                news.href,
                !news.href.isNullOrEmpty() && !prefs.isNewsShown(news.id.toString())
            )
        }.toMutableList()
    }

    /**
     * Number of news with a link that were not opened yet. News without a link cannot be opened,
     * so they never count.
     */
    fun getSymbolIndicatorCount(): Int {
        return newsList?.count { !it.href.isNullOrEmpty() && !prefs.isNewsShown(it.newsId.toString()) } ?: 0
    }

    fun dispatchNewsEvent() {
        EventBus.post(NewsEvent(getSymbolIndicatorCount()))
    }

    /**
     * Tells the server that a news item was opened; the answer is not used.
     */
    fun sendNewsTrackerRequest(newsId: Long, isFirstClick: Boolean) {
        val request = NewsTrackerRequest(newsId, isFirstClick)
        launch(Dispatchers.IO) {
            try {
                val uploader = MultipartUploader(serverUrl(context, TRACKER_URL), "application/json")
                uploader.addJSONString(newsTrackerRequestAdapter.toJson(request))
                uploader.receiveResponseFromServer()
            } catch (e: Exception) {
                Log.e(TAG, "send tracker request error: $request")
            }
        }
    }

    fun onDestroy() {
        NetworkInfo.state().removeObserver(networkObserver)
        cancel()
    }
}
