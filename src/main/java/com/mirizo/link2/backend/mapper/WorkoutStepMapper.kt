/*
 * Converts workout steps between the WorkoutStep database entity and two outside forms: FIT
 * WorkoutStepMesg messages and one XML element per step. The two FIT methods mirror each other.
 * The step's duration type decides which duration and repeat fields are copied, and the target
 * type together with a zero zone decides whether a custom high/low range is copied. The two XML
 * methods write every non-null entity field as a child tag and read the same tags back, with enums
 * stored as their numeric values. Times stay in the entity's ×100 integer form in XML and become
 * floats only on FIT messages.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.Intensity
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WktStepDuration.*
import com.garmin.fit.WktStepTarget
import com.garmin.fit.WktStepTarget.*
import com.garmin.fit.WorkoutStepMesg
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.utils.file.XMLUtil
import org.w3c.dom.Element
import org.xmlpull.v1.XmlSerializer

/**
 * Holds no mutable state, so each conversion works only on its arguments. Each FIT method and each
 * XML method has an inverse in the same pair.
 */
object WorkoutStepMapper {

    /**
     * Log tag used by generateXML. fromXML logs under the same text, written out as a literal.
     */
    const val TAG = "WorkoutStepMapper"

    /**
     * Copies a FIT step message into an existing entity in place rather than returning a new one,
     * so any field the branches below skip keeps whatever value the entity already held. Only the
     * duration field matching the duration type is copied. Repeat fields are copied only for the
     * repeat types, and target fields only when the message carries a target type.
     */
    fun fromFITWorkoutStepMesg(workoutStep: WorkoutStep, mesg: WorkoutStepMesg) {
        workoutStep.stepName = mesg.wktStepName
        workoutStep.notes = mesg.notes
        workoutStep.messageIndex = mesg.messageIndex
        // The duration type is stored first because the when below branches on the entity's copy,
        // not on the message's.
        workoutStep.durationType = mesg.durationType

        // times are kept on the step as integers scaled by 100
        when (workoutStep.durationType) {
            // The scaling truncates toward zero. For example, 90.5 on the message gives 9050,
            // while 1.234 gives 123 and drops the last digit.
            TIME                                    -> workoutStep.durationTime = (mesg.durationTime * 100).toInt()
            REPETITION_TIME                         -> workoutStep.durationTime = (mesg.durationTime * 100).toInt()
            DISTANCE                                -> workoutStep.durationDistance = mesg.durationDistance
            HR_LESS_THAN                            -> workoutStep.durationHr = mesg.durationHr
            HR_GREATER_THAN                         -> workoutStep.durationHr = mesg.durationHr
            CALORIES                                -> workoutStep.durationCalories = mesg.durationCalories
            // Every REPEAT_UNTIL type stores durationStep, which in the FIT profile is the index
            // of the step the repeat goes back to. The limit the repeat runs until goes into the
            // matching repeat field below.
            REPEAT_UNTIL_STEPS_CMPLT                -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_TIME                       -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_DISTANCE                   -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_CALORIES                   -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_HR_LESS_THAN               -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_HR_GREATER_THAN            -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_POWER_LESS_THAN            -> workoutStep.durationStep = mesg.durationStep
            REPEAT_UNTIL_POWER_GREATER_THAN         -> workoutStep.durationStep = mesg.durationStep
            POWER_LESS_THAN                         -> workoutStep.durationPower = mesg.durationPower
            POWER_GREATER_THAN                      -> workoutStep.durationPower = mesg.durationPower
            // Duration types with no case here, such as OPEN, fall back to the raw durationValue.
            REPS                                    -> workoutStep.durationReps = mesg.durationReps
            else                                    -> workoutStep.durationValue = mesg.durationValue
        }

        // These checks run after the when and copy the second value a repeat step needs. For
        // REPEAT_UNTIL_TIME with a repeatTime of 600.0, the entity gets 60000, scaled the same way
        // as durationTime.
        if(workoutStep.durationType == REPEAT_UNTIL_STEPS_CMPLT)                      workoutStep.repeatSteps = mesg.repeatSteps
        if(workoutStep.durationType == REPEAT_UNTIL_TIME)                             workoutStep.repeatTime = (mesg.repeatTime * 100).toInt()
        if(workoutStep.durationType == REPEAT_UNTIL_DISTANCE)                         workoutStep.repeatDistance = mesg.repeatDistance
        if(workoutStep.durationType == REPEAT_UNTIL_CALORIES)                         workoutStep.repeatCalories = mesg.repeatCalories
        // HR and power each use one repeat field for both their less-than and greater-than forms.
        if(workoutStep.durationType == REPEAT_UNTIL_HR_GREATER_THAN || workoutStep.durationType == REPEAT_UNTIL_HR_LESS_THAN)          workoutStep.repeatHr = mesg.repeatHr
        if(workoutStep.durationType == REPEAT_UNTIL_POWER_GREATER_THAN || workoutStep.durationType == REPEAT_UNTIL_POWER_LESS_THAN)    workoutStep.repeatPower = mesg.repeatPower

        // When the message has no target type, the entity's target fields are left as they were.
        if (mesg.targetType != null) {
            workoutStep.targetType = mesg.targetType

            when (workoutStep.targetType) {
                SPEED       -> {
                    workoutStep.targetSpeedZone = mesg.targetSpeedZone
                    // A zone of 0 marks a custom range, so only then are the high and low bounds
                    // copied; a zone of 3 copies only the zone. A null zone also fails the == 0L
                    // test, so the bounds stay unset.
                    if (workoutStep.targetSpeedZone == 0L) {
                        workoutStep.customTargetSpeedHigh = mesg.customTargetSpeedHigh
                        workoutStep.customTargetSpeedLow = mesg.customTargetSpeedLow
                    }
                }
                HEART_RATE  -> {
                    workoutStep.targetHrZone = mesg.targetHrZone
                    if (workoutStep.targetHrZone == 0L) {
                        // The message's customTargetHeartRate fields map to the shorter
                        // customTargetHr names on the entity.
                        workoutStep.customTargetHrHigh = mesg.customTargetHeartRateHigh
                        workoutStep.customTargetHrLow = mesg.customTargetHeartRateLow
                    }
                }
                CADENCE     -> {
                    workoutStep.targetCadenceZone = mesg.targetCadenceZone
                    if (workoutStep.targetCadenceZone == 0L) {
                        workoutStep.customTargetCadenceHigh = mesg.customTargetCadenceHigh
                        workoutStep.customTargetCadenceLow = mesg.customTargetCadenceLow
                    }
                }
                POWER       -> {
                    workoutStep.targetPowerZone = mesg.targetPowerZone
                    if (workoutStep.targetPowerZone == 0L) {
                        workoutStep.customTargetPowerHigh = mesg.customTargetPowerHigh
                        workoutStep.customTargetPowerLow = mesg.customTargetPowerLow
                    }
                }
                else        -> {
                    // Target types without their own case, such as OPEN, use the generic
                    // targetValue, and a value of 0 again selects the custom range.
                    workoutStep.targetValue = mesg.targetValue
                    if (workoutStep.targetValue == 0L) {
                        workoutStep.customTargetValueHigh = mesg.customTargetValueHigh
                        workoutStep.customTargetValueLow = mesg.customTargetValueLow
                    }
                }
            }
        }

        // Intensity is copied without a null check, so a message without intensity clears any
        // value the entity had.
        workoutStep.intensity = mesg.intensity
    }

    /**
     * Builds a new FIT message from the entity, mirroring fromFITWorkoutStepMesg field for field.
     * A null name, notes, target type or intensity is simply not set on the message, while other
     * fields are passed through as they are, null included.
     */
    fun generateFITWorkoutStepMesg(workoutStep: WorkoutStep): WorkoutStepMesg {
        val mesg = WorkoutStepMesg().apply {
            messageIndex = workoutStep.messageIndex
            workoutStep.stepName?.let { wktStepName = it }
            workoutStep.notes?.let { notes = it }
            durationType = workoutStep.durationType

            when (workoutStep.durationType) {
                // Undoes the ×100 scaling: a stored 9050 becomes 90.5f, and a null time is sent as
                // 0.
                TIME                                    -> durationTime = (workoutStep.durationTime?: 0) / 100f
                REPETITION_TIME                         -> durationTime = (workoutStep.durationTime?: 0) / 100f
                DISTANCE                                -> durationDistance = workoutStep.durationDistance
                HR_LESS_THAN                            -> durationHr = workoutStep.durationHr
                HR_GREATER_THAN                         -> durationHr = workoutStep.durationHr
                CALORIES                                -> durationCalories = workoutStep.durationCalories
                // All REPEAT_UNTIL types send the stored durationStep, matching how
                // fromFITWorkoutStepMesg fills it.
                REPEAT_UNTIL_STEPS_CMPLT                -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_TIME                       -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_DISTANCE                   -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_CALORIES                   -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_HR_LESS_THAN               -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_HR_GREATER_THAN            -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_POWER_LESS_THAN            -> durationStep = workoutStep.durationStep
                REPEAT_UNTIL_POWER_GREATER_THAN         -> durationStep = workoutStep.durationStep
                POWER_LESS_THAN                         -> durationPower = workoutStep.durationPower
                POWER_GREATER_THAN                      -> durationPower = workoutStep.durationPower
                REPS                                    -> durationReps = workoutStep.durationReps
                else                                    -> durationValue = workoutStep.durationValue
            }

            if(workoutStep.durationType == REPEAT_UNTIL_STEPS_CMPLT)                        repeatSteps = workoutStep.repeatSteps
            // A null repeatTime is sent as 0, the same as durationTime. The other repeat fields
            // are passed through unchanged.
            if(workoutStep.durationType == REPEAT_UNTIL_TIME)                               repeatTime = (workoutStep.repeatTime?: 0) / 100f
            if(workoutStep.durationType == REPEAT_UNTIL_DISTANCE)                           repeatDistance = workoutStep.repeatDistance
            if(workoutStep.durationType == REPEAT_UNTIL_CALORIES)                           repeatCalories = workoutStep.repeatCalories
            if(workoutStep.durationType == REPEAT_UNTIL_HR_GREATER_THAN || workoutStep.durationType == REPEAT_UNTIL_HR_LESS_THAN)           repeatHr = workoutStep.repeatHr
            if(workoutStep.durationType == REPEAT_UNTIL_POWER_GREATER_THAN || workoutStep.durationType == REPEAT_UNTIL_POWER_LESS_THAN)     repeatPower = workoutStep.repeatPower

            // Nothing target-related is set on the message when the entity has no target type.
            workoutStep.targetType?.let {
                targetType = it

                when (workoutStep.targetType) {
                    SPEED       -> {
                        targetSpeedZone = workoutStep.targetSpeedZone
                        // Inside apply this reads the zone back from the message being built, so
                        // the custom bounds are sent only when the stored zone was exactly 0.
                        if (targetSpeedZone == 0L) {
                            customTargetSpeedHigh = workoutStep.customTargetSpeedHigh
                            customTargetSpeedLow = workoutStep.customTargetSpeedLow
                        }
                    }
                    HEART_RATE  -> {
                        targetHrZone = workoutStep.targetHrZone
                        if (targetHrZone == 0L) {
                            // Entity names are shorter here than the message's
                            // customTargetHeartRate setters, the reverse of the mapping in
                            // fromFITWorkoutStepMesg.
                            customTargetHeartRateHigh = workoutStep.customTargetHrHigh
                            customTargetHeartRateLow = workoutStep.customTargetHrLow
                        }
                    }
                    CADENCE     -> {
                        targetCadenceZone = workoutStep.targetCadenceZone
                        if (targetCadenceZone == 0L) {
                            customTargetCadenceHigh = workoutStep.customTargetCadenceHigh
                            customTargetCadenceLow = workoutStep.customTargetCadenceLow
                        }
                    }
                    POWER       -> {
                        targetPowerZone = workoutStep.targetPowerZone
                        if (targetPowerZone == 0L) {
                            customTargetPowerHigh = workoutStep.customTargetPowerHigh
                            customTargetPowerLow = workoutStep.customTargetPowerLow
                        }
                    }
                    else        -> {
                        // Target types without their own case use targetValue, and 0 again sends
                        // the custom range.
                        targetValue = workoutStep.targetValue
                        if (targetValue == 0L) {
                            customTargetValueHigh = workoutStep.customTargetValueHigh
                            customTargetValueLow = workoutStep.customTargetValueLow
                        }
                    }
                }
            }

            // Intensity is left unset on the message when the entity has none.
            workoutStep.intensity?.let { intensity = it }
        }

        return mesg
    }

    /**
     * Parses steps from an XML string holding WorkoutStep elements and returns them in document
     * order. Each child tag is optional: a missing tag, or text that does not parse as the field's
     * number type, leaves that field null. Any Exception is recorded and logged instead of thrown,
     * and the steps parsed before it are still returned. A broken document therefore gives an
     * empty or partial list.
     */
    fun fromXML(xmlString: String): List<WorkoutStep> {
        val workoutSteps = mutableListOf<WorkoutStep>()

        try {
            val doc = XMLUtil.getDocument(xmlString)
            val listWorkoutSteps = XMLUtil.getList(doc, "WorkoutStep")

            // message index counts only the steps that could be parsed
            var stepIndex = 0
            // Nodes that are not elements are skipped without using up an index.
            for (idx in 0 until listWorkoutSteps.length) {
                (listWorkoutSteps.item(idx) as? Element)?.let { wktStepElement ->
                    val durationType = wktStepElement.getElementsByTagName("durationType")?.item(0)?.textContent?.toShortOrNull()?.let {
                        // A step without a numeric durationType is dropped, since the entity
                        // cannot be built without one. If the second of three elements lacks it,
                        // the other two get message indices 0 and 1.
                        WktStepDuration.getByValue(it)
                    }
                    durationType?.let { dType ->
                        val workoutStep = WorkoutStep(workoutId = 0L, messageIndex = stepIndex, durationType = dType).apply {
                            // getElementsByTagName searches all descendants and item(0) takes the
                            // first match, so only the first tag of each name inside a step
                            // counts.
                            stepName = wktStepElement.getElementsByTagName("stepName")?.item(0)?.textContent
                            durationValue = wktStepElement.getElementsByTagName("durationValue")?.item(0)?.textContent?.toLongOrNull()
                            // durationTime and repeatTime are read as integers, the scaled form
                            // that generateXML writes. A round trip keeps 9050 as 9050 and never
                            // turns it into 90.5.
                            durationTime = wktStepElement.getElementsByTagName("durationTime")?.item(0)?.textContent?.toIntOrNull()
                            durationDistance = wktStepElement.getElementsByTagName("durationDistance")?.item(0)?.textContent?.toFloatOrNull()
                            durationHr = wktStepElement.getElementsByTagName("durationHr")?.item(0)?.textContent?.toLongOrNull()
                            durationCalories = wktStepElement.getElementsByTagName("durationCalories")?.item(0)?.textContent?.toLongOrNull()
                            durationStep = wktStepElement.getElementsByTagName("durationStep")?.item(0)?.textContent?.toLongOrNull()
                            durationPower = wktStepElement.getElementsByTagName("durationPower")?.item(0)?.textContent?.toLongOrNull()
                            durationReps = wktStepElement.getElementsByTagName("durationReps")?.item(0)?.textContent?.toLongOrNull()

                            // Target type and intensity come back from the numeric values
                            // generateXML writes, through the enums' getByValue.
                            targetType = wktStepElement.getElementsByTagName("targetType")?.item(0)?.textContent?.toShortOrNull()?.let {
                                WktStepTarget.getByValue(it)
                            }
                            targetValue = wktStepElement.getElementsByTagName("targetValue")?.item(0)?.textContent?.toLongOrNull()
                            customTargetValueHigh = wktStepElement.getElementsByTagName("customTargetValueHigh")?.item(0)?.textContent?.toLongOrNull()
                            customTargetValueLow = wktStepElement.getElementsByTagName("customTargetValueLow")?.item(0)?.textContent?.toLongOrNull()
                            targetSpeedZone = wktStepElement.getElementsByTagName("targetSpeedZone")?.item(0)?.textContent?.toLongOrNull()
                            targetHrZone = wktStepElement.getElementsByTagName("targetHrZone")?.item(0)?.textContent?.toLongOrNull()
                            targetCadenceZone = wktStepElement.getElementsByTagName("targetCadenceZone")?.item(0)?.textContent?.toLongOrNull()
                            targetPowerZone = wktStepElement.getElementsByTagName("targetPowerZone")?.item(0)?.textContent?.toLongOrNull()
                            customTargetSpeedHigh = wktStepElement.getElementsByTagName("customTargetSpeedHigh")?.item(0)?.textContent?.toFloatOrNull()
                            customTargetHrHigh = wktStepElement.getElementsByTagName("customTargetHrHigh")?.item(0)?.textContent?.toLongOrNull()
                            customTargetCadenceHigh = wktStepElement.getElementsByTagName("customTargetCadenceHigh")?.item(0)?.textContent?.toLongOrNull()
                            customTargetPowerHigh = wktStepElement.getElementsByTagName("customTargetPowerHigh")?.item(0)?.textContent?.toLongOrNull()
                            customTargetSpeedLow = wktStepElement.getElementsByTagName("customTargetSpeedLow")?.item(0)?.textContent?.toFloatOrNull()
                            customTargetHrLow = wktStepElement.getElementsByTagName("customTargetHrLow")?.item(0)?.textContent?.toLongOrNull()
                            customTargetCadenceLow = wktStepElement.getElementsByTagName("customTargetCadenceLow")?.item(0)?.textContent?.toLongOrNull()
                            customTargetPowerLow = wktStepElement.getElementsByTagName("customTargetPowerLow")?.item(0)?.textContent?.toLongOrNull()

                            repeatSteps = wktStepElement.getElementsByTagName("repeatSteps")?.item(0)?.textContent?.toLongOrNull()
                            repeatTime = wktStepElement.getElementsByTagName("repeatTime")?.item(0)?.textContent?.toIntOrNull()
                            repeatDistance = wktStepElement.getElementsByTagName("repeatDistance")?.item(0)?.textContent?.toFloatOrNull()
                            repeatCalories = wktStepElement.getElementsByTagName("repeatCalories")?.item(0)?.textContent?.toLongOrNull()
                            repeatHr = wktStepElement.getElementsByTagName("repeatHr")?.item(0)?.textContent?.toLongOrNull()
                            repeatPower = wktStepElement.getElementsByTagName("repeatPower")?.item(0)?.textContent?.toLongOrNull()

                            intensity = wktStepElement.getElementsByTagName("intensity")?.item(0)?.textContent?.toShortOrNull()?.let {
                                Intensity.getByValue(it)
                            }
                            // textContent also returns the text of CDATA sections, which is how
                            // generateXML writes notes and stepName.
                            notes = wktStepElement.getElementsByTagName("notes")?.item(0)?.textContent
                        }

                        workoutSteps.add(workoutStep)
                        // stepIndex grows only after a step has been added, so indices have no
                        // gaps.
                        stepIndex++
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Crashlytics gets the exception and logcat gets its message. The loop stops at the
            // failing step, and no later elements are read.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("WorkoutStepMapper", "workoutSteps exception: ${e.message}")
        }

        return workoutSteps
    }

    /**
     * Writes one WorkoutStep element for the entity to a serializer the caller has already set up;
     * the document start and end are not written here. Each non-null field becomes a child tag
     * holding its toString() text, and null fields are left out. This matches fromXML, which reads
     * a missing tag as null.
     */
    fun generateXML(workoutStep: WorkoutStep, xmlSerializer: XmlSerializer) {
        try {
            with(xmlSerializer) {
                startTag(null, "WorkoutStep")
                // messageIndex is written even though fromXML renumbers steps and does not read it
                // back.
                XMLUtil.addTag(xmlSerializer, "messageIndex", workoutStep.messageIndex.toString())
                // Free text goes through addCData, while numbers and enums go through addTag.
                workoutStep.stepName?.let { XMLUtil.addCData(xmlSerializer, "stepName", it) }
                // Enums are written as their numeric value. durationType is always present, which
                // fromXML needs in order to keep the step.
                XMLUtil.addTag(xmlSerializer, "durationType", workoutStep.durationType.value.toString())
                workoutStep.durationValue?.let { XMLUtil.addTag(xmlSerializer, "durationValue", it.toString()) }
                // The scaled integer is written as it is, for example 9050 rather than 90.5.
                workoutStep.durationTime?.let { XMLUtil.addTag(xmlSerializer, "durationTime", it.toString()) }
                // Floats are printed with Kotlin's toString, for example 1000.0, which
                // toFloatOrNull reads back.
                workoutStep.durationDistance?.let { XMLUtil.addTag(xmlSerializer, "durationDistance", it.toString()) }
                workoutStep.durationHr?.let { XMLUtil.addTag(xmlSerializer, "durationHr", it.toString()) }
                workoutStep.durationCalories?.let { XMLUtil.addTag(xmlSerializer, "durationCalories", it.toString()) }
                workoutStep.durationStep?.let { XMLUtil.addTag(xmlSerializer, "durationStep", it.toString()) }
                workoutStep.durationPower?.let { XMLUtil.addTag(xmlSerializer, "durationPower", it.toString()) }
                workoutStep.durationReps?.let { XMLUtil.addTag(xmlSerializer, "durationReps", it.toString()) }
                // The target type is written by its numeric value, and only when it is set. The
                // target fields below are written whenever they are non-null, whatever the type.
                workoutStep.targetType?.let { XMLUtil.addTag(xmlSerializer, "targetType", it.value.toString()) }
                workoutStep.targetValue?.let { XMLUtil.addTag(xmlSerializer, "targetValue", it.toString()) }
                workoutStep.customTargetValueHigh?.let { XMLUtil.addTag(xmlSerializer, "customTargetValueHigh", it.toString()) }
                workoutStep.customTargetValueLow?.let { XMLUtil.addTag(xmlSerializer, "customTargetValueLow", it.toString()) }
                workoutStep.targetSpeedZone?.let { XMLUtil.addTag(xmlSerializer, "targetSpeedZone", it.toString()) }
                workoutStep.targetHrZone?.let { XMLUtil.addTag(xmlSerializer, "targetHrZone", it.toString()) }
                workoutStep.targetCadenceZone?.let { XMLUtil.addTag(xmlSerializer, "targetCadenceZone", it.toString()) }
                workoutStep.targetPowerZone?.let { XMLUtil.addTag(xmlSerializer, "targetPowerZone", it.toString()) }
                workoutStep.customTargetSpeedHigh?.let { XMLUtil.addTag(xmlSerializer, "customTargetSpeedHigh", it.toString()) }
                workoutStep.customTargetHrHigh?.let { XMLUtil.addTag(xmlSerializer, "customTargetHrHigh", it.toString()) }
                workoutStep.customTargetCadenceHigh?.let { XMLUtil.addTag(xmlSerializer, "customTargetCadenceHigh", it.toString()) }
                workoutStep.customTargetPowerHigh?.let { XMLUtil.addTag(xmlSerializer, "customTargetPowerHigh", it.toString()) }
                workoutStep.customTargetSpeedLow?.let { XMLUtil.addTag(xmlSerializer, "customTargetSpeedLow", it.toString()) }
                workoutStep.customTargetHrLow?.let { XMLUtil.addTag(xmlSerializer, "customTargetHrLow", it.toString()) }
                workoutStep.customTargetCadenceLow?.let { XMLUtil.addTag(xmlSerializer, "customTargetCadenceLow", it.toString()) }
                workoutStep.customTargetPowerLow?.let { XMLUtil.addTag(xmlSerializer, "customTargetPowerLow", it.toString()) }
                workoutStep.repeatSteps?.let { XMLUtil.addTag(xmlSerializer, "repeatSteps", it.toString()) }
                workoutStep.repeatTime?.let { XMLUtil.addTag(xmlSerializer, "repeatTime", it.toString()) }
                workoutStep.repeatDistance?.let { XMLUtil.addTag(xmlSerializer, "repeatDistance", it.toString()) }
                workoutStep.repeatCalories?.let { XMLUtil.addTag(xmlSerializer, "repeatCalories", it.toString()) }
                workoutStep.repeatHr?.let { XMLUtil.addTag(xmlSerializer, "repeatHr", it.toString()) }
                workoutStep.repeatPower?.let { XMLUtil.addTag(xmlSerializer, "repeatPower", it.toString()) }
                // Intensity is also written by its numeric value, which fromXML turns back into
                // the enum.
                workoutStep.intensity?.let { XMLUtil.addTag(xmlSerializer, "intensity", it.value.toString()) }
                workoutStep.notes?.let { XMLUtil.addCData(xmlSerializer, "notes", it) }
                // This end tag is written only when every child tag before it succeeded. An
                // exception skips it and goes to the catch below.
                endTag(null, "WorkoutStep")
            }
        } catch (e: Exception) {
            // Serializer errors are logged and passed on to the caller, so it can tell that writing
            // failed.
            e.printStackTrace()
            Log.i(TAG, "generateXML Exception: ${e.message}")
            throw e
        }
    }
}
