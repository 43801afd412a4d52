/*
 * Reads and writes a Totals record with its TotalsEntry list as a FIT file and as an XML document.
 * FIT decoding runs an integrity check and then a full read, broadcasting each decoded message to
 * one FitListener. That listener fills the Totals and the entry list handed in by the caller.
 * Encoding writes a file id message and then a TotalsMesg/CMsgTotalsMesg pair per entry, the order
 * the listener relies on when reading back. The XML side writes header tags for the totals and
 * delegates each entry element to TotalsEntryMapper. Reading XML rebuilds only the Totals, and it
 * rejects documents that lack exactly one Totals element or a compatible unit type.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.garmin.fit.CMsgTotalsMesg
import com.garmin.fit.CMsgTotalsMesgListener
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.Fit
import com.garmin.fit.Manufacturer
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.TotalsMesg
import com.garmin.fit.TotalsMesgListener
import com.garmin.fit.addListener
import com.garmin.fit.guid
import com.garmin.fit.modificationDate
import com.garmin.fit.deviceGuid
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getCTypeSigmaProductByUnitType
import com.mirizo.link2.backend.devices.isLink2Compatibel
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.utils.file.XMLUtil
import org.w3c.dom.Document
import org.w3c.dom.NodeList
import org.xmlpull.v1.XmlSerializer
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.StringWriter
import java.util.Date

object TotalsMapper {
    const val XML_FILE_PREFIX = "totals"
    const val XML_FILE_SUFFIX = ".sto"
    const val TAG = "TotalsMapper"

    /**
     * Results arrive only through the totals and totalEntries passed in. A failed integrity check
     * or close throws RuntimeException, and errors from TotalsEntryMapper during decoding
     * propagate to the caller.
     */
    @Throws(FileNotFoundException::class)
    fun fromFit(
        totals: Totals,
        totalEntries: MutableList<TotalsEntry>,
        file: File,
    ) {
        val decode = Decode()
        val mesgBroadcaster = MesgBroadcaster(decode)
        val listener = FitListener(totals, totalEntries)

        val checkStream = FileInputStream(file)
        // The casts pick the addListener overload, registering the same listener for each message
        // type.
        mesgBroadcaster.addListener(listener as FileIdMesgListener)
        mesgBroadcaster.addListener(listener as TotalsMesgListener)
        mesgBroadcaster.addListener(listener as CMsgTotalsMesgListener)
        // first pass only checks the file, the second pass decodes it
        try {
            // The check reads from its own stream, so decoding opens a fresh one afterwards.
            if (!decode.checkFileIntegrity(checkStream)) {
                throw RuntimeException("FIT file integrity failed.")
            }
        } finally {
            try {
                checkStream.close()
            } catch (e: IOException) {
                // Throwing from finally replaces any integrity exception already in flight.
                throw RuntimeException(e)
            }
        }
        val readStream = FileInputStream(file)
        try {
            // The broadcaster serves as both message and definition listener, so messages reach
            // FitListener in file order.
            decode.read(
                readStream,
                mesgBroadcaster,
                mesgBroadcaster,
            )
        } finally {
            try {
                readStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Writes straight into the caller's objects. Each CMsgTotalsMesg must arrive after the
     * TotalsMesg it completes.
     */
    private class FitListener(
        val totals: Totals,
        val totalEntries: MutableList<TotalsEntry>,
        ) : FileIdMesgListener, TotalsMesgListener, CMsgTotalsMesgListener {

        override fun onMesg(mesg: FileIdMesg?) {
            mesg?.let {
                // Only non-null fields overwrite totals, and the modification date is kept as
                // epoch milliseconds.
                it.guid?.let { value -> totals.guid = value }
                it.modificationDate?.let { value ->
                    totals.modificationDateDeviceSync = value.date.time
                }
            }
        }

        override fun onMesg(mesg: TotalsMesg?) {
            mesg?.let{
                // Starts with sport INV and ids of 0; fromFITTotalsMesg replaces the sport, or
                // throws if the message has none.
                val totalsEntry = TotalsEntry(0, 0, null, null, null, SportType.INV.id, null, null, null )
                TotalsEntryMapper.fromFITTotalsMesg(totalsEntry, it)
                totalEntries.add(totalsEntry)
            }
        }

        // the custom message follows its TotalsMesg and completes the last entry
        override fun onMesg(mesg: CMsgTotalsMesg?) {
            mesg?.let{
                // last() throws NoSuchElementException if no TotalsMesg was decoded before this
                // message.
                val totalsEntry = totalEntries.last()
                TotalsEntryMapper.fromFITCMsgTotalsMesg(totalsEntry, it)
            }
        }
    }

    /**
     * Returns a new temporary file each call, which the caller then owns. Entries are written in
     * list order.
     */
    fun generateFit(
        totals: Totals,
        totalEntries: MutableList<TotalsEntry>,
    ): File {
        Log.i(TAG, "generateFit")
        val file = File.createTempFile("TTL", ".fit")

        val fit = FileEncoder(file, Fit.ProtocolVersion.getHighestVersion())
        fit.write(generateFITFileIdMesg(totals))

        var entryIndex = 0
        totalEntries.forEach { entry ->
            val totalsMesg = TotalsEntryMapper.generateFITTotalsMesg(entry)
            val cmsgTotalsMesg = TotalsEntryMapper.generateFITCMsgTotalsMesg(entry)
            // Each message type gets its own local number (file id 0, totals 1, custom 2) so their
            // definitions stay separate. messageIndex counts from 0, so three entries get 0, 1 and
            // 2.
            totalsMesg.localNum = 1
            totalsMesg.messageIndex = entryIndex
            cmsgTotalsMesg.localNum = 2
            fit.write(totalsMesg)
            fit.write(cmsgTotalsMesg)
            entryIndex++
        }

        fit.close()
        Log.i(TAG, "FIT-File generated")
        return file
    }

    /**
     * productName falls back to an empty string when unitId matches no SigmaDeviceType. The stored
     * epoch-millisecond sync date is converted to a FIT DateTime.
     */
    private fun generateFITFileIdMesg(totals: Totals): FileIdMesg {
        val fileIdMesg = FileIdMesg()
        fileIdMesg.localNum = 0
        fileIdMesg.timeCreated = DateTime(Date())
        fileIdMesg.manufacturer = 70
        fileIdMesg.type = com.garmin.fit.File.TOTALS
        fileIdMesg.product = totals.unitId.toInt()
        fileIdMesg.productName = SigmaDeviceType.fromFitProductId(totals.unitId)?.deviceName ?: ""
        fileIdMesg.guid = totals.guid
        fileIdMesg.modificationDate = DateTime(Date(totals.modificationDateDeviceSync))
        fileIdMesg.deviceGuid = totals.deviceGUID
        return fileIdMesg
    }

    /**
     * If unitType maps to no product, unitTypeId stays null and the !! below throws, so the catch
     * returns null. Missing GUID and unitGUID default to "0". Any parse failure is recorded and
     * yields null.
     */
    fun fromXML(xmlString: String): Totals? {
        var totals: Totals? = null
        try {
            val document: Document = XMLUtil.getDocument(xmlString)
            val totalsList: NodeList = document.getElementsByTagName("Totals")
            if (totalsList.length != 1) {
                Log.d(TAG, "XML ist kein Totals")
                return null
            }
            var unitTypeId: Short? = null
            if (totalsList.length == 1) {
                XMLUtil.getValue(document, "unitType", "").let {
                    if(!isLink2Compatibel(it)){
                        Log.d(TAG, "unittype ungültig")
                        return null
                    }
                    unitTypeId = getCTypeSigmaProductByUnitType(it)?.value
                }
            }

            totals = Totals(
                0,
                XMLUtil.getValue(document, "GUID", "0"),
                XMLUtil.getValue(document, "unitGUID", "0"),
                java.lang.Long.parseLong(XMLUtil.getValue(document, "modificationDate", 0)),
                java.lang.Long.parseLong(XMLUtil.getValue(document, "modificationDateDeviceSync", 0)),
                false,
                unitTypeId!!
            )
        } catch( e:Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Exception: ${e.message}, xml: $xmlString")
        }
        return totals
    }

    fun generateXML(totals: Totals, totalsEntrries: MutableList<TotalsEntry>): String? {
        // Holds the current time in milliseconds, written as fileDate.
        val total = System.currentTimeMillis()
        val xmlString = StringWriter()
        var serializer: XmlSerializer?
        try{
            serializer = Xml.newSerializer()
            serializer.setOutput(xmlString)
            serializer.startDocument("UTF-8", true)
            serializer.startTag(null, "Totals")

            XMLUtil.addTag(serializer, "appVersion", XMLUtil.APP_VERSION)  //App Version
            XMLUtil.addTag(serializer, "platform", "android")
            XMLUtil.addTag(serializer, "fileDate", XMLUtil.convertDateToString(total))
            XMLUtil.addTag(serializer, "GUID", totals.guid)
            XMLUtil.addTag(serializer, "unitGUID", totals.deviceGUID)
            // Written only when unitId matches a known device; fromXML returns null when the
            // unitType it reads fails isLink2Compatibel.
            SigmaDeviceType.fromFitProductId(totals.unitId)?.unitType()?.let { XMLUtil.addTag(serializer, "unitType", it) }
            XMLUtil.addTag(serializer, "modificationDate", totals.modificationDate.toString())
            XMLUtil.addTag(serializer, "modificationDateDeviceSync", totals.modificationDateDeviceSync.toString())

            serializer.startTag(null, "Entries")
            for( totalsEntry in totalsEntrries ){
                // Entry errors are swallowed inside TotalsEntryMapper.generateXML, so they never
                // make this method return null.
                TotalsEntryMapper.generateXML(totalsEntry, serializer)
            }
            serializer.endTag(null, "Entries")

            serializer.endTag(null, "Totals")
            serializer.endDocument()
            serializer.flush()
        }catch ( e: Exception){
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            // Any exception discards the partial output and returns null instead of a truncated
            // document.
            return null
        }
        return xmlString.toString()
    }
}
