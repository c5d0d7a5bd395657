/*
 * Holds the SMS version and build identifiers as compile-time constants, with static getters that
 * return them unchanged.
 */
package com.syrerio.am.sms.util;

public class SMSVersion {

	public static final String SMS_VERSION = "7.0.0.26";
	public static final String SMS_BUILD = "160725a";
	/**
	 * Notice lines are joined into one constant when compiled, and each line ends in a newline.
	 */
	public static final String sCopyright = "Example Vendor Confidential\n"
			+ "Object Code Only Source Materials\n" + "5747-SM3\n"
			+ "(c) Copyright Example Vendor 2004, 2006\n"
			+ "The source code for this program is not published or otherwise divested\n"
			+ "of its trade secrets, irrespective of what has been deposited with the\n"
			+ "U.S. Copyright Office.\n";
	/**
	 * Plain string copy of this class's qualified name, which must be edited by hand if the class
	 * moves.
	 */
	public static final String CLASSNAME = "com.syrerio.am.sms.util.SMSVersion";

	/**
	 * Every caller gets the same constant, so a new release only needs SMS_VERSION edited.
	 */
	public static String getSMSVersion() {
		return SMS_VERSION;
	}

	public static String getSMSBuild() {
		return SMS_BUILD;
	}

	private final String SMSVersion_java_sourceCodeID = "$Id: @(#)07  1.4 src/pdwebsms/classes/com/syrerio/am/sms/util/SMSVersion.java.in, pdwebsms.src, amwebsms700 06/02/23 22:55:05 @(#) $";
}
