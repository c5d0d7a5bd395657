// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid.plugins.index;

import com.ibm.websphere.objectgrid.plugins.LogSequence;

/**
 * \brief   An index on a backing map, kept current from the map's log
 */
public interface MapIndexPlugin
{
    String getAttributeName();

    void doBatchUpdate(Object tx,LogSequence changes);
}
