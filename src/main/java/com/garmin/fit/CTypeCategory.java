package com.garmin.fit;

/**
 * Terrain categories of a course. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CTypeCategory {
   FLAT((short)0), HILLY((short)1), MOUNTAINOUS((short)2), INVALID((short)255);

   protected short value;

   CTypeCategory(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeCategory getByValue(Short value) {
      for (CTypeCategory cTypeCategory : CTypeCategory.values()) {
         if (value == cTypeCategory.value) {
            return cTypeCategory;
         }
      }

      return CTypeCategory.INVALID;
   }

   public static String getStringFromValue(CTypeCategory e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
