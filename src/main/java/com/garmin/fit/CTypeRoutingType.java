package com.garmin.fit;

/**
 * How a route section was planned. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CTypeRoutingType {
   IMPORTED((short)0), BEELINE((short)1), CYCLING((short)2), RACE((short)3), UNPAVED((short)4),
   HIKING_RUNNING((short)5), INVALID((short)255);

   protected short value;

   CTypeRoutingType(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeRoutingType getByValue(Short value) {
      for (CTypeRoutingType cTypeRoutingType : CTypeRoutingType.values()) {
         if (value == cTypeRoutingType.value) {
            return cTypeRoutingType;
         }
      }

      return CTypeRoutingType.INVALID;
   }

   public static String getStringFromValue(CTypeRoutingType e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
