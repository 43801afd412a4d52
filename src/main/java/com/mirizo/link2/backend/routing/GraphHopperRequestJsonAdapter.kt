/*
 * Reads and writes GraphHopperRequest as a JSON object, with one Moshi adapter per field type
 * shared by every field of that type. fromJson loops over the keys and uses a bit mask to track
 * which defaulted fields appeared. After the object closes, it calls the plain constructor if all
 * five defaulted fields were present. Otherwise it calls the Kotlin default-argument constructor
 * with the mask, so absent fields get the data class defaults. toJson writes every field in
 * declaration order.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GraphHopperRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphHopperRequest>() {
  /**
   * The position in this list is the number that selectName returns, and the when branches in
   * fromJson depend on it, so reordering the list means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("points", "vehicle",
      "locale", "instructions", "calc_points", "debug", "elevation", "optimize",
      "points_encoded", "heading")

  private val listOfGraphHopperPointAdapter: JsonAdapter<List<GraphHopperPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphHopperPoint::class.java),
      emptySet(), "points")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "vehicle")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "instructions")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "heading")

  /**
   * Looked up by reflection on the first read that lacks a defaulted field, then reused; Volatile
   * lets other threads see the cached value.
   */
  @Volatile
  private var constructorRef: Constructor<GraphHopperRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GraphHopperRequest)"

  override fun fromJson(reader: JsonReader): GraphHopperRequest {
    var points: List<GraphHopperPoint>? = null
    var vehicle: String? = null
    var locale: String? = null
    var instructions: Boolean? = null
    var calc_points: Boolean? = null
    // These false values are only placeholders so the reflective call gets a non-null boolean;
    // when the key is absent the mask bit stays set and the constructor's own default is used
    // instead.
    var debug: Boolean? = false
    var elevation: Boolean? = false
    var optimize: Boolean? = false
    var points_encoded: Boolean? = false
    var heading: Int? = null
    // All bits start set, meaning "use the default"; bits 0x20 through 0x200 match parameters 5 to
    // 9 (debug through heading), and each is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> points = listOfGraphHopperPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points",
            "points", reader)
        1 -> vehicle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicle",
            "vehicle", reader)
        2 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale",
            "locale", reader)
        3 -> instructions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instructions",
            "instructions", reader)
        4 -> calc_points = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calc_points",
            "calc_points", reader)
        5 -> {
          debug = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debug", "debug",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          elevation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elevation",
              "elevation", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          optimize = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optimize",
              "optimize", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          points_encoded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points_encoded",
              "points_encoded", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          // Unlike the other fields, an explicit null is accepted here and still clears the mask
          // bit, giving the same null as the default.
          heading = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc1f is -1 with bits 0x20, 0x40, 0x80, 0x100 and 0x200 (together 0x3e0) cleared, which
    // means all five defaulted keys were present.
    if (mask0 == 0xfffffc1f.toInt()) {
      return GraphHopperRequest(
          points = points ?: throw Util.missingProperty("points", "points", reader),
          vehicle = vehicle ?: throw Util.missingProperty("vehicle", "vehicle", reader),
          locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
          instructions = instructions ?: throw Util.missingProperty("instructions", "instructions",
              reader),
          calc_points = calc_points ?: throw Util.missingProperty("calc_points", "calc_points",
              reader),
          debug = debug!!,
          elevation = elevation!!,
          optimize = optimize!!,
          points_encoded = points_encoded!!,
          heading = heading
      )
    } else {
      // For example, a body with only the five required keys leaves mask0 at -1, so this path
      // yields debug, elevation and optimize true, points_encoded false and heading null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          GraphHopperRequest::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Required fields are still checked here, and the trailing null fills the marker parameter
      // of the default-argument constructor.
      val localResult = localConstructor.newInstance(
          points ?: throw Util.missingProperty("points", "points", reader),
          vehicle ?: throw Util.missingProperty("vehicle", "vehicle", reader),
          locale ?: throw Util.missingProperty("locale", "locale", reader),
          instructions ?: throw Util.missingProperty("instructions", "instructions", reader),
          calc_points ?: throw Util.missingProperty("calc_points", "calc_points", reader),
          debug,
          elevation,
          optimize,
          points_encoded,
          heading,
          mask0,
          null
      )
      return localResult
    }
  }

  /**
   * A null value is rejected rather than written; callers that need nullable output wrap the
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: GraphHopperRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    listOfGraphHopperPointAdapter.toJson(writer, value_.points)
    writer.name("vehicle")
    stringAdapter.toJson(writer, value_.vehicle)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.name("instructions")
    booleanAdapter.toJson(writer, value_.instructions)
    writer.name("calc_points")
    booleanAdapter.toJson(writer, value_.calc_points)
    writer.name("debug")
    booleanAdapter.toJson(writer, value_.debug)
    writer.name("elevation")
    booleanAdapter.toJson(writer, value_.elevation)
    writer.name("optimize")
    booleanAdapter.toJson(writer, value_.optimize)
    writer.name("points_encoded")
    booleanAdapter.toJson(writer, value_.points_encoded)
    writer.name("heading")
    nullableIntAdapter.toJson(writer, value_.heading)
    writer.endObject()
  }
}
