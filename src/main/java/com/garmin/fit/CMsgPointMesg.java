/*
 * Describes one course point as a custom message registered under POINT, with seven fields:
 * position, distance, two enum codes and two strings. Accessors reach the fields by number through
 * CMsgMesg, so a setter adds a missing field with the type declared here. The enum fields hold the
 * raw code byte, and only the getters turn that byte into CTypeRoutingType or CTypeUserPoint.
 */
package com.garmin.fit;

/**
 * A point of a course: a user point of the track or a point of interest.
 */
public class CMsgPointMesg extends CMsgMesg {

   protected static final Mesg cMsgPointMesg = new Mesg("c_msg_point", CMsgProfile.POINT);

   public static final int PositionLatFieldNum = 0;
   public static final int PositionLongFieldNum = 1;
   public static final int DistanceFieldNum = 2;
   public static final int RoutingTypeFieldNum = 3;
   public static final int TypeFieldNum = 4;
   public static final int NameFieldNum = 5;
   public static final int DescriptionFieldNum = 6;

   static {
      cMsgPointMesg.addField(new Field("position_lat", 0, 133, 1, 0, "semicircles", false, Profile.Type.SINT32));
      cMsgPointMesg.addField(new Field("position_long", 1, 133, 1, 0, "semicircles", false, Profile.Type.SINT32));
      // Scale 100 keeps centimetres, so a raw 250075 reads as 2500.75 m.
      cMsgPointMesg.addField(new Field("distance", 2, 134, 100, 0, "m", false, Profile.Type.UINT32));
      cMsgPointMesg.addField(new Field("routing_type", 3, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgPointMesg.addField(new Field("type", 4, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgPointMesg.addField(new Field("name", 5, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgPointMesg.addField(new Field("description", 6, 7, 1, 0, "", false, Profile.Type.STRING));
   }

   public CMsgPointMesg() {
      super(Factory.createMesg(CMsgProfile.POINT));
   }

   public CMsgPointMesg(Mesg mesg) {
      super(mesg);
   }

   public Integer getPositionLat() {
      // Returns raw semicircles, where degrees are semicircles * 180 / 2^31.
      return getFieldIntegerValue(PositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPositionLat(Integer positionLat) {
      setFieldValue(PositionLatFieldNum, 0, positionLat, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getPositionLong() {
      return getFieldIntegerValue(PositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPositionLong(Integer positionLong) {
      setFieldValue(PositionLongFieldNum, 0, positionLong, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getDistance() {
      return getFieldFloatValue(DistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setDistance(Float distance) {
      setFieldValue(DistanceFieldNum, 0, distance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeRoutingType getRoutingType() {
      // An absent field yields null here, so getByValue is reached only when a code is present.
      Short value = getFieldShortValue(RoutingTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeRoutingType.getByValue(value);
   }

   public void setRoutingType(CTypeRoutingType routingType) {
      // routingType must not be null, because its value is read before anything is stored and a
      // null argument throws NullPointerException. setType below behaves the same way.
      setFieldValue(RoutingTypeFieldNum, 0, routingType.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeUserPoint getType() {
      Short value = getFieldShortValue(TypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeUserPoint.getByValue(value);
   }

   public void setType(CTypeUserPoint type) {
      setFieldValue(TypeFieldNum, 0, type.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public String getName() {
      // Strings are stored as given, with no scale or unit.
      return getFieldStringValue(NameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setName(String name) {
      setFieldValue(NameFieldNum, 0, name, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public String getDescription() {
      return getFieldStringValue(DescriptionFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setDescription(String description) {
      setFieldValue(DescriptionFieldNum, 0, description, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
