package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.backend.devices.ISigmaDeviceType
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject

/**
 * base definitions for ROX, RIDE and SERVICE view templates based on specifications
 * needs:
 *   - init templates layouts                 concrete info
 *   - init function and color categories          different concrete orders
 *   - init functions                         concrete info
 *   - init default templates in relationship with concrete TemplateLayouts and functions
 */
abstract class ViewTemplateBase {
    protected var availableTemplateLayouts: List<TemplateLayout> = mutableListOf()
    protected var availableDeviceFunctions = linkedMapOf<Categories, MutableList<SportProfileFunctionObject>>()
    protected var colors = mutableListOf<CTypeColorId>()
    protected var categoryOrder: ArrayList<Categories> = ArrayList()
    var defaultTemplates: MutableList<Template> = mutableListOf()
    var speedImageAtPosition = -1

    /**
     * The copy keeps callers from changing the internal colors list.
     */
    val availableColors get() = colors.toList()    // defensive copy

    // ---------------------------------------------------------------------------------------------
    /**
     * enhance general available functions for list of functions to show according category
     * @param functionObject base function object to enhance allowed box sizes, valid view types, functionId and color
     */
    fun addFunction(functionObject: SportProfileFunctionObject) {
        // Functions are appended in call order within their category. Adding the same function
        // twice lists it twice.
        if (!availableDeviceFunctions.containsKey(functionObject.categoryID)) {
            availableDeviceFunctions.put(functionObject.categoryID, mutableListOf(functionObject))
        } else {
            availableDeviceFunctions[functionObject.categoryID]?.add(functionObject)
        }
    }

    /**
     * Unit type string of the given device type, as the function objects take it.
     */
    protected fun unitType(deviceType: ISigmaDeviceType): String = deviceType.unitType()

    // ---------------------------------------------------------------------------------------------
    abstract fun getAllLayouts(): List<TemplateLayout>

    protected fun getTemplateWithId(id: CTypeTemplateId): TemplateLayout {
        // This needs a FULL_SCREEN layout in availableTemplateLayouts. An unknown id falls back to
        // it, and if FULL_SCREEN is missing too, the !! throws NullPointerException.
        return availableTemplateLayouts.find{it.templateID == id} ?: availableTemplateLayouts.find{it.templateID == CTypeTemplateId.FULL_SCREEN}!!
    }

    // ---------------------------------------------------------------------------------------------
    // filter list by box size and device view type
    /**
     * show list of functions per category for concrete view type and box size
     * @param boxSize concrete box size to filter
     * @param viewType concrete view type to filter
     * @return map of categories and function object to show list of function based on Box size and view type
     */
    fun getFunctionsForBoxSizeAndViewType(boxSize: BoxSizes, viewType: CPageType): LinkedHashMap<Categories, MutableList<SportProfileFunctionObject>> {
        val itemsInCategories = linkedMapOf<Categories, MutableList<SportProfileFunctionObject>>()
        // Only categories in categoryOrder appear in the result, in that order. A function whose
        // category is missing from categoryOrder is never offered. Categories with no matching
        // function are left out rather than mapped to an empty list.
        categoryOrder.forEach{ category->
            getFunctionsInCategory(category, boxSize, viewType, itemsInCategories)
        }
        return itemsInCategories
    }

    /**
     * check if function allowed for box size and view type
     * @param functionId function id to check
     * @param boxSize concrete box size to filter
     * @param viewType concrete view type to filter
     * @return true, if function allowed in box
     */
    fun isFunctionValidInBoxSize (functionId: CTypeFunctionId, boxSize: BoxSizes, viewType: CPageType): Boolean {
        // The filtered map is rebuilt on every call, so the cost grows with the number of
        // registered functions.
        for (category in getFunctionsForBoxSizeAndViewType(boxSize, viewType).values) {
            category.forEach{ function->
                if (function.id == functionId) return true
            }
        }
        return false
    }

    /**
     *  check if function has a color settable
     *  @param functionId function id to check
     *  @return true, if settable color exists
     */
    fun isFunctionWithColorChooser(functionId: CTypeFunctionId): Boolean {
        // The first function with a matching id wins, searched in category insertion order. An id
        // that was never added returns false.
        for (category in availableDeviceFunctions.keys) {
            for (function in availableDeviceFunctions[category].orEmpty()) {
                if (function.id == functionId) return function.isColorSettable
            }
        }
        return false
    }

    // ---------------------------------------------------------------------------------------------
    private fun getFunctionsInCategory(key: Categories, boxSize: BoxSizes, viewType: CPageType, itemsInCategories: LinkedHashMap<Categories, MutableList<SportProfileFunctionObject>>) {
        val functions = availableDeviceFunctions[key]
        if (!functions.isNullOrEmpty()) {
            functions.forEach { function->
                if (function.allowedBoxSize.contains(boxSize) && function.allowedViews.contains(viewType)) {
                    if (!itemsInCategories.containsKey(key)) itemsInCategories[key] = mutableListOf(function)
                    else itemsInCategories[key]?.add(function)
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    protected abstract fun initTemplateFunctions()
    /**
     * initCategoryOrder must fill categoryOrder, or getFunctionsForBoxSizeAndViewType always
     * returns an empty map.
     */
    protected abstract fun initCategoryOrder()
    protected open fun initDefaultTemplateLayouts() {}
    abstract fun initDefaultTemplates()
    abstract fun createVisibleTemplateLayout(templateConfig: Template): TemplateLayout


    companion object {
        const val TAG = "ViewTemplateBase"
    }
}
