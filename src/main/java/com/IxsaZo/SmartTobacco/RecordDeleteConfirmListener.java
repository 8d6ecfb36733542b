/*
 * Confirm-button listener for record deletion: builds a DelBarnRec request for the current user
 * and the record in owner.owner.selectedRecord, and runs it on a new thread through
 * PostRequestTask with code 4.
 */
package com.IxsaZo.SmartTobacco;

import android.content.DialogInterface;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class RecordDeleteConfirmListener implements DialogInterface.OnClickListener {
	final RecordDeleteClick owner;
	RecordDeleteConfirmListener(RecordDeleteClick outer) {
		owner = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
		// selectedRecord was set by RecordDeleteClick before the dialog opened, so it names the
		// row whose button was tapped.
		params.add(new BasicNameValuePair("BarnRecID", String.valueOf(owner.owner.selectedRecord.RecID)));
		params.add(new BasicNameValuePair("Action", "DelBarnRec"));
		
		PostRequestTask request = new PostRequestTask(owner.owner, params, 4);
		new Thread(request).start();
	}
}
