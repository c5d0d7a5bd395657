/*
 * Turns replication change batches from the data grid into watch notifications. A Factory creates
 * one instance, and its addWatchedMap hands it to each backing map on which client replication is
 * enabled. onData looks up that map's watch maps by qualifier, rebuilds each change with a
 * PropertyKey or EntryKey as an SMSMapUpdate and passes it to the matching WatchMap, whose notify
 * wakes the waiting watches that accept it. Keys gathered along the way are removed from the local
 * copy in the event grid as one batch once the loop ends.
 */
package com.syrerio.am.sms.map.objectgrid;

import com.ibm.websphere.objectgrid.Session;
import com.ibm.websphere.objectgrid.plugins.LogElement;
import com.ibm.websphere.objectgrid.plugins.LogSequence;
import com.ibm.websphere.objectgrid.plugins.ReplicationMapListener;
import com.ibm.websphere.objectgrid.plugins.index.MapIndexPlugin;
import com.syrerio.am.sms.DSessLog;
import com.syrerio.am.sms.map.SMSMapUpdate;
import com.syrerio.am.sms.map.WatchMap;
import com.syrerio.am.sms.objectgrid.ObjectGridSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** \brief  Listens for replication changes and notifies the watch maps accordingly.
 *
 *  Only entries keyed by PropertyKey or EntryKey are processed. For those, only the
 *  watchers on the map and qualifier specified are notified.
 *
*/
public class SMSReplicationListener implements ReplicationMapListener
{
    /**
     * Supplies the per-backing-map watch maps, client-side indexes and near-cache grid lookups; it
     * is the Factory that created this listener.
     */
    private  Factory        _mapFactory;
    /**
     * Wall-clock milliseconds of the most recent callback of any kind, or 0 until the first one
     * arrives.
     */
    private  long           _lastUpdate = 0;
    public static final String sCopyright = "Acme Confidential\nObject Code Only Source Materials\n5747-SM3\n(c) Copyright Acme Software Ltd. 2004, 2006\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.\n";
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.SMSReplicationListener";

    public SMSReplicationListener( Factory factory )
    {
        _mapFactory = factory;
    }

    public long getLastUpdate()
    {
        return _lastUpdate;
    }

    /**
     * \brief   Notified there is some data.
     */
    public void onData(LogSequence log)
    {
        // The timestamp is taken before the map is filtered, so changes to maps nobody watches
        // still count as activity.
        _lastUpdate = System.currentTimeMillis();

        // Now need to filter it looking for keys we are interested in
        String mapName = log.getMapName();
        // The Factory records a backing map here only after enableClientReplication succeeds in
        // addWatchedMap. The inner map is keyed by the name given there, which is matched below
        // against each key's qualifier.
        HashMap mapFilters = _mapFactory.getWatchMap(mapName);
        if ( mapFilters == null ) {
            DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Ignoring changes to map {0} as it does not support watches",mapName);
            return;
        }

        DSessLog.trace(DSessLog.DEBUG_MID,this,"onData()","Processing changes to map {0}",mapName);

        // Do a batched replay through the client-side index
        MapIndexPlugin  clientIndex = _mapFactory.getClientSideIndex(mapName);
        // The index is replayed once for the whole sequence, ahead of the per-element loop, and
        // only for maps passed to addClientSideIndex.
        if ( clientIndex != null ) {
            clientIndex.doBatchUpdate(null, log);
        }

        // Created lazily. It stays null when nothing needs removing, so the session at the end is
        // opened only when there is work to do.
        List       removeKeys = null;

        for ( Iterator it0 = log.getAllChanges(); it0.hasNext(); ) {
            LogElement element = (LogElement) it0.next();
            String propertyName = null;
            int op = -1;
            Object before = null;
            Object after = null;

            // This first switch filters by the element's type code alone. Codes 4 and 5 are
            // dropped, and every other code goes on to the key checks below.
            switch (element.getType().getCode()) {
            case 4:
            case 5:
                // These operation types are skipped entirely
                continue;
            // This ends with break rather than continue, so after its key is queued for removal a
            // code 2 element still reaches the watchers.
            case 2:
                // If watching clients, remove the deleted entry from the near cache
                if ( mapName.equalsIgnoreCase("sms-clients") ) {
                    if ( removeKeys == null )
                        removeKeys = new ArrayList();
                    removeKeys.add(element.getKey());
                    if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) )
                        DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Added entry {0} to list for removal from near cache",new Object[]{element.getKey()});
                }
                break;
            }

    		// Work out which type of key it is, and what map it was really in.
            String mapKey,mapQualifier;
            boolean property = false;

            // Watch routing uses the cache entry's key. The near-cache removals use
            // element.getKey().
            Object key = element.getCacheEntry().getKey();
            if ( key instanceof PropertyKey ) {
                PropertyKey pk = (PropertyKey)key;
                mapKey = pk.getSMSMapKey();
                mapQualifier = pk.getSMSMapQualifier();
                propertyName = pk.getSMSMapPropertyName();
                property = true;
                if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) )
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Processing property update to entry {0} in map {1}:{2}",
                                      new Object[]{mapKey,mapName,mapQualifier});
            } else if ( key instanceof EntryKey ) {
                EntryKey ek = (EntryKey)key;
                mapKey   = ek.getSMSMapKey();
                mapQualifier = ek.getSMSMapQualifier();
                if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) )
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Processing update to entry {0} in map {1}:{2}",
                                      new Object[]{mapKey,mapName,mapQualifier});
            } else {
                if ( DSessLog.isTraceable(DSessLog.DEBUG_MAX) )
                    DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Received update to non-SMS entry {0} (type {1})",
                                         new Object[]{key,key.getClass().getName()});
                continue;
            }

            // Now find the qualifier map
            WatchMap watchMap = (WatchMap)mapFilters.get(mapQualifier);
            // With no watch map for this qualifier, the element notifies no one, though it may
            // still be queued for removal.
            if ( watchMap == null ) {
                // See if we have to get rid of any nameMap cache entries for an invalidate
                if ( element.getType().getCode() == 1 && mapQualifier.equals("nameMap") ) {
                    DSessLog.trace(DSessLog.DEBUG_MID,this,"onData()","Converting nameMap update to delete from near cache");
                    if ( removeKeys == null )
                        removeKeys = new ArrayList();
                    removeKeys.add(element.getKey());
                }
                continue;
            }

            // Work out what this really was
            switch (element.getType().getCode()) {
            // Only codes 0, 1 and 2 produce an op. For example, code 0 on a PropertyKey gives op 2
            // with only the after value, while code 2 on an EntryKey gives op 4 with only the
            // before image.
            case 0:
                op = property ? 2 : 1;
                after = element.getCurrentValue();
                break;
            case 1:
                op = 3;
                after = element.getCurrentValue();
                before = element.getBeforeImage();
                break;
            case 2:
                op = property ? 5 : 4;
                before = element.getBeforeImage();
                break;
            }
            // If we didn't get an op then forget it.
            if ( op == -1 )
                {
                // Any other code, such as 3, leaves op at -1 and is dropped here.
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Update was not interesting after all");
                continue;
                }

            // Now we have a new watchmap.
            SMSMapUpdate smsupdate;
            // A property update carries the property name and the after value. An entry update
            // carries both the before and after values.
            if ( property ) {
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Notifying watchers of property update");
                smsupdate = new SMSMapUpdate(mapQualifier,mapKey,propertyName,op,after);
            } else {
                DSessLog.trace(DSessLog.DEBUG_MAX,this,"onData()","Notifying watchers of base entry update");
                smsupdate = new SMSMapUpdate(mapQualifier,mapKey,op,before,after);
            }

            // Now, see who is watching it.
            watchMap.notify(smsupdate);
        }

        // Apply the removeKeys to the near cache
        if ( removeKeys != null ) {
            // All queued keys are removed in a single transaction on grid 0. Because the
            // transaction is begun with no write-through, the removal applies to the local copy
            // only and is not written through.
            try {
                Session session = ObjectGridSession.getObjectGrid(0).getSession();
                session.beginNoWriteThrough();
                session.getMap(mapName).removeAll(removeKeys);
                session.commit();
            }
            catch (Exception e) {
                // A failure here is logged and not rethrown, so onData still returns normally to
                // the replication caller.
                DSessLog.exception( e, CLASSNAME, "onData()" );
            }
        }
    }

    public void replicationStarts()
    {
        // Start and exit also update _lastUpdate, so getLastUpdate reflects changes in replication
        // state as well as data.
        _lastUpdate = System.currentTimeMillis();
        DSessLog.trace(DSessLog.DEBUG_MAX,this,"replicationStarts()","Replication started");
    }

    public void replicationExits()
    {
        _lastUpdate = System.currentTimeMillis();
        DSessLog.trace(DSessLog.DEBUG_MAX,this,"replicationStarts()","Replication stoppped");
    }
    private final String SMSReplicationListener_java_sourceCodeID = "$Id: @(#)19  1.7 src/pdwebsms/classes/com/syrerio/am/sms/map/objectgrid/SMSReplicationListener.java, pdwebsms.src, amwebsms700, 160617a 16/05/23 20:43:08 @(#) $";
}
