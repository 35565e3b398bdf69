/*
 * Saves and loads one Java-serialized object per key in a DiskLruCache under the app cache
 * directory. Each call opens the cache, does a single write or read, and closes it, so no cache
 * handle is kept between calls. Both methods print and swallow every exception: a failed store
 * commits nothing, and a failed load returns null.
 */
package com.shopping.smartafro.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

    public static void storeObjectInCache(Context context, String Key, Object objectToStore) {
        DiskLruCache cache = null;
        try {
            DiskLruCache.Editor editor;
            // App version 1 and one value per entry, with a size limit of 20 × 2^20 = 20,971,520
            // bytes.
            cache = DiskLruCache.open(context.getCacheDir(), 1, 1, (long) (20 * Math.pow(2, 20)));

            // Then lowers the limit to 2 × 1024 × 1024 = 2,097,152 bytes, so the cache may evict
            // older entries to fit.
            cache.setMaxSize(2 * 1024 * 1024);

            editor = cache.edit(Key);

            // DiskLruCache gives no editor while the same key is already being edited, so the
            // store is skipped.
            if (editor == null) {
                return;
            }


            ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0));
            try {
                // The object and everything it references must be Serializable, or the write
                // throws and the entry is never committed.
                outputStream.writeObject(objectToStore);
            } finally {
                // Closing before commit flushes the serialized bytes into the entry's file.
                outputStream.close();
            }

            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cache);
        }
    }


    public static Object getObjectFromCache(Context context, String Key) {
        Object objectToReturn = null;
        DiskLruCache.Snapshot snapshot = null;
        DiskLruCache cache = null;
        try {

            cache = DiskLruCache.open(context.getCacheDir(), 1, 1, (long) (20 * Math.pow(2, 20)));

            snapshot = cache.get(Key);

            // A missing key gives a null snapshot; the resulting NullPointerException is caught
            // and null is returned.
            objectToReturn = new ObjectInputStream(snapshot.getInputStream(0)).readObject();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            closeQuietly(snapshot);
            closeQuietly(cache);
        }
        return objectToReturn;
    }

    /**
     * Accepts null so the finally blocks can pass handles that were never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
