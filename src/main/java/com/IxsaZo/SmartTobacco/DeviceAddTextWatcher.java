/*
 * Removes every character that is not an ASCII digit or letter from the id field of a Device_add
 * screen after each edit. It writes the filtered text back and puts the cursor at its end. The
 * other two callbacks do nothing.
 */
package com.IxsaZo.SmartTobacco;

import android.text.Editable;
import android.text.TextWatcher;

final class DeviceAddTextWatcher implements TextWatcher {
	
	DeviceAddTextWatcher(Device_add device_add) {
		addActivity=device_add;
	}

	final Device_add addActivity;
	
	@Override
	public void afterTextChanged(Editable s) {
		//只保留字符串中的数字和字母，生成一个新的字符串		
		String sb = addActivity.idEdit.getText().toString();
		boolean is_changed=false;
		String temp_change="";
        for(int i=0;i<sb.length();i++){           
            char t=sb.charAt(i);   
            // The code ranges are ASCII '0'-'9', 'A'-'Z' and 'a'-'z'. Input "ab-12 c" becomes
            // "ab12c".
            if((t>=48 && t<=57)|| (t>=65 && t<=90) || (t>=97 && t<=122)) 
            {
            	temp_change+=sb.charAt(i);
            }
            else
            {
	            is_changed=true;
	            continue;
            }        
        }
        // setText runs only when something was removed. setText fires afterTextChanged again, but
        // that second pass finds nothing to remove, so the loop ends.
        if(is_changed)
        {
        	addActivity.idEdit.setText(temp_change); //动态改变当前控件输入的内容 
	        addActivity.idEdit.setSelection(temp_change.length());			        			        		
        }
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}		
}
