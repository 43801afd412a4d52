/*
 * Opens a tapped news item's link in a browser and records that the item has been read. onCreate
 * adds NewsFragment to the container, and the fragment reports taps back through
 * NewsFragmentListener. onNewsSelected first checks the network and the link. It then starts the
 * view intent. After that it reports the visit to the app's news manager, marks the id as shown in
 * Prefs, clears the item's new flag and dispatches a news event.
 */
package com.mirizo.link2.ui.settings.news

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.settings.news.listItems.NewsItem

class NewsActivity : FragmentListenerActivity(),
    NewsFragment.NewsFragmentListener{

    companion object {
        const val TAG = "NewsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        // On recreation the fragment manager restores the existing fragment, and running the
        // replace again would throw it away for a new one.
        if (savedInstanceState == null) {
            showNewsFragment()
        }
    }

    private fun showNewsFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, NewsFragment.newInstance(), NewsFragment.TAG).commit()
    }

    override fun onNewsSelected(news: NewsItem) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(this, R.string.connections_error_no_network, Toast.LENGTH_LONG).show()
            return
        }

        // A missing or empty link does nothing, with no message.
        if (news.href.isNullOrEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(news.href)))
            val prefs = Prefs(this)
            val app = application as Link2Application
            // The flag is true only when Prefs has no record of this id yet, so it must be read
            // before setNewsShown on the next line marks it.
            app.newsManager.sendNewsTrackerRequest(news.newsId, !prefs.isNewsShown(news.newsId.toString()))
            prefs.setNewsShown(news.newsId.toString())
            news.isNew = false
            (application as Link2Application).newsManager.dispatchNewsEvent()
        } catch (e: ActivityNotFoundException) {
            // The tracking steps are inside the try, so they are skipped when no app can open the
            // link.
            Toast.makeText(this, R.string.browser_not_found, Toast.LENGTH_LONG).show()
        }
    }

}
