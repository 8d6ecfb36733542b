/*
 * Mutable group record; only classes in this package can construct it.
 */
package com.IxsaZo.SetInfo;

public class Group_info
{
	public int GroupID = 0 ;
	public String GroupName = "" ;
	public Boolean IsMyGroup = true;
	public int AlertNum;
	public int BarnNum;

	Group_info()
	{
	}
}
