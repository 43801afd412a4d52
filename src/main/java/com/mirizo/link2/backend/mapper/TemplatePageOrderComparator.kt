/*
 * Orders templates by ascending pageOrder using compareValues, which ranks null first.
 */
package com.mirizo.link2.backend.mapper

import com.mirizo.link2.db.entity.Template
import kotlin.comparisons.compareValues

class TemplatePageOrderComparator : Comparator<Template> {
    override fun compare(o1: Template, o2: Template) : Int = compareValues(o1.pageOrder, o2.pageOrder)
}
