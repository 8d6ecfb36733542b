/*
 * Runs on the record add/edit screen's thread and drives a submit in stages. Message 1 starts the
 * image upload. Message 2 checks the upload result and, on success, posts the record. Message 4
 * reads the record post reply. Message 13 shows a downloaded bitmap. The record fields it reads
 * are set by RecordSubmitClickListener before the chain starts.
 */
package com.IxsaZo.SmartTobacco;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tasogo.comm.MyApp;
import com.tasogo.comm.UploadTimer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RecordAddHandler extends Handler {
    String responseText;
    final Record_add recordAdd;

    RecordAddHandler(Record_add recordAdd1) {
        super();
        recordAdd = recordAdd1;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

        case 1: 
        {
            Record_add.upload_image(recordAdd);
            break;
        }

        case 2: 
        {
            // Builds a log line from the upload response code, the reply and the seconds reported
            // by UploadTimer; the line is only logged.
            String s = (new StringBuilder()).append("\u54cd\u5e94\u7801\uff1a").append(message.arg1).append("\n").append("\u54cd\u5e94\u4fe1\u606f\uff1a").append(message.obj).append("\n").append("\u8017\u65f6\uff1a").append(UploadTimer.getElapsedSeconds()).append("\u79d2").toString();
            MyApp.getInstance();
            MyApp.log((new StringBuilder("UPLOAD_FILE_DONE:")).append(s).toString());
            String s1 = (String) message.obj;
            // The upload counts as done only when arg1 is 1 and the reply contains Success. A null
            // reply or any other code shows a failure toast and re-enables the submit button so
            // the user can retry.
            if (message.arg1 != 1 || s1 == null || !s1.contains("Success")) {
                MyApp.getInstance().showToast(Record_add.context, "\u56fe\u7247\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25,\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                recordAdd.But_title_right.setEnabled(true);
            } else {
                // In edit mode (Do_type 1) the app-wide refreshRequired flag is set.
                if (recordAdd.Do_type == 1)
                    MyApp.getInstance().refreshRequired = true;
                // Pic_set is cleared so that a later submit posts the record directly, without
                // uploading the image again.
                recordAdd.Pic_set = false;
                List list = new ArrayList();
                list.add(new BasicNameValuePair("UserID", String.valueOf(MyApp.getInstance().userId)));
                list.add(new BasicNameValuePair("BarnID", recordAdd.Bran_id));
                list.add(new BasicNameValuePair("RecText", recordAdd.Rec_name));
                list.add(new BasicNameValuePair("PicSrc", recordAdd.str_image_name));
                list.add(new BasicNameValuePair("BarnRecID", recordAdd.Rec_id));
                // The task keeps the same list object, so the Action pair added below is still in
                // it when the thread starts and posts.
                Runnable runnable = new RecordSubmitTask(recordAdd, list);
                if (recordAdd.Do_type == 1)
                    list.add(new BasicNameValuePair("Action", "EditBarnRec"));
                else
                    list.add(new BasicNameValuePair("Action", "ADDBarnRec"));
                (new Thread(runnable)).start();
            }
            break;
        }

        case 4: 
        {
            // Re-enabled first, so every reply, success or error, ends the disabled state that was
            // set at submit.
            recordAdd.But_title_right.setEnabled(true);
            responseText = message.obj.toString();
            MyApp.getInstance();
            MyApp.log((new StringBuilder("MESSAGE_update_do_submit add:")).append(responseText).toString());
            // "0" maps to the network error text and "3" to the server error text; other non-JSON
            // replies are toasted as they are.
            if (responseText.equals("0"))
                responseText = recordAdd.getString(R.string.main_network_err);
            if (responseText.equals("3"))
                responseText = recordAdd.getString(R.string.main_sever_err);
            if (responseText.startsWith("{"))
                if (MyApp.getJsonInt(responseText, "Result") == 1) {
                    Toast.makeText(Record_add.context, recordAdd.getString(R.string.main_control_success), Toast.LENGTH_SHORT).show();
                    recordAdd.Is_busy = true;
                    recordAdd.finish();
                    // On success the screen closes and the generic toast below is skipped.
                    break;
                } else {
                    responseText = MyApp.getJsonString(responseText, "ErrMsg");
                }
            MyApp.getInstance().showToast(Record_add.context, responseText);
            break;
        }

        case 13: 
        {
            int i = message.arg1;
            recordAdd.image_thumbnail = (Bitmap)message.obj;
            // A null obj leaves the current picture in place.
            if (recordAdd.image_thumbnail != null)
                recordAdd.imageView_big.setImageBitmap(recordAdd.image_thumbnail);
            break;
        }
        }
    }
}
