/*
 * Holds five routing settings as a custom message registered under ROUTING. Three are
 * unsigned-byte road values read as Short, and two are FIT booleans for one-way roads and ferries.
 * Accessors reach the fields by number through CMsgMesg, which adds a field from these definitions
 * when a setter finds it absent.
 */
package com.garmin.fit;

/**
 * The routing preferences of a sport profile.
 */
public class CMsgRoutingMesg extends CMsgMesg {

   protected static final Mesg cMsgRoutingMesg = new Mesg("c_msg_routing", CMsgProfile.ROUTING);

   public static final int MajorRoadsFieldNum = 0;
   public static final int UnpavedRoadsFieldNum = 1;
   public static final int CycleRoadsFieldNum = 2;
   public static final int OneWayRoadsFieldNum = 3;
   public static final int FerriesFieldNum = 4;

   static {
      cMsgRoutingMesg.addField(new Field("major_roads", 0, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgRoutingMesg.addField(new Field("unpaved_roads", 1, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgRoutingMesg.addField(new Field("cycle_roads", 2, 2, 1, 0, "", false, Profile.Type.UINT8));
      // Both boolean fields keep their raw byte, and the getters convert it to Bool.
      cMsgRoutingMesg.addField(new Field("one_way_roads", 3, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgRoutingMesg.addField(new Field("ferries", 4, 0, 1, 0, "", false, Profile.Type.BOOL));
   }

   public CMsgRoutingMesg() {
      super(Factory.createMesg(CMsgProfile.ROUTING));
   }

   public CMsgRoutingMesg(Mesg mesg) {
      super(mesg);
   }

   public Short getMajorRoads() {
      return getFieldShortValue(MajorRoadsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMajorRoads(Short majorRoads) {
      setFieldValue(MajorRoadsFieldNum, 0, majorRoads, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getUnpavedRoads() {
      return getFieldShortValue(UnpavedRoadsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setUnpavedRoads(Short unpavedRoads) {
      setFieldValue(UnpavedRoadsFieldNum, 0, unpavedRoads, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getCycleRoads() {
      return getFieldShortValue(CycleRoadsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setCycleRoads(Short cycleRoads) {
      setFieldValue(CycleRoadsFieldNum, 0, cycleRoads, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getOneWayRoads() {
      // An absent field returns null without calling Bool.getByValue.
      Short value = getFieldShortValue(OneWayRoadsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setOneWayRoads(Bool oneWayRoads) {
      // oneWayRoads must not be null, because reading .value from a null Bool throws
      // NullPointerException before anything is stored. setFerries behaves the same way.
      setFieldValue(OneWayRoadsFieldNum, 0, oneWayRoads.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getFerries() {
      Short value = getFieldShortValue(FerriesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setFerries(Bool ferries) {
      setFieldValue(FerriesFieldNum, 0, ferries.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
