/*
 * Gives each property of an SMS entry its own grid key. It keeps getSMSMapKey() from EntryKey, so
 * EntryIndex files it under the same value as its entry.
 */
package com.syrerio.am.sms.map.objectgrid;

import java.util.Objects;

/**
 * \brief   Grid key of one property of an SMS map entry
 */
public class PropertyKey extends EntryKey
{
    private String _propertyName;
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.PropertyKey";

    public PropertyKey(String qualifier,String key,String propertyName)
    {
        super(qualifier,key);
        _propertyName = propertyName;
    }

    public String getSMSMapPropertyName()
    {
        return _propertyName;
    }

    public boolean equals(Object other)
    {
        // super.equals checks the exact class first, so the cast only runs on a PropertyKey.
        return super.equals(other) && Objects.equals(_propertyName,((PropertyKey) other)._propertyName);
    }

    public int hashCode()
    {
        return 31 * super.hashCode() + Objects.hashCode(_propertyName);
    }

    public String toString()
    {
        return super.toString()+"/"+_propertyName;
    }
}
