/*
 * Converts page templates between three forms: FIT CMsgTemplateMesg messages, Template database
 * entities, and XML Template elements. The FIT pair (fromFITCMsgTemplate and
 * generateFITCMsgTemplate) and the XML pair (fromXML and generateXML) mirror each other, so each
 * writer emits the fields its reader expects. Optional cube ids and colors are nullable on the
 * entity and are skipped when absent. The FIT reader throws on bad input, while both XML methods
 * catch their exceptions and log them instead. The object holds no state, so calls can come in any
 * order.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.Bool
import com.garmin.fit.CMsgTemplateMesg
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.utils.file.XMLUtil
import org.xmlpull.v1.XmlSerializer

object TemplateMapper {

    /**
     * Log tag used by fromXML and generateXML.
     */
    const val TAG = "TemplateMapper"

    // FIT --> Template
    @Throws(Exception::class)
    fun fromFITCMsgTemplate(mesg: CMsgTemplateMesg): Template {
        // required fields, checked by FIT field number
        if (mesg.getField(1) == null || mesg.getField(2) == null ||
            mesg.getField(3) == null || mesg.getField(4) == null ||
            mesg.getField(6) == null) {
            // If any one of these five numbered fields is missing, the whole message is rejected,
            // and callers must catch the exception.
            throw Exception("FIT Sportprofile: template corrupted")
        }
        // Field 0 is optional. When it is absent, the name becomes an empty string, so the entity
        // always gets a non-null page name.
        val pageName = when (mesg.getField(0)) {
            null -> ""
            else -> mesg.pageName
        }

        // sportprofileId is fixed at 0 because nothing in the message is read for it, so linking
        // to a profile is left to the caller. pageActive is true only for Bool.TRUE. Any other
        // value, including a missing one, gives false.
        return Template(
            sportprofileId = 0,
            pageName = pageName,
            pageOrder = mesg.pageOrder,
            pageActive = mesg.pageActive == Bool.TRUE,
            pageType = mesg.pageType,
            templateId = mesg.templateId,
            templateColor = mesg.templateColor,
            cube1Id = mesg.cube1Id,
            cube1Color = mesg.cube1Color,
            cube2Id = mesg.cube2Id,
            cube2Color = mesg.cube2Color,
            cube3Id = mesg.cube3Id,
            cube3Color = mesg.cube3Color,
            cube4Id = mesg.cube4Id,
            cube4Color = mesg.cube4Color,
            cube5Id = mesg.cube5Id,
            cube5Color = mesg.cube5Color,
            cube6Id = mesg.cube6Id,
            cube6Color = mesg.cube6Color,
            cube7Id = mesg.cube7Id,
            cube7Color = mesg.cube7Color,
            cube8Id = mesg.cube8Id,
            cube8Color = mesg.cube8Color,
            cube9Id = mesg.cube9Id,
            cube9Color = mesg.cube9Color,
            cube10Id = mesg.cube10Id,
            cube10Color = mesg.cube10Color)
    }

    // Template --> FIT
    fun generateFITCMsgTemplate(template: Template): CMsgTemplateMesg {
        // A fresh message is built on every call, and only the fields set below are filled.
        val templateMesg = CMsgTemplateMesg()

        templateMesg.pageName = template.pageName
        templateMesg.pageOrder = template.pageOrder
        // The Kotlin Boolean maps to FIT Bool, so reading it back with fromFITCMsgTemplate gives
        // the same flag.
        templateMesg.pageActive = if (template.pageActive) Bool.TRUE else Bool.FALSE
        templateMesg.pageType = template.pageType
        templateMesg.templateId = template.templateId
        // Nullable fields are copied only when present, so an absent cube stays unset in the
        // message instead of being written as null.
        template.templateColor?.let { templateMesg.templateColor = it }
        template.cube1Id?.let { templateMesg.cube1Id = it }
        template.cube1Color?.let { templateMesg.cube1Color = it }
        template.cube2Id?.let { templateMesg.cube2Id = it }
        template.cube2Color?.let { templateMesg.cube2Color = it }
        template.cube3Id?.let { templateMesg.cube3Id = it }
        template.cube3Color?.let { templateMesg.cube3Color = it }
        template.cube4Id?.let { templateMesg.cube4Id = it }
        template.cube4Color?.let { templateMesg.cube4Color = it }
        template.cube5Id?.let { templateMesg.cube5Id = it }
        template.cube5Color?.let { templateMesg.cube5Color = it }
        template.cube6Id?.let { templateMesg.cube6Id = it }
        template.cube6Color?.let { templateMesg.cube6Color = it }
        template.cube7Id?.let { templateMesg.cube7Id = it }
        template.cube7Color?.let { templateMesg.cube7Color = it }
        template.cube8Id?.let { templateMesg.cube8Id = it }
        template.cube8Color?.let { templateMesg.cube8Color = it }
        template.cube9Id?.let { templateMesg.cube9Id = it }
        template.cube9Color?.let { templateMesg.cube9Color = it }
        template.cube10Id?.let { templateMesg.cube10Id = it }
        template.cube10Color?.let { templateMesg.cube10Color = it }

        return templateMesg
    }

    /* XML */
    fun fromXML(xmlString: String, sportprofile: Sportprofile) : List<Template> {
        // Holds the templates parsed so far. It is returned even when parsing stops early.
        val list = mutableListOf<Template>()
        // Any exception ends the loop, but templates added before the failure stay in the list.
        // The caller gets a partial list, not an empty one and not an error.
        try {
            val xmlDocument = XMLUtil.getDocument(xmlString)
            // Only the first Templates element is read. If there is none, item(0) gives null under
            // DOM rules, the property access throws, and an empty list is returned.
            val nodeList = XMLUtil.getList(xmlDocument, "Templates").item(0).childNodes
            // Each child node of Templates is read as one Template, in document order.
            for (i in 0 until nodeList.length) {
                val attribute = nodeList.item(i).attributes
                // Every attribute is optional. A missing pageName gives an empty string, pageOrder
                // gives 0, pageActive gives false, and pageType and templateId give INVALID. A
                // missing color or cube field stays null. Numbers go through toShort: pageOrder
                // "3" becomes 3, but "abc" throws NumberFormatException and stops all later
                // templates. toBoolean gives true only for "true" in any letter case.
                // sportprofileId comes from the passed sportprofile, unlike the FIT reader.
                val template = Template(
                    sportprofileId = sportprofile.id,
                    pageName = XMLUtil.getNamedNodeOptValue(attribute, "pageName") ?: "",
                    pageOrder = XMLUtil.getNamedNodeOptValue(attribute, "pageOrder")?.toShort() ?: 0,
                    pageActive = XMLUtil.getNamedNodeOptValue(attribute, "pageActive")?.toBoolean() ?: false,
                    pageType = XMLUtil.getNamedNodeOptValue(attribute, "pageType")?.let { value ->
                        CPageType.getByValue(value.toShort()) } ?: CPageType.INVALID,
                    templateId = XMLUtil.getNamedNodeOptValue(attribute, "templateId")?.let { value ->
                        CTypeTemplateId.getByValue(value.toShort()) } ?: CTypeTemplateId.INVALID,
                    templateColor = XMLUtil.getNamedNodeOptValue(attribute, "templateColor")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube1Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube1Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube1Color = XMLUtil.getNamedNodeOptValue(attribute, "cube1Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube2Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube2Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube2Color = XMLUtil.getNamedNodeOptValue(attribute, "cube2Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube3Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube3Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube3Color = XMLUtil.getNamedNodeOptValue(attribute, "cube3Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube4Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube4Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube4Color = XMLUtil.getNamedNodeOptValue(attribute, "cube4Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube5Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube5Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube5Color = XMLUtil.getNamedNodeOptValue(attribute, "cube5Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube6Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube6Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube6Color = XMLUtil.getNamedNodeOptValue(attribute, "cube6Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube7Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube7Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube7Color = XMLUtil.getNamedNodeOptValue(attribute, "cube7Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube8Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube8Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube8Color = XMLUtil.getNamedNodeOptValue(attribute, "cube8Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube9Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube9Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube9Color = XMLUtil.getNamedNodeOptValue(attribute, "cube9Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) },
                    cube10Id  = XMLUtil.getNamedNodeOptValue(attribute, "cube10Id")?.let { value ->
                        CTypeFunctionId.getByValue(value.toShort()) },
                    cube10Color = XMLUtil.getNamedNodeOptValue(attribute, "cube10Color")?.let { value ->
                        CTypeColorId.getByValue(value.toShort()) }
                )
                // Added only after every attribute has parsed, so a failing element never leaves a
                // half-built entry.
                list.add(template)
            }
        } catch (ex: Exception) {
            // The failure is recorded in Crashlytics and the log. The caller sees only a shorter
            // list.
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e(TAG, "fromXML error: ${ex.message}")
        }
        // The list is empty when the string has no readable Templates element.
        return list
    }

    /**
     * Writes one Template element into the caller's serializer. The caller owns the document and
     * must place these elements under a Templates element for fromXML to read them back. Nothing
     * is returned, and failures are not passed on.
     */
    fun generateXML(template: Template, xmlSerializer: XmlSerializer) {
        try {
            xmlSerializer.apply {
                // Tags use a null namespace and attributes use an empty one. The closing tag below
                // must use the same namespace and name.
                startTag(null, "Template")
                attribute("", "pageName", template.pageName)
                // Numbers and booleans are written with toString, which gives text fromXML parses
                // back with toShort and toBoolean. For example, pageOrder 3 becomes "3", and false
                // becomes "false".
                attribute("", "pageOrder", template.pageOrder.toString())
                attribute("", "pageActive", template.pageActive.toString())
                // Enums are stored as their numeric value, not their name, because fromXML
                // rebuilds them with getByValue.
                attribute("", "pageType", template.pageType.value.toString())
                attribute("", "templateId", template.templateId.value.toString())
                // Absent optional fields are left out, so fromXML reads them back as null. The
                // safe call also skips the attribute when the enum's value itself is null.
                template.templateColor?.value?.let { attribute("", "templateColor", it.toString()) }
                template.cube1Id?.value?.let { attribute("", "cube1Id", it.toString()) }
                template.cube1Color?.value?.let { attribute("", "cube1Color", it.toString()) }
                template.cube2Id?.value?.let { attribute("", "cube2Id", it.toString()) }
                template.cube2Color?.value?.let { attribute("", "cube2Color", it.toString()) }
                template.cube3Id?.value?.let { attribute("", "cube3Id", it.toString()) }
                template.cube3Color?.value?.let { attribute("", "cube3Color", it.toString()) }
                template.cube4Id?.value?.let { attribute("", "cube4Id", it.toString()) }
                template.cube4Color?.value?.let { attribute("", "cube4Color", it.toString()) }
                template.cube5Id?.value?.let { attribute("", "cube5Id", it.toString()) }
                template.cube5Color?.value?.let { attribute("", "cube5Color", it.toString()) }
                template.cube6Id?.value?.let { attribute("", "cube6Id", it.toString()) }
                template.cube6Color?.value?.let { attribute("", "cube6Color", it.toString()) }
                template.cube7Id?.value?.let { attribute("", "cube7Id", it.toString()) }
                template.cube7Color?.value?.let { attribute("", "cube7Color", it.toString()) }
                template.cube8Id?.value?.let { attribute("", "cube8Id", it.toString()) }
                template.cube8Color?.value?.let { attribute("", "cube8Color", it.toString()) }
                template.cube9Id?.value?.let { attribute("", "cube9Id", it.toString()) }
                template.cube9Color?.value?.let { attribute("", "cube9Color", it.toString()) }
                template.cube10Id?.value?.let { attribute("", "cube10Id", it.toString()) }
                template.cube10Color?.value?.let { attribute("", "cube10Color", it.toString()) }
                // Closes the element opened above. If an exception is thrown before this line, the
                // element stays open in the serializer.
                endTag(null, "Template")
            }
        } catch (e: Exception) {
            // The exception is swallowed after printing, so the caller cannot tell whether the
            // element was written fully, partly or not at all.
            e.printStackTrace()
            Log.i(TAG, "generateXML Exception: $Unit")
        }
    }

}
