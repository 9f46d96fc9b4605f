/*
 * Keeps cached files in one directory, a safecloud folder on external storage when it is mounted
 * or the app cache directory otherwise, and offers path lookup, a presence check and a wipe over
 * it.
 */
package com.rensara.sshome.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AdFileCache {
    private File cacheDir;

    public AdFileCache(Context context) {
        //sd card
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/" + "safecloud");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Only builds the path; the file need not exist yet.
     */
    public File getFile(String url) {
        return new File(cacheDir, url);
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, and clear then does
        // nothing.
        if (files == null)
            return;
        for (File f : files) {
            f.delete();
        }
    }

    public boolean containsFile(String url) {
        boolean isContains = false;
        File[] files = cacheDir.listFiles();
        if (files == null)
            return false;
        for (File f : files) {
            // A substring test on the full path rather than an exact name comparison, so a url
            // that is part of a longer file name also counts as present.
            if (f.getPath().contains(url)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

}
