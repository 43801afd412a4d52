/*
 * Wraps a generic Mesg as one template page with twenty-seven fields: a message index, six
 * page-level fields and ten cube slots, each slot a function id plus a color. A static prototype
 * registers every field once at class load. Getters read a field by its number constant and decode
 * code fields into CPageType, CTypeTemplateId, CTypeColorId or CTypeFunctionId, returning null
 * when the field has no value. Setters write the enum's numeric code back at index 0 of the main
 * field.
 */
package com.garmin.fit;

/**
 * One page of a sport profile: its layout and up to ten cubes with their function and color.
 */
public class CMsgTemplateMesg extends CMsgMesg {

   /**
    * Prototype shared by every instance, registered under CMsgProfile.TEMPLATE; the static block
    * fills in its field definitions once.
    */
   protected static final Mesg cMsgTemplateMesg = new Mesg("c_msg_template", CMsgProfile.TEMPLATE);

   /**
    * 254 lies outside the 0 to 25 range used by the page and cube fields, so it cannot collide
    * with any of them; it is registered first in the static block.
    */
   public static final int MessageIndexFieldNum = 254;
   public static final int PageNameFieldNum = 0;
   public static final int PageOrderFieldNum = 1;
   public static final int PageActiveFieldNum = 2;
   public static final int PageTypeFieldNum = 3;
   public static final int TemplateIdFieldNum = 4;
   public static final int TemplateColorFieldNum = 5;
   /**
    * Cube constants come in id/color pairs: cube n uses 4 + 2n for its id and 5 + 2n for its
    * color, so cube 7 is 18 and 19. Adding or moving a cube means changing both the constant and
    * its addField line.
    */
   public static final int Cube1IdFieldNum = 6;
   public static final int Cube1ColorFieldNum = 7;
   public static final int Cube2IdFieldNum = 8;
   public static final int Cube2ColorFieldNum = 9;
   public static final int Cube3IdFieldNum = 10;
   public static final int Cube3ColorFieldNum = 11;
   public static final int Cube4IdFieldNum = 12;
   public static final int Cube4ColorFieldNum = 13;
   public static final int Cube5IdFieldNum = 14;
   public static final int Cube5ColorFieldNum = 15;
   public static final int Cube6IdFieldNum = 16;
   public static final int Cube6ColorFieldNum = 17;
   public static final int Cube7IdFieldNum = 18;
   public static final int Cube7ColorFieldNum = 19;
   public static final int Cube8IdFieldNum = 20;
   public static final int Cube8ColorFieldNum = 21;
   public static final int Cube9IdFieldNum = 22;
   public static final int Cube9ColorFieldNum = 23;
   public static final int Cube10IdFieldNum = 24;
   public static final int Cube10ColorFieldNum = 25;

   static {
      // Every field here has scale 1 and offset 0, so all getters return stored values unchanged
      // and none of them returns Float.
      cMsgTemplateMesg.addField(new Field("message_index", 254, 132, 1, 0, "", false, Profile.Type.MESSAGE_INDEX));
      // page_name is the only STRING field in this message.
      cMsgTemplateMesg.addField(new Field("page_name", 0, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgTemplateMesg.addField(new Field("page_order", 1, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgTemplateMesg.addField(new Field("page_active", 2, 0, 1, 0, "", false, Profile.Type.BOOL));
      // page_type decodes through CPageType, whose getByValue turns any code without a constant
      // into INVALID.
      cMsgTemplateMesg.addField(new Field("page_type", 3, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("template_id", 4, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("template_color", 5, 0, 1, 0, "", false, Profile.Type.ENUM));
      // All twenty cube fields are ENUM codes: ids decode through CTypeFunctionId and colors
      // through CTypeColorId, the same color enum the template itself uses.
      cMsgTemplateMesg.addField(new Field("cube1_id", 6, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube1_color", 7, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube2_id", 8, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube2_color", 9, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube3_id", 10, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube3_color", 11, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube4_id", 12, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube4_color", 13, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube5_id", 14, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube5_color", 15, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube6_id", 16, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube6_color", 17, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube7_id", 18, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube7_color", 19, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube8_id", 20, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube8_color", 21, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube9_id", 22, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube9_color", 23, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube10_id", 24, 0, 1, 0, "", false, Profile.Type.ENUM));
      cMsgTemplateMesg.addField(new Field("cube10_color", 25, 0, 1, 0, "", false, Profile.Type.ENUM));
   }

   /**
    * Asks Factory for a new Mesg under CMsgProfile.TEMPLATE and wraps it; use this when building a
    * page to write.
    */
   public CMsgTemplateMesg() {
      super(Factory.createMesg(CMsgProfile.TEMPLATE));
   }

   /**
    * Wraps the given Mesg without checking its message number, so the caller must pass a template
    * message for the field numbers to mean what the accessors assume.
    */
   public CMsgTemplateMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * Integer holds the UINT16 index, so values up to 65535 stay non-negative.
    */
   public Integer getMessageIndex() {
      return getFieldIntegerValue(MessageIndexFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMessageIndex(Integer messageIndex) {
      setFieldValue(MessageIndexFieldNum, 0, messageIndex, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Returns the text stored at index 0 of page_name.
    */
   public String getPageName() {
      return getFieldStringValue(PageNameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPageName(String pageName) {
      setFieldValue(PageNameFieldNum, 0, pageName, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Returns the raw UINT8 in a Short; there is no enum mapping and no uniqueness check on the
    * order value.
    */
   public Short getPageOrder() {
      return getFieldShortValue(PageOrderFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPageOrder(Short pageOrder) {
      setFieldValue(PageOrderFieldNum, 0, pageOrder, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Null when unset; otherwise Bool.getByValue maps the stored number.
    */
   public Bool getPageActive() {
      Short value = getFieldShortValue(PageActiveFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   /**
    * Dereferences pageActive.value, so passing null throws NullPointerException and cannot clear
    * the field; every enum setter below works the same way.
    */
   public void setPageActive(Bool pageActive) {
      setFieldValue(PageActiveFieldNum, 0, pageActive.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * The null check matters here: CPageType.getByValue compares after unboxing, so a null Short
    * would throw. A stored 3 yields NAVIGATION, while a code with no constant, such as 9, falls
    * through the loop to INVALID.
    */
   public CPageType getPageType() {
      Short value = getFieldShortValue(PageTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CPageType.getByValue(value);
   }

   /**
    * Writes pageType.value; passing INVALID stores 255.
    */
   public void setPageType(CPageType pageType) {
      setFieldValue(PageTypeFieldNum, 0, pageType.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Maps through CTypeTemplateId; the null check keeps an unset field from reaching getByValue.
    */
   public CTypeTemplateId getTemplateId() {
      Short value = getFieldShortValue(TemplateIdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeTemplateId.getByValue(value);
   }

   public void setTemplateId(CTypeTemplateId templateId) {
      setFieldValue(TemplateIdFieldNum, 0, templateId.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * The template color and all ten cube colors decode through the same CTypeColorId enum.
    */
   public CTypeColorId getTemplateColor() {
      Short value = getFieldShortValue(TemplateColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setTemplateColor(CTypeColorId templateColor) {
      setFieldValue(TemplateColorFieldNum, 0, templateColor.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Cube getters repeat one shape for slots 1 to 10: read the Short at the slot's id or color
    * field number, return null if it is absent, otherwise map it to CTypeFunctionId or
    * CTypeColorId.
    */
   public CTypeFunctionId getCube1Id() {
      Short value = getFieldShortValue(Cube1IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   /**
    * Only the slot's id is written; its color is a separate field and is left unchanged.
    */
   public void setCube1Id(CTypeFunctionId cube1Id) {
      setFieldValue(Cube1IdFieldNum, 0, cube1Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube1Color() {
      Short value = getFieldShortValue(Cube1ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube1Color(CTypeColorId cube1Color) {
      setFieldValue(Cube1ColorFieldNum, 0, cube1Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeFunctionId getCube2Id() {
      Short value = getFieldShortValue(Cube2IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   /**
    * Cube 2 writes field 8; cube 1's fields are untouched.
    */
   public void setCube2Id(CTypeFunctionId cube2Id) {
      setFieldValue(Cube2IdFieldNum, 0, cube2Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube2Color() {
      Short value = getFieldShortValue(Cube2ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube2Color(CTypeColorId cube2Color) {
      setFieldValue(Cube2ColorFieldNum, 0, cube2Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Cube 3 reads field 10 for its function id and field 11 for its color.
    */
   public CTypeFunctionId getCube3Id() {
      Short value = getFieldShortValue(Cube3IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube3Id(CTypeFunctionId cube3Id) {
      setFieldValue(Cube3IdFieldNum, 0, cube3Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube3Color() {
      Short value = getFieldShortValue(Cube3ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube3Color(CTypeColorId cube3Color) {
      setFieldValue(Cube3ColorFieldNum, 0, cube3Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeFunctionId getCube4Id() {
      Short value = getFieldShortValue(Cube4IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube4Id(CTypeFunctionId cube4Id) {
      setFieldValue(Cube4IdFieldNum, 0, cube4Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube4Color() {
      Short value = getFieldShortValue(Cube4ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube4Color(CTypeColorId cube4Color) {
      setFieldValue(Cube4ColorFieldNum, 0, cube4Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeFunctionId getCube5Id() {
      Short value = getFieldShortValue(Cube5IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube5Id(CTypeFunctionId cube5Id) {
      setFieldValue(Cube5IdFieldNum, 0, cube5Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube5Color() {
      Short value = getFieldShortValue(Cube5ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube5Color(CTypeColorId cube5Color) {
      setFieldValue(Cube5ColorFieldNum, 0, cube5Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Slots are independent fields; setting cube 6 does not require cubes 1 to 5 to be set first.
    */
   public CTypeFunctionId getCube6Id() {
      Short value = getFieldShortValue(Cube6IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube6Id(CTypeFunctionId cube6Id) {
      setFieldValue(Cube6IdFieldNum, 0, cube6Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube6Color() {
      Short value = getFieldShortValue(Cube6ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube6Color(CTypeColorId cube6Color) {
      setFieldValue(Cube6ColorFieldNum, 0, cube6Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeFunctionId getCube7Id() {
      Short value = getFieldShortValue(Cube7IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube7Id(CTypeFunctionId cube7Id) {
      setFieldValue(Cube7IdFieldNum, 0, cube7Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube7Color() {
      Short value = getFieldShortValue(Cube7ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   /**
    * Cube 7's color lives at field 19, the odd partner of its id at 18.
    */
   public void setCube7Color(CTypeColorId cube7Color) {
      setFieldValue(Cube7ColorFieldNum, 0, cube7Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeFunctionId getCube8Id() {
      Short value = getFieldShortValue(Cube8IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube8Id(CTypeFunctionId cube8Id) {
      setFieldValue(Cube8IdFieldNum, 0, cube8Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube8Color() {
      Short value = getFieldShortValue(Cube8ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube8Color(CTypeColorId cube8Color) {
      setFieldValue(Cube8ColorFieldNum, 0, cube8Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Cube 9 reads field 22 for its id; its color accessor below uses field 23.
    */
   public CTypeFunctionId getCube9Id() {
      Short value = getFieldShortValue(Cube9IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube9Id(CTypeFunctionId cube9Id) {
      setFieldValue(Cube9IdFieldNum, 0, cube9Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube9Color() {
      Short value = getFieldShortValue(Cube9ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   public void setCube9Color(CTypeColorId cube9Color) {
      setFieldValue(Cube9ColorFieldNum, 0, cube9Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Cube 10 is the last slot, at field 24; the constants stop at 25, so there is no accessor
    * beyond this pair.
    */
   public CTypeFunctionId getCube10Id() {
      Short value = getFieldShortValue(Cube10IdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeFunctionId.getByValue(value);
   }

   public void setCube10Id(CTypeFunctionId cube10Id) {
      setFieldValue(Cube10IdFieldNum, 0, cube10Id.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public CTypeColorId getCube10Color() {
      Short value = getFieldShortValue(Cube10ColorFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return CTypeColorId.getByValue(value);
   }

   /**
    * Last setter; like the others it throws on a null argument and otherwise writes the color code
    * at index 0 of field 25.
    */
   public void setCube10Color(CTypeColorId cube10Color) {
      setFieldValue(Cube10ColorFieldNum, 0, cube10Color.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
