package com.mirizo.link2

import android.Manifest
import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Process
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.mirizo.blelib.BleMaster
import com.mirizo.link2.backend.ForegroundService
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.device.HealthConnectHost
import com.mirizo.link2.device.SimulatedBikeComputer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy

/**
 * Host set-up, not app code. Robolectric hands a null binder to every bindService whose binder is
 * not set before the call, and it runs no FirebaseInitProvider. So, before Firebase starts as that
 * provider would: the app's ForegroundService gets a binder, and Firebase's session service (bound
 * with the process id as action) the one of the service created as the system would. Firebase
 * keeps its app in static state, which outlives a test's application: an earlier one is deleted.
 * The manifest's androidx-startup InitializationProvider initialises WorkManager on a phone; here
 * it is initialised as its WorkManagerInitializer does, after one of an earlier test is dropped.
 * The system starts an app with java.io.tmpdir set to its cache directory (Robolectric leaves /tmp).
 */
fun bindAppServices(app: Application) {
    System.setProperty("java.io.tmpdir", app.cacheDir.path)
    // A phone's screen is in touch mode once the launcher icon was tapped, so no input field takes
    // the focus by itself (Robolectric starts in focus mode: the first field of a screen gets it).
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ForegroundService::class.java), Binder())
    val sessions = ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService")
    val intent = Intent().setComponent(sessions).setAction(Process.myPid().toString())
    @Suppress("UNCHECKED_CAST")
    val service = Robolectric.buildService(Class.forName(sessions.className) as Class<Service>, intent).create().get()
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, sessions, service.onBind(intent))
    FirebaseApp.getApps(app).filter { it.applicationContext !== app }.forEach { it.delete() }
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    if (WorkManager.isInitialized() && WorkManagerImpl.getInstance()!!.applicationContext !== app) {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }
    if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    // Health Connect is part of the phone's system (Android 14+)
    HealthConnectHost.install()
}

/** The phone's Bluetooth is on, and the app may scan and connect. */
fun allowBluetooth(app: Application) {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
}

/** As after the user picked the scanned [bikeComputer]: the app connects it as the primary device. */
fun connectAsPrimary(bikeComputer: SimulatedBikeComputer) {
    ForegroundServiceBleHandler.connect(ForegroundServiceBleHandler.ScanResult(bikeComputer.device,
        BleMaster.PRIMARY_SERVICE_UUID, SigmaDeviceType.ROX121.fitProductId))
}

/**
 * The phone's SMS service, as on a phone with a SIM: SmsManager splits a text into its parts through
 * it (ShadowSmsManager records what is sent). Each call answers 1 for a number (the SIM's
 * subscription), else false, 0 or null.
 */
fun phoneCanText() {
    @Suppress("UNCHECKED_CAST")
    val iSms = Class.forName("com.android.internal.telephony.ISms") as Class<IInterface>
    val binder = Binder()
    val service = Proxy.newProxyInstance(iSms.classLoader, arrayOf(iSms)) { _, method, _ ->
        when (method.returnType) {
            IBinder::class.java -> binder
            Int::class.javaPrimitiveType -> 1
            Boolean::class.javaPrimitiveType -> false
            Long::class.javaPrimitiveType -> 0L
            else -> null
        }
    } as IInterface
    binder.attachInterface(service, iSms.name)
    ShadowServiceManager.addBinderService("isms", iSms, service)
}
