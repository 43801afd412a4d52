/*
 * Maps single-byte product codes to named constants, with codes 0 through 70 contiguous and 255
 * reserved for INVALID. getByValue turns a decoded code into a constant by scanning every constant
 * in declaration order. getValue returns the stored code for writing.
 */
package com.garmin.fit;

public enum CTypeSigmaProduct {
   GENERIC((short)0), BC_509((short)1), BC_1009((short)2), BC_1009_STS((short)3), BC_1609((short)4),
   BC_1609_STS((short)5), BC_1909_HR((short)6), BC_2209_MHR((short)7), RC_1209((short)8), RC_1411((short)9),
   RC_MOVE((short)10), ROX_80((short)11), ROX_90((short)12), ROX_81((short)13), ROX_91((short)14),
   ROX_10_GPS((short)15), ROX_50((short)16), ROX_60((short)17), ROX_GPS_70((short)18), BC_512((short)19),
   BC_812((short)20), BC_812_STS((short)21), BC_1212((short)22), BC_1212_STS((short)23), BC_1412((short)24),
   BC_1612((short)25), BC_1612_STS((short)26), BC_416_ATS((short)27), BC_416((short)28), BC_516((short)29),
   BC_716_ATS((short)30), BC_716((short)31), BC_916_ATS((short)32), BC_916((short)33), BC_1216((short)34),
   BC_1616_STS((short)35), BC_1216_BLE((short)36), BC_1416((short)37), BC_1416_STS((short)38),
   BC_2316_STS((short)39), BC_2316_BLE((short)40), ROX_GPS_110((short)41), ID_RUN((short)42), ID_RUN_HR((short)43),
   ROX_120((short)44), ID_FREE((short)45), ID_TRI((short)46), PURE_GPS((short)47), EOX_VIEW_1200((short)48),
   ROX_111((short)49), SIGMA_LINK_APP((short)50), ROX_20((short)51), ROX_40((short)52), EOX_APP((short)53),
   ROX_121((short)54), EOX_VIEW_1300((short)55), EOX_VIEW_1500((short)56), EOX_REMOTE_K2((short)57),
   ID_EOX((short)58), EOX_REMOTE_500((short)59), RIDE_APP((short)60), VDO_R4((short)61), VDO_R5((short)62),
   ROX_LIGHT_BULB_2600((short)63), GENERIC_REMOTE((short)64), EOX_VIEW_700((short)65), RADAR_RL((short)66),
   ROX_22((short)67), ROX_42((short)68), EOX_VIEW_1500_CAN_SHI((short)69), ROX_40_SE((short)70),
   /**
    * INVALID also serves as the fallback, so getByValue(71) and getByValue(255) both return it.
    */
   INVALID((short)255);

   protected short value;

   CTypeSigmaProduct(short value) {
      this.value = value;
   }

   /**
    * The argument must not be null, because the == comparison unboxes it; each lookup walks up to
    * all 72 constants.
    */
   public static CTypeSigmaProduct getByValue(Short value) {
      for (CTypeSigmaProduct sigma_product : CTypeSigmaProduct.values()) {
         if (value == sigma_product.value) {
            return sigma_product;
         }
      }

      return CTypeSigmaProduct.INVALID;
   }

   /**
    * Returns the constant's declared name, for example "GENERIC" for code 0; e must not be null.
    */
   public static String getStringFromValue(CTypeSigmaProduct e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
