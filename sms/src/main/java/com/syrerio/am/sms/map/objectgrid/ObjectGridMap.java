package com.syrerio.am.sms.map.objectgrid;

import com.syrerio.am.sms.map.SMSMap;

/**
 * \brief   An SMS map kept in ObjectGrid, made by its Factory
 */
public class ObjectGridMap implements SMSMap
{
    private Factory _factory;
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.ObjectGridMap";

    public ObjectGridMap(Factory factory)
    {
        _factory = factory;
    }
}
