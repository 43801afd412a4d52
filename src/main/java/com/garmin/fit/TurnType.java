package com.garmin.fit;

import java.util.HashMap;
import java.util.Map;

/**
 * The custom profile's TurnType: the served SDK's values (com.garmin:fit 21.141.0) plus the
 * double turns 100..135 (first turn, then second turn), which the device sends and the app draws.
 * This class stands in place of the served one (same name and members, see README): the served
 * enum cannot gain values, and the SDK's own classes reach it only through these members.
 */
public enum TurnType {
   ARRIVING_IDX((short)0), ARRIVING_LEFT_IDX((short)1), ARRIVING_RIGHT_IDX((short)2),
   ARRIVING_VIA_IDX((short)3), ARRIVING_VIA_LEFT_IDX((short)4), ARRIVING_VIA_RIGHT_IDX((short)5),
   BEAR_KEEP_LEFT_IDX((short)6), BEAR_KEEP_RIGHT_IDX((short)7), CONTINUE_IDX((short)8),
   EXIT_LEFT_IDX((short)9), EXIT_RIGHT_IDX((short)10), FERRY_IDX((short)11), ROUNDABOUT_45_IDX((short)12),
   ROUNDABOUT_90_IDX((short)13), ROUNDABOUT_135_IDX((short)14), ROUNDABOUT_180_IDX((short)15),
   ROUNDABOUT_225_IDX((short)16), ROUNDABOUT_270_IDX((short)17), ROUNDABOUT_315_IDX((short)18),
   ROUNDABOUT_360_IDX((short)19), ROUNDABOUT_NEG_45_IDX((short)20), ROUNDABOUT_NEG_90_IDX((short)21),
   ROUNDABOUT_NEG_135_IDX((short)22), ROUNDABOUT_NEG_180_IDX((short)23), ROUNDABOUT_NEG_225_IDX((short)24),
   ROUNDABOUT_NEG_270_IDX((short)25), ROUNDABOUT_NEG_315_IDX((short)26), ROUNDABOUT_NEG_360_IDX((short)27),
   ROUNDABOUT_GENERIC_IDX((short)28), ROUNDABOUT_NEG_GENERIC_IDX((short)29), SHARP_TURN_LEFT_IDX((short)30),
   SHARP_TURN_RIGHT_IDX((short)31), TURN_LEFT_IDX((short)32), TURN_RIGHT_IDX((short)33),
   UTURN_LEFT_IDX((short)34), UTURN_RIGHT_IDX((short)35), ICON_INV_IDX((short)36), ICON_IDX_CNT((short)37),
   LEFT_LEFT_IDX((short)100), LEFT_RIGHT_IDX((short)101), LEFT_SHARP_LEFT_IDX((short)102),
   LEFT_SHARP_RIGHT_IDX((short)103), LEFT_KEEP_LEFT_IDX((short)104), LEFT_KEEP_RIGHT_IDX((short)105),
   RIGHT_LEFT_IDX((short)106), RIGHT_RIGHT_IDX((short)107), RIGHT_SHARP_LEFT_IDX((short)108),
   RIGHT_SHARP_RIGHT_IDX((short)109), RIGHT_KEEP_LEFT_IDX((short)110), RIGHT_KEEP_RIGHT_IDX((short)111),
   SHARP_LEFT_LEFT_IDX((short)112), SHARP_LEFT_RIGHT_IDX((short)113), SHARP_LEFT_SHARP_LEFT_IDX((short)114),
   SHARP_LEFT_SHARP_RIGHT_IDX((short)115), SHARP_LEFT_KEEP_LEFT_IDX((short)116),
   SHARP_LEFT_KEEP_RIGHT_IDX((short)117), SHARP_RIGHT_LEFT_IDX((short)118), SHARP_RIGHT_RIGHT_IDX((short)119),
   SHARP_RIGHT_SHARP_LEFT_IDX((short)120), SHARP_RIGHT_SHARP_RIGHT_IDX((short)121),
   SHARP_RIGHT_KEEP_LEFT_IDX((short)122), SHARP_RIGHT_KEEP_RIGHT_IDX((short)123),
   KEEP_LEFT_LEFT_IDX((short)124), KEEP_LEFT_RIGHT_IDX((short)125), KEEP_LEFT_SHARP_LEFT_IDX((short)126),
   KEEP_LEFT_SHARP_RIGHT_IDX((short)127), KEEP_LEFT_KEEP_LEFT_IDX((short)128),
   KEEP_LEFT_KEEP_RIGHT_IDX((short)129), KEEP_RIGHT_LEFT_IDX((short)130), KEEP_RIGHT_RIGHT_IDX((short)131),
   KEEP_RIGHT_SHARP_LEFT_IDX((short)132), KEEP_RIGHT_SHARP_RIGHT_IDX((short)133),
   KEEP_RIGHT_KEEP_LEFT_IDX((short)134), KEEP_RIGHT_KEEP_RIGHT_IDX((short)135), INVALID((short)255);

   protected short value;
   private static final Map<Short, TurnType> values = new HashMap<>();

   static {
      for (TurnType type : TurnType.values()) {
         values.put(type.value, type);
      }
   }

   TurnType(short value) {
      this.value = value;
   }

   /**
    * An unknown value or null maps to INVALID.
    */
   public static TurnType getByValue(Short value) {
      TurnType type = values.get(value);
      return type == null ? INVALID : type;
   }

   public static String getStringFromValue(TurnType e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
