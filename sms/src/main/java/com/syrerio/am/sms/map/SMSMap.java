package com.syrerio.am.sms.map;

/**
 * \brief   A map instance made by an SMSMapFactory
 */
public interface SMSMap
{
}
