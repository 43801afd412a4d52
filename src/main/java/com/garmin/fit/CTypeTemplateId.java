package com.garmin.fit;

/**
 * Layouts of a template page. _<n>_<k>_VALUES has code <n><k>: its tens (for _10_1 its hundreds and
 * tens) give the number of boxes, which TemplateLayout reads; FULL_SCREEN is 1. INVALID sits at 255.
 */
public enum CTypeTemplateId {
   FULL_SCREEN((short)1), _2_1_VALUES((short)21), _2_2_VALUES((short)22), _2_3_VALUES((short)23),
   _2_4_VALUES((short)24), _3_1_VALUES((short)31), _3_2_VALUES((short)32), _3_3_VALUES((short)33),
   _3_4_VALUES((short)34), _3_5_VALUES((short)35), _3_6_VALUES((short)36), _4_2_VALUES((short)42),
   _4_3_VALUES((short)43), _4_4_VALUES((short)44), _4_5_VALUES((short)45), _5_1_VALUES((short)51),
   _5_2_VALUES((short)52), _5_3_VALUES((short)53), _5_4_VALUES((short)54), _5_6_VALUES((short)56),
   _6_1_VALUES((short)61), _6_2_VALUES((short)62), _6_3_VALUES((short)63), _6_4_VALUES((short)64),
   _6_5_VALUES((short)65), _7_1_VALUES((short)71), _7_2_VALUES((short)72), _7_3_VALUES((short)73),
   _7_4_VALUES((short)74), _8_1_VALUES((short)81), _8_2_VALUES((short)82), _8_3_VALUES((short)83),
   _9_1_VALUES((short)91), _10_1_VALUES((short)101), INVALID((short)255);

   protected short value;

   CTypeTemplateId(short value) {
      this.value = value;
   }

   /**
    * Unknown values map to INVALID. A null argument throws when it is unboxed.
    */
   public static CTypeTemplateId getByValue(Short value) {
      for (CTypeTemplateId cTypeTemplateId : CTypeTemplateId.values()) {
         if (value == cTypeTemplateId.value) {
            return cTypeTemplateId;
         }
      }

      return CTypeTemplateId.INVALID;
   }

   public static String getStringFromValue(CTypeTemplateId e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
