/*
 * Pairs each application variant with an explicit integer id; declaration order does not follow
 * the ids (NONE is 0 but declared fifth), so use getValue, not ordinal().
 */
package com.ralvelio.communicationmanager.utils;

public enum ApplicationIdentity {
	WATCHME(4),
    APPTRACK(5),
    SAFEDRIVER(6),
    SD_STANDALONE(7),
    NONE(0),
    WATCHMYBUSINESS(8),
    WATCHMYFAMILY(9),
    WATCHMYSPORTS(10),
    WATCHMYHEALTH(11),
    SAC(12),
    ONTIME24_7(13),
    SD_OBDII(17),
    SD_TEEN(18);
	
	private int value;
	
	
	private ApplicationIdentity(int value)
	{
		this.value = value;
	}  
	
	public int getValue()
	{
		return value;
	}
}
