/*
 * DFU service whose notifications open NotificationActivity when they are tapped.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

import android.app.Activity

import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> = NotificationActivity::class.java

}
