/*
 * Maps single-byte manufacturer codes to named constants and back; getByValue returns INVALID
 * (255) for any code not listed.
 */
package com.garmin.fit;

public enum CTypeOemManufactorer {
   SACHS((short)0), BMZ((short)1), BAFANG((short)2), BOSCH((short)3), ZEG((short)4), FAZUA((short)5), FLYER((short)6),
   GIANT((short)7), MAXON((short)8), OLI((short)9), PENDIX((short)10), PINION((short)11), REVONTE((short)12),
   SHIMANO((short)13), TQ((short)14), ACCELL((short)15), AMPRIO((short)16), COBOC((short)17), CONTINENTAL((short)18),
   FISCHER((short)19), HEINZMANN((short)20), KERVELO((short)21), KLEVER((short)22), ANSMANN((short)23),
   TRANZX((short)24), ZEHUS((short)25), YAMAHA((short)26), BROSE((short)27), SPECIALIZED((short)28),
   /**
    * Code 29 is not assigned, since the list jumps from 28 to 30, so getByValue((short)29) falls
    * through to INVALID.
    */
   FULL_SPEED_AHEAD((short)30), ANANDA((short)31), ASKOLL((short)32), HGI((short)33), JFGROUP((short)34),
   DOMEL((short)35), VEDMAK_DYNAMICS((short)36), IDBIKE((short)37), RIDETRONIC((short)38), ALBER((short)39),
   INVALID((short)255);

   protected short value;

   CTypeOemManufactorer(short value) {
      this.value = value;
   }

   /**
    * Scans every constant in turn; value must not be null, because the comparison unboxes the
    * Short.
    */
   public static CTypeOemManufactorer getByValue(Short value) {
      for (CTypeOemManufactorer oem_manufactorer : CTypeOemManufactorer.values()) {
         if (value == oem_manufactorer.value) {
            return oem_manufactorer;
         }
      }

      return CTypeOemManufactorer.INVALID;
   }

   public static String getStringFromValue(CTypeOemManufactorer e) {
      return e.name();
   }

   public short getValue() {
      return value;
   }
}
