/*
 * Declares no fields, so a reply parsed into it carries no values.
 */
package com.teldarix.stravazpot.upload.model;

public class UploadResponse {

}
