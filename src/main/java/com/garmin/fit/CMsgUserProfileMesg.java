/*
 * Wraps a generic Mesg as six user fields: two medication texts, a birth year, a blood group, a
 * friendly last name and a crash-alert flag, defined once on a static prototype under
 * CMsgProfile.USER_PROFILE. String and numeric getters pass stored values through. The blood group
 * and crash alert are stored as codes and decoded into CTypeBloodGroup and Bool, with null meaning
 * the field is unset.
 */
package com.garmin.fit;

/**
 * User values that the standard user profile does not carry.
 */
public class CMsgUserProfileMesg extends CMsgMesg {

   /**
    * Prototype shared by every instance; its field definitions are registered by the static block
    * below when the class loads.
    */
   protected static final Mesg cMsgUserProfileMesg = new Mesg("c_msg_user_profile", CMsgProfile.USER_PROFILE);

   public static final int SecurityMedication1FieldNum = 0;
   public static final int SecurityMedication2FieldNum = 1;
   public static final int YearOfBirthFieldNum = 2;
   public static final int SecurityBloodGroupFieldNum = 3;
   public static final int FriendlyLastNameFieldNum = 4;
   public static final int CrashAlertFieldNum = 5;

   static {
      cMsgUserProfileMesg.addField(new Field("security_medication1", 0, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserProfileMesg.addField(new Field("security_medication2", 1, 7, 1, 0, "", false, Profile.Type.STRING));
      // year_of_birth is a plain UINT16 number rather than a date type, read back as Integer so
      // any value up to 65535 fits.
      cMsgUserProfileMesg.addField(new Field("year_of_birth", 2, 132, 1, 0, "", false, Profile.Type.UINT16));
      cMsgUserProfileMesg.addField(new Field("security_blood_group", 3, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgUserProfileMesg.addField(new Field("friendly_last_name", 4, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserProfileMesg.addField(new Field("crash_alert", 5, 0, 1, 0, "", false, Profile.Type.BOOL));
   }

   /**
    * Asks Factory for a new Mesg under CMsgProfile.USER_PROFILE and wraps it.
    */
   public CMsgUserProfileMesg() {
      super(Factory.createMesg(CMsgProfile.USER_PROFILE));
   }

   /**
    * Wraps the given Mesg without checking its message number; it must be a user-profile message
    * for these field numbers to apply.
    */
   public CMsgUserProfileMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * The two medication fields are separate STRING fields, 0 and 1, each read at index 0.
    */
   public String getSecurityMedication1() {
      return getFieldStringValue(SecurityMedication1FieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setSecurityMedication1(String securityMedication1) {
      setFieldValue(SecurityMedication1FieldNum, 0, securityMedication1, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public String getSecurityMedication2() {
      return getFieldStringValue(SecurityMedication2FieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setSecurityMedication2(String securityMedication2) {
      setFieldValue(SecurityMedication2FieldNum, 0, securityMedication2, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getYearOfBirth() {
      return getFieldIntegerValue(YearOfBirthFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setYearOfBirth(Integer yearOfBirth) {
      setFieldValue(YearOfBirthFieldNum, 0, yearOfBirth, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * The null check comes first so that an unset field returns null instead of reaching
    * CTypeBloodGroup.getByValue.
    */
   public CTypeBloodGroup getSecurityBloodGroup() {
      Short value = getFieldShortValue(SecurityBloodGroupFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeBloodGroup.getByValue(value);
   }

   /**
    * Reads securityBloodGroup.value, so a null argument throws NullPointerException.
    */
   public void setSecurityBloodGroup(CTypeBloodGroup securityBloodGroup) {
      setFieldValue(SecurityBloodGroupFieldNum, 0, securityBloodGroup.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public String getFriendlyLastName() {
      return getFieldStringValue(FriendlyLastNameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setFriendlyLastName(String friendlyLastName) {
      setFieldValue(FriendlyLastNameFieldNum, 0, friendlyLastName, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Crash alert uses the same Bool decoding as the other flag fields: null when unset, otherwise
    * Bool.getByValue.
    */
   public Bool getCrashAlert() {
      Short value = getFieldShortValue(CrashAlertFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   /**
    * Like every enum-typed setter here, a null crashAlert throws before the field is touched.
    */
   public void setCrashAlert(Bool crashAlert) {
      setFieldValue(CrashAlertFieldNum, 0, crashAlert.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
