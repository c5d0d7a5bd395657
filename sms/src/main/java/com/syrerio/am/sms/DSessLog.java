package com.syrerio.am.sms;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * \brief   Tracing and messages of the SMS, through one java.util.logging logger
 *
 * DEBUG_MID traces at FINE and DEBUG_MAX at FINER, so tracing is switched on by setting the level
 * of the logger "com.syrerio.am.sms".
 */
public class DSessLog
{
    public static final Level DEBUG_MID = Level.FINE;
    public static final Level DEBUG_MAX = Level.FINER;
    public static final String CLASSNAME = "com.syrerio.am.sms.DSessLog";
    private static final Logger _logger = Logger.getLogger("com.syrerio.am.sms");

    public static boolean isTraceable(Level level)
    {
        return _logger.isLoggable(level);
    }

    /**
     * \brief   Traces a message whose {0}-style places take the args
     */
    public static void trace(Level level,Object source,String method,String message,Object... args)
    {
        if ( _logger.isLoggable(level) )
            _logger.logp(level,source.getClass().getName(),method,message,args);
    }

    /**
     * \brief   Logs a numbered message for an exception
     */
    public static void message(int messageId,Object source,String method,Throwable e)
    {
        _logger.logp(Level.WARNING,source.getClass().getName(),method,"DSESS"+messageId+": "+e,e);
    }

    /**
     * \brief   Logs an unexpected exception at the place it was caught
     */
    public static void exception(Throwable e,String className,String method)
    {
        _logger.logp(Level.SEVERE,className,method,"Exception caught in "+className+"."+method,e);
    }
}
