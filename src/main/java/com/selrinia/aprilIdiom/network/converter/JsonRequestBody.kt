package com.selrinia.aprilIdiom.network.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Whole numbers stay whole (Long) when a request is turned into its map. */
val requestConvertGson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

fun toRequestJson(value: Any?): String = requestConvertGson.toJson(value)

/** The fields of a request object as a map, the model of its JsonRequestBody. */
fun toRequestMap(value: Any?): HashMap<String, Any?> =
    requestConvertGson.fromJson(requestConvertGson.toJsonTree(value), object : TypeToken<HashMap<String, Any?>>() {}.type)

/**
 * A JSON body that keeps its fields as a map, so ApiInterceptor can sign and encrypt them.
 */
class JsonRequestBody(val model: Map<String, *>) : RequestBody() {
    override fun contentType(): MediaType = "application/json; charset=utf-8".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(toRequestJson(model))
    }
}

/**
 * Turns every @Body object of a call into a JsonRequestBody of its fields.
 */
class JsonRequestBodyConverterFactory : Converter.Factory() {
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                      methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
        Converter<Any, RequestBody> { value -> JsonRequestBody(toRequestMap(value)) }
}
