// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid.plugins;

/**
 * \brief   Plug-in that a backing map uses to copy and serialize its values
 */
public interface ObjectTransformer
{
}
