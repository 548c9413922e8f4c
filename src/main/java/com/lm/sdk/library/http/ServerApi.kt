package com.lm.sdk.library.http

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The cloud calls that the SDK's jobs make. Each answer is a JSON object
 * `{"code": 200, "msg": "...", "data": ...}`; any other code is a service error carrying `msg`.
 */
interface ServerApi {

    /** data: {"token": "..."} */
    @FormUrlEncoded
    @POST("api/token/create")
    fun createToken(
        @Field("apiKey") apiKey: String,
        @Field("userIdentifier") userIdentifier: String,
    ): Call<JsonObject>

    /** data: [{"fileName", "filePath", "fileUrl"}] */
    @GET("api/firmware/list")
    fun firmwareList(@Query("category") category: String): Call<JsonObject>

    /**
     * testType as the app gives it; data: {"systolic", "diastolic"} for blood pressure,
     * {"bloodSugar"} for blood sugar.
     */
    @FormUrlEncoded
    @POST("api/health/bloodPressureOrSugar")
    fun bloodPressureOrSugar(
        @Field("mac") mac: String,
        @Field("waveData") waveData: String,
        @Field("testType") testType: String,
    ): Call<JsonObject>

    /** A firmware image, from a fileUrl of the firmware list. */
    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
