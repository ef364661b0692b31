/*
 * Stand-in for Paper's Book (paperdb): one folder of objects under Paper's root, a file per key. A
 * value that can't be serialised is kept in memory only, for the life of the process.
 */
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Book {

    private static final Map<String, Object> memory = new HashMap<>();

    private final String name;

    Book(String name) {
        this.name = name;
    }

    private File dir() {
        return new File(Paper.root(), name);
    }

    private File file(String key) {
        return new File(dir(), key + ".pt");
    }

    private String memoryKey(String key) {
        return file(key).getPath();
    }

    public synchronized <T> Book write(String key, T value) {
        if (value == null) {
            throw new IllegalArgumentException("a null value can't be written: " + key);
        }
        memory.put(memoryKey(key), value);
        dir().mkdirs();
        File file = file(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (NotSerializableException e) {
            file.delete();
        } catch (Exception e) {
            file.delete();
            throw new RuntimeException("Couldn't save " + key, e);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        String memoryKey = memoryKey(key);
        if (memory.containsKey(memoryKey)) {
            // Hands back the very object last written or read rather than a fresh copy read from
            // disk as the library does, so changes to it show in later reads.
            return (T) memory.get(memoryKey);
        }
        File file = file(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            T value = (T) in.readObject();
            memory.put(memoryKey, value);
            return value;
        } catch (Exception e) {
            throw new RuntimeException("Couldn't read " + key, e);
        }
    }

    public synchronized void delete(String key) {
        memory.remove(memoryKey(key));
        file(key).delete();
    }
}
