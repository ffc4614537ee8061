package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of SDK state to files, and the saved list of QA API hosts.
 */
public class IoUtil {
    private static final String TAG = "inmarket.IoUtil";
    private static final String URL_ARRAY_FILE = "m2m_api_hosts";

    /**
     * Shares the class lock with the file reader below, so within this process a read never meets
     * a half-written file.
     */
    public static synchronized boolean serializeObject(File file, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "serializeObject(" + file + ")", e);
            return false;
        }
    }

    public static synchronized Object deserializeObject(File file) {
        // A missing file gives null, the same as an unreadable one.
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "deserializeObject(" + file + ")", e);
            return null;
        }
    }

    /**
     * The byte-array variants take no lock, since they touch no shared file.
     */
    public static byte[] serializeObject(Serializable object) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (Exception e) {
            Log.w(TAG, "serializeObject()", e);
            // Null on failure, never a partial array.
            return null;
        }
        return bytes.toByteArray();
    }

    public static Object deserializeObject(byte[] bytes) {
        // A null array fails inside the try and gives null as well.
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "deserializeObject()", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> loadUrlArray(Context context) {
        Object saved = deserializeObject(new File(context.getFilesDir(), URL_ARRAY_FILE));
        // Anything other than an ArrayList, null included, gives a new empty list; elements are
        // not checked to be strings.
        return saved instanceof ArrayList ? (ArrayList<String>) saved : new ArrayList<>();
    }

    public static void saveUrlArray(Context context, ArrayList<String> urls) {
        serializeObject(new File(context.getFilesDir(), URL_ARRAY_FILE), urls);
    }
}
