package com.syrerio.am.sms.map;

/**
 * \brief   One change to an SMS map entry or to one of its properties, as handed to watches
 *
 * The op is 1 entry insert, 2 property insert, 3 update, 4 entry delete, 5 property delete.
 */
public class SMSMapUpdate
{
    private String _qualifier;
    private String _key;
    private String _propertyName;
    private int    _opType;
    private Object _before;
    private Object _after;
    public static final String CLASSNAME = "com.syrerio.am.sms.map.SMSMapUpdate";

    /**
     * \brief   A change to a property of an entry
     */
    public SMSMapUpdate(String qualifier,String key,String propertyName,int opType,Object after)
    {
        _qualifier = qualifier;
        _key = key;
        _propertyName = propertyName;
        _opType = opType;
        _after = after;
    }

    /**
     * \brief   A change to an entry
     */
    public SMSMapUpdate(String qualifier,String key,int opType,Object before,Object after)
    {
        _qualifier = qualifier;
        _key = key;
        _opType = opType;
        _before = before;
        _after = after;
    }

    public String getQualifier()
    {
        return _qualifier;
    }

    public String getKey()
    {
        return _key;
    }

    /**
     * \return  the property name, or null for a change to the entry
     */
    public String getPropertyName()
    {
        return _propertyName;
    }

    public int getOpType()
    {
        return _opType;
    }

    public Object getBefore()
    {
        return _before;
    }

    public Object getAfter()
    {
        return _after;
    }
}
