package com.syrerio.am.sms;

/**
 * \brief   Checked failure of the SMS map layer
 */
public class DSessException extends Exception
{
    public static final String CLASSNAME = "com.syrerio.am.sms.DSessException";

    public DSessException(String message)
    {
        super(message);
    }
}
