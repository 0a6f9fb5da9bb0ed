/*
 * Builds upload requests by pairing a file with a Retrofit UploadService from the inherited
 * createService. It also passes this API along so the request can later run its call through
 * api.execute.
 */
package com.teldarix.stravazpot.upload.api;

import com.teldarix.stravazpot.json.api.BaseService;
import com.teldarix.stravazpot.json.api.ClientConfig;
import com.teldarix.stravazpot.upload.request.UploadRequest;
import com.teldarix.stravazpot.upload.service.UploadService;

import java.io.File;

public class UploadApi extends BaseService {

    public UploadApi(ClientConfig config) {
        super(config);
    }

    public UploadRequest createUpload(File file) {
        return new UploadRequest(file, this.createService(UploadService.class), this);
    }

}
