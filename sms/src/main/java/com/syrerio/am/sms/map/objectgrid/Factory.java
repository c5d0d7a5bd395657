package com.syrerio.am.sms.map.objectgrid;

import com.ibm.websphere.objectgrid.BackingMap;
import com.ibm.websphere.objectgrid.ClientReplicableMap;
import com.ibm.websphere.objectgrid.ObjectGrid;
import com.ibm.websphere.objectgrid.ObjectGridException;
import com.ibm.websphere.objectgrid.plugins.index.MapIndexPlugin;
import com.syrerio.am.sms.DSessException;
import com.syrerio.am.sms.DSessLog;
import com.syrerio.am.sms.map.SMSMap;
import com.syrerio.am.sms.map.SMSMapFactory;
import com.syrerio.am.sms.map.WatchMap;
import com.syrerio.am.sms.objectgrid.ObjectGridSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * Builds ObjectGrid-backed SMS maps and owns watch bookkeeping: one replication listener shared by
 * all backing maps, and per backing map a HashMap of WatchMap by subset name. None of these maps
 * is synchronized here.
 */
public class Factory extends SMSMapFactory
{
    // Hashmap, keyed by map, containing a hashmap of watchmaps by key
    protected HashMap _watches;
    // Hashmap, keyed by map, containing indexes used on client
    protected HashMap _clientSideIndexes;
    // Hashmap, keyed by map, containing transformers
    private HashMap _transformers;
    // Replication listener
    private SMSReplicationListener _listener;
    public  static final String sCopyright = "Acme Confidential\nObject Code Only Source Materials\n5747-SM3\n(c) Copyright Acme Software Ltd. 2004, 2006\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.\n";
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.Factory";


    public Factory()
    {
        // A key in _watches means replication was enabled for that backing map. shutdown
        // disables replication for exactly these keys.
        _watches = new HashMap();
        _clientSideIndexes = new HashMap();
        _transformers = new HashMap();
    }

    protected void setupTransformers()
    {
        // Collects transformers from grid 0, then grid 1. A map name in both grids keeps grid 1's
        // transformer. Maps without one get no entry, so getTransformer returns null for them.
        ObjectGrid eventGrid = ObjectGridSession.getObjectGrid(0);
        for ( Iterator it0 = eventGrid.getListOfMapNames().iterator() ; it0.hasNext(); ) {
            String mapName = (String) it0.next();
            BackingMap map = eventGrid.getMap(mapName);
            if ( map.getObjectTransformer() != null )
                _transformers.put(mapName,map.getObjectTransformer());
        }
        ObjectGrid replicationGrid = ObjectGridSession.getObjectGrid(1);
        for ( Iterator it0 = replicationGrid.getListOfMapNames().iterator() ; it0.hasNext(); ) {
            String mapName = (String) it0.next();
            BackingMap map = replicationGrid.getMap(mapName);
            if ( map.getObjectTransformer() != null )
                _transformers.put(mapName,map.getObjectTransformer());
        }
    }

    /**
     * \brief   Prepare the client
     */
    public void initialize(String configfile,Properties props) throws DSessException
    {
        // The session must be initialized first, because setupTransformers reads both grids from
        // it.
        ObjectGridSession.initialize();
        setupTransformers();
    }

    /**
     * \brief   Disconnects from ObjectGrid
     */
    public void shutdown(boolean abort)
    {
        // Replication is disabled per map before the session shuts down. A failure on one map is
        // logged and the loop continues.
        for ( Iterator it0 = _watches.keySet().iterator(); it0.hasNext(); ) {
            String mapName = (String) it0.next();
            DSessLog.trace(DSessLog.DEBUG_MID,this,"shutdown()","Shutting down replication on SMS map {0}",new Object[]{mapName});
            try {
                ObjectGridSession.getReplicationGrid().getMap(mapName).disableClientReplication();
            }
            catch ( ObjectGridException e ) {
                DSessLog.message(952485790,this,"shutdown()",e);
            }
        }
        // Shutdown.
        ObjectGridSession.shutdown();
        // Cleanup
        _watches.clear();
        // Clearing the listener and the maps lets a later addWatchedMap create a new listener and
        // enable replication again.
        _listener = null;
        _clientSideIndexes.clear();
        _transformers.clear();
    }

    /**
     * \brief   Prepare for to participate in a transaction
     */
    public void prepare() throws DSessException
    {
        ObjectGridSession.prepare();
    }

    /**
     * \brief   Create a map instance
     */
    public SMSMap createMapInstance()
    {
        return new ObjectGridMap(this);
    }

    /**
     * \brief   Return true if OpTypes opType1 and opType2 are equivalent.
     */
    @Override
    public boolean opTypesEquivalent(int opType1,int opType2)
    {
        // Only identical types are considered equal
        return opType1 == opType2;
    }

    /**
     * \brief   Create an index on the client
     *
     * \param  mapName  Name of map to do this on.
     */
    public void addClientSideIndex(String mapName)
    {
        // Only do this once.
        if ( _clientSideIndexes.get(mapName) != null )
            return;
        // Get the index being used on the server side
        MapIndexPlugin regularIndex = (MapIndexPlugin) ObjectGridSession.getObjectGrid(mapName)
                                      .getMap(mapName).getMapIndexPlugins().get(0);
        // Create a replica for it.
        EntryIndex newIndex = new EntryIndex();
        newIndex.setName("sms-entries-CS");
        newIndex.setMapName(mapName+":CS");
        newIndex.setAttributeName(regularIndex.getAttributeName());
        // The index is only stored here. The replication listener feeds it through doBatchUpdate
        // for this map name.
        _clientSideIndexes.put(mapName,newIndex);
    }

    /**
     * \brief   Get a watchable map
     */
    public WatchMap addWatchedMap(String backingMap,String name)
    {
        // If we haven't started a replication listener, do so
        if ( _listener == null ) {
            // Created once, on the first call after construction or shutdown, and passed to every
            // backing map and WatchMap.
            DSessLog.trace(DSessLog.DEBUG_MID,this,"addWatchedMap()","Creating SMSReplicationListener");
            _listener =  new SMSReplicationListener(this);
        }

        // Now check if the map has been enabled
        HashMap backingMapWatches = (HashMap)_watches.get(backingMap);
        if ( backingMapWatches == null ) {
            // Okay, enable replication for the backing map
            DSessLog.trace(DSessLog.DEBUG_MID,this,"addWatchedMap()","Starting replication on SMS map {0}",new Object[]{backingMap});
            backingMapWatches = new HashMap();
            // The entry is recorded only once replication is enabled. An ObjectGridException is
            // logged and leaves it out, so the next call for the same backing map tries again.
            try {
                ObjectGridSession.getReplicationGrid().getMap(backingMap)
                .enableClientReplication(ClientReplicableMap.CONTINUOUS_REPLICATION,null,_listener);
                _watches .put(backingMap,backingMapWatches);
            }
            catch ( ObjectGridException e ) {
                DSessLog.message(952485790,this,"addWatchedMap()",e);
            }
        } else {
            DSessLog.trace(DSessLog.DEBUG_MID,this,"addWatchedMap()","Already watching  SMS map {0}",new Object[]{backingMap});
        }
        // Now create the watch map
        DSessLog.trace(DSessLog.DEBUG_MID,this,"addWatchedMap()","Limiting to SMS map {0} subset {1}",new Object[]{backingMap,name});
        WatchMap watchMap = new WatchMap(name,backingMap,_listener);
        // Reusing a name replaces the earlier WatchMap, and the listener stops notifying watches
        // held on the old one.
        backingMapWatches.put(name,watchMap);
        return watchMap;
    }

    //---------------------------------------------------------------------------------------------------------------//

    /**
     * \brief    Gets the watch map
     */
    HashMap   getWatchMap(String backingMap)
    {
        // Returns null for backing maps never passed to addWatchedMap. The listener relies on this
        // to ignore them.
        return (HashMap) _watches.get(backingMap);
    }

    /**
     * \brief    Gets the client-side copy of an index
     */
    MapIndexPlugin   getClientSideIndex(String map)
    {
        return (MapIndexPlugin) _clientSideIndexes.get(map);
    }

    /**
     * \brief   Gets the transformer for a map
     */
    SMSObjectTransformer getTransformer(String mapName)
    {
        return (SMSObjectTransformer) _transformers.get(mapName);
    }

    private final String Factory_java_sourceCodeID = "$Id: @(#)09  1.7 src/pdwebsms/classes/com/syrerio/am/sms/map/objectgrid/Factory.java, pdwebsms.src, amwebsms700, 160617a 16/05/23 20:43:07 @(#) $";
}
