package com.garmin.fit;

/**
 * Typed view over the FIT message with global number 65291. Every field below is read and written
 * through the generic Mesg field store, by field number and index.
 */
public class CMsgCourseMesg extends CMsgMesg {

   /**
    * Shared field definitions for this message. The number must stay equal to the one passed to
    * Factory.createMesg in the no-argument constructor, because both refer to the same message.
    */
   protected static final Mesg cMsgCourseMesg = new Mesg("c_msg_course", 65291);

   /**
    * Each constant must equal the number given to the matching Field in the static block. The
    * getters and setters find fields only by these numbers.
    */
   public static final int TotalDistanceFieldNum = 1;
   public static final int TotalAscentFieldNum = 2;
   public static final int TotalDescentFieldNum = 3;
   public static final int PortalTrackIdFieldNum = 4;
   public static final int PortalIdFieldNum = 5;
   public static final int DescriptionFieldNum = 6;
   public static final int TotalPointFieldNum = 7;
   public static final int RatingFieldNum = 8;
   public static final int RoundTripFieldNum = 9;
   public static final int CategoryFieldNum = 10;
   public static final int TrackVersionFieldNum = 11;
   public static final int IsRouteFieldNum = 12;

   static {
      // Scale 100 means the stored integer counts hundredths of a metre. Raw 123456 reads back as
      // 1234.56 m, and the UINT32 range caps the distance at 42949672.95 m.
      cMsgCourseMesg.addField(new Field("total_distance", 1, 134, 100, 0, "m", false, Profile.Type.UINT32));
      // UINT16 fields with scale 1 hold whole metres from 0 to 65535.
      cMsgCourseMesg.addField(new Field("total_ascent", 2, 132, 1, 0, "m", false, Profile.Type.UINT16));
      cMsgCourseMesg.addField(new Field("total_descent", 3, 132, 1, 0, "m", false, Profile.Type.UINT16));
      cMsgCourseMesg.addField(new Field("portal_track_id", 4, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgCourseMesg.addField(new Field("portal_id", 5, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgCourseMesg.addField(new Field("description", 6, 7, 1, 0, "", false, Profile.Type.STRING));
      // total_point is UINT32, which is why its accessors use Long: values above 2147483647 do not
      // fit in a Java int.
      cMsgCourseMesg.addField(new Field("total_point", 7, 134, 1, 0, "", false, Profile.Type.UINT32));
      // rating is UINT8 and is exposed as Short, because Java's byte stops at 127.
      cMsgCourseMesg.addField(new Field("rating", 8, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgCourseMesg.addField(new Field("round_trip", 9, 0, 1, 0, "", false, Profile.Type.BOOL));
      // category is the only field here accessed at indexes other than 0, so it can hold several
      // values.
      cMsgCourseMesg.addField(new Field("category", 10, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgCourseMesg.addField(new Field("track_version", 11, 132, 1, 0, "", false, Profile.Type.UINT16));
      cMsgCourseMesg.addField(new Field("is_route", 12, 0, 1, 0, "", false, Profile.Type.BOOL));
   }

   public CMsgCourseMesg() {
      super(Factory.createMesg(65291));
   }

   /**
    * Wraps an existing Mesg so its fields can be read through the typed accessors. The message
    * number is not checked here.
    */
   public CMsgCourseMesg(Mesg mesg) {
      super(mesg);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: TotalDistance
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get TotalDistance field
    * Units: m
    *
    * @return TotalDistance
    */
   public Float getTotalDistance() {
      // Returns metres with the scale of 100 already applied, not the raw stored integer.
      return getFieldFloatValue(TotalDistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: TotalDistance
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set TotalDistance field
    * Units: m
    *
    * @param totalDistance
    */
   public void setTotalDistance(Float totalDistance) {
      // Takes metres. The value is stored in hundredths, so detail finer than 0.01 m is not kept.
      setFieldValue(TotalDistanceFieldNum, 0, totalDistance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: TotalAscent
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get TotalAscent field
    * Units: m
    *
    * @return TotalAscent
    */
   public Integer getTotalAscent() {
      // Integer is needed because the field reaches 65535, while Java's Short stops at 32767.
      return getFieldIntegerValue(TotalAscentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: TotalAscent
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set TotalAscent field
    * Units: m
    *
    * @param totalAscent
    */
   public void setTotalAscent(Integer totalAscent) {
      setFieldValue(TotalAscentFieldNum, 0, totalAscent, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: TotalDescent
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get TotalDescent field
    * Units: m
    *
    * @return TotalDescent
    */
   public Integer getTotalDescent() {
      return getFieldIntegerValue(TotalDescentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: TotalDescent
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set TotalDescent field
    * Units: m
    *
    * @param totalDescent
    */
   public void setTotalDescent(Integer totalDescent) {
      setFieldValue(TotalDescentFieldNum, 0, totalDescent, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: PortalTrackId
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get PortalTrackId field
    *
    * @return PortalTrackId
    */
   public String getPortalTrackId() {
      return getFieldStringValue(PortalTrackIdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: PortalTrackId
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set PortalTrackId field
    *
    * @param portalTrackId
    */
   public void setPortalTrackId(String portalTrackId) {
      setFieldValue(PortalTrackIdFieldNum, 0, portalTrackId, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: PortalId
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get PortalId field
    *
    * @return PortalId
    */
   public CPortalId getPortalId() {
      // An absent raw value is returned as null without calling getByValue.
      Short fieldShortValue = getFieldShortValue(PortalIdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

      if (fieldShortValue == null) {
         return null;
      }

      return CPortalId.getByValue(fieldShortValue);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: PortalId
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set PortalId field
    *
    * @param portalId
    */
   public void setPortalId(CPortalId portalId) {
      // portalId must not be null: its value is read directly, so a null argument throws
      // NullPointerException.
      setFieldValue(PortalIdFieldNum, 0, portalId.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Description
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Description field
    *
    * @return Description
    */
   public String getDescription() {
      return getFieldStringValue(DescriptionFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Description
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Description field
    *
    * @param description
    */
   public void setDescription(String description) {
      setFieldValue(DescriptionFieldNum, 0, description, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: TotalPoint
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get TotalPoint field
    *
    * @return TotalPoint
    */
   public Long getTotalPoint() {
      // Long, because a UINT32 can exceed Integer.MAX_VALUE.
      return getFieldLongValue(TotalPointFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: TotalPoint
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set TotalPoint field
    *
    * @param totalPoint
    */
   public void setTotalPoint(Long totalPoint) {
      setFieldValue(TotalPointFieldNum, 0, totalPoint, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Rating
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Rating field
    *
    * @return Rating
    */
   public Short getRating() {
      return getFieldShortValue(RatingFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Rating
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Rating field
    *
    * @param rating
    */
   public void setRating(Short rating) {
      setFieldValue(RatingFieldNum, 0, rating, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: RoundTrip
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get RoundTrip field
    *
    * @return RoundTrip
    */
   public Bool getRoundTrip() {
      // A null raw value is returned as null before any Bool lookup.
      Short fieldShortValue = getFieldShortValue(RoundTripFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

      if (fieldShortValue == null) {
         return null;
      }

      return Bool.getByValue(fieldShortValue);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: RoundTrip
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set RoundTrip field
    *
    * @param roundTrip
    */
   public void setRoundTrip(Bool roundTrip) {
      // roundTrip must not be null, since its value is dereferenced.
      setFieldValue(RoundTripFieldNum, 0, roundTrip.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Category
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Category field
    *
    * @return Category
    */
   public CTypeCategory[] getCategory() {
      // Reads every stored category value. The result has one entry per raw value, in the same
      // order.
      Short fieldShortValues[] = getFieldShortValues(CategoryFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      CTypeCategory categoryValues[] = new CTypeCategory[fieldShortValues.length];

      for (int i = 0; i < fieldShortValues.length; i++) {
         categoryValues[i] = CTypeCategory.getByValue(fieldShortValues[i]);
      }

      return categoryValues;
   }

   /**
    * Get number of Category values
    *
    * @return number of Category values
    */
   public int getNumCategory() {
      // Number of category values currently held in this message.
      return getNumFieldValues(CategoryFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Get Category field
    *
    * @param index of category
    * @return Category
    */
   public CTypeCategory getCategory(int index) {
      // Unlike getCategory(), a missing value at this index comes back as null instead of being
      // passed to getByValue.
      Short fieldShortValue = getFieldShortValue(CategoryFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);

      if (fieldShortValue == null) {
         return null;
      }

      return CTypeCategory.getByValue(fieldShortValue);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Category
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Category field
    *
    * @param index    of category
    * @param category
    */
   public void setCategory(int index, CTypeCategory category) {
      // Writes the enum's raw value at the given index. category must not be null.
      setFieldValue(CategoryFieldNum, index, category.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: TrackVersion
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get TrackVersion field
    *
    * @return TrackVersion
    */
   public Integer getTrackVersion() {
      // UINT16 is held in Integer, so 0 to 65535 fits.
      return getFieldIntegerValue(TrackVersionFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: TrackVersion
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set TrackVersion field
    *
    * @param trackVersion
    */
   public void setTrackVersion(Integer trackVersion) {
      setFieldValue(TrackVersionFieldNum, 0, trackVersion, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: IsRoute
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get IsRoute field
    *
    * @return IsRoute
    */
   public Bool getIsRoute() {
      Short fieldShortValue = getFieldShortValue(IsRouteFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

      if (fieldShortValue == null) {
         return null;
      }

      return Bool.getByValue(fieldShortValue);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: IsRoute
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set IsRoute field
    *
    * @param isRoute
    */
   public void setIsRoute(Bool isRoute) {
      // isRoute must not be null, since its value is dereferenced.
      setFieldValue(IsRouteFieldNum, 0, isRoute.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
