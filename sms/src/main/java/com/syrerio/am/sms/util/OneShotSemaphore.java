package com.syrerio.am.sms.util;

/**
 * \brief   A semaphore that is set once and then stays set
 */
public class OneShotSemaphore
{
    private boolean _set = false;
    public static final String CLASSNAME = "com.syrerio.am.sms.util.OneShotSemaphore";

    public synchronized void set()
    {
        _set = true;
        notifyAll();
    }

    /**
     * \brief   Waits up to timeoutMs for set(); 0 or less only reads the state
     *
     * \return  true if set, false if the time ran out or the thread was interrupted first
     */
    public synchronized boolean waitSem(long timeoutMs)
    {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            for ( long left = timeoutMs; !_set && left > 0; left = end - System.currentTimeMillis() )
                wait(left);
        }
        catch ( InterruptedException e ) {
            Thread.currentThread().interrupt();
        }
        return _set;
    }
}
