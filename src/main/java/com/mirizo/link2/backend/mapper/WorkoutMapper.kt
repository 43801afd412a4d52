/*
 * Converts workouts between the app's Workout and WorkoutStep entities and two outside formats:
 * FIT files and an XML string. FIT import copies the input to a temp file, checks its integrity,
 * then decodes it through a MesgBroadcaster that feeds FitListener, which fills a workout and its
 * step list in place. FIT export writes a file-id message, a workout message and the sorted step
 * messages through a FileEncoder. XML import reads only the workout's own fields, while XML export
 * also writes each step. Every step conversion goes through WorkoutStepMapper.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.garmin.fit.CPortalId
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.Fit
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WorkoutMesg
import com.garmin.fit.WorkoutMesgListener
import com.garmin.fit.WorkoutStepMesg
import com.garmin.fit.WorkoutStepMesgListener
import com.garmin.fit.guid
import com.garmin.fit.modificationDate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.utils.file.XMLUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Date
import java.util.UUID

object WorkoutMapper {

	const val TAG = "WorkoutMapper"

	/**
	 * Builds a blank workout with a fresh uppercase random GUID and fills it from the stream. The
	 * callback runs synchronously and only if decoding succeeds. Any decode exception propagates,
	 * so the callback is skipped. The input stream is closed by use.
	 */
	fun fromFit(inputStream: InputStream, callback: (Pair<Workout, List<WorkoutStep>>) -> Unit) {
		inputStream.use { inputStream ->
			val workout = Workout(0L, UUID.randomUUID().toString().uppercase(), 0L, 0L, null, CPortalId.SIGMA, 0, null,false,  null,null,null,null)
			val workoutSteps = ArrayList<WorkoutStep>()
			// The stream is copied to a file because the file-based fromFit opens its input twice,
			// once for the integrity check and once for decoding, and a single stream cannot be
			// read twice.
			val tempFile = Files.createTempFile("Workout-", ".fit").apply { Files.copy(inputStream, this, StandardCopyOption.REPLACE_EXISTING) }
			try {
				fromFit(workout, workoutSteps, tempFile.toFile())
			} finally {
				Files.deleteIfExists(tempFile)
			}
			// This is still null only if the file had no FileId message or its FileId message had
			// no timeCreated, since the listener sets it from timeCreated.
			if(workout.creationTimestamp == null) {
				workout.creationTimestamp = System.currentTimeMillis()
			}
			callback(Pair(workout, workoutSteps))
		}
	}

	/**
	 * Fills the given workout and appends to the given list in place, so the caller must pass a
	 * fresh list to avoid mixing in earlier steps. Throws RuntimeException when the integrity
	 * check fails.
	 */
	fun fromFit(workout: Workout, workoutSteps: MutableList<WorkoutStep>, file: File) {
		//Creates a new FIT Decode object
		val decode = Decode()

		// MesgBroadcaster used to shape FIT data stream
		val mesgBroadcaster = MesgBroadcaster(decode)
		// Creates a listener
		val listener = FitListener(workout, workoutSteps)

		// This is a var because it is replaced by a second stream for the decode pass.
		var inputStream: FileInputStream = file.inputStream()
		// The first step is to open the file, then check to make sure it is a valid FIT file
		mesgBroadcaster.addListener(listener as FileIdMesgListener)
		mesgBroadcaster.addListener(listener as WorkoutMesgListener)
		mesgBroadcaster.addListener(listener as WorkoutStepMesgListener)


		try {

			// The integrity check reads the stream to its end, which is why a fresh stream is
			// opened before decoding.
			if (!decode.checkFileIntegrity(inputStream)) {
				throw RuntimeException("FIT file integrity failed.")
			}
		} finally {
			try {
				inputStream.close()
			} catch (e: IOException) {
				throw RuntimeException(e)
			}

		}

		try {
			inputStream = file.inputStream()
			decode.read(inputStream, mesgBroadcaster, mesgBroadcaster)
		} finally {
			try {
				inputStream.close()
			} catch (e: IOException) {
				throw RuntimeException(e)
			}

		}


	}

	/**
	 * Returns a new temp file that the caller owns and must delete. Messages are written in a
	 * fixed order: file id, workout, then steps.
	 */
	fun generateFit(workout: Workout, workoutSteps: List<WorkoutStep>) : File {
		Log.i(TAG, "generateFit")
		val workoutFile = File.createTempFile("WKO", ".fit")
		val encoder = FileEncoder(workoutFile, Fit.ProtocolVersion.getHighestVersion())
		encoder.write(generateFITFileIdMesg(workout))
		val workoutMesg = generateFITWorkoutMesg(workout)
		workoutMesg.numValidSteps = workoutSteps.size
		encoder.write(workoutMesg)

		// Steps are sorted by messageIndex, so list order does not matter. sortedBy is stable, so
		// steps with equal indexes keep their list order.
		for (workoutStep in workoutSteps.sortedBy { it.messageIndex }) {
			encoder.write(WorkoutStepMapper.generateFITWorkoutStepMesg(workoutStep))
		}

		// The encoder must be closed before the file is returned, because the file is only
		// complete after close.
		encoder.close()

		Log.i(TAG,"FIT-File generated")
		return workoutFile
	}

	private fun generateFITFileIdMesg(workout: Workout) : FileIdMesg {
		val fileIdMesg = FileIdMesg()
		fileIdMesg.localNum = 0
		// Falls back to the current time when the workout has no creation timestamp.
		fileIdMesg.timeCreated = if(workout.creationTimestamp!=null) DateTime(Date(workout.creationTimestamp!!)) else DateTime(Date())
		fileIdMesg.manufacturer = 70
		fileIdMesg.type = com.garmin.fit.File.WORKOUT
		fileIdMesg.guid = workout.guid
		// The FIT modification date is taken from modificationDateDeviceSync, not from
		// modificationDate.
		fileIdMesg.modificationDate = DateTime(Date(workout.modificationDateDeviceSync))
		return fileIdMesg
	}

	private fun generateFITWorkoutMesg(workout: Workout) : WorkoutMesg {
		val workoutMesg = WorkoutMesg()
		// Name and capabilities are set only when they are non-null, so null values leave those
		// FIT fields unset.
		workout.name?.let { workoutMesg.wktName = it }
		workout.capabilities?.let { workoutMesg.capabilities = it }
		// The stored sportId is resolved to a SportType and then mapped to a FIT sport and
		// sub-sport pair.
		val fitSport = com.mirizo.link2.backend.fit.FitConverter.getFITSportType(SportType.resolveById(workout.sportId))
		workoutMesg.sport = fitSport.sport
		workoutMesg.subSport = fitSport.subSport
		return workoutMesg
	}
	/**
	 * Generate Workout instance form XML String
	 */
	fun fromXML(xmlString: String): Workout? {
		try{
			val root = XMLUtil.getDocument(xmlString)

			// getElementsByTagName searches the whole document, so exactly one Workout element
			// must exist anywhere in it.
			val docType = root.getElementsByTagName("Workout")
			if(docType.length != 1) {
				Log.d(TAG, "XML ist kein Workout")
				return null
			}

			// Missing tags fall back to these defaults: GUID "0", modificationDate 0,
			// modificationDateDeviceSync 0, version 1 and sportId 0. A non-numeric value makes
			// toLong or toShort throw, and the catch below returns null. duration uses
			// toLongOrNull, so a bad duration becomes null instead.
			val guid: String = XMLUtil.getValue(root, "GUID", "0")
			val modificationDate: Long = XMLUtil.getValue(root, "modificationDate", 0).toLong()
			val modificationDateDeviceSync: Long = XMLUtil.getOptValue(root, "modificationDateDeviceSync")?.toLong() ?: 0L
			val creationTimestamp: Long? = XMLUtil.convertDateStringToMilliseconds( XMLUtil.getValue(root, "creationTimestamp", "0"))
			val portalId	: CPortalId?	= XMLUtil.getOptValue(root, "portalId")?.let { CPortalId.getByValue(it.toShort()) }
			val version			: Int			=		XMLUtil.getOptValue(root, "version")?.toInt() ?: 1
			val duration		: Long?			=		XMLUtil.getOptValue(root, "duration")?.toLongOrNull()
			val sportId			: Short		=			XMLUtil.getOptValue(root, "sportId")?.toShort() ?: 0
			val name			: String?			= XMLUtil.getOptValue(root, "name")
			val capabilities	: Long?			=		XMLUtil.getOptValue(root, "capabilities")?.toLong()
			val description		: String?			= XMLUtil.getOptValue(root, "description")

			val workout = Workout(0L, guid, modificationDate, modificationDateDeviceSync, creationTimestamp, portalId, version, duration, false, sportId, name, capabilities,  description)

			// A converted creation time of exactly 0 is replaced by modificationDate, while null
			// is kept as null.
			if(workout.creationTimestamp != null && workout.creationTimestamp == 0L) {
				workout.creationTimestamp = workout.modificationDate
			}
			return workout

		}catch (e : Exception){
			FirebaseCrashlytics.getInstance().recordException(e)
			Log.e("RouteMapper", "fromXML Exception: ${e.message}, xml: $xmlString")
		}catch (e : Error){
			FirebaseCrashlytics.getInstance().recordException(e)
			Log.e("RouteMapper", "fromXML Error: ${e.message}, xmlString.length: ${xmlString.length}")
		}
		return null
	}

	/**
	 * Generate XML based on Workout and its WorkoutSteps
	 */
	fun generateXML(workout: Workout, workoutSteps: List<WorkoutStep>): String? {
		// fileDate records the export time, not any time stored on the workout.
		val fileDate: Long = System.currentTimeMillis()

		// Create a new string writer for writing the XML.
		val stringWriter = StringWriter()
		try {
			// Create a new XmlSerializer instance to write the XML.
			val serializer = Xml.newSerializer()

			// Set the output of the serializer to the string writer.
			serializer.setOutput(stringWriter)
			serializer.startDocument("UTF-8", true)
			// Write the root tag
			serializer.startTag(null, "Workout")
			//write data
			XMLUtil.addTag(serializer, "appVersion", XMLUtil.APP_VERSION)
			XMLUtil.addTag(serializer, "platform", "android")
			XMLUtil.addTag(serializer, "fileDate", XMLUtil.convertDateToString(fileDate))
			XMLUtil.addTag(serializer, "GUID", workout.guid)
			XMLUtil.addTag(serializer, "modificationDate", workout.modificationDate.toString())
			XMLUtil.addTag(serializer, "modificationDateDeviceSync", workout.modificationDateDeviceSync.toString())

			// Optional fields are written only when non-null, which matches the getOptValue reads
			// in fromXML.
			if(workout.creationTimestamp!=null) XMLUtil.addTag(serializer, "creationTimestamp", XMLUtil.convertDateToString(workout.creationTimestamp!!))
			workout.portalId?.let {XMLUtil.addTag(serializer, "portalId", it.value.toString())}
			XMLUtil.addTag(serializer, "version", workout.version.toString())
			workout.duration?.let {XMLUtil.addTag(serializer, "duration", it.toString())}
			XMLUtil.addTag(serializer, "sportId", workout.sportId.toString())
			workout.name?.let{ XMLUtil.addCData(serializer, "name", it) }
			workout.capabilities?.let{ XMLUtil.addTag(serializer, "capabilities", it.toString()) }
			workout.description?.let { XMLUtil.addCData(serializer, "description", it) }

			// Write the WorkoutSteps
			serializer.startTag(null, "WorkoutSteps")
			// Steps are written in list order, unlike generateFit, which sorts them by
			// messageIndex.
			for (step in workoutSteps) {
				WorkoutStepMapper.generateXML(step, serializer)
			}
			serializer.endTag(null, "WorkoutSteps")

			// Close the root tag and finish the document
			serializer.endTag(null, "Workout")
			serializer.endDocument()
			serializer.flush()

		} catch (e: Exception) {
			e.printStackTrace()
			FirebaseCrashlytics.getInstance().recordException(e)
			return null
		}
		return stringWriter.toString()
	}

	/**
	 * Receives messages in file order while decode.read runs and writes straight into the shared
	 * workout and list. If the file holds several file-id or workout messages, the last one
	 * overwrites the earlier values.
	 */
	private class FitListener(val workout: Workout, val workoutSteps: MutableList<WorkoutStep>) : FileIdMesgListener, WorkoutMesgListener, WorkoutStepMesgListener {
		override fun onMesg(fileIdMesg: FileIdMesg?) {
			fileIdMesg?.let {
				// A file-id message without timeCreated sets the creation timestamp to null, which
				// the stream-based fromFit then replaces with the current time.
				workout.creationTimestamp = it.timeCreated?.date?.time
			}
		}

		override fun onMesg(workoutMesg: WorkoutMesg?) {
			workoutMesg?.let {
				// These fields are assigned even when the message value is null, which clears
				// anything set earlier.
				workout.name = workoutMesg.wktName
				workout.capabilities = workoutMesg.capabilities
				val sport = com.mirizo.link2.backend.fit.FITSport(workoutMesg.sport,workoutMesg.subSport)
				workout.sportId = com.mirizo.link2.backend.fit.FitConverter.fromFITSportType(sport).id
			}
		}

		override fun onMesg(workoutStepMesg: WorkoutStepMesg?) {
			workoutStepMesg?.let {
				// Each message produces a new step, which WorkoutStepMapper fills before it is
				// appended in file order.
				val workoutStep = WorkoutStep(0L,0L,  0, null, WktStepDuration.INVALID)
				WorkoutStepMapper.fromFITWorkoutStepMesg(workoutStep, it)
				workoutSteps.add(workoutStep)
			}
		}

	}

}
