/*
 * Exposes one sport profile and its page templates to a settings screen, and writes back changes
 * when pages are reordered, hidden or activated. The sport profile source drives the setup: each
 * non-null emission replaces three dependent sources for shown templates, hidden templates and the
 * device. Their observers cache the latest values in fields and publish a combined TrainingViews
 * once all three hold values. Every edit changes the cached Template objects, writes them through
 * DataRepository, then stamps the sport profile and posts a sync event. The public edit methods
 * read the cached lists, so the template sources must have emitted before any of them is called.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.garmin.fit.CPageType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.getSigmaDeviceType

class DeviceSportProfileTrainingViewsViewModel(application: Application, val sportprofileGUID: String): AndroidViewModel(application) {

    private val sportprofileMediator = MediatorLiveData<Sportprofile>()
    private val trainingViewsMediator = MediatorLiveData<TrainingViews>()

    val sportprofileLiveData: LiveData<Sportprofile> get() = sportprofileMediator
    val trainingViewLiveData: LiveData<TrainingViews> get() = trainingViewsMediator

    private lateinit var sportprofile: Sportprofile
    private lateinit var templates: List<Template>
    private lateinit var hiddenTemplates: List<Template>
    private lateinit var sigmaDeviceType: SigmaDeviceType

    private var templatesSource: LiveData<List<Template>>? = null
    private var hiddenTemplatesSource: LiveData<List<Template>>? = null
    private var deviceSource: LiveData<Device>? = null

    private val repository: DataRepository = DataRepository.getInstance(application)

    class TrainingViews(val templates: List<Template>, val hiddenTemplates: List<Template>, val sigmaDeviceType: SigmaDeviceType)

    init {
        sportprofileMediator.addSource(repository.loadSportprofile(sportprofileGUID)) { sp ->
            if (sp != null) {
                sportprofile = sp
                sportprofileMediator.value = sp
            } else {
                return@addSource
            }
        }

        // Removes the sources registered for an earlier emission before adding new ones, so old
        // template and device queries stop feeding the mediator when the profile is emitted again.
        trainingViewsMediator.addSource(repository.loadSportprofile(sportprofileGUID)) { sp ->
            if (sp == null) return@addSource
            sportprofile = sp
            templatesSource?.let { trainingViewsMediator.removeSource(it) }
            hiddenTemplatesSource?.let { trainingViewsMediator.removeSource(it) }
            deviceSource?.let { trainingViewsMediator.removeSource(it) }
            val templatesLiveData = repository.loadTemplates(sportprofile.id, true)
            val hiddenTemplatesLiveData = repository.loadTemplates(sportprofile.id, false)
            val deviceLiveData = repository.loadDeviceLiveData(sportprofile.deviceGUID)
            templatesSource = templatesLiveData
            hiddenTemplatesSource = hiddenTemplatesLiveData
            deviceSource = deviceLiveData
            trainingViewsMediator.addSource(templatesLiveData) {
                templates = it
                combineResult(templatesLiveData, hiddenTemplatesLiveData, deviceLiveData)
            }
            trainingViewsMediator.addSource(hiddenTemplatesLiveData) {
                hiddenTemplates = it
                combineResult(templatesLiveData, hiddenTemplatesLiveData, deviceLiveData)
            }
            trainingViewsMediator.addSource(deviceLiveData) {
                sigmaDeviceType = getSigmaDeviceType(it)
                combineResult(templatesLiveData, hiddenTemplatesLiveData, deviceLiveData)
            }
        }
    }

    /**
     * Reads the current value of each source rather than only the one that triggered the call, so
     * nothing is published until the last of the three has emitted.
     */
    private fun combineResult(templatesLiveData: LiveData<List<Template>>, hiddenTemplatesLiveData: LiveData<List<Template>>, deviceLiveData: LiveData<Device>){
        val t = templatesLiveData.value
        val ht =  hiddenTemplatesLiveData.value
        val d = deviceLiveData.value
        if (t != null && ht != null && d != null) {
            trainingViewsMediator.value = TrainingViews(t, ht, getSigmaDeviceType(d))
        }
    }

    private fun refreshSportprofile() {
        sportprofile.modificationDate = System.currentTimeMillis()
        // A zero sync date stays zero; only a profile that already has a sync date gets it moved
        // to the new modification time.
        if (sportprofile.modificationDateDeviceSync != 0L) {
            sportprofile.modificationDateDeviceSync = sportprofile.modificationDate
        }
        repository.updateSportprofile(sportprofile)
        EventBus.post(SyncDataChangedEvent(DeviceSyncHandler.SyncOption.SPORTPROFILES))
    }

    private fun updateTemplate(template: Template) {
        repository.updateTemplate(template)
        refreshSportprofile()
    }

    private fun updateTemplates(templateList: List<Template>) {
        templateList.forEach { template ->
            repository.updateTemplate(template)
        }
        refreshSportprofile()
    }

    fun hideTemplate(templateID: Long) {
        templates.find { it.id == templateID}?.let {
            it.pageActive = false
            // The value 255 puts the hidden page past any real position until the delayed
            // renumbering gives it a slot after the active training pages.
            it.pageOrder = 255
            updateTemplate(it)
            // The delay gives the repository sources time to re-emit, so refreshPageOrder works on
            // the reassigned templates and hiddenTemplates lists rather than on the ones cached
            // before the change.
            Handler(Looper.getMainLooper()).postDelayed({
                refreshPageOrder()
            }, 500)
        }
    }

    fun activateTemplate(templateID: Long) {
        hiddenTemplates.find { it.id == templateID}?.let {
            it.pageActive = true
            // Appends the page after the pages currently shown. For example, with four shown
            // templates the activated one gets order 4 until renumbering.
            it.pageOrder = templates.size.toShort()
            updateTemplate(it)
            Handler(Looper.getMainLooper()).postDelayed({
                refreshPageOrder()
            }, 500)
        }
    }

    fun refreshTemplatePosition(from: Int, to: Int) {
        // Only training pages take part, and non-training pages keep their order. For example, [A,
        // B, C] with from 0 and to 2 becomes [B, C, A] with orders 0, 1 and 2.
        val templateList = templates.filter { it.pageType == CPageType.TRAINING}.toMutableList()
        templateList.add(to, templateList.removeAt(from))
        refreshPageOrderAfterDragAndDrop(templateList)
        updateTemplates(templateList)
    }

    private fun refreshPageOrderAfterDragAndDrop(itemList: List<Template>) {
        itemList.forEachIndexed { index, template ->
            template.pageOrder = index.toShort()
        }
    }

    /**
     * Numbers all pages in one sequence: shown training pages first, then hidden pages, then
     * non-training pages. With three shown training pages, two hidden pages and one other page,
     * the orders are 0–2, 3–4 and 5. Each updateTemplates call also refreshes the sport profile,
     * so the profile is stamped and an event is posted twice.
     */
    private fun refreshPageOrder(): List<Template> {
        var i = 0
        // 1.1 active training templates
        templates.filter { it.pageType == CPageType.TRAINING}.forEach {
            it.pageOrder =  i.toShort()
            i++
        }
        // 1.2. hidden templates
        hiddenTemplates.forEach {
            it.pageOrder =  i.toShort()
            i++
        }
        // 2. remaining non-training pages
        templates.filter { it.pageType != CPageType.TRAINING}.forEach {
            it.pageOrder =  i.toShort()
            i++
        }

        updateTemplates(templates)
        updateTemplates(hiddenTemplates)
        return templates
    }
}
