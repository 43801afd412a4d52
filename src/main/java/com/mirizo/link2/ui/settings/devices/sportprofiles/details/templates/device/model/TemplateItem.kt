/*
 * Holds one box of a template: its grid frame, slot number, size class, and the function and
 * colour it shows, with a name derived from the function.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.FunctionIdUtil

class TemplateItem(var x: Int, var y: Int, var width: Int, var height: Int, var position: Int, var boxSize: BoxSizes): Cloneable {

    var imageSrc: Int? = null
    lateinit var name: String
    var editable = true
    var function: CTypeFunctionId = CTypeFunctionId.SPEED_CURRENT
        set(value) {
            field = value
            updateName(value)
        }
    var color: CTypeColorId = CTypeColorId.WHITE

    /**
     * String resource of the function's name, 0 when the function has none.
     */
    val nameRes: Int get() = FunctionIdUtil.getStringResFromFunctionID(function)?.nameKey ?: 0

    init {
        // Property initialisers bypass the custom setter, so the default function's name is set
        // here before the lateinit name can be read.
        updateName(function)
    }

    /**
     * Changes the frame only; position and boxSize keep their values.
     */
    fun changeFrame(x: Int, y: Int, width: Int, height: Int) {
        this.x = x
        this.y= y
        this.width = width
        this.height = height
    }

    private fun updateName(function: CTypeFunctionId) {
        val descriptions = FunctionIdUtil.getStringResFromFunctionID(function)
        val descriptionName = descriptions?.name
        this.name = descriptionName ?: ""
    }

    public override fun clone(): Any {
        // Setting function through its setter recomputes name on the copy rather than copying it.
        return TemplateItem(x, y, width, height, position, boxSize).apply {
            editable = this@TemplateItem.editable
            function = this@TemplateItem.function
            color = this@TemplateItem.color
        }
    }

}
