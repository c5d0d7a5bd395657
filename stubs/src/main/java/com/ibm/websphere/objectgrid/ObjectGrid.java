// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * \brief   An in-memory grid: its backing maps by name
 */
public class ObjectGrid
{
    private final LinkedHashMap _maps = new LinkedHashMap();

    /**
     * \brief   Set-up: defines a map in this grid
     */
    public synchronized BackingMap defineMap(String name)
    {
        BackingMap map = new BackingMap(name);
        _maps.put(name,map);
        return map;
    }

    public synchronized List getListOfMapNames()
    {
        return new ArrayList(_maps.keySet());
    }

    public synchronized BackingMap getMap(String name)
    {
        return (BackingMap) _maps.get(name);
    }

    public Session getSession()
    {
        return new Session(this);
    }
}
