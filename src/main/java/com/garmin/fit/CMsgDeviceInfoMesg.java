/*
 * Wraps the custom device info message, which carries a single uint8 field numbered 0. That field
 * is read and written as a Short through field index 0 of the main field.
 */
package com.garmin.fit;

/**
 * Device values that the standard device info does not carry.
 */
public class CMsgDeviceInfoMesg extends CMsgMesg {

   protected static final Mesg cMsgDeviceInfoMesg = new Mesg("c_msg_device_info", CMsgProfile.DEVICE_INFO);

   public static final int ENumberOfAssistModesFieldNum = 0;

   static {
      cMsgDeviceInfoMesg.addField(new Field("enumber_of_assist_modes", 0, 2, 1, 0, "", false, Profile.Type.UINT8));
   }

   public CMsgDeviceInfoMesg() {
      super(Factory.createMesg(CMsgProfile.DEVICE_INFO));
   }

   public CMsgDeviceInfoMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * Returns null when the message holds no field 0; otherwise returns the raw count, 0 to 255.
    */
   public Short getENumberOfAssistModes() {
      return getFieldShortValue(ENumberOfAssistModesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setENumberOfAssistModes(Short eNumberOfAssistModes) {
      setFieldValue(ENumberOfAssistModesFieldNum, 0, eNumberOfAssistModes, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
