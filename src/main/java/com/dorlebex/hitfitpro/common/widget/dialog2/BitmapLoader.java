/*
 * Stateless helpers used as a chain across activity results: openGallery or openCamera gets a
 * picture, cropImage hands it to the system cropper, which writes outputUri, getPathFromUri turns
 * a returned uri into a file path, and loadBitmap decodes that file at a reduced size. Each start
 * call's result arrives in the caller's onActivityResult under the request code given. A null from
 * the path and loading stages means the picture could not be found or read.
 */
package com.dorlebex.hitfitpro.common.widget.dialog2;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture helpers of the portrait and background pickers: open the gallery or the camera, crop
 * the chosen picture, resolve a picked picture to its file path and load a picture file.
 */
public class BitmapLoader {

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The picked picture comes back as the data uri of the result intent.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera writes the photo to outputUri.
     */
    public static void openCamera(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags let the camera app write to outputUri when it is a content uri of this
        // app.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the system cropper on source; the cropped picture, outputX by outputY pixels in the
     * ratio aspectX:aspectY, is written to outputUri.
     */
    public static void cropImage(Activity activity, Uri source, Uri outputUri, double aspectX, double aspectY,
                                 int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The grants let the cropper read the source and write the output uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The cropper takes whole numbers; scaling both keeps the ratio of fractional aspects.
        intent.putExtra("aspectX", (int) Math.round(aspectX * 100));
        intent.putExtra("aspectY", (int) Math.round(aspectY * 100));
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // return-data false keeps the bitmap out of the result intent; the cropped picture is read
        // back from outputUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a picked picture, or null when it cannot be resolved.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Uris from the system document picker carry an id whose form depends on the providing
        // authority, so each known authority is resolved in its own way.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The part after the first colon is taken as a path under the external storage
                // root; an id without a colon yields the root itself.
                String[] parts = documentId.split(":");
                return new File(android.os.Environment.getExternalStorageDirectory(), parts.length > 1 ? parts[1] : "").getPath();
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download ids are numbers appended to the public downloads uri; an id that is
                    // not a number gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] parts = documentId.split(":");
                // The part after the colon is matched against _ID in the external images table, or
                // the whole id when there is no colon; only that table is searched.
                return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{parts.length > 1 ? parts[1] : parts[0]});
            }
        }
        // Any other content uri, including a gallery result, is asked directly for its DATA
        // column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The DATA column holds the file path; a query that fails for any reason is logged and
        // gives null.
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    // Closing in finally releases the cursor even when getColumnIndexOrThrow
                    // throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes a picture file, sampled down to about the screen size; null when the file is
     * missing or no picture.
     */
    public static Bitmap loadBitmap(String path, Context context) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the picture's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int sampleSize = 1;
        // The sample size doubles while the halved picture would still be at least the screen's
        // longer side, so the result stays at or above screen size. Example: a 4000 px picture on
        // a 1920 px screen: 4000 / 2 = 2000 ≥ 1920 gives 2, 4000 / 4 = 1000 stops, and the picture
        // decodes at 2000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
