// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

import com.ibm.websphere.objectgrid.plugins.LogElement;
import com.ibm.websphere.objectgrid.plugins.ReplicationMapListener;

import java.util.Collection;
import java.util.Iterator;

/**
 * \brief   A backing map seen through a session: reads see commits, writes wait for commit
 */
public class ObjectMap implements ClientReplicableMap
{
    private final Session    _session;
    private final BackingMap _map;

    ObjectMap(Session session,BackingMap map)
    {
        _session = session;
        _map = map;
    }

    /**
     * Sees committed entries only, not this session's pending writes as ObjectGrid does.
     */
    public Object get(Object key)
    {
        synchronized ( _map ) {
            return _map._entries.get(key);
        }
    }

    /**
     * Overwrites an existing key at commit; ObjectGrid rejects it as a duplicate.
     */
    public void insert(Object key,Object value)
    {
        _session.change(_map,LogElement.INSERT,key,value);
    }

    public void update(Object key,Object value)
    {
        _session.change(_map,LogElement.UPDATE,key,value);
    }

    public void remove(Object key)
    {
        _session.change(_map,LogElement.DELETE,key,null);
    }

    public void removeAll(Collection keys)
    {
        for ( Iterator it0 = keys.iterator(); it0.hasNext(); )
            remove(it0.next());
    }

    public void enableClientReplication(int mode,int[] partitions,ReplicationMapListener listener)
    {
        synchronized ( _map ) {
            _map._listeners.add(listener);
        }
        listener.replicationStarts();
    }

    public void disableClientReplication()
    {
        ReplicationMapListener[] listeners;
        synchronized ( _map ) {
            listeners = _map.listeners();
            _map._listeners.clear();
        }
        for ( int i = 0; i < listeners.length; i++ )
            listeners[i].replicationExits();
    }
}
