// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

import com.ibm.websphere.objectgrid.plugins.ReplicationMapListener;

/**
 * \brief   A client map that can receive the committed changes of its backing map
 */
public interface ClientReplicableMap
{
    int CONTINUOUS_REPLICATION = 1;

    /**
     * \brief   Delivers later commits on the map to the listener, until disabled
     */
    void enableClientReplication(int mode,int[] partitions,ReplicationMapListener listener) throws ObjectGridException;

    void disableClientReplication() throws ObjectGridException;
}
