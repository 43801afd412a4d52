/*
 * Wraps a generic message as the light-mode record with global number 65296, holding a name, an
 * order, an active flag, a mode code and a message index. A static block registers the five field
 * definitions once on a definition shared by the whole class. The getters for the flag and the
 * mode read the raw byte and map it through Bool or CTypeLightMode, returning null when the field
 * is absent. Their setters do the reverse by writing the constant's stored code. Each read and
 * write targets index 0 of the main field.
 */
package com.garmin.fit;

public class CMsgLightModeMesg extends CMsgMesg {

   /**
    * Shared definition; 65296 must match the Factory.createMesg argument in the no-argument
    * constructor.
    */
   protected static final Mesg cMsgLightModeMesg = new Mesg("c_msg_light_mode", 65296);

   public static final int LightModeNameFieldNum = 0;
   public static final int LightModeOrderFieldNum = 1;
   public static final int LightModeActiveFieldNum = 2;
   public static final int LightModeFieldNum = 3;
   /**
    * 254 stands apart from the numbers 0 to 3 used by the other fields; it is declared last here
    * but registered first in the static block.
    */
   public static final int MessageIndexFieldNum = 254;

   static {
      // The profile type MESSAGE_INDEX marks this as the record's index, and its accessors read
      // and write it as an Integer.
      cMsgLightModeMesg.addField(new Field("message_index", 254, 132, 1, 0, "", false, Profile.Type.MESSAGE_INDEX));
      cMsgLightModeMesg.addField(new Field("light_mode_name", 0, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgLightModeMesg.addField(new Field("light_mode_order", 1, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgLightModeMesg.addField(new Field("light_mode_active", 2, 0, 1, 0, "", false, Profile.Type.BOOL));
      // The flag and the mode are both stored as raw codes; the Bool and CTypeLightMode types
      // appear only in the accessors.
      cMsgLightModeMesg.addField(new Field("light_mode", 3, 0, 1, 0, "", false, Profile.Type.ENUM));
   }

   public CMsgLightModeMesg() {
      // Creates an empty light-mode message by number; unset fields read back as absent.
      super(Factory.createMesg(65296));
   }

   public CMsgLightModeMesg(Mesg mesg) {
      super(mesg);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: MessageIndex
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get MessageIndex field
    *
    * @return MessageIndex
    */
   public Integer getMessageIndex() {
      return getFieldIntegerValue(MessageIndexFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: MessageIndex
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set MessageIndex field
    *
    * @param messageIndex
    */
   public void setMessageIndex(Integer messageIndex) {
      setFieldValue(MessageIndexFieldNum, 0, messageIndex, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: LightModeName
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get LightModeName field
    *
    * @return LightModeName
    */
   public String getLightModeName() {
      return getFieldStringValue(LightModeNameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: LightModeName
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set LightModeName field
    *
    * @param lightModeName
    */
   public void setLightModeName(String lightModeName) {
      setFieldValue(LightModeNameFieldNum, 0, lightModeName, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: LightModeOrder
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get LightModeOrder field
    *
    * @return LightModeOrder
    */
   public Short getLightModeOrder() {
      return getFieldShortValue(LightModeOrderFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: LightModeOrder
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set LightModeOrder field
    *
    * @param lightModeOrder
    */
   public void setLightModeOrder(Short lightModeOrder) {
      setFieldValue(LightModeOrderFieldNum, 0, lightModeOrder, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: LightModeActive
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get LightModeActive field
    *
    * @return LightModeActive
    */
   public Bool getLightModeActive() {
      // Reads the raw code first, so an absent field can be told apart from a stored one before
      // any mapping.
      Short fieldShortValue = getFieldShortValue(LightModeActiveFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

      // An absent field gives null rather than a Bool, so callers must check for null.
      if (fieldShortValue == null) {
         return null;
      }

      return Bool.getByValue(fieldShortValue);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: LightModeActive
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set LightModeActive field
    *
    * @param lightModeActive
    */
   public void setLightModeActive(Bool lightModeActive) {
      // Stores the constant's code; the argument must not be null, because its value field is
      // read.
      setFieldValue(LightModeActiveFieldNum, 0, lightModeActive.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: LightMode
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get LightMode field
    *
    * @return LightMode
    */
   public CTypeLightMode getLightMode() {
      Short fieldShortValue = getFieldShortValue(LightModeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

      // The early return is required, because CTypeLightMode.getByValue unboxes its Short argument
      // in the comparison and would throw NullPointerException on null.
      if (fieldShortValue == null) {
         return null;
      }

      // Unknown codes do not fail: a stored 0 maps to AUTO, while a stored 7 maps to INVALID.
      return CTypeLightMode.getByValue(fieldShortValue);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: LightMode
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set LightMode field
    *
    * @param lightMode
    */
   public void setLightMode(CTypeLightMode lightMode) {
      // lightMode must not be null; passing INVALID writes its code, 255.
      setFieldValue(LightModeFieldNum, 0, lightMode.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
