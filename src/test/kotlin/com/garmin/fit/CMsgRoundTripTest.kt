/*
 * Writes a temporary FIT file with FileEncoder and decodes it through a MesgBroadcaster whose
 * listeners collect each message type. The tests check three things: custom messages and custom
 * enum values come back unchanged, fields left unset read as null, and an unknown enum code reads
 * as INVALID.
 */
package com.garmin.fit

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.FileInputStream

class CMsgRoundTripTest {

    @Test
    fun customMessagesAndFieldsSurviveEncodeAndDecode() {
        val file = java.io.File.createTempFile("cmsg", ".fit")
        FileEncoder(file, Fit.ProtocolVersion.V2_0).apply {
            write(FileIdMesg().apply {
                type = File.ACTIVITY
                guid = "2C5E-GUID"
            })
            // Values sit at type edges: a negative short, a long above Int.MAX_VALUE and a
            // negative byte, so sign and width must both survive.
            write(CMsgSessionMesg().apply {
                avgOcp = (-12).toShort()
                pedalingTime = 1234.567f
                best5k = 3_000_000_000L
                minTemperature = (-5).toByte()
            })
            write(CMsgTemplateMesg().apply {
                pageName = "Seite 1"
                templateId = CTypeTemplateId._3_2_VALUES
                cube1Id = CTypeFunctionId.SPEED_AVG
                cube1Color = CTypeColorId.RED
            })
            // The file is completed here, before it is decoded below.
            close()
        }

        val sessions = mutableListOf<CMsgSessionMesg>()
        val templates = mutableListOf<CMsgTemplateMesg>()
        var guid: String? = null
        val decode = Decode()
        // The one broadcaster is passed to read as both message and definition listener, and it
        // hands each decoded message to the listeners registered for its type.
        val broadcaster = MesgBroadcaster(decode)
        broadcaster.addListener(CMsgSessionMesgListener { sessions.add(it) })
        broadcaster.addListener(CMsgTemplateMesgListener { templates.add(it) })
        broadcaster.addListener(FileIdMesgListener { guid = it.guid })
        FileInputStream(file).use { decode.read(it, broadcaster, broadcaster) }

        assertEquals("2C5E-GUID", guid)
        // single fails the test if the file yields no session or more than one.
        val session = sessions.single()
        assertEquals((-12).toShort(), session.avgOcp)
        // pedaling_time is stored in milliseconds, so the read value has 3 decimals.
        assertEquals(1234.567f, session.pedalingTime, 1e-3f)
        assertEquals(3_000_000_000L, session.best5k)
        assertEquals((-5).toByte(), session.minTemperature)
        // A field that was never set must come back as null, not as a default.
        assertEquals(null, session.sigmaScore)
        val template = templates.single()
        assertEquals("Seite 1", template.pageName)
        assertEquals(CTypeTemplateId._3_2_VALUES, template.templateId)
        assertEquals(CTypeFunctionId.SPEED_AVG, template.cube1Id)
        assertEquals(CTypeColorId.RED, template.cube1Color)
        assertEquals(null, template.cube2Id)
    }

    @Test
    fun customEnumValuesOfStandardMessagesSurviveEncodeAndDecode() {
        val file = java.io.File.createTempFile("cenum", ".fit")
        FileEncoder(file, Fit.ProtocolVersion.V2_0).apply {
            write(FileIdMesg().apply { type = File.COURSE })
            // Custom values inside standard enums must round-trip through standard messages too.
            write(SessionMesg().apply { subSport = SubSport.CARGOBIKE })
            write(CoursePointMesg().apply { turnType = TurnType.SHARP_LEFT_KEEP_RIGHT_IDX })
            close()
        }

        var subSport: SubSport? = null
        var turnType: TurnType? = null
        val decode = Decode()
        val broadcaster = MesgBroadcaster(decode)
        broadcaster.addListener(SessionMesgListener { subSport = it.subSport })
        broadcaster.addListener(CoursePointMesgListener { turnType = it.turnType })
        FileInputStream(file).use { decode.read(it, broadcaster, broadcaster) }

        assertEquals(SubSport.CARGOBIKE, subSport)
        assertEquals(TurnType.SHARP_LEFT_KEEP_RIGHT_IDX, turnType)
        assertEquals(117.toShort(), turnType!!.value)
    }

    @Test
    fun unknownEnumValuesReadAsInvalid() {
        val mesg = CMsgTemplateMesg()
        // The raw code 250 is written straight into the field, past the typed setter, so the
        // getter has to map a code with no constant to INVALID.
        mesg.setFieldValue(CMsgTemplateMesg.Cube1IdFieldNum, 0, 250.toShort(), Fit.SUBFIELD_INDEX_MAIN_FIELD)
        assertEquals(CTypeFunctionId.INVALID, mesg.cube1Id)
    }
}
