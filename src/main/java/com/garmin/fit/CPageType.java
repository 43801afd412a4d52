package com.garmin.fit;

/**
 * Kinds of template pages. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CPageType {
   TRAINING((short)0), LAP((short)1), AUTOLAP((short)2), NAVIGATION((short)3), TRACK((short)4),
   WORKOUT((short)5), FE_C((short)6), INVALID((short)255);

   protected short value;

   CPageType(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CPageType getByValue(Short value) {
      for (CPageType cPageType : CPageType.values()) {
         if (value == cPageType.value) {
            return cPageType;
         }
      }

      return CPageType.INVALID;
   }

   public static String getStringFromValue(CPageType e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
