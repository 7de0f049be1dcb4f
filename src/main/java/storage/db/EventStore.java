package storage.db;

import metrics.Event;
import metrics.Session;

/**
 * Declares a store that records timed events with string data, exposes a session and can be
 * flushed.
 */
public interface EventStore{
    Session getSession();
    void recordEvent(long aTime, Event.EventKind anEvent, String aData);
    void flush();
}
