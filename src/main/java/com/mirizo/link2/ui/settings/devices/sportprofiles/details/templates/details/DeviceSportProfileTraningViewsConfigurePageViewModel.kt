/*
 * Backs a screen that edits one training page template of a sport profile. The profile and a
 * template are mirrored from the repository into MediatorLiveData. loadTemplate must deliver a
 * non-null row before any update method runs, because those methods write to currentTemplate. Each
 * edit changes one field, writes the template back, then on an IO coroutine stamps the profile's
 * modification date and posts a sync event on the main thread. The UI sets category, content and
 * the working TemplateItem before calling functionSelected, which puts a chosen function into a
 * cube slot.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateItem
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateBase
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceSportProfileTraningViewsConfigurePageViewModel(
    application: Application,
    val sportprofileGUID: String
) : AndroidViewModel(application) {

    private val repository = DataRepository.getInstance(application)
    lateinit var deviceViewTemplate: ViewTemplateBase
    private var mutableTemplateLiveData: MediatorLiveData<Template> = MediatorLiveData()
    private var mutableSportprofileLiveData: MediatorLiveData<Sportprofile> = MediatorLiveData()

    val sportprofileLiveData: LiveData<Sportprofile>
        get() = mutableSportprofileLiveData

    lateinit var category: Categories
    private lateinit var currentTemplate: Template
    var didSelectItemListener: (() -> Unit)? = null
    var content: Map<Categories, List<SportProfileFunctionObject>> = HashMap()

    lateinit var templateLayout: TemplateLayout

    var templateCounter: Int = 0
    val template: LiveData<Template>
        get() {
            return mutableTemplateLiveData
        }

    init {
        // The profile is observed from construction for the ViewModel's whole life, and every
        // emission, null included, is passed straight through.
        mutableSportprofileLiveData.addSource(repository.loadSportprofile(sportprofileGUID)) {
            mutableSportprofileLiveData.value = it
        }
    }

    fun loadTemplate(templateId: Long) {
        mutableTemplateLiveData.addSource(repository.loadTemplateWithId(templateId)) {
            // A null row is only logged, so currentTemplate and the published value keep whatever
            // they held before, or stay unset.
            if (it != null) {
                currentTemplate = it
                mutableTemplateLiveData.value = it
            } else {
                Log.d(TAG, "[TempID] - TemplateID $templateId not found in DB.")
            }
        }
    }
    private fun updateSportProfile() {
        CoroutineScope(Dispatchers.IO).launch {
            // The profile is reloaded synchronously rather than read from sportprofileLiveData, so
            // the stamp lands on the stored row. A missing profile skips both the update and the
            // sync event.
            val sportProfile = repository.loadSportprofileSync(sportprofileGUID)
            if (sportProfile != null) {
                sportProfile.modificationDate = System.currentTimeMillis()
                // Only a profile that was already synced gets its device sync date moved along
                if (sportProfile.modificationDateDeviceSync != 0L) {
                    // Example: with a previous sync date of 2000 and a new modification date of
                    // 5000, both dates end up 5000. A sync date of 0 stays 0.
                    sportProfile.modificationDateDeviceSync =
                        sportProfile.modificationDate
                }
                repository.updateSportprofile(sportProfile)
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        // Posted only after updateSportprofile has returned, and on the main
                        // thread.
                        EventBus.post(SyncDataChangedEvent(DeviceSyncHandler.SyncOption.SPORTPROFILES))
                    }
                }
            }
        }
    }
    fun updateTemplateFromLayout(templateLayout: TemplateLayout) {
        // Only the layout's template id is copied; the template's other fields stay as they are.
        currentTemplate.templateId = templateLayout.templateID
        updateTemplate()
    }
    private fun updateTemplate()  {
        // The template is written before the profile is stamped. updateSportProfile returns at
        // once because its work runs in a launched coroutine.
        repository.updateTemplate(currentTemplate)
        updateSportProfile()
    }
    fun updateTemplateName(name: String) {
        currentTemplate.pageName = name
        updateTemplate()
    }

    fun updateColorOfItemInLayout(itemPosition: Int, color: CTypeColorId) {
        // Positions 1 to 10 map to the ten cube slots. Any other position changes nothing, but the
        // template is still written and the profile still stamped.
        when (itemPosition) {
            1 -> currentTemplate.cube1Color = color
            2 -> currentTemplate.cube2Color = color
            3 -> currentTemplate.cube3Color = color
            4 -> currentTemplate.cube4Color = color
            5 -> currentTemplate.cube5Color = color
            6 -> currentTemplate.cube6Color = color
            7 -> currentTemplate.cube7Color = color
            8 -> currentTemplate.cube8Color = color
            9 -> currentTemplate.cube9Color = color
            10 -> currentTemplate.cube10Color = color
        }
        updateTemplate()
    }

    fun setTemplateLayoutToWorkWith(layout: TemplateLayout) {
        this.templateLayout = layout
    }

    fun isDeviceViewTemplateInitialized(): Boolean {
        // Lets callers check first, since reading the lateinit deviceViewTemplate before it is
        // assigned throws.
        return this::deviceViewTemplate.isInitialized
    }

    private lateinit var templateItem: TemplateItem

    fun getTemplateItemToWorkWith(): TemplateItem {
        // Throws UninitializedPropertyAccessException if called before setTemplateItemToWorkWith.
        return templateItem
    }

    fun setTemplateItemToWorkWith(item: TemplateItem) {
        this.templateItem = item
    }


    fun incrementTemplateCounter() {
        // The counter has no bounds here, so unmatched decrements take it below zero.
        templateCounter++
    }

    fun decrementTemplateCounter() {
        templateCounter--
    }

    fun resetTemplateCounter() {
        templateCounter = 0
    }

    fun functionSelected(title: Int) {
        // Matches the picked title against nameRes within the current category only. If nothing
        // matches, nothing is written and the listener is not called. category and templateItem
        // must already be set.
        content[category]?.firstOrNull { it.nameRes == title }?.let {
            when (templateItem.position) {
                1 -> currentTemplate.cube1Id = it.id
                2 -> currentTemplate.cube2Id = it.id
                3 -> currentTemplate.cube3Id = it.id
                4 -> currentTemplate.cube4Id = it.id
                5 -> currentTemplate.cube5Id = it.id
                6 -> currentTemplate.cube6Id = it.id
                7 -> currentTemplate.cube7Id = it.id
                8 -> currentTemplate.cube8Id = it.id
                9 -> currentTemplate.cube9Id = it.id
                10 -> currentTemplate.cube10Id = it.id
            }
            updateTemplate()
            // Fires after the template write and the profile stamp have been started.
            didSelectItemListener?.invoke()
        }

    }

    fun isFunctionWithColorChooser(functionId: CTypeFunctionId): Boolean {
        // Categories are scanned in the map's iteration order, so if an id appears in two
        // categories, the first one found decides. An empty content map gives false.
        content.forEach { entry: Map.Entry<Categories, List<SportProfileFunctionObject>> ->
            entry.value.firstOrNull { it.id == functionId }?.let {
                return it.isColorSettable
            }
        }
        return false
    }
    companion object {
        const val TAG = "DeviceSportProfileTraningViewsConfigurePageViewModel"
    }
}
