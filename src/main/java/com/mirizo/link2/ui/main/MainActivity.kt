/*
 * Shared activity for the main screens. It shows a badge on the last bottom-navigation tab while
 * news is pending, brings the bottom bar back when the fragment back stack empties, and handles
 * back presses. The news subscription lives only between onResume and onPause. After subscribing,
 * onResume asks the news manager to dispatch, so news produced while paused still reaches the
 * badge. Back presses follow a two-step rule: the first shows a toast and opens a two-second
 * window, and a second press inside that window stops the foreground service. A RoutesActivity
 * opened for selection instead closes with a slide.
 */
package com.mirizo.link2.ui.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NewsEvent
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import io.reactivex.rxjava3.disposables.Disposable

open class MainActivity : FragmentListenerActivity() {
    /**
     * Kept so onPause can dispose the news subscription; it is null while paused.
     */
    private var disposableNewsEvent: Disposable? = null
    protected lateinit var prefs: Prefs
    /**
     * True for two seconds after the exit toast appears; the next back press is judged against it.
     */
    private var isToastVisible: Boolean = false

    private val onBackPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if(this@MainActivity is RoutesActivity && this@MainActivity.forSelection) {
                this@MainActivity.finishActivityWithSlideTransitionToDown()
            }else if (!isToastVisible) {
                showConfirmExitToast()  // first back press
            } else {
                // foregroundService is nullable, so when it is null the second press does nothing.
                foregroundService?.stopService() // second back press within 2 seconds
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposing here stops badge updates in the background and keeps resumes from stacking
        // subscriptions.
        disposableNewsEvent?.dispose()
        disposableNewsEvent = null
    }

    override fun onResume() {
        super.onResume()

        // The subscription must exist before the dispatch below, or the re-sent news would be
        // missed.
        val observable = EventBus.getPublisher()
            .filter{ it is NewsEvent }
            .map{ it as NewsEvent }

        disposableNewsEvent = observable.subscribe(this::updateNewsSymbolIndicator)

        (application as Link2Application).newsManager.dispatchNewsEvent() // trigger pending news
    }

    private fun updateNewsSymbolIndicator(newsEvent: NewsEvent){
        Log.d("BaseActivity", "new news: " + newsEvent.newIndicatorCount)
        findViewById<BottomNavigationView>(R.id.bottomNavigation)?.apply {
            // getOrCreateBadge reuses an existing badge, so repeated events update one badge
            // instead of adding more.
            var badge = getOrCreateBadge(menu.getItem(menu.size() - 1).itemId)
            badge.backgroundColor = ContextCompat.getColor(
                this@MainActivity,
                R.color.sigmaRed
            )
            // Any count above zero shows the badge; zero or below hides it.
            if (newsEvent.newIndicatorCount > 0) {
                badge.isVisible = true
            }else{
                badge.isVisible = false
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // disable animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                val tabLayout: LinearLayout = findViewById(R.id.bottom)
                tabLayout.visibility = View.VISIBLE
            }
        }

        prefs = Prefs(this)

        // setup menu exit validation toast
        onBackPressedDispatcher.addCallback(onBackPressed)

        openActivityWithoutAnimation()
    }

    private fun showConfirmExitToast(){
        isToastVisible = true
        Toast.makeText(this, R.string.confirm_exit, Toast.LENGTH_SHORT).show()
        // The timer is never cancelled, so a press just after two seconds starts over with a new
        // toast.
        Handler(Looper.getMainLooper()).postDelayed({ isToastVisible = false }, 2000)
    }

}
