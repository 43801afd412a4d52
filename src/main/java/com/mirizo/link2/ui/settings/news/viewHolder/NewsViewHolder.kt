/*
 * Fills one news row from a list item. bind records the item and, when it is a NewsItem, sets the
 * link icon, date, title, image and description in turn. Each part is either filled and made
 * VISIBLE, or set GONE when its value is null, empty or unparseable, so a recycled row never keeps
 * content from the item it showed before. The date output pattern follows the Settings passed to
 * the constructor, which may be null.
 */
package com.mirizo.link2.ui.settings.news.viewHolder

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.settings.news.listItems.ListItem
import com.mirizo.link2.ui.settings.news.listItems.NewsItem
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class NewsViewHolder(var context: Context, var view: View, var settings: Settings?) : RecyclerView.ViewHolder(view) {
    private val newsTitle = view.findViewById<TextView>(R.id.newsTitle)
    private val newsDate = view.findViewById<TextView>(R.id.newsDate)
    private val newsImage = view.findViewById<ImageView>(R.id.newsImage)
    private val newsDescription = view.findViewById<TextView>(R.id.newsDescription)
    private val hrefImage = view.findViewById<ImageView>(R.id.urlIcon)
    private var currentItem: ListItem? = null
    var itemClicks: PublishSubject<NewsItem?>? = null

    companion object {
        const val TAG = "NewsViewHolder"
    }

    /**
     * Items other than NewsItem are recorded but leave every view as it was.
     */
    fun bind(item: ListItem) {
        currentItem = item
        if (item is NewsItem) {
                //
                // Set link arrow or remove from layout
                //
                if (item.href.isNullOrEmpty()) {
                    hrefImage.visibility = GONE
                } else {
                    if (item.isNew) {
                        hrefImage.setImageResource(R.drawable.ic_arrow_news)
                    } else {
                        hrefImage.setImageResource(R.drawable.ic_arrow_news_grey)
                    }
                    hrefImage.visibility = VISIBLE
                }
            if (!item.date.isNullOrEmpty()) {
                //
                //Set date or remove date from layout
                //
                val dateFormatIn = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // Missing settings or a null dateFormat fall back to the EU pattern.
                val format = settings?.dateFormat?: DateFormat.EU
                val dateFormatOut = if (format == DateFormat.EU)
                    SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                else
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // A string that fails to parse yields null and hides the date rather than
                // throwing; the !! holds because this branch already excluded null.
                val date = try {
                    dateFormatIn.parse(item.date!!)
                } catch (e: ParseException) {
                    null
                }
                if (date != null) {
                    newsDate.text = dateFormatOut.format(date);
                    newsDate.visibility = VISIBLE
                } else {
                    newsDate.visibility = GONE
                }
            } else {
                newsDate.visibility = GONE
            }
            //
            //Set Title or remove title from layout
            //
            if (item.title.isNullOrEmpty()) {
                newsTitle.visibility = GONE
            } else {
                newsTitle.text = item.title
                newsTitle.visibility = VISIBLE
            }
            //
            //Set Image or remove image from layout
            //
            if (item.imageUrl.isNullOrEmpty()) {
                newsImage.visibility = GONE
            } else {
                // The full screen size in pixels, read from system resources, is the bound Glide
                // decodes to, and fitCenter keeps the aspect ratio while fitting within it.
                val screenRect =
                    Rect(
                        0,
                        0,
                        Resources.getSystem().displayMetrics.widthPixels,
                        Resources.getSystem().displayMetrics.heightPixels
                    )
                // Glide loads asynchronously, so the view is made visible before the image
                // arrives.
                Glide.with(context)
                    .load(item.imageUrl)
                    .override(screenRect.width(), screenRect.height()) // resizing
                    .fitCenter()        // scale to fit entire image within ImageView
                    .into(newsImage)
                newsImage.visibility = VISIBLE
            }
            //
            //Set description or remove description from layout
            //
            if (item.description.isNullOrEmpty()) {
                newsDescription.visibility = GONE
            } else {
                newsDescription.text =
                    UITagHandler.getHtmlFromText(item.description ?: "")
                newsDescription.visibility = VISIBLE
            }
        }
    }
}
