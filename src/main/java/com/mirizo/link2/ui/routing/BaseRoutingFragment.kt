/*
 * Runs an address search inside a map fragment's toolbar and lists results and stored favorites
 * under it. Inflating the menu creates the SearchView, and setupSearchView wires its listeners.
 * Typed text is debounced and then sent by sendRequest to one of three places: a bare number is
 * dropped, a coordinate string becomes one item, and any other text goes to searchManager
 * geocoding. Results come back through searchListener into onSearchResult, which fills
 * searchItems, and onSearchResultsChanged pushes them to the adapter. searchState is shared by
 * these steps and by clicks: picking a street without a house number moves it to
 * WAITING_FOR_HOUSENUMBER, submitting moves it to HOUSENUMBER_SUBMIT, and the next result is
 * picked automatically before it returns to DEFAULT.
 */
package com.mirizo.link2.ui.routing

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider

import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.backend.search.SearchManager
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseRoutingFragment: BaseMapboxFragment(), SearchAdapter.OnItemClickListener {

    /**
     * While this is null, free-text queries start no geocoding and the list stays as it was.
     */
    var searchManager: SearchManager? = null
    /**
     * Passed to geocoding with every free-text query; it may be null.
     */
    protected var startLocation: Point? = null

    protected var searchView: SearchView? = null
    private var searchText: EditText? = null
    protected var searchListLayout: RoutingSearchList? = null
    /**
     * Stays false until the menu has produced a SearchView, so setSearchViewInitial does nothing
     * before that.
     */
    private var searchViewInitialized = false
    protected var toolbar: Toolbar? = null
    /**
     * Backs both the adapter and onItemClick positions; it is cleared and refilled in place by
     * search results and by the favorites list.
     */
    private var searchItems = mutableListOf<SearchItem>()

    private val moshi: Moshi = Moshi.Builder().build()
    /**
     * Parses each favorite string stored in prefs; a parse failure clears all stored favorites.
     */
    protected val jsonAdapter: JsonAdapter<SearchItem> = moshi.adapter(SearchItem::class.java)
    private val listType: ParameterizedType = Types.newParameterizedType(MutableList::class.java, SearchItem::class.java)
    protected val jsonListAdapter: JsonAdapter<List<SearchItem>> = moshi.adapter(listType)

    private lateinit var searchAdapter: SearchAdapter
    private var searchState = SearchState.DEFAULT
    /**
     * Its title is written back into the input when the search is reopened outside house-number
     * mode.
     */
    protected var lastSearchResult: SearchItem? = null
    /**
     * The result list is shown only while this is true.
     */
    protected var userIsSearching = false

    /**
     * Tapping the map collapses the search and hides the list.
     */
    override var onMapClick: () -> Unit = {
        closeSearchView()
    }

    private val searchListener = object: ISearchListener {
        // Errors are handled like an empty result, so the favorites list is shown instead.
        override fun onResponse(items: List<SearchItem>) = onSearchResult(items)
        override fun onError(msg: String) = onSearchResult(emptyList())
    }

    abstract val mapLongClickListener: OnMapLongClickListener
    abstract fun onToolbarClicked()
    abstract fun onSearchItemClicked(searchItem: SearchItem)
    abstract fun onSearchViewFocused()
    abstract fun onSearchViewInitialized()
    abstract fun onSearchViewCancelled()
    abstract fun onPrepareMenu()
    abstract fun onSearchResultClicked(location: Point)

    /**
     * The long-click listener is removed and added together with the base gestures, so it is never
     * registered twice or left behind.
     */
    override fun removeGestureListener() {
        super.removeGestureListener()
        mapView.gestures.removeOnMapLongClickListener(mapLongClickListener)
    }
    override fun addGestureListener() {
        super.addGestureListener()
        mapView.gestures.addOnMapLongClickListener(mapLongClickListener)
    }

    override fun setupMapComponents(style: Style) {
        context?.let {
            MapUtils.initMarkerComponents(it, style, MapMarker.CHART_REFERENCE)
        }
    }

    /**
     * The adapter is created here, and onSearchResultsChanged uses it, so that method must not run
     * before this point. searchListLayout has to be set already, or the safe calls skip attaching
     * the adapter and the divider.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMenu()

        searchAdapter = SearchAdapter(requireContext(), this)
        searchListLayout?.searchRecyclerView?.adapter = searchAdapter
        val decoration = DividerItemDecoration(requireContext()).apply { showDividerOnLastElement = false }
        searchListLayout?.searchRecyclerView?.addItemDecoration(decoration)
    }

    private fun setupMenu() {
        // The provider is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_search, menu)

                // onCreateMenu can run again when the menu is re-inflated; the SearchView is only
                // set up when the inflated one is new.
                val inflatedSearchView = menu.findItem(R.id.action_search).actionView as SearchView
                if (searchView !== inflatedSearchView) {
                    searchView = inflatedSearchView
                    setupSearchView()
                    // The flag must be set before setSearchViewInitial, which returns early while
                    // the flag is false.
                    searchViewInitialized = true
                    setSearchViewInitial()
                    onSearchViewInitialized()
                }
            }
            override fun onPrepareMenu(menu: Menu) {
                onPrepareMenu()
                super.onPrepareMenu(menu)
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != android.R.id.home) {
                    optionsItemSingleClickAllowed()
                }
                // Returning false leaves the item unconsumed, so the activity and the subclass
                // still handle it.
                return false
            }
        }, viewLifecycleOwner)
    }

    private fun setupSearchView() {
        // Without this, the SearchView keeps its default maximum width and does not fill the
        // toolbar.
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setIconifiedByDefault(true)
        searchView?.setOnCloseListener {
            Log.d("RoutingFragment", "serachView close")
            closeSearchView()
            true
        }
        // If the layout has no view with this id, searchText stays null and all hint, text and
        // keyboard calls on it are skipped.
        searchText = searchView?.findViewById<View>(androidx.appcompat.R.id.search_src_text) as? EditText // InputText inside searchView

        searchText?.hint = resources.getString(R.string.routing_search_hint)
        searchView?.findViewById<View?>(androidx.appcompat.R.id.search_mag_icon)?.visibility = View.GONE
        searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)?.let { searchPlate ->
            searchPlate.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            val params = searchPlate.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            searchPlate.setLayoutParams(params)
        }

        searchView?.setOnSearchClickListener {
            onSearchClicked(it)
        }
        // search_close_btn close button of searchView
        searchView?.findViewById<View>(androidx.appcompat.R.id.search_close_btn)?.let {
            it.setOnClickListener {
                // The first press clears a non-empty query and keeps editing; a press on an empty
                // field collapses the search.
                if ((searchView?.query?.length ?: 0) > 0) {
                    searchView?.setQuery("", false)
                    requestFocusForSearchView()
                    openKeyboard()
                } else {
                    closeSearchView()
                }
            }
        }
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            var currentQuery = ""
            // Each keystroke cancels the previous scope, so only the last text inside one second
            // is sent. For example, typing "Mai" and then "Main" 300 ms later cancels the first
            // send, and "Main" is sent one second after the second keystroke.
            var job: CoroutineScope? = null
            override fun onQueryTextSubmit(query: String?): Boolean {
                Log.d("RoutingFragment", "onQueryTextSubmit: $query")
                searchView?.clearFocus()
                if (query != null) {
                    job?.cancel()
                    // Submitting while a house number is awaited makes onSearchResult pick the
                    // first result instead of only listing it.
                    if (searchState == SearchState.WAITING_FOR_HOUSENUMBER)
                        searchState = SearchState.HOUSENUMBER_SUBMIT
                    sendRequest(query)
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                Log.d("RoutingFragment", "onQueryTextChange: $newText")
                if (newText != null) {
                    job?.cancel()
                    // Clearing the text shows the favorites through the empty-result path.
                    if (newText.isEmpty()) {
                        onSearchResult(emptyList())
                    }
                    else {
                        currentQuery = newText
                        job = CoroutineScope(Dispatchers.Main)
                        job?.launchAsync(1000L) {
                            sendRequest(currentQuery)
                        }
                    }
                }
                return true
            }
            // The delay is cancellable, so cancelling the scope before 1000 ms ends means action
            // never runs.
            private fun CoroutineScope.launchAsync(delayMs: Long, action: () -> Unit) = async {
                delay(delayMs)
                action()
            }
            private fun sendRequest(query: String) {
                if (NetworkInfo.isConnected()) {
                    Log.d("RoutingFragment", "sendRequest: $query")
                    val queryNumber = query.toDoubleOrNull()
                    // A query that parses as a number, such as "12", is not geocoded and falls
                    // back to favorites.
                    if (queryNumber != null) {
                        onSearchResult(emptyList())
                    } else if (SearchManager.coordinatesRegExp.matches(query)) {
                        Log.d("RoutingFragment", "sendRequest query matches coordinates")
                        val coordinates = SearchManager.getCoordinatesOfQuery(query)
                        val latitude = coordinates!!.first
                        val longitude = coordinates.second
                        val point = Point.fromLngLat(longitude, latitude)

                        CoroutineScope(Dispatchers.Main).launch {
                            searchListener.onResponse(listOf(SearchItem("0", query, query, point.latitude(), point.longitude())))
                        }
                    } else if (query.isNotEmpty()) {
                        searchManager?.geocoding(query, startLocation, searchListener)
                    } else {
                        onSearchResult(emptyList())
                    }
                } else {
                    // With no network only a toast is shown; the list and searchState stay
                    // unchanged.
                    Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    protected fun onSearchClicked(view: View? = null) {
        // A click on the toolbar headline only expands and focuses the search.
        if (view != null && view is AppCompatTextView && !userIsSearching) {
            // searchView is in toolbar, request focus
            requestFocusForSearchView()
            return
        }
        if (!userIsSearching) {
            // searchView is expanded and first child of this activity, request focus
            requestFocusForSearchView()
        }
        // In house-number mode the prefilled street text is kept and only the keyboard is raised;
        // otherwise the last picked title is restored and the list is redrawn.
        if (searchState != SearchState.WAITING_FOR_HOUSENUMBER) {
            lastSearchResult?.let {
                // set last search result to search input
                it.title?.let { title ->
                    searchText?.setText(title)
                    searchText?.setSelection(title.length)
                }
            }
            // Setting the query fires onQueryTextChange, so a non-empty text schedules a new
            // debounced request.
            searchView?.setQuery(searchText?.text, false)
            onSearchResultsChanged()
        }
        else {
            openKeyboard()
        }
    }

    private fun requestFocusForSearchView() {
        userIsSearching = true
        // In house-number mode the view is already expanded, so it is not expanded again and the
        // subclass is not told about a new focus.
        if (searchState != SearchState.WAITING_FOR_HOUSENUMBER) {
            searchView?.onActionViewExpanded()
            onSearchViewFocused()
        }
    }

    private fun openKeyboard() {
        // The 250 ms delay lets the view finish expanding. The keyboard is shown only if the field
        // lacks focus and the input method reports it as active.
        searchText?.postDelayed({
            if (searchText?.hasFocus() == false) {
                if (context == null) {
                    Log.e("RoutingFragment", "context is null")
                    return@postDelayed
                }
                searchText?.requestFocus()
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (imm != null && (imm.isActive(searchText))) {
                    imm.showSoftInput(searchText, 0)
                }
            }
        }, 250)
    }

    /**
     * The bar title shows the search hint, and the headline click opens the search. The view ends
     * collapsed but visible.
     */
    protected fun setSearchViewInitial() {
        if (!searchViewInitialized) return
        (activity as? AppCompatActivity)?.supportActionBar?.title = searchText?.hint ?: ""
        toolbar?.let {
            // Show Searchview in toolbar
            it.menu.findItem(R.id.action_search).isVisible = true

            var headline: AppCompatTextView? = null
            for (i in 0 until it.childCount) {
                // Exact class equality skips subclasses of AppCompatTextView; when several
                // children match, the last one is used.
                if (it.getChildAt(i).javaClass == AppCompatTextView::class.java) {
                    headline = it.getChildAt(i) as AppCompatTextView
                }
            }

            headline?.setOnClickListener { view ->
                onSearchClicked(view)
            }
        }
        closeSearchView()
        searchView?.visibility = View.VISIBLE
    }

    /**
     * This reverses setSearchViewInitial: the title comes back from getTitleResId, which must be
     * non-null, and the headline click goes to onToolbarClicked.
     */
    fun hideSearchView() {
        if (searchView?.visibility == View.VISIBLE) {
            closeSearchView()
            (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getTitleResId()!!)
            toolbar?.let {
                // Hide Searchview in toolbar
                it.menu.findItem(R.id.action_search).isVisible = false

                var headline: AppCompatTextView? = null
                for (i in 0 until it.childCount) {
                    if (it.getChildAt(i).javaClass == AppCompatTextView::class.java) {
                        headline = it.getChildAt(i) as AppCompatTextView
                    }
                }
                headline?.setOnClickListener {
                    onToolbarClicked()
                }
            }
            searchView?.visibility = View.GONE
        }
    }

    protected fun closeSearchView() {
        // The subclass is notified first, before focus is cleared and the view collapses.
        onSearchViewCancelled()
        hideSearchViewFocus()
        searchView?.onActionViewCollapsed()
        searchListLayout?.visibility = View.GONE
        userIsSearching = false
    }

    fun hideSearchViewFocus() {
        if (searchView?.hasFocus() == true) {
            searchView?.clearFocus()
        }
    }

    //region listener
    override fun onItemClick(view: View, position: Int, chipType: SearchAdapter.ChipType) {
        // The bounds check ignores clicks whose position is outside the current searchItems.
        if (position in 0 until searchItems.size) {
            Log.d(TAG, "onItemClick: ${searchItems[position].title}")
            onSearchItemClicked(searchItems[position])
            onSearchResultClick(searchItems[position], chipType)
        }
    }

    protected fun onSearchResultClick(searchItem: SearchItem, chipType: SearchAdapter.ChipType) {
        Log.d("RoutingFragment", "onSearchResultClick")
        lastSearchResult = searchItem
        (activity as? AppCompatActivity)?.let { it ->
            it.supportActionBar?.title = searchItem.title

            // A house-number chip on an item without a house number rebuilds the query with the
            // cursor placed after the street. For example, street "Main St", postcode "12345" and
            // city "Springfield" give "Main St , 12345, Springfield" with the cursor at 8.
            // Postcode and city are each added only if the text does not already contain them.
            if (chipType == SearchAdapter.ChipType.HOUSENUMBER && searchItem.address?.houseNumber == null) {
                var newSearch = searchItem.address?.street ?: searchItem.name
                newSearch += " "; val cursorPosition = newSearch.length
                if (searchItem.address?.postcode != null && !newSearch.contains(searchItem.address?.postcode!!)) {
                    newSearch += ", ${searchItem.address?.postcode}"
                }
                if (searchItem.address?.city != null && !newSearch.contains(searchItem.address?.city!!)) {
                    newSearch += ", ${searchItem.address?.city}"
                }
                it.supportActionBar?.title = newSearch

                searchText?.setText(newSearch)
                searchText?.setSelection(cursorPosition)

                // No point is reported here. The subclass gets a location only after a result with
                // a house number is picked.
                searchState = SearchState.WAITING_FOR_HOUSENUMBER
                onSearchClicked()
                return
            } else {
                searchText?.setText(searchItem.title)
            }
        }

        // SearchItem holds latitude and longitude separately; Point takes longitude first.
        val pos = Point.fromLngLat(searchItem.longitude, searchItem.latitude)
        onSearchResultClicked(pos)
    }

    fun onSearchResult(list: List<SearchItem>) {
        // A non-empty result replaces the list. An empty one resets searchState and shows
        // favorites, which also cancels a pending house-number submit.
        if (list.isNotEmpty()) {
            searchItems.clear()
            searchItems.addAll(list)

            if (searchState == SearchState.HOUSENUMBER_SUBMIT) {
                // After a house-number submit, the first result is taken as the user's choice,
                // exactly as if it had been clicked.
                onSearchItemClicked(searchItems[0])
                onSearchResultClick(searchItems[0], SearchAdapter.ChipType.NONE)
                searchState = SearchState.DEFAULT
                return
            }

            onSearchResultsChanged()
            return
        }
        searchState = SearchState.DEFAULT
        updateRoutingTargetFavoritesList()
    }

    protected fun updateRoutingTargetFavoritesList() {
        searchItems.clear()
        // Favorites are listed in the reverse of their stored order. Items parsed before a failing
        // entry stay in the list, but the stored favorites are cleared.
        prefs.getRoutingTargetFavorites().reversed().forEach {
            try {
                jsonAdapter.fromJson(it)?.let { address ->
                    searchItems.add(address)
                }
            } catch (ex: Exception) {
                Log.e("RoutingFragment", "clear favorites, json of favorites changed")
                prefs.clearRoutingTargetFavorites()
            }

        }
        onSearchResultsChanged()
    }

    private fun onSearchResultsChanged() {
        searchAdapter.swapData(searchItems)
        // The list is shown only when there are items and the user is searching. The headline is
        // shown only when the first item is favored, which marks the list as favorites.
        searchListLayout?.visibility = if (searchItems.isNotEmpty() && userIsSearching) View.VISIBLE else View.GONE
        searchListLayout?.rootView?.findViewById<TextView?>(R.id.headline)?.let {
            it.visibility = if (searchItems.firstOrNull()?.isFavored == true) View.VISIBLE else View.GONE
        }
    }
    //endregion

    companion object {
        const val TAG = "BaseRoutingFragment"
    }
}
