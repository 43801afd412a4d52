/*
 * Loads one device's per-sport totals, keeps them in a fixed sport order, and lets a settings
 * screen edit or zero them. loadTotals reads the Totals row on the IO dispatcher, then on Main
 * attaches that row's entries LiveData to a mediator and caches each delivered list in
 * deviceTotalEntries. Each setter finds the cached entry by id, changes and persists it, then
 * saveTotals updates the parent Totals row and posts a sync event. The setters and resetTotals
 * depend on loadTotals having found a Totals row and received entries, because deviceTotals is
 * lateinit and the cache starts empty.
 */
package com.mirizo.link2.ui.settings.devices.totals

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Comparator

class DeviceTotalsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = DataRepository.getInstance(application)
    private val deviceTotalEntriesLiveData = MediatorLiveData<List<TotalsEntry>>()
    /**
     * Cache of the last delivered entries; the setters change these cached objects, not the
     * instances passed to them.
     */
    private var deviceTotalEntries = listOf<TotalsEntry>()
    private val settingsLiveData = MediatorLiveData<Settings?>()
    /**
     * Assigned by the settings source, so reading it before the first emission throws.
     */
    lateinit var settings: Settings
    private lateinit var deviceTotals: Totals


    init {
        settingsLiveData.addSource(repository.loadSettings()) { settings: Settings? ->
            this.settings = settings!!
            settingsLiveData.setValue(
                settings
            )
        }
    }

    fun loadTotals(deviceGUID: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val loaded = repository.loadTotalsSync(deviceGUID)
                // When no Totals row exists for the GUID, nothing is attached and the entries
                // LiveData never emits.
                if (loaded != null) {
                    deviceTotals = loaded
                    // MediatorLiveData.addSource must be called on the main thread, hence the
                    // switch back from IO.
                    withContext(Dispatchers.Main) {
                        // Load Device Totals
                        deviceTotalEntriesLiveData.addSource(
                            repository.loadTotalsEntries(
                                loaded.id
                            )
                        ) { totalsEntries: List<TotalsEntry>? ->
                            if (totalsEntries == null) {
                                return@addSource
                            }
                            // ensure entries are sorted in the correct order -- and order in fixed sport type order
                            if (totalsEntries.size != 1) {
                                deviceTotalEntries =
                                    totalsEntries.sortedWith(TotalsEntryComparator()).toList()
                                deviceTotalEntriesLiveData.setValue(deviceTotalEntries)
                            } else {
                                deviceTotalEntries = totalsEntries
                                deviceTotalEntriesLiveData.setValue(deviceTotalEntries)
                            }
                        }
                    }
                }
            }
        }
    }

    class TotalsEntryComparator : Comparator<TotalsEntry> {
        /**
         * Nulls sort first. Entries are ordered by their sport's position in SportType.types();
         * unknown sport ids fall back to INV, and a sport absent from that list gets index -1 and
         * sorts before all others.
         */
        override fun compare(te1: TotalsEntry?, te2: TotalsEntry?): Int {
            if (te1 == null)
                return -1
            if (te2 == null)
                return 1

            val sport1 = SportType.resolveById(te1.sportId) ?: SportType.INV
            val sport2 = SportType.resolveById(te2.sportId) ?: SportType.INV
            val index1: Int = SportType.types().indexOf(sport1)
            val index2: Int = SportType.types().indexOf(sport2)

            return if (index1 > index2) 1 else if (index2 > index1) -1 else 0
        }
    }

    fun getDeviceTotalsEntryLiveData(): LiveData<List<TotalsEntry>> {
        return deviceTotalEntriesLiveData
    }

    fun getSettingsLiveData(): LiveData<Settings?> {
        return settingsLiveData
    }

    fun setTotalDistance(distance: Long, totalsEntry: TotalsEntry) {
        // first throws NoSuchElementException when the id is not in the cache, for example before
        // entries have loaded.
        val entry: TotalsEntry = deviceTotalEntries.first { te: TotalsEntry -> te.id == totalsEntry.id }
        entry.distance = distance
        repository.updateTotalsEntry(entry)
        saveTotals()
    }

    fun setTotalsTime(seconds: Long, totalsEntry: TotalsEntry) {
        val entry: TotalsEntry = deviceTotalEntries.first { te: TotalsEntry -> te.id == totalsEntry.id }
        entry.timerTime = seconds
        repository.updateTotalsEntry(entry)
        saveTotals()
    }

    fun setTotalCalories(calories: Long, totalsEntry: TotalsEntry) {
        val entry: TotalsEntry = deviceTotalEntries.first { te: TotalsEntry -> te.id == totalsEntry.id }
        entry.calories = calories
        repository.updateTotalsEntry(entry)
        saveTotals()
    }

    fun setTotalsAltiUp(altiUp: Long, totalsEntry: TotalsEntry) {
        val entry: TotalsEntry = deviceTotalEntries.first { te: TotalsEntry -> te.id == totalsEntry.id }
        entry.altitudeUphill = altiUp
        repository.updateTotalsEntry(entry)
        saveTotals()
    }

    fun setTotalsCount(count: Int, totalsEntry: TotalsEntry) {
        val entry: TotalsEntry = deviceTotalEntries.first { te: TotalsEntry -> te.id == totalsEntry.id }
        entry.sessions = count
        repository.updateTotalsEntry(entry)
        saveTotals()
    }

    private fun saveTotals() {
        deviceTotals.modificationDate = System.currentTimeMillis()
        // set device sync date to date to mark data as changed for deviceSync
        if (deviceTotals.modificationDateDeviceSync != 0L) {
            deviceTotals.modificationDateDeviceSync = deviceTotals.modificationDate
        }
        // Throws UninitializedPropertyAccessException if loadTotals never found a Totals row.
        repository.updateTotals(deviceTotals)
        // The event is posted on Main after the update call is made.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // trigger device sync
                EventBus.post(SyncDataChangedEvent(SyncOption.TOTALS))
            }
        }
    }

    fun resetTotals() {
        // Each entry is written on its own, and the parent is saved once afterwards, so a reset
        // posts a single sync event.
        for (entry in deviceTotalEntries) {
            entry.distance = 0L
            entry.timerTime = 0L
            entry.calories = 0L
            entry.altitudeUphill = 0L
            entry.sessions = 0
            repository.updateTotalsEntry(entry)
        }
        saveTotals()
    }

    companion object {
        const val TAG = "DeviceTotalsViewMode"
    }
}
