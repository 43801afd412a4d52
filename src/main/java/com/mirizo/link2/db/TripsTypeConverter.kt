/*
 * Converts trip record fields for Room. Sharing information is stored as the text from toString
 * and rebuilt with SharingInformation.fromJson, so that round trip holds only while toString
 * yields text that fromJson accepts. The other types go to their matchCode string and back through
 * fromValue.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.mirizo.core.type.AppPlatform
import com.mirizo.core.type.Bike
import com.mirizo.core.type.BikeType
import com.mirizo.core.type.DataType
import com.mirizo.core.type.DistancePlusMinusStatus
import com.mirizo.core.type.LogType
import com.mirizo.core.type.SpeedReference
import com.mirizo.core.type.TrainingZone
import com.mirizo.link2.db.entity.SharingInformation

class TripsTypeConverter {

    @TypeConverter
    fun fromSharingInformation(sharingInformation: SharingInformation) = sharingInformation.toString()

    @TypeConverter
    fun toSharingInformation(value: String) = SharingInformation.fromJson(value)

    /**
     * Nullable pairs such as platform, bike and bike type map null to null without calling
     * fromValue.
     */
    @TypeConverter
    fun fromAppPlatform(appPlatform: AppPlatform?) = appPlatform?.matchCode

    @TypeConverter
    fun toAppPlatform(matchCode: String?)
            = matchCode?.let { AppPlatform.fromValue(it) }

    @TypeConverter
    fun fromBike(bike: Bike?) = bike?.matchCode

    @TypeConverter
    fun toBike(matchCode: String?)
            = matchCode?.let { Bike.fromValue(it) }

    @TypeConverter
    fun fromBikeType(bikeType: BikeType?) = bikeType?.matchCode

    @TypeConverter
    fun toBikeType(matchCode: String?)
            = matchCode?.let { BikeType.fromValue(it) }

    /**
     * Data type is non-null like sharing information, so every stored row must carry its code.
     */
    @TypeConverter
    fun fromDataType(dataType: DataType)
            = dataType.matchCode

    @TypeConverter
    fun toDataType(matchCode: String)
            = DataType.fromValue(matchCode)


    @TypeConverter
    fun fromDistancePlusMinusStatus(distancePlusMinusStatus: DistancePlusMinusStatus?)
            = distancePlusMinusStatus?.matchCode

    @TypeConverter
    fun toDistancePlusMinusStatus(matchCode: String?)
            = matchCode?.let { DistancePlusMinusStatus.fromValue(it) }

    @TypeConverter
    fun fromLogType(logType: LogType?)
            = logType?.matchCode

    @TypeConverter
    fun toLogType(matchCode: String?)
            = matchCode?.let { LogType.fromValue(it) }

    @TypeConverter
    fun fromSpeedReference(speedReference: SpeedReference?)
            = speedReference?.matchCode

    @TypeConverter
    fun toSpeedReference(matchCode: String?)
            = matchCode?.let { SpeedReference.fromValue(it) }

    /**
     * Training zone follows the nullable scheme, and the stored code is passed unchanged to
     * fromValue.
     */
    @TypeConverter
    fun fromTrainingZone(trainingZone: TrainingZone?)
            = trainingZone?.matchCode

    @TypeConverter
    fun toTrainingZone(matchCode: String?)
            = matchCode?.let { TrainingZone.fromValue(it) }
}
