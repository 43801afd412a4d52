/*
 * Contract for rows in the live training list: each row gives an id and the view type that draws
 * it.
 */
package com.mirizo.link2.ui.live.training.listItems

interface LiveTrainingItem {

    val id: Long

    val viewType: Int

}
