package com.syrerio.am.sms.map;

import com.syrerio.am.sms.DSessException;

import java.util.Properties;

/**
 * \brief   Base of the factories that connect the SMS to a map store
 */
public abstract class SMSMapFactory
{
    public static final String CLASSNAME = "com.syrerio.am.sms.map.SMSMapFactory";

    public abstract void initialize(String configfile,Properties props) throws DSessException;

    public abstract void shutdown(boolean abort);

    public abstract void prepare() throws DSessException;

    public abstract SMSMap createMapInstance();

    public abstract boolean opTypesEquivalent(int opType1,int opType2);
}
