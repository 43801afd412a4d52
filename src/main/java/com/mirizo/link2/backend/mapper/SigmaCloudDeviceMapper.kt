/*
 * Converts between a SigmaCloudDevice and a small XML document whose root is a single Device
 * element. fromXML reads the type and GUID back into a new device. generateXML writes the app
 * version, the platform, the fixed unit type and an optional GUID. Failures are recorded in
 * Crashlytics instead of being thrown to the caller.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.cloud.SigmaCloudDevice
import com.mirizo.link2.utils.file.XMLUtil
import java.io.StringWriter
import java.io.Writer
import org.xmlpull.v1.XmlSerializer

object SigmaCloudDeviceMapper {

    const val TAG = "SigmaCloudDeviceMapper"
    const val XML_FILE_PREFIX = "device"
    const val XML_FILE_SUFFIX = ".sdf"
    const val UNIT_TYPE = "Link2"
    const val EXTERNAL_NAME = "Link2"

    /**
     * Returns null only when the parsed document does not have exactly one Device element;
     * otherwise it copies the type and GUID tag values onto a fresh device.
     */
    fun fromXML(xmlString: String): SigmaCloudDevice? {
        val sigmaCloudDevice = SigmaCloudDevice()
        try {
            val doc = XMLUtil.getDocument(xmlString)
            if (doc.getElementsByTagName("Device").length != 1) {
                Log.d("DeviceSettingsMapper", "XML ist kein Device")
                return null
            }
            sigmaCloudDevice.type = XMLUtil.getValue(doc, "type", "")
            sigmaCloudDevice.unitGUID = XMLUtil.getValue(doc, "GUID", "")

        } catch (ex: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e(TAG, "fromXML Exception: ${ex.message}, xml: $xmlString")
        }
        return sigmaCloudDevice
    }

    /**
     * Returns null if any serializer step throws; the writer is read only after flush, so buffered
     * output is included.
     */
    fun generateXML(device: SigmaCloudDevice): String? {
        val writer: Writer = StringWriter()
        try {
            val xmlSerializer: XmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(writer)
            xmlSerializer.startDocument("UTF-8", true)
            xmlSerializer.startTag(null, "Device")
            XMLUtil.addTag(xmlSerializer, "appVersion", XMLUtil.APP_VERSION)
            XMLUtil.addTag(xmlSerializer, "platform", "android")
            // The type tag is always the mapper's UNIT_TYPE, never the device's own type field.
            XMLUtil.addTag(xmlSerializer, "type", SigmaCloudDeviceMapper.UNIT_TYPE)
            // When unitGUID is null, the GUID tag is left out entirely.
            device.unitGUID?.let { XMLUtil.addTag(xmlSerializer, "GUID",
                it
            ) }
            xmlSerializer.endTag(null, "Device")
            xmlSerializer.endDocument()
            xmlSerializer.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        return writer.toString()
    }
}
