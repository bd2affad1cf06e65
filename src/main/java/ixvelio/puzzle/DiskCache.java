/*
 * Keeps serializable objects as files in one directory, fronted by a count-based in-memory LRU
 * that holds soft references. put writes the file and the memory entry. On a get miss, the LRU's
 * create hook (DiskLruCache) reads the file back, so init must run before any put or get.
 */
package ixvelio.puzzle;

import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;

public class DiskCache {

	private static String cacheDir;

	private static LruCache memoryCache;

	/**
	 * must invoke ASAP
	 * @param dir 缓存目录
	 */
	public static void init(String dir) { // 用 硬盘空间作为 缓存区
		// Each entry weighs 1, so with Integer.MAX_VALUE as the limit, entries are in effect never
		// evicted by count.
		memoryCache = new DiskLruCache(Integer.MAX_VALUE);
		if (dir.endsWith(File.separator)) {
			cacheDir = dir;
		} else {
			cacheDir = dir + File.separatorChar;
		}
		// 创建硬盘文件上的cache
		File file = new File(cacheDir);
		// A plain file with the cache directory's name is deleted so that the directory can be
		// created in its place.
		if (file.exists()) {
			if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
		} else {
			file.mkdirs();
		}
	}
	
	/**
	 * Takes a full path, not a key, and returns null when the file is missing, empty of an object,
	 * or fails to read or deserialize.
	 */
	synchronized static SoftReference loadFromFile(String key) { // 只提供 从文件中 读取 已有的cache
		File file = new File(key);
		if (file.isFile()) {
			// 设置 object 文件流
			FileInputStream fis = null;
			try {
				Object object;
				fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				object = ois.readObject();
				if (object != null) {
					return new SoftReference(object); // 记录这个 软引用
				} else {
					return null;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	static String filePath(String key) {
		// Each run of \ / : " * ? < > | becomes one underscore, so "a//b:c" maps to the file name
		// "a_b_c".
		return cacheDir + key.replaceAll("[\\\\/:\"*?<>|]+", "_");
	}

	/**
	 * Objects that are not Serializable are kept only in memory and are lost once their soft
	 * reference is cleared.
	 */
	public synchronized static void put(String key, Object data) { //如果data 是可以写入字节流的，就写入流中
		// 储存的是 文件 映射cache， 内置HashMap
		if (data instanceof Serializable) {
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(new FileOutputStream(new File(filePath(key))));
				oos.writeObject(data);
				oos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		memoryCache.put(key, new SoftReference(data)); // cache的包装一层保持了 一份引用
	}

	public synchronized static Object get(String key) { //从获取cache 到cache中的元素
		// 获取到cache的content
		SoftReference ref = (SoftReference) memoryCache.get(key);
		if (ref != null) {// 如果数据 还存在，可以获取到的话
			Object object = ref.get();
			if (object != null) {
				return object;
			} else {// 数据 已经被垃圾回收清理了
				// Removing the cleared entry makes the next get miss, which calls
				// DiskLruCache.create and so rereads the object from its file.
				memoryCache.remove(key);
				ref = (SoftReference) memoryCache.get(key);
				if (ref != null) {
					object = ref.get();
					if (object != null) {
						return object;
					}
				}
			}
		}
		return null;
	}

}
