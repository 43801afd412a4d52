package com.garmin.fit;

/**
 * Portals a course comes from. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CPortalId {
   SIGMA((short)0), KOMOOT((short)1), STRAVA((short)2), RIDEWITHGPS((short)3), WIKILOC((short)4),
   INVALID((short)255);

   protected short value;

   CPortalId(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CPortalId getByValue(Short value) {
      for (CPortalId cPortalId : CPortalId.values()) {
         if (value == cPortalId.value) {
            return cPortalId;
         }
      }

      return CPortalId.INVALID;
   }

   public static String getStringFromValue(CPortalId e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
