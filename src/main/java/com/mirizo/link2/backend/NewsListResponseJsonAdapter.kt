/*
 * Converts NewsListResponse to and from a JSON object with one required "newsList" key, passing
 * the array itself to a List<NewsResponse> adapter obtained from Moshi.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NewsListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsListResponse>() {
    /**
     * selectName returns 0 for "newsList" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("newsList")

    private val listOfNewsResponseAdapter: JsonAdapter<List<NewsResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            NewsResponse::class.java),
            emptySet(), "newsList")

    /**
     * Capacity 38 matches the output: 21 characters for the prefix, 16 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NewsListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): com.mirizo.link2.backend.NewsListResponse {
        var newsList: List<NewsResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here; a repeated key overwrites the earlier list.
                0 -> newsList =
                    listOfNewsResponseAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("newsList", "newsList", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when the key never appeared, so the returned object always holds a list.
        return com.mirizo.link2.backend.NewsListResponse(
            newsList = newsList ?: throw Util.missingProperty("newsList", "newsList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: com.mirizo.link2.backend.NewsListResponse?) {
        // Null cannot be written directly; wrapping the adapter with nullSafe() handles it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("newsList")
        listOfNewsResponseAdapter.toJson(writer, value_.newsList)
        writer.endObject()
    }

}
