/*
 * Lets callers register listeners typed to the custom messages on a MesgBroadcaster. Each message
 * the broadcaster emits reaches every wrapper added here. A wrapper lets the message through only
 * when mesg.num equals its CMsgProfile number; it then builds a new typed message around that same
 * Mesg and calls onMesg. Messages with any other number pass each wrapper without effect. All
 * eighteen overloads go through the one private helper.
 */
package com.garmin.fit

// MesgBroadcaster.addListener for the custom messages (see CMsgMesg): the served broadcaster hands
// every decoded message to its plain MesgListeners, so each overload registers one that picks its
// message number and passes the listener the typed message.

private fun MesgBroadcaster.addCMsgListener(num: Int, onMesg: (Mesg) -> kotlin.Unit) =
    addListener(MesgListener { mesg -> if (mesg.num == num) onMesg(mesg) })

/**
 * Kotlin picks the overload by the static type of the listener interface. Each call adds a new
 * MesgListener, so a listener registered twice ends up with two separate wrappers in the
 * broadcaster.
 */
fun MesgBroadcaster.addListener(listener: CMsgLapMesgListener) =
    addCMsgListener(CMsgProfile.LAP) { listener.onMesg(CMsgLapMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgRecordMesgListener) =
    addCMsgListener(CMsgProfile.RECORD) { listener.onMesg(CMsgRecordMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgSessionMesgListener) =
    addCMsgListener(CMsgProfile.SESSION) { listener.onMesg(CMsgSessionMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgDeviceInfoMesgListener) =
    addCMsgListener(CMsgProfile.DEVICE_INFO) { listener.onMesg(CMsgDeviceInfoMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgSportSettingsMesgListener) =
    addCMsgListener(CMsgProfile.SPORT_SETTINGS) { listener.onMesg(CMsgSportSettingsMesg(it)) }

/**
 * CMsgAlertsMesg(it) wraps the delivered message, so the listener reads the alert fields through
 * typed getters instead of by field number.
 */
fun MesgBroadcaster.addListener(listener: CMsgAlertsMesgListener) =
    addCMsgListener(CMsgProfile.ALERTS) { listener.onMesg(CMsgAlertsMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgRoutingMesgListener) =
    addCMsgListener(CMsgProfile.ROUTING) { listener.onMesg(CMsgRoutingMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgTemplateMesgListener) =
    addCMsgListener(CMsgProfile.TEMPLATE) { listener.onMesg(CMsgTemplateMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgUserProfileMesgListener) =
    addCMsgListener(CMsgProfile.USER_PROFILE) { listener.onMesg(CMsgUserProfileMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgDeviceSettingsMesgListener) =
    addCMsgListener(CMsgProfile.DEVICE_SETTINGS) { listener.onMesg(CMsgDeviceSettingsMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgTotalsMesgListener) =
    addCMsgListener(CMsgProfile.TOTALS) { listener.onMesg(CMsgTotalsMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgCourseMesgListener) =
    addCMsgListener(CMsgProfile.COURSE) { listener.onMesg(CMsgCourseMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgPointMesgListener) =
    addCMsgListener(CMsgProfile.POINT) { listener.onMesg(CMsgPointMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgLiveDataMesgListener) =
    addCMsgListener(CMsgProfile.LIVE_DATA) { listener.onMesg(CMsgLiveDataMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgDeviceMesgListener) =
    addCMsgListener(CMsgProfile.DEVICE) { listener.onMesg(CMsgDeviceMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgLightModeMesgListener) =
    addCMsgListener(CMsgProfile.LIGHT_MODE) { listener.onMesg(CMsgLightModeMesg(it)) }

fun MesgBroadcaster.addListener(listener: CMsgUserPointAddressMesgListener) =
    addCMsgListener(CMsgProfile.USER_POINT_ADDRESS) { listener.onMesg(CMsgUserPointAddressMesg(it)) }

/**
 * The listener gets a new CMsgRouteJunctionMesg object for each matching message. Keeping that
 * object after onMesg returns also keeps a reference to the Mesg it wraps.
 */
fun MesgBroadcaster.addListener(listener: CMsgRouteJunctionMesgListener) =
    addCMsgListener(CMsgProfile.ROUTE_JUNCTION) { listener.onMesg(CMsgRouteJunctionMesg(it)) }
