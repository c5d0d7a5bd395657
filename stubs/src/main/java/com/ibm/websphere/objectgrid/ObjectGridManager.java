// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

import java.util.HashMap;

/**
 * \brief   The in-memory grids of this process, by name
 */
public class ObjectGridManager
{
    private final HashMap _grids = new HashMap();

    /**
     * \brief   Set-up: a new, empty grid that replaces any grid of the same name
     */
    public synchronized ObjectGrid createObjectGrid(String name)
    {
        ObjectGrid grid = new ObjectGrid();
        _grids.put(name,grid);
        return grid;
    }

    /**
     * \brief   The grid of that name, or null
     */
    public synchronized ObjectGrid getObjectGrid(String name)
    {
        return (ObjectGrid) _grids.get(name);
    }
}
