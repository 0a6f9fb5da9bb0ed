/*
 * Builds and sends a multipart upload of one activity file. The constructor fixes the file,
 * service and API, and each chained setter fills one optional field and returns this. execute
 * wraps the file as the "file" part, turns text into form parts and booleans into 1 or 0, obtains
 * a Call from UploadService and returns whatever UploadApi.execute gives. activityType and
 * dataType must be set before execute, because their toString is called unconditionally.
 */
package com.teldarix.stravazpot.upload.request;

import com.teldarix.stravazpot.upload.api.UploadApi;
import com.teldarix.stravazpot.upload.model.ActivityKind;
import com.teldarix.stravazpot.upload.model.UploadDataType;
import com.teldarix.stravazpot.upload.model.UploadResponse;
import com.teldarix.stravazpot.upload.service.UploadService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadRequest {

    private final File file;
    private final UploadService service;
    private final UploadApi api;
    private ActivityKind activityType;
    private UploadDataType dataType;
    private String name;
    private String description;
    /**
     * All three default to false, so any flag left unset is sent as 0.
     */
    private boolean privateActivity, trainer, commute;
    private String externalId;

    public UploadRequest(File file, UploadService service, UploadApi api) {
        this.file = file;
        this.service = service;
        this.api = api;
    }

    public UploadRequest setDataType(UploadDataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public UploadRequest setActivityType(ActivityKind activityType) {
        this.activityType = activityType;
        return this;
    }

    public UploadRequest setName(String name) {
        this.name = name;
        return this;
    }

    public UploadRequest setDescription(String description) {
        this.description = description;
        return this;
    }
    public UploadRequest setPrivateActivity(boolean privateActivity) {
        this.privateActivity = privateActivity;
        return this;
    }
    public UploadRequest setTrainer(boolean trainer) {
        this.trainer = trainer;
        return this;
    }
    public UploadRequest setCommute(boolean commute) {
        this.commute = commute;
        return this;
    }
    public UploadRequest setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public UploadResponse execute() {
        // The file part is labelled multipart/form-data rather than with the file's own type, and
        // OkHttp reads the file when the body is written, not at this line.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), this.file);
        // The part is named "file" and carries the file's own name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Arguments must follow UploadService.upload's order: activity type, name, description,
        // the private, trainer and commute flags, data type, external id, then the file part.
        Call<UploadResponse> upload = this.service.upload(toTextBody(activityType.toString()), toTextBody(name), toTextBody(description), toIntFlag(privateActivity), toIntFlag(trainer), toIntFlag(commute), toTextBody(dataType.toString()), toTextBody(externalId), body);
        // Runs through the same UploadApi that created the service, as handed in by createUpload.
        return api.execute(upload);
    }

    /**
     * Text fields are sent as parts with the MultipartBody.FORM media type; an optional field left
     * unset (null) sends no part.
     */
    private RequestBody toTextBody(String data) {
        return data == null ? null : RequestBody.create(MultipartBody.FORM, data);
    }

    /**
     * setTrainer(true), for example, results in a trainer part whose body is 1.
     */
    private Integer toIntFlag(boolean flag) {
        if (flag) {
            return 1;
        } else {
            return 0;
        }
    }

}
