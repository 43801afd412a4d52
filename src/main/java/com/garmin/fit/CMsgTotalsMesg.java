/*
 * Wraps a generic Mesg as a totals message with three fields: sub sport, uphill altitude and
 * profile name, defined once on a static prototype under CMsgProfile.TOTALS. Accessors reach each
 * field by number at index 0 of the main field, and sub sport is decoded into SubSport.
 */
package com.garmin.fit;

/**
 * Totals values that the standard totals do not carry; it follows its TotalsMesg.
 */
public class CMsgTotalsMesg extends CMsgMesg {

   protected static final Mesg cMsgTotalsMesg = new Mesg("c_msg_totals", CMsgProfile.TOTALS);

   public static final int SubSportFieldNum = 0;
   public static final int AltitudeUphillFieldNum = 1;
   public static final int ProfileNameFieldNum = 2;

   static {
      cMsgTotalsMesg.addField(new Field("sub_sport", 0, 0, 1, 0, "", false, Profile.Type.ENUM));
      // UINT32 in metres at scale 1, so getAltitudeUphill returns whole metres as a Long.
      cMsgTotalsMesg.addField(new Field("altitude_uphill", 1, 134, 1, 0, "m", false, Profile.Type.UINT32));
      cMsgTotalsMesg.addField(new Field("profile_name", 2, 7, 1, 0, "", false, Profile.Type.STRING));
   }

   public CMsgTotalsMesg() {
      super(Factory.createMesg(CMsgProfile.TOTALS));
   }

   public CMsgTotalsMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * Null when the field is unset; otherwise the code maps through SubSport.getByValue.
    */
   public SubSport getSubSport() {
      Short value = getFieldShortValue(SubSportFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return SubSport.getByValue(value);
   }

   /**
    * Throws NullPointerException on a null argument because it reads subSport.value.
    */
   public void setSubSport(SubSport subSport) {
      setFieldValue(SubSportFieldNum, 0, subSport.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getAltitudeUphill() {
      return getFieldLongValue(AltitudeUphillFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAltitudeUphill(Long altitudeUphill) {
      setFieldValue(AltitudeUphillFieldNum, 0, altitudeUphill, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public String getProfileName() {
      return getFieldStringValue(ProfileNameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setProfileName(String profileName) {
      setFieldValue(ProfileNameFieldNum, 0, profileName, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
