/*
 * Stores strings as UTF-8 bytes and objects as Java serialization bytes, each key in its own file
 * under a subfolder of the app cache dir. Both go through write, and come back through read, which
 * returns null for a missing or unreadable file. Read a key with the getter that matches how it
 * was put: getAsObject on a string entry fails to deserialize and yields null.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small key-value cache of files in the app's cache folder; each key is one file named by
 * the key's hash.
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// This runs on every get, so a deleted folder is recreated; its result is ignored, and if
		// creation fails, later puts fail and are logged.
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		// The file name is the key's hashCode in decimal and can be negative; keys with equal hash
		// codes share one file.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	private void write(String key, byte[] data) {
		try {
			Files.write(file(key).toPath(), data);
		} catch (Exception e) {
			Log.d("ACache", "put failed " + key);
		}
	}

	private byte[] read(String key) {
		File f = file(key);
		if (!f.exists())
			return null;
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception e) {
			return null;
		}
	}

	public void put(String key, String value) {
		// A String argument picks this overload over the Serializable one. A null value throws
		// here, because getBytes runs before write's catch.
		write(key, value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Stores the object serialized; an object that can't be serialized is not stored.
	 */
	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// Closing flushes the buffered data, so toByteArray holds the whole object. Because
			// serializing goes into memory first, a failure leaves the old file untouched.
			out.close();
			write(key, bytes.toByteArray());
		} catch (Exception e) {
			Log.d("ACache", "not serializable " + key);
		}
	}

	/**
	 * An output stream into the key's file.
	 */
	public OutputStream put(String key) throws FileNotFoundException {
		// The caller must close this stream. An existing file is truncated, and a failure throws
		// instead of being logged.
		return new FileOutputStream(file(key));
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null)
			return null;
		try {
			return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns false when the key has no file or the deletion fails.
	 */
	public boolean remove(String key) {
		return file(key).delete();
	}
}
