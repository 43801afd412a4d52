/*
 * Holds a template's boxes, capped at a count derived from the template id; subclasses fill the
 * boxes during construction.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeTemplateId

open class TemplateLayout(val templateID: CTypeTemplateId) : Cloneable {

    var items : MutableList<TemplateItem> = mutableListOf()
    var viewType = CPageType.TRAINING
    /**
     * This is set before any subclass init block runs, and those blocks rely on it.
     */
    var maxNumberOfElements = calculateMaxNumberOfElements(templateID)

    fun addItem(item: TemplateItem) {
        if (items.size < maxNumberOfElements) {
            items.add(item)
        }
    }

    fun addItems(allItems: ArrayList<TemplateItem>) {
        // A list of exactly the right size becomes items itself; otherwise the first
        // maxNumberOfElements entries are appended, which needs at least that many entries.
        if (allItems.size == maxNumberOfElements) {
            items = allItems
        } else {
            for (i in 0..<maxNumberOfElements) {
                items.add(allItems.get(i))
            }
        }
    }

    // The tens digit of the template id is the number of elements
    private fun calculateMaxNumberOfElements(templateID: CTypeTemplateId): Int {
        // Values below 20 give 1; a value of 45 gives 4.5f, which truncates to 4.
        return if (templateID.value < 20) {
            1
        } else {
            (templateID.value / 10f).toInt()
        }
    }

    public override fun clone(): Any {
        // The copy is a plain TemplateLayout, with each item cloned.
        val layout = TemplateLayout(this.templateID)
        layout.maxNumberOfElements = maxNumberOfElements
        for (item in items) {
            layout.items.add(item.clone() as TemplateItem)
        }
        return layout
    }

}
