package com.dorlebex.hitfitpro.net.response;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Parses the common server envelope. Subclasses read their fields from dataJson after this
 * constructor returns, so dataJson stays null unless "data" was a JSON object.
 */
public class BaseResponse {

    /**
     * Json object of response data, form:
     * { "code":, "reason":, "data": {}}
     */
    protected JSONObject json;
    protected boolean error;
    protected Exception parseException;
    protected Exception exception;
    protected int code;
    protected String reason;
    protected String data;
    protected JSONObject dataJson;
    protected int errorType;

    /**
     * Any parse failure, including the null of a failed HTTP call or a non-JSON string, is caught
     * here and sets error with errorType 1 and code -1, so no caller reads it as success.
     */
    public BaseResponse(String res) {
        try {
            json = new JSONObject(res);
            if (json.has("code")) {
                code = json.getInt("code");
            }

            if (json.has("reason")) {
                reason = json.getString("reason");
            }

            if (json.has("data")) {
                // A "data" that is an array, string or number is ignored, so data and dataJson
                // stay null.
                if(json.get("data") instanceof JSONObject) {
                    data = json.getString("data");
                }
            }

            // A nested object is parsed into dataJson, whatever its text contains.
            if(data != null) {
                this.dataJson = new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 1;
            code = -1;
            parseException = e;
        }
    }

    /**
     * Leaves every field at its default: not an error, code 0, null json.
     */
    public BaseResponse() {
    }

    public boolean isError() {
        return error;
    }

    public Exception getParseException() {
        return parseException;
    }

    public Exception getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getData() {
        return data;
    }

    public static void showToast(BaseResponse response, Context context) {
        // Only code -88 shows the server's reason to the user
        switch (response.getCode()) {
            case -1:
                break;
            case -3:
                break;
            case -2:
                break;
            case -88:
                Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The context argument is not used.
     */
    public static void logException(BaseResponse response, Context context) {
        if (response.parseException != null) {
            Log.d("dorlebex_timex", "handleException: " + response.getParseException().toString());
        }
        if (response.getException() != null) {
            Log.d("dorlebex_timex", "handleException: " + response.getException().toString());
        }
    }

}
