// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

/**
 * \brief   Hands out the one ObjectGridManager of this process
 */
public class ObjectGridManagerFactory
{
    private static final ObjectGridManager _manager = new ObjectGridManager();

    public static ObjectGridManager getObjectGridManager()
    {
        return _manager;
    }
}
