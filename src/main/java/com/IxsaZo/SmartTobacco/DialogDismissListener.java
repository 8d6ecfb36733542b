/*
 * Button handler that closes a dialog by setting the private mShowing field on the dialog's
 * superclass to true and calling dismiss, the reverse of the false value EditParaConfirmListener
 * writes; reflection failures are ignored.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DialogDismissListener implements DialogInterface.OnClickListener{  
	final Device_detail activity;
	
	DialogDismissListener(Device_detail activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {  
          try {  
             Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");  
                field.setAccessible(true);  
                field.set(dialog, true);  
                 dialog.dismiss();
           } catch (Exception e) {  
        	   
           }  
     }  
}
