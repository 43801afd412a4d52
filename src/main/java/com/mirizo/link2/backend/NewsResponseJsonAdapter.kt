/*
 * Converts NewsResponse to and from JSON with Moshi, mapping each of six keys by its index in a
 * fixed name table. Reading collects the fields into nullable locals while walking the object,
 * then builds the result once the object closes. Writing emits all six keys in a fixed order, with
 * nulls included.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NewsResponse>() {

    /**
     * Indices 0 to 5 here must match the branches in fromJson; reordering these names without the
     * branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "date",
        "title",
        "description",
        "imageUrl",
        "href"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * This one adapter is shared by all five text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "date")

    override fun fromJson(reader: JsonReader): NewsResponse {
        var id: Long? = null
        var date: String? = null
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var href: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for id fails at once, while a missing id is caught only after
                // the object ends.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> date = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> imageUrl = nullableStringAdapter.fromJson(reader)
                5 -> href = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"id":7,"title":"x"} yields id 7, title "x" and null for the other four fields.
        return NewsResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            date = date,
            title = title,
            description = description,
            imageUrl = imageUrl,
            href = href
        )
    }

    override fun toJson(writer: JsonWriter, value_: NewsResponse?) {
        // Null input is rejected rather than written as JSON null.
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("href")
        nullableStringAdapter.toJson(writer, value_.href)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NewsResponse)"
}
