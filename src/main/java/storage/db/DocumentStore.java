/*
 * Declares a closeable store of records grouped under entry keys, with a time kept per key.
 * Callers can list keys, read, insert, save and delete records, and read or change a key's time.
 */
package storage.db;

import java.io.Closeable;

import app.transport2.EntryKey;
import app.transport2.EntryValues;

public interface DocumentStore extends Closeable {
    int size();
    Iterable<EntryKey> getEntries();
    long getTime(EntryKey anEntry);
    boolean contains(EntryKey anEntry);
    Iterable<Record> getRecords(EntryKey anEntry);
    void saveAll(Iterable<Record> anEntries);
    void deleteAll(Iterable<Record> aBatch);
    void updateTime(EntryKey anEntry, long time);
    Record insert(EntryKey aKey, EntryValues aValue);
}
