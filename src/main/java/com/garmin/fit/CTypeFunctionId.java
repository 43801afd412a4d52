package com.garmin.fit;

/**
 * The functions a template cube can show. Codes run from 0 without gaps in name order; INVALID sits at 255.
 */
public enum CTypeFunctionId {
   AIR_PRESSURE((short)0), ALTITUDE_ASCENT((short)1), ALTITUDE_CURRENT((short)2),
   ALTITUDE_DESCENT((short)3), ALTITUDE_MAX((short)4), ALTITUDE_PROFILE_GRAPHIC((short)5),
   ASCENT_REMAINING((short)6), ASSIST_LEVEL((short)7), ASSIST_MODE((short)8),
   ASSIST_MODE_RANGE_GRAPHIC((short)9), AUTOLAP_NUMBER_TIME((short)10),
   AVG_DECLINE_DOWNHILL((short)11), AVG_INCLINE_UPHILL((short)12),
   AVG_RISE_RATE_DOWNHILL((short)13), AVG_RISE_RATE_UPHILL((short)14),
   A_LAP_ALTITUDE_ASCENT((short)15), A_LAP_ALTITUDE_DESCENT((short)16),
   A_LAP_AVG_ALTITUDE((short)17), A_LAP_AVG_BALANCE((short)18), A_LAP_AVG_CAD((short)19),
   A_LAP_AVG_DECLINE_DOWNHILL((short)20), A_LAP_AVG_HR((short)21),
   A_LAP_AVG_INCLINE_UPHILL((short)22), A_LAP_AVG_POWER((short)23),
   A_LAP_AVG_RISE_RATE_DOWNHILL((short)24), A_LAP_AVG_RISE_RATE_UPHILL((short)25),
   A_LAP_AVG_SPEED((short)26), A_LAP_CALORIES((short)27), A_LAP_DISTANCE((short)28),
   A_LAP_LIST_GRAPHIC((short)29), A_LAP_MAX_ALTITUDE((short)30), A_LAP_MAX_CAD((short)31),
   A_LAP_MAX_HR((short)32), A_LAP_MAX_POWER((short)33), A_LAP_MAX_SPEED((short)34),
   A_LAP_NP((short)35), A_LAP_NUMBER((short)36), A_LAP_PEDALING_INDEX((short)37),
   A_LAP_PEDALING_TIME((short)38), A_LAP_TIME((short)39), A_LAST_LAP_AVG_POWER((short)40),
   A_LAST_LAP_NP((short)41), BACK_TO_START((short)42), BALANCE((short)43),
   BALANCE_10_SEC((short)44), BALANCE_30_SEC((short)45), BALANCE_3_SEC((short)46),
   BALANCE_AVG((short)47), BATTERY_SMARTPHONE((short)48), BATTERY_SOC((short)49),
   BENEFITS_ZONES((short)50), CADENCE_GRAPHIC((short)51), CAD_AVG((short)52), CAD_MAX((short)53),
   CAD_STRIDE_RATE_CURRENT((short)54), CALORIES((short)55), CLOCK((short)56), COMPASS((short)57),
   DATE((short)58), DI2_BATTERY_LEVEL((short)59), DI2_SHIFT_MODE((short)60), DISTANCE((short)61),
   DISTANCE_TO_DESTINATION((short)62), DISTANCE_TO_NEXT_TURN((short)63),
   DISTANCE_TO_NEXT_WAYPOINT((short)64), DURATION((short)65), EBIKE_CADENCE((short)66),
   EBIKE_POWER((short)67), ESTIMATED_TIME_ARRIVAL((short)68), E_BIKE_ASSISTANCE_WATT((short)69),
   E_BIKE_BATTERY((short)70), E_BIKE_BATTERY_GRAPHIC((short)71), E_BIKE_LIGHTS_GRAPHIC((short)72),
   GEARS_GRAPHIC((short)73), GEAR_FRONT((short)74), GEAR_REAR((short)75),
   GEAR_SHIFT_ADVICE((short)76), GPS_ACCURACY((short)77), GREAR_RATIO((short)78),
   HEADING((short)79), HR_AVG((short)80), HR_CURRENT((short)81), HR_GRAPHIC((short)82),
   HR_MAX((short)83), HR_MIN((short)84), HR_PROCENT_AVG((short)85), HR_PROCENT_MAX((short)86),
   HUMAN_POWER_VS_MOTOR_POWER((short)87), INCLINE((short)88), INTENSITY_ZONE_GRAPHIC((short)89),
   LAP_ALTITUDE_ASCENT((short)90), LAP_ALTITUDE_DESCENT((short)91), LAP_AVG_ALTITUDE((short)92),
   LAP_AVG_BALANCE((short)93), LAP_AVG_CAD((short)94), LAP_AVG_DECLINE_DOWNHILL((short)95),
   LAP_AVG_HR((short)96), LAP_AVG_INCLINE_UPHILL((short)97), LAP_AVG_POWER((short)98),
   LAP_AVG_RISE_RATE_DOWNHILL((short)99), LAP_AVG_RISE_RATE_UPHILL((short)100),
   LAP_AVG_SPEED((short)101), LAP_CALORIES((short)102), LAP_DISTANCE((short)103),
   LAP_LIST_GRAPHIC((short)104), LAP_MAX_ALTITUDE((short)105), LAP_MAX_CAD((short)106),
   LAP_MAX_HR((short)107), LAP_MAX_POWER((short)108), LAP_MAX_SPEED((short)109), LAP_NP((short)110),
   LAP_NUMBER((short)111), LAP_NUMBER_TIME((short)112), LAP_PEDALING_INDEX((short)113),
   LAP_PEDALING_TIME((short)114), LAP_TIME((short)115), LAST_LAP_AVG_POWER((short)116),
   LAST_LAP_NP((short)117), MAP_GRAPHIC((short)118), MAP_TRACK_NAVIGATION_GRAPHIC((short)119),
   MAX_DECLINE_DOWNHILL((short)120), MAX_INCLINE_UPHILL((short)121),
   MAX_RISE_RATE_DOWNHILL((short)122), MAX_RISE_RATE_UPHILL((short)123), MIN_ALTITUDE((short)124),
   NUMBER_OF_ASCENTS((short)125), NUMBER_OF_DESCENTS((short)126), PEDAL_SMOOTHNESS((short)127),
   POWER_10_SEC((short)128), POWER_30_SEC((short)129), POWER_3_SEC((short)130),
   POWER_AVG((short)131), POWER_CURRENT((short)132), POWER_FTP((short)133),
   POWER_GRAPHIC((short)134), POWER_IF((short)135), POWER_KJ((short)136), POWER_MAX((short)137),
   POWER_NP((short)138), POWER_RATIO((short)139), POWER_TE((short)140), POWER_TSS((short)141),
   POWER_ZONES_GRAPHIC((short)142), RISE_RATE_CURRENT((short)143), ROTOR_GRAPHIC((short)144),
   ROTOR_OCA((short)145), ROTOR_OCA_AVG((short)146), ROTOR_OCP((short)147),
   ROTOR_OCP_AVG((short)148), SIGMA_SCORE((short)149), SPEED_AVG((short)150),
   SPEED_CURRENT((short)151), SPEED_GRAPHIC((short)152), SPEED_MAX((short)153),
   STRAVA_GRAPHIC((short)154), SUNRISE((short)155), SUNSET((short)156), TEMP_CURRENT((short)157),
   TEMP_MAX((short)158), TEMP_MIN((short)159), TIME_TO_DESTINATION((short)160),
   TOTAL_DISTANCE_DOWNHILL((short)161), TOTAL_DISTANCE_UPHILL((short)162),
   TOTAL_PEDALING_INDEX((short)163), TOTAL_PEDALING_TIME((short)164),
   TOTAL_TIME_DOWNHILL((short)165), TOTAL_TIME_UPHILL((short)166), TRAINER_PASSIV_MODE((short)167),
   TRAINER_RESISTANCE((short)168), TRAINER_TARGET_POWER((short)169), TRAINING_TIME((short)170),
   TRAVELING_RANGE((short)171), TURNING_GUIDANCE((short)172), WORKOUT_SCREEN_GRAPHIC((short)173),
   ZONE_BAR_GRAPHIC((short)174), INVALID((short)255);

   protected short value;

   CTypeFunctionId(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeFunctionId getByValue(Short value) {
      for (CTypeFunctionId cTypeFunctionId : CTypeFunctionId.values()) {
         if (value == cTypeFunctionId.value) {
            return cTypeFunctionId;
         }
      }

      return CTypeFunctionId.INVALID;
   }

   public static String getStringFromValue(CTypeFunctionId e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
