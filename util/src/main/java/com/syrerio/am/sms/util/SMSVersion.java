/*
 * Holds fixed version and build identifiers as constants, with static getters that return them
 * unchanged.
 */
package com.syrerio.am.sms.util;

public class SMSVersion {


    /**
     * Being a static final String literal, this is inlined into classes compiled against it, so
     * they must be recompiled to see a change.
     */
    public static final String  SMS_VERSION = "7.0.0.25";

    public static final String SMS_BUILD = "160617b";

    public static final String sCopyright="Acme Confidential\nObject " +
	    "Code Only Source Materials\n5747-SM3\n(c) Copyright " +
	    "Acme Systems Ltd. 2004, 2006\nThe source " +
	    "code for this program is not published or otherwise divested" +
	    "\nof " +
	    "its trade secrets, irrespective of what has been deposited with " +
	    "the\nU.S. Copyright Office.\n";



    private final String SMSVersion_java_sourceCodeID="$Id: @(#)07  1.4 " +
	    "src/pdwebsms/classes/com/syrerio/am/sms/util/SMSVersion" +
	    ".java.in, pdwebsms.src, amwebsms700 06/02/23 22:55:05 @(#) $";
    /**
     * Written as a literal rather than derived at runtime.
     */
    public static final String CLASSNAME = "com.syrerio.am.sms.util" +
	    ".SMSVersion";

   	/**
   	 * Returns the same value as reading SMS_VERSION directly.
   	 */
   	public static String getSMSVersion(){
	    	return SMS_VERSION;
   	}

   	public static String getSMSBuild(){
	    	return SMS_BUILD;
   	}

}
