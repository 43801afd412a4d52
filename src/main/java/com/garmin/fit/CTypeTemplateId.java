package com.garmin.fit;

/**
 * Layouts of a template page. Codes run from 0 without gaps; INVALID sits at 255.
 */
public enum CTypeTemplateId {
   FULL_SCREEN((short)0), _2_1_VALUES((short)1), _2_2_VALUES((short)2), _2_3_VALUES((short)3),
   _2_4_VALUES((short)4), _3_1_VALUES((short)5), _3_2_VALUES((short)6), _3_3_VALUES((short)7),
   _3_4_VALUES((short)8), _3_5_VALUES((short)9), _3_6_VALUES((short)10), _4_2_VALUES((short)11),
   _4_3_VALUES((short)12), _4_4_VALUES((short)13), _4_5_VALUES((short)14), _5_1_VALUES((short)15),
   _5_2_VALUES((short)16), _5_3_VALUES((short)17), _5_4_VALUES((short)18), _5_6_VALUES((short)19),
   _6_1_VALUES((short)20), _6_2_VALUES((short)21), _6_3_VALUES((short)22), _6_4_VALUES((short)23),
   _6_5_VALUES((short)24), _7_1_VALUES((short)25), _7_2_VALUES((short)26), _7_3_VALUES((short)27),
   _7_4_VALUES((short)28), _8_1_VALUES((short)29), _8_2_VALUES((short)30), _8_3_VALUES((short)31),
   _9_1_VALUES((short)32), _10_1_VALUES((short)33), INVALID((short)255);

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
