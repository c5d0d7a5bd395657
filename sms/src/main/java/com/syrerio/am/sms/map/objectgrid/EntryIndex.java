package com.syrerio.am.sms.map.objectgrid;

import com.ibm.websphere.objectgrid.plugins.LogElement;
import com.ibm.websphere.objectgrid.plugins.LogSequence;
import com.ibm.websphere.objectgrid.plugins.index.MapIndexPlugin;
import com.syrerio.am.sms.DSessLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * \brief   Index of a map's keys by one attribute of the key
 *
 * The attribute is read through the key's public getter: attribute "SMSMapKey" reads
 * getSMSMapKey(), so an entry's EntryKey and PropertyKeys are found together.
 */
public class EntryIndex implements MapIndexPlugin
{
    private String  _name;
    private String  _mapName;
    private String  _attributeName;
    private HashMap _keys = new HashMap();   // Hashmap, keyed by attribute value, containing a Set of map keys
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.EntryIndex";

    public void setName(String name)
    {
        _name = name;
    }

    public void setMapName(String mapName)
    {
        _mapName = mapName;
    }

    public void setAttributeName(String attributeName)
    {
        _attributeName = attributeName;
    }

    public String getAttributeName()
    {
        return _attributeName;
    }

    /**
     * \brief   Keeps the index current: an insert or update indexes the key, a delete drops it
     */
    public synchronized void doBatchUpdate(Object tx,LogSequence changes)
    {
        for ( Iterator it0 = changes.getAllChanges(); it0.hasNext(); ) {
            LogElement element = (LogElement) it0.next();
            Object key = element.getKey();
            Object value = attributeOf(key);
            if ( value == null )
                continue;
            Set keys = (Set) _keys.get(value);
            int code = element.getType().getCode();
            if ( code == 0 || code == 1 ) {
                if ( keys == null ) {
                    keys = new LinkedHashSet();
                    _keys.put(value,keys);
                }
                keys.add(key);
            } else if ( code == 2 && keys != null ) {
                keys.remove(key);
                if ( keys.size() == 0 )
                    _keys.remove(value);
            }
        }
    }

    /**
     * \brief   The keys whose attribute has this value
     */
    public synchronized List findAll(Object attributeValue)
    {
        Set keys = (Set) _keys.get(attributeValue);
        return keys == null ? new ArrayList() : new ArrayList(keys);
    }

    private Object attributeOf(Object key)
    {
        try {
            return key.getClass().getMethod("get"+_attributeName).invoke(key);
        }
        catch ( Exception e ) {
            DSessLog.trace(DSessLog.DEBUG_MAX,this,"attributeOf()","Index {0} on map {1} skips key {2}: no {3}",_name,_mapName,key,_attributeName);
            return null;
        }
    }
}
