// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid.plugins;

import java.util.Iterator;
import java.util.List;

/**
 * \brief   The changes that one commit made to one map, in order
 */
public class LogSequence
{
    private final String _mapName;
    private final List   _changes;

    public LogSequence(String mapName,List changes)
    {
        _mapName = mapName;
        _changes = changes;
    }

    public String getMapName()
    {
        return _mapName;
    }

    /**
     * \brief   A new Iterator of LogElement on each call
     */
    public Iterator getAllChanges()
    {
        return _changes.iterator();
    }
}
