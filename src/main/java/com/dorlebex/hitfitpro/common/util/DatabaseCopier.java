/*
 * Copies the "dorlebex.db" database file from the app's database directory into its cache
 * directory. copyDatabase picks the source and the target. copyFile creates the target's folders
 * and file, then streams the bytes across through an 8 KB buffer. Errors are printed and never
 * thrown, so callers cannot tell whether the copy worked.
 */
package com.dorlebex.hitfitpro.common.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath")
public class DatabaseCopier {
    /**
     * Built when the class first loads, so HitFitApplication.getInstance() must already return a
     * live application before anything touches this class.
     */
    private static final String databaseDir = "/data/data/" + HitFitApplication.getInstance().getPackageName()+"/databases/";
    private static final String prefsDir = "/data/data/" + HitFitApplication.getInstance().getPackageName()+"/shared_prefs/";

    private Context context = null;

    public DatabaseCopier(Context appContext) {
        context = appContext;
    }

    public void copyDatabase() {
        String fileFolder = databaseDir;
        String fileName = "dorlebex.db";

        // getDatabasePath resolves the name under the app's database directory. A missing file
        // makes FileInputStream throw in copyFile, and that error is printed.
        File fileFrom = context.getDatabasePath(fileName);/*the source path*/
        File fileTo = null;
        fileTo = new File(context.getCacheDir(), "/dorlebex.db");/*the target path*/
        /*if the target folder does not exist, create it*/
        if (!fileTo.getParentFile().exists()) {
            fileTo.mkdirs();
        }
        copyFile(fileFrom, fileTo);
    }

    /**
     * copy the file  to the dest path
     *
     * @param src copy source file
     * @param dest dest path
     */
    void copyFile(File src, File dest) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // dest path
            File dirFile = new File(dest.getParent());

            if (!dirFile.exists()) {
                //creating the recursive folder
                dirFile.mkdirs();
            }
            //create the dest file
            dest.createNewFile();
            os = new FileOutputStream(dest);
            //source file stream
            is = new FileInputStream(src);

            //using the byte array read and write，the buffer size is 8KB
            byte[] temp = new byte[8 * 1024];
            int i = 0;

            // read returns -1 at the end of the file, which ends the loop. Each chunk is flushed
            // as soon as it is written.
            while ((i = is.read(temp)) > 0) {
                os.write(temp, 0, i);
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    //source stream close
                    is.close();

                if (os != null)
                    //dest stream close
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
