package com.mirizo.link2.ui.live.training

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemLiveTripVbcPageBinding
import com.mirizo.link2.ui.live.training.templateView.LiveTrainingTemplateView

/**
 * Pages of the phone bike computer's ViewPager2: one rendered training-view template per page.
 * The template views are built by the fragment and only moved into the page container here.
 */
class LiveTrainingVBCPagerAdapter(private val templateViews: List<LiveTrainingTemplateView>) :
    RecyclerView.Adapter<LiveTrainingVBCPagerAdapter.PageViewHolder>() {

    class PageViewHolder(val binding: ItemLiveTripVbcPageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = ItemLiveTripVbcPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val templateView = templateViews[position]
        holder.binding.templateContainer.removeAllViews()
        // a template view moves from its previous page to this one
        (templateView.parent as? ViewGroup)?.removeView(templateView)
        holder.binding.templateContainer.addView(
            templateView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun getItemCount(): Int = templateViews.size
}
