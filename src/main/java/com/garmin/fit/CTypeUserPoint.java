package com.garmin.fit;

/**
 * Kinds of user points along a route. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CTypeUserPoint {
   BANK_ATM((short)0), CINEMA_THEATER((short)1), CLIMB_END((short)2), CLIMB_START((short)3),
   CYCLING((short)4), DRINKING((short)5), EATING((short)6), FOOD_STATION((short)7),
   GAS_STATION_CAR_SHOP((short)8), GENERIC((short)9), HOTELS_BED_BREAKFAST((short)10),
   PHARMACIES_HOSPITALS((short)11), RESTAURENTS_BAR_CAFE((short)12), SHOPPING((short)13),
   SIGHTS_TOURIST_INFORMATION((short)14), USER_POINT((short)15), WIKIPEDIA_ARTICELS((short)16),
   INVALID((short)255);

   protected short value;

   CTypeUserPoint(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeUserPoint getByValue(Short value) {
      for (CTypeUserPoint cTypeUserPoint : CTypeUserPoint.values()) {
         if (value == cTypeUserPoint.value) {
            return cTypeUserPoint;
         }
      }

      return CTypeUserPoint.INVALID;
   }

   public static String getStringFromValue(CTypeUserPoint e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
