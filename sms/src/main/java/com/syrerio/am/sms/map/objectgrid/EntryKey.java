package com.syrerio.am.sms.map.objectgrid;

import java.io.Serializable;
import java.util.Objects;

/**
 * \brief   Grid key of an SMS map entry: the qualifier of the SMS map and the entry's key
 */
public class EntryKey implements Serializable
{
    private String _qualifier;
    private String _key;
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.EntryKey";

    public EntryKey(String qualifier,String key)
    {
        _qualifier = qualifier;
        _key = key;
    }

    public String getSMSMapQualifier()
    {
        return _qualifier;
    }

    public String getSMSMapKey()
    {
        return _key;
    }

    /**
     * \brief   Equal to a key of the same class with the same values only
     */
    public boolean equals(Object other)
    {
        if ( other == null || other.getClass() != getClass() )
            return false;
        EntryKey key = (EntryKey) other;
        return Objects.equals(_qualifier,key._qualifier) && Objects.equals(_key,key._key);
    }

    public int hashCode()
    {
        return Objects.hash(_qualifier,_key);
    }

    public String toString()
    {
        return _qualifier+":"+_key;
    }
}
