/*
 * Row data for LiveWidgetsAdapter: an id, label text and an icon drawable resource.
 */
package com.mirizo.link2.ui.live

data class LiveWidgetItem (
	val id: Int,
	val text: String,
	val iconId: Int
)
