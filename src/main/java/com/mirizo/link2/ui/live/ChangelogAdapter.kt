/*
 * Supplies ViewPager pages, one per changelog entry, each showing HTML-converted text with
 * clickable links and an image loaded by Glide when a URL is given. Each page is wrapped in a
 * ConstraintLayout that is added to the container and also returned as the page key. destroyItem
 * removes that same object, and isViewFromObject matches a view to its page by equality.
 */
package com.mirizo.link2.ui.live

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.mirizo.link2.R
import com.mirizo.link2.backend.ChangelogSingeLogResponse
import com.mirizo.link2.backend.UITagHandler

class ChangelogAdapter(private val changelogs: List<ChangelogSingeLogResponse>) : PagerAdapter() {

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val inflater = LayoutInflater.from(context)
        val layout = ConstraintLayout(context).apply { layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) }
        // The wrapper is passed only to get layout params, with attachToRoot false, so the page is
        // added to it explicitly further down.
        val view = inflater.inflate(R.layout.item_changelog, layout, false)

        val text = view.findViewById<TextView>(R.id.changelogText)
        text.text = UITagHandler.getHtmlFromText(changelogs[position].changeLogText)
        // Without LinkMovementMethod the links in the HTML text would show but not respond to
        // taps.
        text.movementMethod = LinkMovementMethod.getInstance()

        val image = view.findViewById<ImageView>(R.id.image)
        val fileURL = changelogs[position].fileURL
        // A null or empty URL hides the image view entirely, so the page takes no space for it.
        if (fileURL.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            Glide.with(context).load(fileURL).fitCenter().into(image)
            image.visibility = View.VISIBLE
        }

        layout.addView(view)
        container.addView(layout)
        return layout
    }


    @SuppressLint("UseKtx")
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return changelogs.size
    }
}
