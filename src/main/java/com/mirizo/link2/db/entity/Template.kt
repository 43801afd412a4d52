/*
 * Holds one page layout tied to a sport profile through sportprofileId: its name, position, active
 * flag, page type, template and optional template color, plus ten numbered cube slots.
 */
package com.mirizo.link2.db.entity

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId

/**
 * Every field is mutable, and data-class equality compares all of them, id included; each of the
 * ten cubes pairs a function id with a color, both defaulting to null when omitted, while id
 * defaults to 0.
 */
data class Template(
    var id: Long = 0,
    var sportprofileId: Long,
    var pageName: String,
    var pageOrder: Short,
    var pageActive: Boolean,
    var pageType: CPageType,
    var templateId: CTypeTemplateId,
    var templateColor: CTypeColorId? = null,
    var cube1Id: CTypeFunctionId? = null,
    var cube1Color: CTypeColorId? = null,
    var cube2Id: CTypeFunctionId? = null,
    var cube2Color: CTypeColorId? = null,
    var cube3Id: CTypeFunctionId? = null,
    var cube3Color: CTypeColorId? = null,
    var cube4Id: CTypeFunctionId? = null,
    var cube4Color: CTypeColorId? = null,
    var cube5Id: CTypeFunctionId? = null,
    var cube5Color: CTypeColorId? = null,
    var cube6Id: CTypeFunctionId? = null,
    var cube6Color: CTypeColorId? = null,
    var cube7Id: CTypeFunctionId? = null,
    var cube7Color: CTypeColorId? = null,
    var cube8Id: CTypeFunctionId? = null,
    var cube8Color: CTypeColorId? = null,
    var cube9Id: CTypeFunctionId? = null,
    var cube9Color: CTypeColorId? = null,
    var cube10Id: CTypeFunctionId? = null,
    var cube10Color: CTypeColorId? = null,
)
