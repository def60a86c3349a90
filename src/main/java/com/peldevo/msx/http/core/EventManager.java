/*
 * Abstract contract for an int-keyed event dispatcher: runners registered to an id do the work,
 * listeners added to an id hear when a run ends, and pushEvent and runEvent take varargs params
 * and return the Event.
 */
package com.peldevo.msx.http.core;

public abstract class EventManager {
    public static interface OnEventRunner{
        public void onEventRun(Event event) throws Exception;
    }

    public static interface OnEventListener{
        public void onEventRunEnd(Event event) throws Exception;
    }

    public abstract void addEventListener(int eventid, OnEventListener listener, boolean isOnce);
    public abstract void removeEventListener(int eventId, OnEventListener listener);
    public abstract void registerEventRunner(int eventId, OnEventRunner runner);
    public abstract Event pushEvent(int eventId, Object... params);
    public abstract Event runEvent(int eventId,Object... params);

}
