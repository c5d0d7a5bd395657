// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid;

/**
 * \brief   Failure of a grid operation
 */
public class ObjectGridException extends Exception
{
    public ObjectGridException(String message)
    {
        super(message);
    }
}
