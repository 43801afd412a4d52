package com.garmin.fit;

/**
 * Typed view over message 65297. All eight fields are single strings, read and written at index 0.
 */
public class CMsgUserPointAddressMesg extends CMsgMesg {

   /**
    * Must stay equal to the number passed to Factory.createMesg in the no-argument constructor.
    */
   protected static final Mesg cMsgUserPointAddressMesg = new Mesg("c_msg_user_point_address", 65297);

   /**
    * Numbering starts at 1; this message defines no field 0.
    */
   public static final int HouseNumberFieldNum = 1;
   public static final int StreetFieldNum = 2;
   public static final int NameFieldNum = 3;
   public static final int PostcodeFieldNum = 4;
   public static final int CityFieldNum = 5;
   public static final int CountyFieldNum = 6;
   public static final int CountryFieldNum = 7;
   public static final int StateFieldNum = 8;

   static {
      // Every field is a STRING with scale 1 and offset 0, so values pass through without numeric
      // conversion.
      cMsgUserPointAddressMesg.addField(new Field("house_number", 1, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("street", 2, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("name", 3, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("postcode", 4, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("city", 5, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("county", 6, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("country", 7, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgUserPointAddressMesg.addField(new Field("state", 8, 7, 1, 0, "", false, Profile.Type.STRING));
   }

   public CMsgUserPointAddressMesg() {
      super(Factory.createMesg(65297));
   }

   /**
    * Wraps an existing Mesg for typed access. Its message number is not checked here.
    */
   public CMsgUserPointAddressMesg(Mesg mesg) {
      super(mesg);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: HouseNumber
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get HouseNumber field
    *
    * @return HouseNumber
    */
   public String getHouseNumber() {
      return getFieldStringValue(HouseNumberFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: HouseNumber
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set HouseNumber field
    *
    * @param houseNumber
    */
   public void setHouseNumber(String houseNumber) {
      setFieldValue(HouseNumberFieldNum, 0, houseNumber, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Street
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Street field
    *
    * @return Street
    */
   public String getStreet() {
      return getFieldStringValue(StreetFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Street
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Street field
    *
    * @param street
    */
   public void setStreet(String street) {
      setFieldValue(StreetFieldNum, 0, street, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Name
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Name field
    *
    * @return Name
    */
   @Override
   public String getName() {
      // This overrides Mesg.getName, so on this class getName returns the value of field 3, not
      // whatever Mesg itself reports. Code holding this object as a plain Mesg gets the same
      // override.
      return getFieldStringValue(NameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Name
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Name field
    *
    * @param name
    */
   public void setName(String name) {
      // Writes field 3, the same field that the overriding getName reads back.
      setFieldValue(NameFieldNum, 0, name, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Postcode
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Postcode field
    *
    * @return Postcode
    */
   public String getPostcode() {
      return getFieldStringValue(PostcodeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Postcode
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Postcode field
    *
    * @param postcode
    */
   public void setPostcode(String postcode) {
      setFieldValue(PostcodeFieldNum, 0, postcode, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: City
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get City field
    *
    * @return City
    */
   public String getCity() {
      return getFieldStringValue(CityFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: City
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set City field
    *
    * @param city
    */
   public void setCity(String city) {
      setFieldValue(CityFieldNum, 0, city, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: County
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get County field
    *
    * @return County
    */
   public String getCounty() {
      return getFieldStringValue(CountyFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: County
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set County field
    *
    * @param county
    */
   public void setCounty(String county) {
      setFieldValue(CountyFieldNum, 0, county, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: Country
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get Country field
    *
    * @return Country
    */
   public String getCountry() {
      return getFieldStringValue(CountryFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: Country
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set Country field
    *
    * @param country
    */
   public void setCountry(String country) {
      setFieldValue(CountryFieldNum, 0, country, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }


   ///////////////////////////////////////////////////////////////////////////
   // Getters For Field: State
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Get State field
    *
    * @return State
    */
   public String getState() {
      return getFieldStringValue(StateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   ///////////////////////////////////////////////////////////////////////////
   // Setters For Field: State
   ///////////////////////////////////////////////////////////////////////////

   /**
    * Set State field
    *
    * @param state
    */
   public void setState(String state) {
      setFieldValue(StateFieldNum, 0, state, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
