package com.ixriza.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in files in the app's files dir, by Java serialization.
 */
public class Cache {

    /**
     * Throws when the file is missing or does not hold a readable object.
     */
    public static Object readObjectFromFile(Context context, String filename) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), filename)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * A failed write is only logged; the file is left as the write left it.
     */
    public static void writeObjectToFile(Context context, Object object, String filename) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), filename)));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
