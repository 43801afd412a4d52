/*
 * Encodes navigation data as a FIT course point message and enqueues it for notification. The
 * message definition is enqueued first whenever it differs from the one last sent, so the device
 * always has a matching definition before the data.
 */
package com.mirizo.blelib.handler

import com.garmin.fit.CoursePointMesg
import com.garmin.fit.MesgDefinition
import com.garmin.fit.turnType
import com.mirizo.blelib.NavigationData
import com.mirizo.blelib.request.MyNotifyRequest
import com.mirizo.blelib.request.RequestType
import java.io.ByteArrayOutputStream

object NavigationHandler : BleHandler() {

    private var lastMesgDefinition : MesgDefinition? = null

    fun sendNavigationData(navigationData: NavigationData) {
        val mesg = CoursePointMesg()
        mesg.name = navigationData.streetName
        mesg.distance = navigationData.distance.toFloat()
        mesg.turnType = navigationData.turnType
        val stream = ByteArrayOutputStream()

        val mesgDefinition = MesgDefinition(mesg)
        // Compared with equals against the last definition sent. The first call always sends one
        // because lastMesgDefinition starts null.
        if (mesgDefinition != lastMesgDefinition) {
            lastMesgDefinition = mesgDefinition
            val defStream = ByteArrayOutputStream()
            mesgDefinition.write(defStream)
            requestHandler?.enqueue(MyNotifyRequest(defStream.toByteArray(), RequestType.NAVIGATION_MESG_DEF))
        }

        mesg.write(stream, lastMesgDefinition)
        requestHandler?.enqueue(MyNotifyRequest(stream.toByteArray(), RequestType.NAVIGATION_MESG))
    }
}
