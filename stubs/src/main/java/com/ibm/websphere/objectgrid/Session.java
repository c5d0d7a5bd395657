// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

import com.ibm.websphere.objectgrid.plugins.LogElement;
import com.ibm.websphere.objectgrid.plugins.LogSequence;
import com.ibm.websphere.objectgrid.plugins.ReplicationMapListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * \brief   A transaction on one grid: changes wait here until commit
 */
public class Session
{
    private final ObjectGrid _grid;
    private final List       _changes = new ArrayList();   // Object[]{BackingMap, LogElement.Type, key, value}
    private boolean          _writeThrough = true;

    Session(ObjectGrid grid)
    {
        _grid = grid;
    }

    /**
     * Drops pending changes even inside an open transaction; ObjectGrid refuses begin while one is
     * active.
     */
    public void begin()
    {
        _changes.clear();
        _writeThrough = true;
    }

    /**
     * \brief   Begins a transaction whose commit reaches no replication listener
     */
    public void beginNoWriteThrough()
    {
        _changes.clear();
        _writeThrough = false;
    }

    public ObjectMap getMap(String name) throws ObjectGridException
    {
        BackingMap map = _grid.getMap(name);
        if ( map == null )
            throw new ObjectGridException("Map "+name+" is not defined in this grid");
        return new ObjectMap(this,map);
    }

    void change(BackingMap map,LogElement.Type type,Object key,Object value)
    {
        _changes.add(new Object[]{map,type,key,value});
    }

    /**
     * \brief   Applies the changes in order, then hands each changed map's log to its listeners
     */
    public void commit()
    {
        LinkedHashMap logs = new LinkedHashMap();
        for ( Iterator it0 = _changes.iterator(); it0.hasNext(); ) {
            Object[] change = (Object[]) it0.next();
            BackingMap map = (BackingMap) change[0];
            LogElement.Type type = (LogElement.Type) change[1];
            Object key = change[2];
            Object before;
            synchronized ( map ) {
                if ( type == LogElement.DELETE && !map._entries.containsKey(key) )
                    continue;
                before = type == LogElement.DELETE ? map._entries.remove(key) : map._entries.put(key,change[3]);
            }
            List elements = (List) logs.get(map);
            if ( elements == null ) {
                elements = new ArrayList();
                logs.put(map,elements);
            }
            elements.add(new LogElement(type,key,type == LogElement.INSERT ? null : before,change[3]));
        }
        _changes.clear();
        if ( !_writeThrough )
            return;
        for ( Iterator it0 = logs.entrySet().iterator(); it0.hasNext(); ) {
            Map.Entry log = (Map.Entry) it0.next();
            BackingMap map = (BackingMap) log.getKey();
            LogSequence sequence = new LogSequence(map._name,(List) log.getValue());
            // Listeners run on the committing thread before commit returns, whereas ObjectGrid
            // delivers client replication asynchronously.
            ReplicationMapListener[] listeners = map.listeners();
            for ( int i = 0; i < listeners.length; i++ )
                listeners[i].onData(sequence);
        }
    }
}
