// Stand-in for the ObjectGrid client, which no registry serves: only the members this project calls.
package com.ibm.websphere.objectgrid.plugins;

/**
 * \brief   One change of a LogSequence
 */
public class LogElement
{
    public static final Type INSERT = new Type(0);
    public static final Type UPDATE = new Type(1);
    public static final Type DELETE = new Type(2);

    private final Type   _type;
    private final Object _key;
    private final Object _before;
    private final Object _current;

    public static class Type
    {
        private final int _code;

        private Type(int code)
        {
            _code = code;
        }

        public int getCode()
        {
            return _code;
        }
    }

    public LogElement(Type type,Object key,Object before,Object current)
    {
        _type = type;
        _key = key;
        _before = before;
        _current = current;
    }

    public Type getType()
    {
        return _type;
    }

    public Object getKey()
    {
        return _key;
    }

    /**
     * \brief   The entry changed, which here is the element itself: its getKey() is the entry's key
     */
    public LogElement getCacheEntry()
    {
        return this;
    }

    public Object getCurrentValue()
    {
        return _current;
    }

    public Object getBeforeImage()
    {
        return _before;
    }
}
