/*
 * Holds English message strings whose names match four codes in ToolSDKClientErrorCode; two of
 * them end in a colon so that detail can be appended.
 */
package com.valderia.core.config.info;

import com.IPublic;

public class ToolSDKClientErrorMsg implements IPublic {
	
    public static final String ToolSDKErrorCodeUnknown                  = "Unknow Error";
    public static final String ToolSDKErrorCodeUserCanceled             = "Operate Canceled";
    public static final String ToolSDKErrorCodeParamError               = "Param Error:";
    public static final String ToolSDKErrorCodeLoginError        		= "Login Error:"; 
}
