/*
 * Row contract: the view type picks the holder, and the id matches rows across diffs.
 */
package com.mirizo.link2.ui.live.finished.listItems

interface LiveTrainingFinishedItem {
    fun getViewType(): Int
    fun getId(): Long
}
