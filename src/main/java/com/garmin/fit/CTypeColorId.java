package com.garmin.fit;

/**
 * Colors of a template page or cube. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CTypeColorId {
   NO_COLOR((short)0), BLACK((short)1), WHITE((short)2), RED((short)3), YELLOW((short)4),
   PINK((short)5), PURPLE((short)6), DARK_BLUE((short)7), LIGHT_BLUE((short)8),
   DARK_GREEN((short)9), LIGHT_GREEN((short)10), INVALID((short)255);

   protected short value;

   CTypeColorId(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeColorId getByValue(Short value) {
      for (CTypeColorId cTypeColorId : CTypeColorId.values()) {
         if (value == cTypeColorId.value) {
            return cTypeColorId;
         }
      }

      return CTypeColorId.INVALID;
   }

   public static String getStringFromValue(CTypeColorId e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
