/*
 * Shows the news list and passes taps to the hosting activity, which must implement
 * NewsFragmentListener or onAttach throws. onViewCreated sets up insets, settings from the shared
 * NewsViewModel, the adapter and its click stream, then loads data with swapData. While resumed,
 * the fragment watches the network state and NewsEvent posts on the EventBus, redrawing the list
 * on each event. onPause removes both. Losing the connection shows an error toast after two
 * seconds, but only when the news manager has no news.
 */
package com.mirizo.link2.ui.settings.news

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.NewsManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.databinding.FragmentNewsBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.settings.news.listItems.NewsItem
import io.reactivex.rxjava3.disposables.Disposable
import com.mirizo.link2.backend.NewsEvent

class NewsFragment  : BaseFragment() {

    private lateinit var viewModel: NewsViewModel
    private var binding: FragmentNewsBinding? = null
    private lateinit var adapter: NewsAdapter
    private lateinit var listener: NewsFragmentListener
    /**
     * Set in onResume and cleared in onPause, so the event subscription exists only while the
     * fragment is resumed.
     */
    private var disposableNewsEvent: Disposable? = null

    interface NewsFragmentListener {
        fun onNewsSelected(news: NewsItem)
    }

    private var toolbar: Toolbar? = null
    private lateinit var newsManager: NewsManager

    companion object {
        const val TAG = "NewsFragment"
        fun newInstance() = NewsFragment()
    }

    override fun getTitleResId(): Int? {
        return R.string.title_news
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as NewsFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NewsFragmentListener")
        }

        // Kept here so the delayed network check can read newsList.
        newsManager = context.applicationContext.let { it as Link2Application }.newsManager
    }

    override fun onPause() {
        super.onPause()
        // observeForever has no lifecycle owner, so this removal is the only thing that stops the
        // callbacks; it must stay paired with onResume.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
        disposableNewsEvent?.dispose()
        disposableNewsEvent = null
    }

    override fun onResume() {
        super.onResume()
        NetworkInfo.state().observeForever(networkStateChangedObserver)
        // Other event types on the bus are filtered out before the cast, so the map cannot fail.
        disposableNewsEvent = EventBus.getPublisher().filter { it is NewsEvent }.map { it as NewsEvent }.subscribe {
            Log.d(TAG, "new news: ${it.newIndicatorCount}")
            adapter.notifyDataSetChanged()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolbar = null
        // The view can be destroyed while the fragment lives on. Dropping these references lets
        // the view go, and code that uses binding?. skips its work afterwards.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = binding?.toolbar?.root
        // The recycler view's inset listener below applies the bottom inset as padding instead.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )
                // Only the bottom padding changes, taken from the system bars and display cutout
                // together, so the last rows can scroll clear of them. Returning CONSUMED stops
                // the insets from going further.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }

        // Scoped to the activity, so the view model outlives this fragment's view and is shared
        // with the activity.
        viewModel = ViewModelProvider(requireActivity())[NewsViewModel::class.java]

        // Registered before adapter is assigned. This works because LiveData delivers values only
        // once the view lifecycle is started, after onViewCreated returns.
        viewModel.getSettings().observe(
            viewLifecycleOwner
        ) {
            adapter.settings = it
            adapter.notifyDataSetChanged()
        }
        adapter = NewsAdapter(requireContext())
        adapter.itemClicks.subscribe {
            // The !! relies on the adapter emitting only non-null NewsItems. The redraw that
            // follows shows the new flag the activity just cleared.
            listener.onNewsSelected(it!!)
            adapter.notifyDataSetChanged()
        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addItemDecoration(
            CustomRecylerViewItemDecoration(
                requireContext()
            )
        )
        // Runs after the adapter is set on the recycler view, which attaches it and fills in the
        // recyclerView field that swapData uses.
        adapter.swapData()
    }

    private val networkStateChangedObserver = Observer<Boolean> {
        // Checks the connection again after 2000 ms instead of using the emitted value. A null
        // context means the fragment was detached during the wait.
        Handler(Looper.getMainLooper()).postDelayed({
            if (context == null) return@postDelayed
            if (!NetworkInfo.isConnected()) {
                if (newsManager.newsList.isNullOrEmpty()) {
                    Toast.makeText(context, R.string.connections_error_no_network, Toast.LENGTH_LONG).show()
                }
            }
        }, 2000)
    }
}
