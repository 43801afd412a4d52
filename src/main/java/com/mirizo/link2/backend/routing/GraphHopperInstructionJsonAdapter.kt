/*
 * Converts GraphHopperInstruction objects to and from JSON objects whose keys match the class's
 * property names. Reading matches each key against a fixed option table and sends its value
 * through one of seven type adapters, which are built once from the supplied Moshi. Each result is
 * kept in a local until the object ends; then any absent required key fails. The instance comes
 * from the plain constructor, or from a reflective constructor that fills in the default when
 * annotation_text was absent. Writing emits all thirteen keys with the same adapters.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class GraphHopperInstructionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphHopperInstruction>() {

    /**
     * selectName returns the position in this list, so the order must match the when branches in
     * fromJson: 0 is annotation_text and 12 is turn_angle; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("annotation_text",
        "distance", "heading", "sign", "annotation_importance", "interval", "text", "time",
        "exit_number", "street_name", "street_name_2", "last_heading", "turn_angle")

    /**
     * Shared by annotation_text, text and street_name; fromJson turns a null from it into an
     * unexpectedNull error for each of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "annotation_text")

    /**
     * Used for distance only; a null it returns is rejected by the caller, not stored in the
     * non-null field.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "distance")

    /**
     * The boxed Double type lets heading, last_heading and turn_angle take JSON null and keep it
     * as null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "heading")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "sign")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "annotation_importance")

    /**
     * Requested as a List of boxed Integers; a null list for interval is rejected in fromJson.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java, Int::class.javaObjectType), emptySet(), "interval")

    /**
     * Used only for street_name_2, the one optional String property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "street_name_2")

    @Volatile
    private var constructorRef: Constructor<GraphHopperInstruction>? = null

    override fun fromJson(reader: JsonReader): GraphHopperInstruction {
        return reader.let {
            // Every field starts null, so after the loop null means the key was absent or, for
            // optional fields, held null; required fields are checked only after endObject.
            var annotationText: String? = null
            var distance: Double? = null
            var heading: Double? = null
            var sign: Int? = null
            var annotationImportance: Int? = null
            var interval: List<Int>? = null
            var text: String? = null
            var time: Int? = null
            var exitNumber: Int? = null
            var streetName: String? = null
            var streetName2: String? = null
            var lastHeading: Double? = null
            var turnAngle: Double? = null
            // Bit 0 stays set while annotation_text is absent, so the default value is used
            var mask0 = -1
            it.beginObject()
            while (it.hasNext()) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                when (it.selectName(this.options)) {
                    -1 -> {
                        // An unknown key is consumed along with its whole value, so the reader
                        // stays positioned at the next name.
                        it.skipName()
                        it.skipValue()
                    }
                    0 -> {
                        // An explicit null here fails rather than falling back to "-"; only an
                        // absent key gets the default. Clearing bit 0 takes mask0 from -1 to -2.
                        annotationText = stringAdapter.fromJson(it) ?:
                        throw Util.unexpectedNull("annotation_text", "annotation_text", it)
                        mask0  = mask0 and -0x2
                    }
                    1 -> {
                        // JSON null fails here at once with unexpectedNull, while an absent key
                        // fails later with missingProperty, so the two cases give different
                        // errors.
                        distance = doubleAdapter.fromJson(it) ?: throw Util.unexpectedNull(
                            "distance", "distance", it
                        )
                    }
                    2 -> {
                        // Optional fields end up null whether the value is JSON null or the key is
                        // absent.
                        heading = nullableDoubleAdapter.fromJson(it)
                    }
                    3 -> {
                        sign = intAdapter.fromJson(it) ?: throw Util.unexpectedNull(
                            "sign", "sign", it)
                    }
                    4 -> {
                        annotationImportance = nullableIntAdapter.fromJson(it)
                    }
                    5 -> {
                        interval = listOfIntAdapter.fromJson(it) ?: throw Util.unexpectedNull(
                            "interval", "interval", it
                        )
                    }
                    6 -> {
                        text = stringAdapter.fromJson(it) ?: throw Util.unexpectedNull(
                            "text", "text", it
                        )
                    }
                    7 -> {
                        time = intAdapter.fromJson(it) ?: throw Util.unexpectedNull(
                            "time", "time", it
                        )
                    }
                    8 -> {
                        exitNumber = nullableIntAdapter.fromJson(it)
                    }
                    9 -> {
                        streetName = stringAdapter.fromJson(it) ?: throw Util.unexpectedNull(
                            "street_name", "street_name", it
                        )
                    }
                    10 -> {
                        streetName2 = nullableStringAdapter.fromJson(it)
                    }
                    11 -> {
                        lastHeading = nullableDoubleAdapter.fromJson(it)
                    }
                    12 -> {
                        turnAngle = nullableDoubleAdapter.fromJson(it)
                    }
                }
            }
            it.endObject()
            // -2 means bit 0 was cleared, so annotation_text was read and the ordinary constructor
            // can take every argument.
            if (mask0 == -2 ) {
                // annotationText cannot be null here because branch 0 throws on null.
                return GraphHopperInstruction(
                    annotation_text = annotationText!!,
                    distance = distance ?: throw Util.missingProperty(
                        "distance", "distance", it),
                    heading = heading,
                    sign = sign ?: throw Util.missingProperty("sign", "sign", it),
                    annotation_importance = annotationImportance,
                    interval = interval ?: throw Util.missingProperty(
                        "interval", "interval", it),
                    text = text ?: throw Util.missingProperty("text", "text", it),
                    time = time ?: throw Util.missingProperty("time", "time", it),
                    exit_number = exitNumber,
                    street_name = streetName ?: throw Util.missingProperty(
                        "street_name", "street_name", it),
                    street_name_2 = streetName2,
                    last_heading = lastHeading,
                    turn_angle = turnAngle
                )
            } else {
                // Reading the field into a local means the null check and the later use see the
                // same value.
                var constructorRef = this.constructorRef
                if (constructorRef == null) {
                    // The parameter types are the thirteen properties in declaration order, boxed
                    // where nullable, followed by an int bit mask and the marker. This is Kotlin's
                    // default-argument constructor shape, which substitutes "-" for
                    // annotation_text when bit 0 is set.
                    constructorRef = GraphHopperInstruction::class.java.getDeclaredConstructor(
                        String::class.java, Double::class.javaPrimitiveType, Double::class.javaObjectType,
                        Integer.TYPE, Int::class.javaObjectType, MutableList::class.java,
                        String::class.java, Integer.TYPE, Int::class.javaObjectType, String::class.java,
                        String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    this.constructorRef = constructorRef
                }
                // The required checks repeat here, so a missing key fails the same way on both
                // paths; mask0 is still -1, and only bit 0 matters since annotation_text is the
                // sole property with a default.
                return constructorRef.newInstance(
                    annotationText, distance ?: throw Util.missingProperty("distance", "distance", it), heading,
                    sign ?: throw Util.missingProperty( "sign", "sign", it),
                    annotationImportance, interval ?: throw Util.missingProperty(
                        "interval", "interval", it),
                    text ?: throw Util.missingProperty("text", "text", it),
                    time ?: throw Util.missingProperty("time", "time", it), exitNumber,
                    streetName ?: throw Util.missingProperty("street_name", "street_name", it),
                    streetName2, lastHeading, turnAngle, mask0, null as DefaultConstructorMarker?
                )
            }
        }
    }

    /**
     * A null instance throws instead of being written as JSON null; writing nulls needs this
     * adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GraphHopperInstruction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys are written in the same order as the options table; nullable fields are passed
            // as null and left to the writer's null handling.
            writer.beginObject()
            writer.name("annotation_text")
            stringAdapter.toJson(writer, value_.annotation_text)
            writer.name("distance")
            doubleAdapter.toJson(writer, value_.distance)
            writer.name("heading")
            nullableDoubleAdapter.toJson(writer, value_.heading)
            writer.name("sign")
            intAdapter.toJson(writer, value_.sign)
            writer.name("annotation_importance")
            nullableIntAdapter.toJson(writer, value_.annotation_importance)
            writer.name("interval")
            listOfIntAdapter.toJson(writer, value_.interval)
            writer.name("text")
            stringAdapter.toJson(writer, value_.text)
            writer.name("time")
            intAdapter.toJson(writer, value_.time)
            writer.name("exit_number")
            nullableIntAdapter.toJson(writer, value_.exit_number)
            writer.name("street_name")
            stringAdapter.toJson(writer, value_.street_name)
            writer.name("street_name_2")
            nullableStringAdapter.toJson(writer, value_.street_name_2)
            writer.name("last_heading")
            nullableDoubleAdapter.toJson(writer, value_.last_heading)
            writer.name("turn_angle")
            nullableDoubleAdapter.toJson(writer, value_.turn_angle)
            writer.endObject()
        }
    }

    /**
     * Returns a fixed label naming the adapted type; the builder is presized to that label's
     * length.
     */
    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(GraphHopperInstruction)".length)
        return sb.append("GeneratedJsonAdapter(GraphHopperInstruction)")
            .toString()
    }
}
