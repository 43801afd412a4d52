/*
 * Stand-in for Health Connect, the health platform that is part of a phone's system (Android 14+),
 * plain, for Robolectric, which runs no "healthconnect" system service. It registers as that
 * service's binder, so the framework's android.health.connect.HealthConnectManager, and through it
 * the served androidx.health.connect client, reach it: it keeps the records inserted and gives each
 * an id. Its permission screen grants the app the health permissions asked for, as a user would.
 */
package com.mirizo.link2.device

import android.app.Activity
import android.app.Application
import android.content.AttributionSource
import android.content.Intent
import android.content.pm.PackageManager
import android.health.connect.aidl.IHealthConnectService
import android.health.connect.aidl.IInsertRecordsResponseCallback
import android.health.connect.aidl.InsertRecordsResponseParcel
import android.health.connect.aidl.RecordsParcel
import android.health.connect.internal.datatypes.RecordInternal
import android.os.Process
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers

object HealthConnectHost {
    /** The records inserted, by the ids given to them. */
    val records: MutableMap<String, RecordInternal<*>> = LinkedHashMap()

    /** Makes the service known to the system; before the app first looks for it. */
    fun install() {
        synchronized(records) { records.clear() }
        ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService::class.java,
            ReflectionHelpers.createDelegatingProxy(IHealthConnectService::class.java, Service()))
    }

    /** The service's calls that the client makes; any other answers with nothing. */
    class Service {
        fun insertRecords(source: AttributionSource, parcel: RecordsParcel, callback: IInsertRecordsResponseCallback) {
            val ids = parcel.records.map { record ->
                UUID.randomUUID().toString().also { id -> synchronized(records) { records[id] = record.setUuid(id) } }
            }
            callback.onResult(InsertRecordsResponseParcel(ids))
        }
    }

    /** The permission screen that [activity] opened: the user grants all it asks for. */
    fun grantRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        val permissions = request.requestedPermissions
        grant(activity.application, permissions)
        // answered as the system's screen is, through the activity's result, which also ends the request
        shadowOf(activity).receiveResult(activity.packageManager.buildRequestPermissionsIntent(permissions), Activity.RESULT_OK,
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }))
    }

    /** The user grants [permissions] to the app, as in the platform's settings. */
    fun grant(app: Application, permissions: Array<String>) {
        shadowOf(app).grantPermissions(*permissions)
        permissions.forEach { app.packageManager.grantRuntimePermission(app.packageName, it, Process.myUserHandle()) }
    }
}
