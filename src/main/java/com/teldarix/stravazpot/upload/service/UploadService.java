/*
 * Retrofit interface for a multipart POST to the relative path uploads, where each argument
 * becomes a part named by its @Part annotation. The last parameter is a prebuilt
 * MultipartBody.Part that carries its own name, so its @Part has none.
 */
package com.teldarix.stravazpot.upload.service;

import com.teldarix.stravazpot.upload.model.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {
    @POST("uploads")
    @Multipart
    Call<UploadResponse> upload(@Part("activity_type") RequestBody activityType, @Part("name") RequestBody name, @Part("description") RequestBody description, @Part("private") Integer privateActivity, @Part("trainer") Integer trainer, @Part("commute") Integer commute, @Part("data_type") RequestBody dataType, @Part("external_id") RequestBody externalId, @Part MultipartBody.Part body);
}
