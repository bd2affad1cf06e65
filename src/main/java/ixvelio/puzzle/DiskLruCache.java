/*
 * Count-based LRU behind DiskCache whose values are soft references, with misses filled by reading
 * the key's file from disk.
 */
package ixvelio.puzzle;

import android.util.LruCache;

import java.lang.ref.SoftReference;

final class DiskLruCache extends LruCache {

    DiskLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected Object create(Object key) {
        // A null result, for example when no file exists, leaves the entry absent, and get returns
        // null.
        return this.loadFromDisk((String) key);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return entrySize((String) key, (SoftReference) value);
    }

    protected SoftReference loadFromDisk(String key) {
        // 实际调用 从文件中获取 之前存在的 软引用
        return DiskCache.loadFromFile(DiskCache.filePath(key));
    }

    protected int entrySize(String key, SoftReference value) { //  每一个cache实体 可以占用的大小
        // Every entry counts as 1, so maxSize is a count of entries.
        return 1;
    }
}
