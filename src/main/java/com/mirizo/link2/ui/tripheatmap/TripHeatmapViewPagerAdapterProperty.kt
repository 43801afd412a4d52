/*
 * Gives a mutable property reference to the fragment's viewPagerAdapter, with the fragment as
 * receiver.
 */
package com.mirizo.link2.ui.tripheatmap

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class TripHeatmapViewPagerAdapterProperty(fragment: TripHeatmapFragment) : MutablePropertyReference0Impl(
    fragment,
    TripHeatmapFragment::class.java,
    "viewPagerAdapter",
    "getViewPagerAdapter()Lcom/mirizo/link2/ui/tripheatmap/TripHeatmapFragment\$ViewPagerAdapter;",
    0
) {
    override fun get(): Any? {
        return (receiver as TripHeatmapFragment).viewPagerAdapter
    }

    /**
     * Any value that isn't null or a ViewPagerAdapter makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as TripHeatmapFragment).viewPagerAdapter = value as TripHeatmapFragment.ViewPagerAdapter?
    }
}
