/*
 * Unpacks a firmware archive bundled in the app assets into the app-specific external Documents
 * directory when EcoDriveFileUtils reports the expected directory tree missing. onHandleIntent
 * makes that check and calls preparateSD, which walks the zip entries, creating directories and
 * copying files under the same base path.
 */
package com.selledor.ecodrive;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;

import com.selledor.ecodrive.util.EcoDriveFileUtils;
import com.selledor.ecodrive.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BackupZipService extends IntentService {

    public BackupZipService() {
        super("com.selledor.ecodrive.BackupZipService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.hardLong("ZIp file is going to be installed");
        boolean treeThere = EcoDriveFileUtils.directoryTreeThere(this.getApplicationContext());
        if(!treeThere){
            preparateSD();
        }
    }

    /**
     * Returns true when an IOException stopped extraction and false when it finished; entries
     * already written stay on disk in either case.
     */
    private boolean preparateSD(){
        boolean error = false;
        AssetManager assetManager = getAssets();
        File externalStorage = this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        try {
            ZipInputStream zip =new ZipInputStream(assetManager.open("ecodrive/blueandme_firmware.zip"));
            try {
            // This first entry is only logged; the loop's own getNextEntry call moves past it, so
            // extraction begins with the second entry.
            ZipEntry ze = zip.getNextEntry();
            Utils.hardLong(" ZIp entry -> "+ze.getName());
            File file2 = new File(externalStorage + "/" + "iFiat");
            boolean mkdir = file2.mkdir();
            Utils.hardLong("is folder iFiat created "+mkdir);
            while((ze = zip.getNextEntry()) != null) {
                Utils.hardLong(" ZIp entry -> "+ze.getName());
                if(ze.isDirectory()){
                    File f = new File(externalStorage + "/" + ze.getName());
                    // mkdir creates only one level, so a directory's parent must appear earlier in
                    // the archive or already exist.
                    boolean created = f.mkdir();
                    Utils.hardLong(" is Created file: "+ze.getName()+" "+created);
                }else{
                        FileOutputStream fos= new FileOutputStream(externalStorage + "/" + ze.getName());
                        try {
                        // Copies one byte at a time until read returns -1, which marks the end of
                        // the current entry.
                        int c=zip.read();
                        while(c != -1) {
                            fos.write(c);
                            c = zip.read();
                        }
                        zip.closeEntry();
                        } finally {
                            fos.close();
                        }
                    Utils.hardLong(" is Created file: "+ze.getName());
                }
            }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            Utils.printError(e);
            error = true;
        }
        return  error;
    }

}
