/*
 * Holds one user's profile and display preferences: body measurements, heart-rate maximum and how
 * it is chosen, units, and date and clock formats. It also carries a database id, a guid and two
 * modification timestamps. The companion factory is the single place that fills every field with a
 * starting value.
 */
package com.mirizo.link2.db.entity

import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.core.type.Gender
import com.mirizo.core.type.HrMaxOption
import com.mirizo.core.type.ScaleUnit
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.WeightUnit
import java.util.UUID

/**
 * As a data class, equality, hashCode and copy cover every constructor property, including id and
 * guid, so two otherwise identical settings with different guids are not equal; id alone has a
 * default of 0.
 */
data class Settings (
    var id: Long = 0,
    var guid: String,
    var modificationDate: Long,
    var modificationDateDeviceSync: Long,
    var altitudeUnit: LengthUnit,
    var bodyHeight: Float,
    var bodyHeightUnit: LengthUnit,
    var bodyWeight: Float,
    var clockMode: ClockFormat,
    var dateFormat: DateFormat,
    var distanceUnit: LengthUnit,
    var gender: Gender,
    var hrMax: Short,
    var hrMaxOption: HrMaxOption,
    var speedUnit: SpeedUnit,
    var temperatureUnit: TemperatureUnit,
    var unitSetting: ScaleUnit,
    var userName: String,
    var weightUnit: WeightUnit,
    var yearOfBirth: Int,
    var autoBackup: Boolean,
  ) {
    companion object {
        /**
         * Each call generates a fresh random UUID string for guid, so two default instances never
         * compare equal. modificationDate starts at 0, while modificationDateDeviceSync is stamped
         * with the current epoch time in milliseconds.
         */
        fun createDefaultSettings() = Settings(
            guid = UUID.randomUUID().toString(),
            modificationDate = 0,
            modificationDateDeviceSync = System.currentTimeMillis(),
            altitudeUnit = LengthUnit.Factory.METER,
            bodyHeight = 170f,
            bodyHeightUnit = LengthUnit.Factory.CENTIMETER,
            bodyWeight = 70000f,
            clockMode = ClockFormat.H24,
            dateFormat = DateFormat.EU,
            distanceUnit = LengthUnit.Factory.KILOMETER,
            gender = Gender.MALE,
            hrMax = 180,
            hrMaxOption = HrMaxOption.CALCULATED,
            speedUnit = SpeedUnit.Factory.KMH,
            temperatureUnit = TemperatureUnit.Factory.CELSIUS,
            unitSetting = ScaleUnit.METRIC,
            userName = "",
            weightUnit = WeightUnit.Factory.KG,
            yearOfBirth = 1980,
            autoBackup = true
        )
    }
}
