package com.IxsaZo.SetInfo;

public class Record_info
{
	public int    RecID   = 0;
	public String RecDate = "" ;
	public String RecTxt  = "";
	public String PicSrc  = "";

	/**
	 * Package-private, so only classes in com.IxsaZo.SetInfo can create instances.
	 */
	Record_info()
	{
	}
}
