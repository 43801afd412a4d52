/*
 * Maps a template id to its fixed set of divider lines, given in percent of the view, for
 * LiveTrainingTemplateView to draw; template ids without an entry get an empty list.
 */
@file:JvmName("LiveTrainingTemplateViewKt")

package com.mirizo.link2.ui.live.training.templateView

import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout

fun TemplateLayout.getDividers(): List<TemplateDivider> {
    val dividers = mutableListOf<TemplateDivider>()

    when (templateID) {
        CTypeTemplateId._2_1_VALUES -> {
            dividers.add(TemplateDivider(0, 50, 100, 1, 0))
        }

        CTypeTemplateId._3_1_VALUES -> {
            dividers.add(TemplateDivider(0, 67, 100, 1, 0))
            // A vertical line at 50 percent runs from 67 down to 100, splitting the bottom band
            // below the full-width line into two halves.
            dividers.add(TemplateDivider(50, 67, 1, 33, 1))
        }

        CTypeTemplateId._3_2_VALUES -> {
            dividers.add(TemplateDivider(0, 33, 100, 1, 0))
            dividers.add(TemplateDivider(50, 0, 1, 33, 1))
        }

        CTypeTemplateId._3_3_VALUES -> {
            dividers.add(TemplateDivider(0, 33, 100, 1, 0))
            dividers.add(TemplateDivider(0, 67, 100, 1, 0))
        }

        CTypeTemplateId._5_6_VALUES -> {
            dividers.add(TemplateDivider(0, 33, 100, 1, 0))
            dividers.add(TemplateDivider(0, 67, 100, 1, 0))
            dividers.add(TemplateDivider(50, 33, 1, 67, 1))
        }

        CTypeTemplateId._4_5_VALUES -> {
            dividers.add(TemplateDivider(0, 33, 100, 1, 0))
            // Here the lower horizontal line spans only the left half, from 0 to 50 percent.
            dividers.add(TemplateDivider(0, 67, 50, 1, 0))
            dividers.add(TemplateDivider(50, 33, 1, 67, 1))
        }

        CTypeTemplateId._6_1_VALUES -> {
            dividers.add(TemplateDivider(0, 33, 100, 1, 0))
            dividers.add(TemplateDivider(0, 67, 100, 1, 0))
            // A full-height vertical split at the center runs from 0 to 100 percent.
            dividers.add(TemplateDivider(50, 0, 1, 100, 1))
        }

        else -> {}
    }

    return dividers
}
