/*
 * Gives typed access to the custom device settings message. Its static template lists eighteen
 * fields numbered 0 to 17, in step with the FieldNum constants. Eleven are BOOL fields exposed as
 * Bool, built from the stored number only after a null check. The other seven are uint8 values
 * returned as raw Shorts, with no mapping to named modes. Every accessor works on field index 0 of
 * the main field, and setters write into the wrapped message.
 */
package com.garmin.fit;

import androidx.annotation.Nullable;

/**
 * Device settings that the standard device settings do not carry. Getters read in a Kotlin
 * {@code when} are {@code @Nullable}: a field the file lacks gives null, not an unboxing error.
 */
public class CMsgDeviceSettingsMesg extends CMsgMesg {

   /**
    * Template named c_msg_device_settings under CMsgProfile.DEVICE_SETTINGS. The static block
    * fills it once, when the class loads.
    */
   protected static final Mesg cMsgDeviceSettingsMesg = new Mesg("c_msg_device_settings", CMsgProfile.DEVICE_SETTINGS);

   /**
    * Field numbers run 0 to 17 with no gaps. Each one must match the number passed to addField
    * below, or a getter would read a different field.
    */
   public static final int AssistModePopupFieldNum = 0;
   public static final int ButtonToneFieldNum = 1;
   public static final int SystemAlertsFieldNum = 2;
   public static final int TurnAlertsFieldNum = 3;
   public static final int SegmentAlertFieldNum = 4;
   public static final int SmartNotificationAlertFieldNum = 5;
   public static final int SmartNotificationsFieldNum = 6;
   public static final int ShowFunctionDescriptionFieldNum = 7;
   public static final int BatterySaveModeFieldNum = 8;
   public static final int AutoAltitudeCalibrationFieldNum = 9;
   public static final int AutoSleepFieldNum = 10;
   public static final int GpsPowerModeFieldNum = 11;
   public static final int GpsFormatFieldNum = 12;
   public static final int UnitTypeFieldNum = 13;
   public static final int BacklightTimeFieldNum = 14;
   public static final int BacklightBrightnessFieldNum = 15;
   public static final int NightModeFieldNum = 16;
   public static final int MapHeadingFieldNum = 17;

   static {
      // BOOL fields use base type 0 with scale 1 and offset 0, so the stored byte is exactly the
      // number that Bool.getByValue receives.
      cMsgDeviceSettingsMesg.addField(new Field("assist_mode_popup", 0, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("button_tone", 1, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("system_alerts", 2, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("turn_alerts", 3, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("segment_alert", 4, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("smart_notification_alert", 5, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("smart_notifications", 6, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("show_function_description", 7, 0, 1, 0, "", false, Profile.Type.BOOL));
      // Base type 2 is uint8, so battery_save_mode holds 0 to 255, and the getter returns that
      // number unchanged.
      cMsgDeviceSettingsMesg.addField(new Field("battery_save_mode", 8, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceSettingsMesg.addField(new Field("auto_altitude_calibration", 9, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("auto_sleep", 10, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceSettingsMesg.addField(new Field("gps_power_mode", 11, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceSettingsMesg.addField(new Field("gps_format", 12, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceSettingsMesg.addField(new Field("unit_type", 13, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceSettingsMesg.addField(new Field("backlight_time", 14, 2, 1, 0, "", false, Profile.Type.UINT8));
      // The % units are only a label here. Scale 1 and offset 0 mean a stored 80 reads back as 80.
      cMsgDeviceSettingsMesg.addField(new Field("backlight_brightness", 15, 2, 1, 0, "%", false, Profile.Type.UINT8));
      cMsgDeviceSettingsMesg.addField(new Field("night_mode", 16, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgDeviceSettingsMesg.addField(new Field("map_heading", 17, 0, 1, 0, "", false, Profile.Type.BOOL));
   }

   /**
    * Asks Factory for a message under the DEVICE_SETTINGS number, for building a settings record
    * from scratch.
    */
   public CMsgDeviceSettingsMesg() {
      super(Factory.createMesg(CMsgProfile.DEVICE_SETTINGS));
   }

   /**
    * Wraps a message that already exists, such as one handed over by the MesgBroadcaster
    * extension, so its fields can be read by name.
    */
   public CMsgDeviceSettingsMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * Null means the message holds no field 0. Only a value that is present is passed to
    * Bool.getByValue.
    */
   public Bool getAssistModePopup() {
      Short value = getFieldShortValue(AssistModePopupFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   /**
    * assistModePopup.value is read before anything is written, so passing null throws
    * NullPointerException. The same holds for each Bool setter in this class.
    */
   public void setAssistModePopup(Bool assistModePopup) {
      setFieldValue(AssistModePopupFieldNum, 0, assistModePopup.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getButtonTone() {
      Short value = getFieldShortValue(ButtonToneFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setButtonTone(Bool buttonTone) {
      setFieldValue(ButtonToneFieldNum, 0, buttonTone.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getSystemAlerts() {
      Short value = getFieldShortValue(SystemAlertsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setSystemAlerts(Bool systemAlerts) {
      setFieldValue(SystemAlertsFieldNum, 0, systemAlerts.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getTurnAlerts() {
      Short value = getFieldShortValue(TurnAlertsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setTurnAlerts(Bool turnAlerts) {
      setFieldValue(TurnAlertsFieldNum, 0, turnAlerts.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getSegmentAlert() {
      Short value = getFieldShortValue(SegmentAlertFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setSegmentAlert(Bool segmentAlert) {
      setFieldValue(SegmentAlertFieldNum, 0, segmentAlert.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getSmartNotificationAlert() {
      Short value = getFieldShortValue(SmartNotificationAlertFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setSmartNotificationAlert(Bool smartNotificationAlert) {
      setFieldValue(SmartNotificationAlertFieldNum, 0, smartNotificationAlert.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getSmartNotifications() {
      Short value = getFieldShortValue(SmartNotificationsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setSmartNotifications(Bool smartNotifications) {
      setFieldValue(SmartNotificationsFieldNum, 0, smartNotifications.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getShowFunctionDescription() {
      Short value = getFieldShortValue(ShowFunctionDescriptionFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setShowFunctionDescription(Bool showFunctionDescription) {
      setFieldValue(ShowFunctionDescriptionFieldNum, 0, showFunctionDescription.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Returns the raw uint8, or null if the field is absent. Callers must map the number to a mode
    * themselves.
    */
   @Nullable
   public Short getBatterySaveMode() {
      return getFieldShortValue(BatterySaveModeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * A null argument is passed on to setFieldValue, unlike the Bool setters, which dereference
    * theirs first.
    */
   public void setBatterySaveMode(Short batterySaveMode) {
      setFieldValue(BatterySaveModeFieldNum, 0, batterySaveMode, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getAutoAltitudeCalibration() {
      Short value = getFieldShortValue(AutoAltitudeCalibrationFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setAutoAltitudeCalibration(Bool autoAltitudeCalibration) {
      setFieldValue(AutoAltitudeCalibrationFieldNum, 0, autoAltitudeCalibration.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   @Nullable
   public Short getAutoSleep() {
      return getFieldShortValue(AutoSleepFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Field 10 accepts any Short, but only 0 to 255 lies within the uint8 range declared in the
    * static block.
    */
   public void setAutoSleep(Short autoSleep) {
      setFieldValue(AutoSleepFieldNum, 0, autoSleep, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   @Nullable
   public Short getGpsPowerMode() {
      return getFieldShortValue(GpsPowerModeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setGpsPowerMode(Short gpsPowerMode) {
      setFieldValue(GpsPowerModeFieldNum, 0, gpsPowerMode, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Same raw uint8 read as the neighbouring getters: 0 to 255, or null.
    */
   public Short getGpsFormat() {
      return getFieldShortValue(GpsFormatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setGpsFormat(Short gpsFormat) {
      setFieldValue(GpsFormatFieldNum, 0, gpsFormat, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   @Nullable
   public Short getUnitType() {
      return getFieldShortValue(UnitTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setUnitType(Short unitType) {
      setFieldValue(UnitTypeFieldNum, 0, unitType, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   @Nullable
   public Short getBacklightTime() {
      return getFieldShortValue(BacklightTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setBacklightTime(Short backlightTime) {
      setFieldValue(BacklightTimeFieldNum, 0, backlightTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Raw percentage number, 0 to 255 as a uint8, or null when the field is absent.
    */
   public Short getBacklightBrightness() {
      return getFieldShortValue(BacklightBrightnessFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setBacklightBrightness(Short backlightBrightness) {
      setFieldValue(BacklightBrightnessFieldNum, 0, backlightBrightness, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Night mode arrives as a Bool built from field 16, after the same null check as the other Bool
    * getters.
    */
   public Bool getNightMode() {
      Short value = getFieldShortValue(NightModeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setNightMode(Bool nightMode) {
      setFieldValue(NightModeFieldNum, 0, nightMode.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getMapHeading() {
      Short value = getFieldShortValue(MapHeadingFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   /**
    * Writes the number held in mapHeading.value into field 17. A null Bool throws before the
    * write.
    */
   public void setMapHeading(Bool mapHeading) {
      setFieldValue(MapHeadingFieldNum, 0, mapHeading.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
