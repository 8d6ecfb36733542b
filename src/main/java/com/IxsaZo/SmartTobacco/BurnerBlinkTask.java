/*
 * Timer task that, on every tick, gives the Device_burner screen's dataHandler a new Message with
 * what 2; the only state it holds is that screen reference.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import java.util.TimerTask;

final class BurnerBlinkTask extends TimerTask {
	
    final Device_burner burner;
    
    BurnerBlinkTask(Device_burner device_burner)
    {
    	burner=device_burner;
    }
    
    /**
     * Posts what=2 to dataHandler on each tick, so the work runs on that handler's thread.
     */
    public void run()
    {
      Message message = new Message(); 
      message.what=2;
      burner.dataHandler.sendMessage(message);	      	        		
    }
}
