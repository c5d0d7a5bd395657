package com.syrerio.am.sms.objectgrid;

import com.ibm.websphere.objectgrid.ObjectGrid;
import com.ibm.websphere.objectgrid.ObjectGridManager;
import com.ibm.websphere.objectgrid.ObjectGridManagerFactory;
import com.ibm.websphere.objectgrid.Session;
import com.syrerio.am.sms.DSessException;

/**
 * \brief   The connection to ObjectGrid: grid 0 carries the events, grid 1 the replicated maps
 */
public class ObjectGridSession
{
    public static final String EVENT_GRID = "sms-events";
    public static final String REPLICATION_GRID = "sms-replication";
    public static final String CLASSNAME = "com.syrerio.am.sms.objectgrid.ObjectGridSession";
    private static ObjectGrid[] _grids;
    private static Session      _replicationSession;

    /**
     * \brief   Connects to both grids and opens a session on the replication grid
     */
    public static synchronized void initialize() throws DSessException
    {
        ObjectGridManager manager = ObjectGridManagerFactory.getObjectGridManager();
        ObjectGrid[] grids = { manager.getObjectGrid(EVENT_GRID), manager.getObjectGrid(REPLICATION_GRID) };
        if ( grids[0] == null || grids[1] == null )
            throw new DSessException("ObjectGrid "+(grids[0] == null ? EVENT_GRID : REPLICATION_GRID)+" is not available");
        _grids = grids;
        _replicationSession = grids[1].getSession();
    }

    public static ObjectGrid getObjectGrid(int index)
    {
        return _grids[index];
    }

    /**
     * \brief   The replication grid if it defines the map, else the event grid
     */
    public static ObjectGrid getObjectGrid(String mapName)
    {
        return _grids[1].getMap(mapName) != null ? _grids[1] : _grids[0];
    }

    public static Session getReplicationGrid()
    {
        return _replicationSession;
    }

    public static void prepare() throws DSessException
    {
        if ( _replicationSession == null )
            throw new DSessException("ObjectGridSession is not initialized");
    }

    public static synchronized void shutdown()
    {
        _grids = null;
        _replicationSession = null;
    }
}
