package com.syrerio.am.sms.map;

import com.syrerio.am.sms.DSessLog;
import com.syrerio.am.sms.util.OneShotSemaphore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registry of waiters keyed by map entry. notify removes every watch it triggers from its list, so
 * a watch is triggered at most once and a caller wanting later updates must add a new one.
 */
public class WatchMap
{
    private String  _name;         // Map name
    private HashMap _watches;      // Hashmap, keyed by map key, containing a List of waiting watches
    private String  _backingMapName; // Backing map this is using
    private Object  _listener;     // Reference to the update listener
    public  static final String sCopyright = "Acme Confidential\nObject Code Only Source Materials\n5747-SM3\n(c) Copyright Acme Software Ltd. 2004, 2006\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.\n";
    public static final String CLASSNAME = "com.syrerio.am.sms.map.WatchMap";

    /**
     * \brief   Construct a named watch map with no backing map
     */
    public WatchMap(String name)
    {
        // Every read or write of _watches synchronizes on the map itself. Lists left empty are
        // removed, so a key is present only while it has at least one watch.
        _watches = new HashMap();
        _name = name;
        // "none" marks a map with no backing map, and the listener stays null.
        _backingMapName = "none";
        _listener = null;
    }

    /**
     * \brief   Construct a named watch map on a backing map
     */
    public WatchMap(String name,String backingMapName,Object listener)
    {
        _watches = new HashMap();
        _name = name;
        _backingMapName = backingMapName;
        _listener = listener;
    }

    public String getBackingMapName()
    {
        return _backingMapName;
    }

    public Object getListener()
    {
        return _listener;
    }

    /**
     * \brief   Watch handle, returned from addWatch() and passed to waitWatch() and removeWatch()
     */

    private static class Watch {
        public SMSMapWatchFilter _filter;
        public OneShotSemaphore  _semaphore;
        public String            _entry;
        private Watch()
        {}
    }

    /**
     * \brief   Add a watch on an entry in a map
     */
    public Object addWatch(String entry,SMSMapWatchFilter filter)
    {
        // Create the Watch
        Watch watch = new Watch();
        watch._filter = filter;
        watch._semaphore = new OneShotSemaphore();
        watch._entry = entry;
        DSessLog.trace(DSessLog.DEBUG_MAX,this,"addWatch()","Adding watch on entry {0} in map {1}",entry,_name);
        // Add it to the list
        synchronized ( _watches ) {
            // Lookup and create happen under one lock, so concurrent adds for a new entry share a
            // single list. Each call creates a distinct Watch, so adding the same entry and filter
            // twice gives two independent watches.
            List watchList = (List)_watches.get(entry);
            if ( watchList == null ) {
                watchList = new LinkedList();
                _watches.put(entry,watchList);
            }
            watchList.add(watch);
        }
        // The handle is the Watch itself. waitWatch and removeWatch cast it back, so any other
        // object fails there with a ClassCastException.
        return watch;
    }

    /**
     * \brief   Wait on a watch
     *
     * \param   watchHandle  Watch to wait on
     * \param   timeoutMs  Number of ms to wait
     *
     * \return  true if the watch triggered, false if not
     */
    public boolean waitWatch(Object watchHandle,int timeoutMs)
    {
        // No lock is taken here. The wait is only on this watch's semaphore, so notify can trigger
        // it while the caller waits.
        Watch watch = (Watch) watchHandle;
        if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) )
            DSessLog.trace(DSessLog.DEBUG_MAX,this,"waitWatch()",
                                 "Waiting for {0}ms for an update to entry {1} in map {2}",
                                 new Object[]{new Integer(timeoutMs),watch._entry,_name});
        boolean success = watch._semaphore.waitSem(timeoutMs);
        if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) ) {
            if ( success )
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"waitWatch()",
                                     "Notified of an update to entry {1} in map {2} within {0}ms",
                                     new Object[]{new Integer(timeoutMs),watch._entry,_name});
            else
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"waitWatch()",
                                     "Returning after {0}ms with no update to entry {1} in map {2}",
                                     new Object[]{new Integer(timeoutMs),watch._entry,_name});
        }
        return success;
    }

    /**
     * \brief   Removes a watch.
     *
     * \param watchHandle  The handle of the watch to remove.
     *
     * \return  true if the semaphore was triggered, false if not
     */

    public boolean removeWatch(Object watchHandle)
    {
        Watch watch = (Watch) watchHandle;
        DSessLog.trace(DSessLog.DEBUG_MAX,this,"removeWatch()","Removing watch on entry {0} in map {1}",watch._entry,_name);
        // remove the watch from the list
        synchronized ( _watches ) {
            List watchList = (List)_watches.get(watch._entry);
            if ( watchList != null ) {
                // A watch that notify already triggered is no longer in the list, and the remove
                // is then a no-op.
                watchList.remove(watch);
                if ( watchList.size() == 0 )
                    _watches.remove(watch._entry);
            }
        }
        // Reports through waitSem(0) whether the watch was triggered before it left the list.
        return watch._semaphore.waitSem(0);
    }

    /**
     * \brief   Notified on changes to a map.
     */
    public void notify(SMSMapUpdate update)
    {
        // Matching watches are gathered under the lock but set only after it is released, so
        // _watches is never held while signalling.
        List notifyWatches = new ArrayList();
        synchronized (  _watches ) {
            List watchList = (List)_watches.get(update.getKey());
            if ( watchList == null ) {
                if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) )
                    DSessLog.trace(DSessLog.DEBUG_MAX,this,"notify()","No watchers for update to entry {0} in map {1}",
                                         new Object[]{update.getKey(),_name});
                return;
            }
            // Work out which watches we want to trigger
            for ( Iterator it0 = watchList.iterator(); it0.hasNext(); )
            {
                Watch watch = (Watch) it0.next();
                // A null filter accepts every update. A watch whose filter rejects the update
                // stays registered for later ones.
                if ( watch._filter != null && !watch._filter.filter(update) )
                    continue;
                // Add to the list of watches to trigger
                notifyWatches.add(watch);
                // Remove the watch, as we've notified it
                it0.remove();
            }
            // Remove the key if there are no watches
            if ( watchList.size() == 0 )
                _watches.remove(update.getKey());
        }
        // Now notify the watches
        if ( notifyWatches.size() > 0 ) {
            if ( DSessLog.isTraceable(DSessLog.DEBUG_MID) )
                DSessLog.trace(DSessLog.DEBUG_MID,this,"notify()","Notifying {0} watchers of an update to entry \"{1}\" in map \"{2}\".",
                                     new Object[]{new Integer(notifyWatches.size()),update.getKey(),_name});
            for ( Iterator it0 = notifyWatches.iterator(); it0.hasNext(); ) {
                Watch watch = (Watch) it0.next();
                watch._semaphore.set();
            }
        }
    }
    private final String WatchMap_java_sourceCodeID = "$Id: @(#)41  1.4 src/pdwebsms/classes/com/syrerio/am/sms/map/WatchMap.java, pdwebsms.src, amwebsms700, 160617a 16/05/23 20:43:07 @(#) $";
}
