/*
 * Parses XML strings into DOM documents and reads trimmed, length-capped element text or attribute
 * values from them. It also writes elements and CDATA through an XmlSerializer after stripping
 * characters XML 1.0 forbids, and converts between timestamps, date strings and numbers. Document
 * lookups run getValue → getOptValue → getStringOptValue, while the Element overload reads
 * textContent directly and does not trim. Document and attribute lookups and the date parses
 * return null, a caller default or 0 instead of throwing, but getDocument lets parser exceptions
 * through. The extension forms at the end only delegate.
 */
package com.mirizo.link2.utils.file

import android.util.Log
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xmlpull.v1.XmlSerializer

object XMLUtil {
    /**
     * Constants for app version and platform
     */
    var APP_VERSION = ""

    const val APP_VERSION_TAG = "appVersion"
    const val PLATFORM_TAG = "platform"
    const val PLATFORM = "android"

    private const val DATE_FORMAT = "EEE MMM dd HH:mm:ss 'GMT'Z yyyy"
    /**
     * Locale.US keeps day and month names in English on any device, so strings written by
     * convertDateToString parse back with the same pattern; the zone is the JVM default, giving
     * e.g. "Tue Aug 25 22:55:27 GMT+0200 2015".
     */
    private val DATE_FORMATTER = SimpleDateFormat(DATE_FORMAT, Locale.US)

    const val TAG = "XMLUtil"

    /**
     * Parses the whole string in memory; malformed XML throws the parser's exception to the
     * caller.
     */
    fun getDocument(xmlString: String): Document {
        val doc = DocumentBuilderFactory
            .newInstance()
            .newDocumentBuilder()
            .parse(InputSource(StringReader(xmlString)))
        return doc
    }

    fun getNamedNodeValue(node: NamedNodeMap, nodeName: String, default: String): String {
        return getNamedNodeOptValue(node, nodeName)?:default
    }

    fun getNamedNodeOptValue(node: NamedNodeMap, nodeName: String): String? {
        try {
            // getNamedItem yields null when no attribute has that name, which falls through to
            // return null.
            val value = node.getNamedItem(nodeName)
            if(value != null) {
                return value.nodeValue.toString()
            }
        } catch(e: Exception) {
            Log.d(TAG, "getNamedNodeOptValue error: ${e.message}, nodeName: $nodeName, node: $node")
        }
        return null
    }

    /**
     * The default is taken as Any and rendered with toString, so a default of 0 comes back as "0".
     */
    fun getValue(ele: Document, tagName: String, default: Any): String {
        return getOptValue(ele, tagName) ?: default.toString()
    }

    fun getOptValue(ele: Document, tagName: String): String? {
        return getStringOptValue(ele, tagName)
    }

    private fun getStringOptValue(ele: Document, tagName: String): String? {
        var value: String? = null
        try {
            // Only the first matching element in the document is used, and the values of its child
            // nodes are concatenated so text split across several nodes is joined.
            val nodeList = ele.getElementsByTagName(tagName)
            if(nodeList != null && nodeList.length > 0) {
                val nodeValue = nodeList.item(0)
                var textFull = ""
                for (i in 0 until nodeValue.childNodes.length) {
                    val text = nodeValue.childNodes.item(i).nodeValue
                    textFull = textFull.plus(text)
                }
                // Two-phase scan: start first moves past leading spaces, tabs and newlines, then
                // end moves back past trailing ones; carriage returns are not trimmed. For "  ab
                // \n" start stops at 2 and end at 3, giving "ab". Empty or all-whitespace text
                // ends with start past end and yields "".
                val textLength = textFull.length - 1
                var start = 0
                var isStart = true
                var end = textLength

                while(start <= end) {
                    val c = textFull[if(isStart) start else end]
                    if(isStart) {
                        if(c == '\n' || c == '\t' || c == ' ') {
                            start++
                        } else {
                            isStart = false
                        }
                    } else {
                        if(c == '\n' || c == '\t' || c == ' ') {
                            end--
                        } else {
                            break
                        }
                    }
                }
                value = textFull.subSequence(start, end + 1).toString()
                // values are limited to 127 characters
                if(value.length > 127) {
                    value = value.substring(0, 127)
                }
                return value
            } else {
                // no entry in xml for this tag
                return value
            }
        } catch(e: Exception) {
            // Any exception during the lookup yields null, the same as a missing tag.
            return value
        }
    }

    fun getOptValue(ele: Element, tagName: String): String? {
        val nodeList = ele.getElementsByTagName(tagName)
        // Searches only this element's descendants and takes the untrimmed textContent of the
        // first match, nested text included; null when nothing matches.
        var value = nodeList?.item( 0 )?.textContent
        // values are limited to 127 characters
        if(value != null && value.length > 127) {
            value = value.substring(0, 127)
        }
        return value
    }

    fun getList(ele: Document, tagName: String): NodeList {
        // Returns every match in document order; an absent tag gives an empty list.
        return ele.getElementsByTagName(tagName)
    }

    fun addTag(xmlSerializer: XmlSerializer, name: String, text: String) {
        xmlSerializer.startTag(null, name)
        xmlSerializer.text(removeInvalidXmlChars(text))
        xmlSerializer.endTag(null, name)
    }

    fun addCData(xmlSerializer: XmlSerializer, name: String, text: String) {
        xmlSerializer.startTag(null, name)
        xmlSerializer.cdsect(removeInvalidXmlChars(text))
        xmlSerializer.endTag(null, name)
    }

    private fun removeInvalidXmlChars(string: String): String {
        val result = StringBuilder("")
        // Characters allowed in XML 1.0:
        // #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
        var current: Char
        val length = string.length
        var used = 0
        val allowedIfFound = charArrayOf('\n', '\r', '\t')
        // used is incremented before the checks, so string[used - 2] is the previous unit; the
        // used != 1 test skips that lookback for the first unit, which has none.
        while (used < length) {
            current = string[used]
            used += 1
            if (allowedIfFound.contains(current)) {
                result.append(current)
            } else if (current.code >= 0x20 && current.code <= 0xD7FF ||
                    current.code >= 0xE000 && current.code <= 0xFFFD ||
                    Character.isHighSurrogate(current)
                ) {
                result.append(current)
            } else if (used != 1) {
                // keep the character if it follows a high surrogate
                if (Character.isHighSurrogate(string[used - 2])) {
                    result.append(current)
                }
            }
        }
        return result.toString()
    }

    fun convertDateToString(dateInMilliseconds: Long): String {
        // SimpleDateFormat accepts the Long as a Number of milliseconds since the epoch.
        return DATE_FORMATTER.format(dateInMilliseconds).toString()
    }

    fun convertDateStringToMilliseconds(dateString: String): Long {
        try {
            // parse "Tue Aug 25 22:55:27 GMT+02:00 2015"
            val date = DATE_FORMATTER.parse(dateString)
            return date?.time ?: 0L
        } catch(e: Exception) {
            return 0L
        }
    }
    fun convertDin5008StringToMilliseconds(dateString: String): Long {
        try {
            // parse "2024-11-19 14:39:30"
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateString)
            return date?.time ?: 0L
        } catch(e: Exception) {
            return 0L
        }
    }

    fun convertNumberStringToInt(numberString: String?): Int? {
        // Going through Double accepts decimal strings and truncates toward zero: "3.9" gives 3,
        // "-3.9" gives -3, and "abc" or null gives null.
        return numberString?.toDoubleOrNull()?.toInt()
    }


    fun convertNumberStringToShort(numberString: String?): Short? {
        // Double.toInt saturates at the Int range, then the value is clamped to Short: "40000"
        // gives 32767 and "-1e9" gives -32768.
        val numberInt = numberString?.toDoubleOrNull()?.toInt()
        numberInt?.let {
            return if(it > Short.MAX_VALUE) {
                Short.MAX_VALUE
            } else if(it < Short.MIN_VALUE) {
                Short.MIN_VALUE
            } else {
                it.toShort()
            }
        }
        return null
    }

    // Receiver forms of the functions above, for callers that use them as extensions.
    @JvmName("getDocumentOf") fun String.getDocument(): Document = getDocument(this)
    /**
     * JvmName gives each extension its own JVM name, because e.g. Document.getList(tagName)
     * compiles to the same getList(Document, String) signature as the plain function.
     */
    @JvmName("getListOf") fun Document.getList(tagName: String): NodeList = getList(this, tagName)
    @JvmName("getValueOf") fun Document.getValue(tagName: String, default: Any): String = getValue(this, tagName, default)
    @JvmName("getOptValueOf") fun Document.getOptValue(tagName: String): String? = getOptValue(this, tagName)
    @JvmName("getOptValueOf") fun Element.getOptValue(tagName: String): String? = getOptValue(this, tagName)
    @JvmName("addTagTo") fun XmlSerializer.addTag(name: String, text: String) = addTag(this, name, text)
    @JvmName("addCDataTo") fun XmlSerializer.addCData(name: String, text: String) = addCData(this, name, text)
    @JvmName("convertDateToStringOf") fun Long.convertDateToString(): String = convertDateToString(this)
}
