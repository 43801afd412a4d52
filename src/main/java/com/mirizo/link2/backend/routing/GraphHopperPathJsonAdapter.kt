/*
 * Reads and writes GraphHopperPath with Moshi by walking the JSON object key by key. fromJson
 * matches each name against options and decodes the value with one of the per-type adapters built
 * once at construction. mask0 tracks which of the five defaulted fields were seen. If all five
 * arrived it calls the primary constructor directly. Otherwise it reflects on Kotlin's
 * default-arguments constructor, caches it in constructorRef and passes the mask so absent fields
 * take their declared defaults. toJson writes all nine keys in declaration order.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class GraphHopperPathJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphHopperPath>() {

    /**
     * selectName returns indices in this order, so the when branches in fromJson must stay in step
     * with it: distance is 0 and snapped_waypoints is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("distance", "weight", "time",
        "transfers", "points_encoded", "bbox", "points", "instructions", "snapped_waypoints")

    /**
     * Shared by distance and weight, just as intAdapter below serves both time and transfers.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "distance")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "time")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "points_encoded")
    private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(), "bbox")
    /**
     * One adapter serves both points and snapped_waypoints because both fields have the same type.
     */
    private val graphHopperPathPointAdapter: JsonAdapter<GraphHopperPathPoint> =
            moshi.adapter(GraphHopperPathPoint::class.java, emptySet(), "points")
    private val listOfGraphHopperInstructionAdapter:
            JsonAdapter<List<GraphHopperInstruction>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphHopperInstruction::class.java), emptySet(), "instructions")

    @Volatile
    private var constructorRef: Constructor<GraphHopperPath>? = null

    /**
     * The capacity 37 equals the length of the returned text.
     */
    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(GraphHopperPath)") }
    }

    override fun fromJson(reader: JsonReader): GraphHopperPath {
        // The defaulted fields start at their declared defaults so the direct-constructor path can
        // unwrap them with !!, while the required fields start null so their absence can be
        // detected after the loop.
        var distance: Double? = 0.0
        var weight: Double? = 0.0
        var time: Int? = 0
        var transfers: Int? = 0
        var pointsEncoded: Boolean? = false
        var bbox: List<Double>? = null
        var points: GraphHopperPathPoint? = null
        var instructions: List<GraphHopperInstruction>? = null
        var snappedWaypoints: GraphHopperPathPoint? = null
        // Each cleared bit marks a defaulted parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null is rejected here rather than falling back to
                    // 0.0; only an absent key gets the default.
                    distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                    // Bit n stands for the nth defaulted parameter, from distance at 0 to
                    // points_encoded at 4. A cleared bit tells the defaults constructor to use the
                    // passed value, and a set bit tells it to use the declared default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    weight = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    time = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    transfers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transfers", "transfers", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pointsEncoded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points_encoded", "points_encoded", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // bbox has no default and is nullable, so a JSON null is kept, an absent key
                    // leaves it null, and it takes no mask bit.
                    bbox = nullableListOfDoubleAdapter.fromJson(reader)
                }
                6 -> {
                    points = graphHopperPathPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points", reader)
                }
                7 -> {
                    instructions = listOfGraphHopperInstructionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instructions", "instructions", reader)
                }
                8 -> {
                    snappedWaypoints = graphHopperPathPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snapped_waypoints", "snapped_waypoints", reader)
                }
            }
        }

        reader.endObject()

        // 0xffffffe0 is -1 with the low five bits cleared, meaning all five defaulted fields were
        // present. For example, a body holding only distance and time gives 0xfffffffa, so weight,
        // transfers and points_encoded take their defaults through the reflective path.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            GraphHopperPath(
                distance = distance!!,
                weight = weight!!,
                time = time!!,
                transfers = transfers!!,
                points_encoded = pointsEncoded!!,
                bbox = bbox,
                points = points ?: throw Util.missingProperty("points", "points", reader),
                instructions = instructions ?: throw Util.missingProperty("instructions", "instructions", reader),
                snapped_waypoints = snappedWaypoints ?: throw Util.missingProperty("snapped_waypoints", "snapped_waypoints", reader)
            )
        } else {
			// The signature lists the nine parameter types followed by an Int mask and the marker
			// type, matching Kotlin's synthetic constructor for default arguments.
			val constructor = this.constructorRef ?: GraphHopperPath::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, GraphHopperPathPoint::class.java, List::class.java, GraphHopperPathPoint::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
				this.constructorRef = it
            }
            // Required properties are checked before the argument array is built, so the
            // reflective call never receives null for a non-null parameter.
            if (points == null) {
                throw Util.missingProperty("points", "points", reader)
            }
            if (instructions == null) {
                throw Util.missingProperty("instructions", "instructions", reader)
            }
            if (snappedWaypoints == null) {
                throw Util.missingProperty("snapped_waypoints", "snapped_waypoints", reader)
            }

            // There are eleven slots: nine parameters, the mask, and a null marker as the final
            // argument. For slots whose mask bit is set, the constructor ignores the passed value
            // and uses the default.
            val objectsArray = arrayOfNulls<Any>(11)
            objectsArray[0] = distance
            objectsArray[1] = weight
            objectsArray[2] = time
            objectsArray[3] = transfers
            objectsArray[4] = pointsEncoded
            objectsArray[5] = bbox
            objectsArray[6] = points
            objectsArray[7] = instructions
            objectsArray[8] = snappedWaypoints
            objectsArray[9] = mask0
            objectsArray[10] = null
            // Java reflection wraps any exception thrown inside the constructor in
            // InvocationTargetException.
            constructor.newInstance(*objectsArray)
        }
    }

    /**
     * Writes every key in a fixed order. A null bbox goes through the nullable list adapter, and
     * whether its key then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GraphHopperPath?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("weight")
        doubleAdapter.toJson(writer, value_.weight)
        writer.name("time")
        intAdapter.toJson(writer, value_.time)
        writer.name("transfers")
        intAdapter.toJson(writer, value_.transfers)
        writer.name("points_encoded")
        booleanAdapter.toJson(writer, value_.points_encoded)
        writer.name("bbox")
        nullableListOfDoubleAdapter.toJson(writer, value_.bbox)
        writer.name("points")
        graphHopperPathPointAdapter.toJson(writer, value_.points)
        writer.name("instructions")
        listOfGraphHopperInstructionAdapter.toJson(writer, value_.instructions)
        writer.name("snapped_waypoints")
        graphHopperPathPointAdapter.toJson(writer, value_.snapped_waypoints)
        writer.endObject()
    }
}
