package com.syrerio.am.sms.map.objectgrid;

import com.ibm.websphere.objectgrid.plugins.ObjectTransformer;

/**
 * \brief   The ObjectTransformer of the SMS maps, which Factory collects per map
 */
public class SMSObjectTransformer implements ObjectTransformer
{
    public static final String CLASSNAME = "com.syrerio.am.sms.map.objectgrid.SMSObjectTransformer";
}
