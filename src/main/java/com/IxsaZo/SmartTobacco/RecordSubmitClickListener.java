/*
 * Submit button of the record screen. It hides the keyboard, checks the description, and for a new
 * record also checks the photo. It then either sends message 1 to myH to upload the image first or
 * posts the record at once with RecordSubmitTask. Rec_name and str_image_name are set here and
 * read later by the record handler.
 */
package com.IxsaZo.SmartTobacco;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tasogo.comm.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RecordSubmitClickListener implements View.OnClickListener {
    final Record_add recordAdd;

    RecordSubmitClickListener(Record_add recordAdd1) {
        recordAdd = recordAdd1;
    }

    @Override
    public final void onClick(View view) {
        recordAdd.Rec_name = recordAdd.Edit_name.getText().toString();
        // hide the soft keyboard
        InputMethodManager inputManager = (InputMethodManager) recordAdd.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view has focus,
        // because the window token is taken from the focused view.
        if (inputManager.isActive() && recordAdd.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(recordAdd.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // An empty or null description stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(recordAdd.Rec_name))
            MyApp.getInstance().showToast(Record_add.context, "\u91c7\u96c6\u8bf4\u660e\u6587\u5b57\u4e0d\u80fd\u4e3a\u7a7a");
        else
        {
            // Only new records (Do_type not 1) must have a chosen photo with a path; its
            // image_name becomes the PicSrc value. Edits may keep the existing image name.
            if (recordAdd.Do_type != 1)
            {
                if (!recordAdd.Pic_set || TextUtils.isEmpty(recordAdd.picPath))
                {
                    MyApp.getInstance().showToast(Record_add.context, "\u8bf7\u6dfb\u52a0\u8bb0\u5f55\u7167\u7247");
                    return;
                }
                recordAdd.str_image_name = recordAdd.image_name;
            }
            if (MyApp.getInstance().isNetworkAvailable(Record_add.context, true))
            {
                // Disabled to block duplicate submits; the record handler re-enables it on upload
                // failure and on every record reply.
                recordAdd.But_title_right.setEnabled(false);
                // With a new photo, the upload runs first and the record is posted only after
                // message 2 reports success. Otherwise the record is posted right away.
                if (recordAdd.Pic_set) {
                    recordAdd.myH.sendEmptyMessage(1);
                } else {
                    List list = new ArrayList();
                    list.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
                    list.add(new BasicNameValuePair("BarnID", recordAdd.Bran_id));
                    list.add(new BasicNameValuePair("RecText", recordAdd.Rec_name));
                    list.add(new BasicNameValuePair("PicSrc", recordAdd.str_image_name));
                    list.add(new BasicNameValuePair("BarnRecID", recordAdd.Rec_id));
                    Runnable runnable = new RecordSubmitTask(recordAdd, list);
                    // Do_type 1 edits the record given by BarnRecID; any other value adds a new
                    // one.
                    if (recordAdd.Do_type == 1)
                        list.add(new BasicNameValuePair("Action", "EditBarnRec"));
                    else
                        list.add(new BasicNameValuePair("Action", "ADDBarnRec"));
                    (new Thread(runnable)).start();
                }
            }
        }
    }
}
