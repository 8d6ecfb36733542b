package com.IxsaZo.SetInfo;

public class History_info
{
	public int    Period   = 0 ;
	public float  DryTemp  = 0;
	public float  WetTemp  = 0 ;
	public String RecTime  = "" ;
	public int    minute   = 0 ;
	public int    Step     = 0 ;
	public int    StepNo   = 0 ;
	public int    MinCount = 0 ;

	/**
	 * Package-private, so only classes in com.IxsaZo.SetInfo can create instances.
	 */
	History_info()
	{
	}
}
