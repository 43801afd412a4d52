/*
 * Feeds a RecyclerView from the news manager's list and draws each entry as either an empty
 * placeholder or a news row. getItemViewType maps the item's class to a ViewType value, and
 * onCreateViewHolder builds the matching holder from that value. Tapping a row turns its current
 * position back into a NewsItem, which is emitted on itemClicks. That same subject is also handed
 * to every NewsViewHolder. swapData needs the adapter to be attached first, because it uses the
 * recyclerView captured in onAttachedToRecyclerView.
 */
package com.mirizo.link2.ui.settings.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemNewsBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.news.listItems.ListItem
import com.mirizo.link2.ui.settings.news.listItems.NewsEmptyItem
import com.mirizo.link2.ui.settings.news.listItems.NewsItem
import com.mirizo.link2.ui.settings.news.viewHolder.NewsEmptyViewHolder
import com.mirizo.link2.ui.settings.news.viewHolder.NewsViewHolder
import io.reactivex.rxjava3.subjects.PublishSubject

class NewsAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A hot subject: subscribers see only clicks emitted after they subscribe, and nothing is
     * replayed.
     */
    val itemClicks: PublishSubject<NewsItem?> = PublishSubject.create()
    private lateinit var recyclerView: RecyclerView
    /**
     * Handed to each news holder at creation, so holders built earlier keep the reference they
     * were given if this field is reassigned.
     */
    var settings:Settings? = null
    private var data: MutableList<ListItem> = listOf<ListItem>().toMutableList()

    companion object {
        const val TAG = "NewsAdapter"
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }


    enum class ViewType(val value: Int) {
        VIEW_TYPE_NEWS_EMPTY(0),
        VIEW_TYPE_NEWS(1)
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        // Any other ListItem subtype throws, so a new item kind needs a case here and a branch in
        // onCreateViewHolder.
        return when (item) {
            is NewsEmptyItem -> ViewType.VIEW_TYPE_NEWS_EMPTY.value
            is NewsItem -> ViewType.VIEW_TYPE_NEWS.value
            else -> throw IllegalArgumentException("Invalid ui model type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewType.VIEW_TYPE_NEWS_EMPTY.value) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_news_empty, parent, false)
            NewsEmptyViewHolder(view)
        } else if (viewType == ViewType.VIEW_TYPE_NEWS.value) {
            val itemNewsBinding = ItemNewsBinding.inflate(LayoutInflater.from(context), parent, false)
            val view = itemNewsBinding.root
            val holder = NewsViewHolder(context, view, settings)
            holder.itemClicks = itemClicks
            holder.itemView.setOnSingleClickListener {
                // The position is read at click time, not when the holder is created, because
                // holders are recycled across positions. NO_POSITION shows up while the item is
                // being removed or a layout is pending.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position)
                }
            }
            holder
        } else {
            throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders have nothing to bind.
        if (holder is NewsViewHolder) {
            holder.bind(data[position] as NewsItem)
        }
    }

    private fun onItemClick(position: Int) {
        // The type is checked again so that a click resolving to a placeholder emits nothing.
        val item = if (getItemViewType(position) == ViewType.VIEW_TYPE_NEWS.value) {
            data[position] as? NewsItem
        } else {
            null
        }
        item?.let {
            itemClicks.onNext(it)
        }
    }

    fun getItem(position: Int): ListItem {
        return data[position]
    }

    fun swapData() {
        // Falls back to an empty list when newsList is null, leaving the recycler view blank.
        data = ((context.applicationContext as Link2Application).newsManager.newsList ?: mutableListOf()) as MutableList<ListItem>
        notifyDataSetChanged()
        // Decorations are recomputed because the item count and kinds may have changed.
        recyclerView.invalidateItemDecorations()
    }

}
