/*
 * Plain mutable record of one barn's identity, location, online and running flags, stage, current
 * dry and wet temperatures and alert text, with empty or zero defaults.
 */
package com.IxsaZo.SetInfo;

public class Bran_info
{
	public int      BarnID        = 0 ;
	public String   BarnName      = "" ;
	public String   DeviceID      = "" ;
	public String   Location      = "";
	public Boolean  Online        = false ;
	public Boolean  Running       = false  ;
	public int      Stage         = 0 ;
	public float    CurDryTemp    = 0 ;
	public float    CurWetTemp    = 0 ;
	public String   Alert         = "" ;
	public String   CityPostCode  = "" ;
	public String   CityName      = "" ;
	public String   MachineID     = "" ;
	public String   LocalNo       = "" ;
}
