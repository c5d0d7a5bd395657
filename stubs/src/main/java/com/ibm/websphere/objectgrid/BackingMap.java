// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

import com.ibm.websphere.objectgrid.plugins.ObjectTransformer;
import com.ibm.websphere.objectgrid.plugins.ReplicationMapListener;
import com.ibm.websphere.objectgrid.plugins.index.MapIndexPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * \brief   A map of a grid: its committed entries, plug-ins and replication listeners
 */
public class BackingMap
{
    final String      _name;
    final HashMap     _entries = new HashMap();
    final List        _listeners = new ArrayList();
    private ObjectTransformer _transformer;
    private final List _indexes = new ArrayList();

    BackingMap(String name)
    {
        _name = name;
    }

    public void setObjectTransformer(ObjectTransformer transformer)
    {
        _transformer = transformer;
    }

    public ObjectTransformer getObjectTransformer()
    {
        return _transformer;
    }

    public void addMapIndexPlugin(MapIndexPlugin index)
    {
        _indexes.add(index);
    }

    public List getMapIndexPlugins()
    {
        return _indexes;
    }

    synchronized ReplicationMapListener[] listeners()
    {
        return (ReplicationMapListener[]) _listeners.toArray(new ReplicationMapListener[0]);
    }
}
