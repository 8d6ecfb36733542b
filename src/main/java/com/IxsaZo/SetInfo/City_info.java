package com.IxsaZo.SetInfo;

public class City_info
{
	public int   RecID  = 0;
	public String   Name    = "";
	public String   Code    = "";

	/**
	 * Package-private, so only classes in com.IxsaZo.SetInfo can create instances.
	 */
	City_info()
	{
	}
}
