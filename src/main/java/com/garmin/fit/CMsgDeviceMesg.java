/*
 * Wraps a generic message as the device record with global number 65294, giving typed access to
 * six unsigned numeric fields: two single-byte values and four counters, one of them a time in
 * seconds. A static block registers each field's definition once on a definition shared by the
 * whole class. Every accessor reads or writes through the inherited field methods by field number,
 * at index 0 of the main field. Unsigned values come back in a wider Java wrapper, so their full
 * range fits without turning negative.
 */
package com.garmin.fit;

public class CMsgDeviceMesg extends CMsgMesg {

   /**
    * One definition shared by every instance; the number given here must equal the one passed to
    * Factory.createMesg in the no-argument constructor.
    */
   protected static final Mesg cMsgDeviceMesg = new Mesg("c_msg_device", 65294);

   /**
    * Each accessor uses these numbers, so each must equal the number given to the matching Field
    * in the static block, or the accessor reaches a different or absent field.
    */
   public static final int UpdateCapableFieldNum = 0;
   public static final int AGpsTypeFieldNum = 1;
   public static final int BatteryChargingCyclesFieldNum = 2;
   public static final int USBConnectCountFieldNum = 3;
   public static final int BatteryHeatCountFieldNum = 4;
   public static final int BatteryTotalChargeTimeFieldNum = 5;

   static {
      // Arguments read as name, field number, base type code, scale, offset, units, a boolean flag
      // and profile type; every field here has scale 1 and offset 0, so stored and returned values
      // are the same.
      cMsgDeviceMesg.addField(new Field("update_capable", 0, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceMesg.addField(new Field("a_gps_type", 1, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgDeviceMesg.addField(new Field("battery_charging_cycles", 2, 132, 1, 0, "", false, Profile.Type.UINT16));
      cMsgDeviceMesg.addField(new Field("USB_connect_count", 3, 132, 1, 0, "", false, Profile.Type.UINT16));
      cMsgDeviceMesg.addField(new Field("Battery_heat_count", 4, 132, 1, 0, "", false, Profile.Type.UINT16));
      // This is the only field with units; it holds seconds in an unsigned 32-bit value, which is
      // why its accessors use Long.
      cMsgDeviceMesg.addField(new Field("Battery_total_charge_time", 5, 134, 1, 0, "s", false, Profile.Type.UINT32));
   }

   /**
    * Creates a new empty message for number 65294 instead of wrapping one, so fields read back as
    * absent until a setter writes them.
    */
   public CMsgDeviceMesg() {
      super(Factory.createMesg(65294));
   }

   /**
    * Reuses an already built message, so the getters read whatever fields it already holds.
    */
   public CMsgDeviceMesg(Mesg mesg) {
      super(mesg);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: UpdateCapable
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get UpdateCapable field
    *
    * @return UpdateCapable
    */
   public Short getUpdateCapable() {
      // UINT8 is returned as Short because a Java byte is signed and cannot hold 128 to 255.
      return getFieldShortValue(UpdateCapableFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: UpdateCapable
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set UpdateCapable field
    *
    * @param fieldUpdateCapability
    */
   public void setUpdateCapable(Short fieldUpdateCapability) {
      // With scale 1 the value is stored as given, with no unit conversion in between.
      setFieldValue(UpdateCapableFieldNum, 0, fieldUpdateCapability, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: AGpsType
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get AGpsType field
    *
    * @return AGpsType
    */
   public Short getAGpsType() {
      return getFieldShortValue(AGpsTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: AGpsType
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set AGpsType field
    *
    * @param fieldAGPStype
    */
   public void setAGpsType(Short fieldAGPStype) {
      setFieldValue(AGpsTypeFieldNum, 0, fieldAGPStype, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: BatteryChargingCycles
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get BatteryChargingCycles field
    *
    * @return BatteryChargingCycles
    */
   public Integer getBatteryChargingCycles() {
      // UINT16 is returned as Integer because values above 32767 do not fit a Java short; a count
      // of 40000, for example, needs the wider type.
      return getFieldIntegerValue(BatteryChargingCyclesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: BatteryChargingCycles
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set BatteryChargingCycles field
    *
    * @param fieldBatteryChargingCycles
    */
   public void setBatteryChargingCycles(Integer fieldBatteryChargingCycles) {
      setFieldValue(BatteryChargingCyclesFieldNum, 0, fieldBatteryChargingCycles, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: USBConnectCount
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get USBConnectCount field
    *
    * @return USBConnectCount
    */
   public Integer getUSBConnectCount() {
      return getFieldIntegerValue(USBConnectCountFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: USBConnectCount
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set USBConnectCount field
    *
    * @param fieldUSBConnectCount
    */
   public void setUSBConnectCount(Integer fieldUSBConnectCount) {
      setFieldValue(USBConnectCountFieldNum, 0, fieldUSBConnectCount, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: BatteryHeatCount
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get BatteryHeatCount field
    *
    * @return BatteryHeatCount
    */
   public Integer getBatteryHeatCount() {
      return getFieldIntegerValue(BatteryHeatCountFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: BatteryHeatCount
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set BatteryHeatCount field
    *
    * @param fieldBatteryHeatCount
    */
   public void setBatteryHeatCount(Integer fieldBatteryHeatCount) {
      setFieldValue(BatteryHeatCountFieldNum, 0, fieldBatteryHeatCount, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: BatteryTotalChargeTime
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get BatteryTotalChargeTime field
    * Units: s
    *
    * @return BatteryTotalChargeTime
    */
   public Long getBatteryTotalChargeTime() {
      // Long holds the full unsigned 32-bit range, up to 4294967295 seconds, which an int cannot.
      return getFieldLongValue(BatteryTotalChargeTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: BatteryTotalChargeTime
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set BatteryTotalChargeTime field
    * Units: s
    *
    * @param fieldBatteryTotalChargeTime
    */
   public void setBatteryTotalChargeTime(Long fieldBatteryTotalChargeTime) {
      setFieldValue(BatteryTotalChargeTimeFieldNum, 0, fieldBatteryTotalChargeTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
