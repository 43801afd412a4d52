/*
 * Wraps a generic message as a route-junction record with global number 65298, holding a latitude,
 * a longitude and an angle. A static block registers the three field definitions once on a shared
 * definition. The accessors read and write index 0 of each main field by number, with the angle
 * scaled and the two positions left as raw integers.
 */
package com.garmin.fit;

public class CMsgRouteJunctionMesg extends CMsgMesg {

   protected static final Mesg cMsgRouteJunctionMesg = new Mesg("c_msg_route_junction", 65298);

   /**
    * Numbering starts at 1; this message defines no field 0.
    */
   public static final int PositionLatFieldNum = 1;
   public static final int PositionLongFieldNum = 2;
   public static final int AngleFieldNum = 3;

   static {
      // Latitude and longitude are signed 32-bit with scale 1 and no units, so their getters
      // return the stored integers with no conversion to degrees.
      cMsgRouteJunctionMesg.addField(new Field("position_lat", 1, 133, 1, 0, "", false, Profile.Type.SINT32));
      cMsgRouteJunctionMesg.addField(new Field("position_long", 2, 133, 1, 0, "", false, Profile.Type.SINT32));
      // Scale 100 keeps two decimal places: a stored 9050 reads as 90.5 through getAngle, and
      // setAngle(90.5f) stores 9050.
      cMsgRouteJunctionMesg.addField(new Field("angle", 3, 132, 100, 0, "", false, Profile.Type.UINT16));
   }

   public CMsgRouteJunctionMesg() {
      // Creates an empty message for number 65298, matching the static definition.
      super(Factory.createMesg(65298));
   }

   public CMsgRouteJunctionMesg(Mesg mesg) {
      super(mesg);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: PositionLat
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get PositionLat field
    *
    * @return PositionLat
    */
   public Integer getPositionLat() {
      return getFieldIntegerValue(PositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: PositionLat
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set PositionLat field
    *
    * @param positionLat
    */
   public void setPositionLat(Integer positionLat) {
      setFieldValue(PositionLatFieldNum, 0, positionLat, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: PositionLong
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get PositionLong field
    *
    * @return PositionLong
    */
   public Integer getPositionLong() {
      return getFieldIntegerValue(PositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: PositionLong
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set PositionLong field
    *
    * @param positionLong
    */
   public void setPositionLong(Integer positionLong) {
      setFieldValue(PositionLongFieldNum, 0, positionLong, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Angle
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Angle field
    *
    * @return Angle
    */
   public Float getAngle() {
      // Returns Float because of the scale of 100; the field is stored as an unsigned 16-bit
      // integer, so the largest angle it can hold is 65535 / 100 = 655.35.
      return getFieldFloatValue(AngleFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Angle
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Angle field
    *
    * @param angle
    */
   public void setAngle(Float angle) {
      setFieldValue(AngleFieldNum, 0, angle, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
