package com.garmin.fit;

/**
 * Blood groups of the user profile. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CTypeBloodGroup {
   NOT_SET((short)0), NULL_PLUS((short)1), NULL_MINUS((short)2), A_PLUS((short)3),
   A_MINUS((short)4), B_PLUS((short)5), B_MINUS((short)6), AB_PLUS((short)7), AB_MINUS((short)8),
   INVALID((short)255);

   protected short value;

   CTypeBloodGroup(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeBloodGroup getByValue(Short value) {
      for (CTypeBloodGroup cTypeBloodGroup : CTypeBloodGroup.values()) {
         if (value == cTypeBloodGroup.value) {
            return cTypeBloodGroup;
         }
      }

      return CTypeBloodGroup.INVALID;
   }

   public static String getStringFromValue(CTypeBloodGroup e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
