/*
 * Decodes remote-control payloads from byte buffers into a service version, a list of input
 * capabilities or a list of control events. Each function reads in order through its own
 * BufferReader. Exceptions are sent to Crashlytics instead of being thrown. On failure the version
 * parser returns null, while the two list parsers return the entries they finished before it.
 */
package com.mirizo.blelib.parser

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile

class RemoteControlParser {
    companion object {
        fun parseServiceVerion(buffer: ByteArray): SigmaRemoteControlProfile.ServiceVersion? {
            val reader = BufferReader(buffer)
            try {
                // Major then minor, one byte each, widened to Short.
                val majorVersion = reader.readInt(1).toShort()
                val minorVersion = reader.readInt(1).toShort()
                return SigmaRemoteControlProfile.ServiceVersion(majorVersion, minorVersion)
            } catch (e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                return null
            }
        }
        fun parseInputCapabilities(buffer: ByteArray): List<SigmaRemoteControlProfile.InputCapability> {
            val inputCapabilities =  mutableListOf<SigmaRemoteControlProfile.InputCapability>()
            val reader = BufferReader(buffer)
            try {
                // The first byte is the descriptor count. Each descriptor is an id byte, a type
                // byte, a name length byte, that many UTF-8 name bytes, an event count byte and
                // that many event id bytes. For example, 01 03 01 02 'O' 'K' 01 plus one event
                // byte yields one capability named OK with one event.
                val numCapabilityDescriptors = reader.readInt(1)
                for (i in 0 until numCapabilityDescriptors) {
                    val inputId = reader.readInt(1).toShort()
                    val inputType = reader.readInt(1).toShort()
                    val lengthName = reader.readInt(1)
                    val deviceName = String(reader.readBytes(lengthName),  Charsets.UTF_8)
                    val numEvents = reader.readInt(1)
                    val supportedEvents =  mutableListOf<SigmaRemoteControlProfile.EventId>()
                    for (j in 0 until numEvents) {
                        // An unknown event id makes !! throw, so the capability being built is
                        // dropped and the descriptors parsed before it are kept.
                        val id = SigmaRemoteControlProfile.EventId.getById(reader.readInt(1).toByte())!!
                        supportedEvents.add(id)
                    }
                    inputCapabilities.add(SigmaRemoteControlProfile.InputCapability(inputId,
                                                                                    inputType,
                                                                                    deviceName,
                                                                                    supportedEvents))
                }
            } catch (e: Exception){
                // A truncated buffer also lands here, which ends the loop early.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return  inputCapabilities
        }
        fun parseControlEvents(buffer: ByteArray): List<SigmaRemoteControlProfile.Event> {
            val events =  mutableListOf<SigmaRemoteControlProfile.Event>()
            val reader = BufferReader(buffer)
            try {
                // Each event is a device byte and an event byte. Only longPress carries a further
                // four-byte parameter, so paramList holds either nothing or one value.
                val numControlEventObjects = reader.readInt(1)
                for (i in 0 until numControlEventObjects) {
                    val deviceID = reader.readInt(1).toShort()
                    val eventID = SigmaRemoteControlProfile.EventId.getById(reader.readInt(1).toByte())!!
                    val paramList = mutableListOf<Int>()
                    if (eventID == SigmaRemoteControlProfile.EventId.longPress) {
                        paramList.add(reader.readInt(4))
                    }
                    events.add(SigmaRemoteControlProfile.Event(deviceID, eventID, paramList))
                }
            } catch (e: Exception){
                // A short buffer or an unmapped event id stops parsing here, and the events
                // already added are still returned.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return events
        }
    }
}
