// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid.plugins;

/**
 * \brief   Receives the committed changes of a client-replicated map
 */
public interface ReplicationMapListener
{
    void onData(LogSequence log);

    void replicationStarts();

    void replicationExits();
}
