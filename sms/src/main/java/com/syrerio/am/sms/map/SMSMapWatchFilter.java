package com.syrerio.am.sms.map;

/**
 * \brief   Chooses the updates that trigger a watch
 */
public interface SMSMapWatchFilter
{
    /**
     * \return  true if the update triggers the watch
     */
    boolean filter(SMSMapUpdate update);
}
