/*
 * Maps the single-byte light-mode code to constants: 0 resolves to AUTO, and every other code, 255
 * included, resolves to INVALID.
 */
package com.garmin.fit;

public enum CTypeLightMode {
   AUTO((short)0), INVALID((short)255);

   protected short value;

   CTypeLightMode(short value) {
      this.value = value;
   }

   public static CTypeLightMode getByValue(Short value) {
      for (CTypeLightMode light_mode : CTypeLightMode.values()) {
         if (value == light_mode.value) {
            return light_mode;
         }
      }

      return CTypeLightMode.INVALID;
   }

   public static String getStringFromValue(CTypeLightMode e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
