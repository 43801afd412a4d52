/*
 * Bundles the rows to display with a flag saying whether settings changed.
 */
package com.mirizo.link2.ui.statistics

class StatisticsUIModel(val listItems: List<StatisticsData>, val settingsChanged: Boolean)
