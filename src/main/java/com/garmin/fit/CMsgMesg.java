package com.garmin.fit;

/**
 * Base of the custom messages (CMsg*): this is where they join the served FIT SDK
 * (com.garmin:fit 21.141.0), whose Factory, Profile.Type and MesgBroadcaster know only the
 * standard profile and cannot be extended.
 * <ul>
 * <li>Each CMsg class keeps its field definitions in its own static Mesg; CMsgProfile maps the
 * message numbers, all in one place, to them.</li>
 * <li>Factory.createMesg gives an empty Mesg for a custom number, and Decode reads custom fields as
 * "unknown" fields with their raw values and no scale. The constructor below lays the CMsg field
 * definitions over such fields, and setFieldValue adds a missing field from those definitions
 * instead of the SDK's one-byte "unknown" field, so encoding writes the right base types and
 * getters apply the scales.</li>
 * <li>Custom enum fields are declared with Profile.Type.ENUM: the served Profile.Type is an enum
 * that cannot gain values, and the field keeps the raw enum byte either way.</li>
 * <li>MesgBroadcaster.addListener(CMsg...Listener) are Kotlin extensions (CMsgBroadcaster.kt) that
 * register a MesgListener for the message number and hand it the typed message.</li>
 * </ul>
 */
public class CMsgMesg extends Mesg {

   protected CMsgMesg(Mesg mesg) {
      super(mesg);
      Mesg profile = CMsgProfile.getMesg(num);
      if (profile == null) {
         return;
      }
      name = profile.name;
      for (int i = 0; i < fields.size(); i++) {
         Field field = fields.get(i);
         Field definition = profile.getField(field.getNum());
         if (definition == null || !"unknown".equals(field.getName())) {
            continue;
         }
         Field joined = new Field(definition);
         for (int value = 0; value < field.getNumValues(); value++) {
            joined.addRawValue(field.getRawValue(value));
         }
         fields.set(i, joined);
      }
   }

   @Override
   public void setFieldValue(int num, int index, Object value, int subFieldIndex) {
      if (getField(num) == null) {
         Mesg profile = CMsgProfile.getMesg(this.num);
         Field definition = profile == null ? null : profile.getField(num);
         if (definition != null) {
            addField(new Field(definition));
         }
      }
      super.setFieldValue(num, index, value, subFieldIndex);
   }
}
