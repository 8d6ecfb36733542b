/*
 * Applies Device_rec's UI updates for messages from its background tasks. Code 1 stores a
 * downloaded thumbnail at index arg1. Code 3 turns a record-list reply into Record_info objects
 * and redraws them. Code 4 toasts success for a control reply and reloads records. Replies "0" and
 * "3" become network and server error texts, and JSON with a Result other than 1 shows its ErrMsg.
 * Any other reply is shown as it is.
 */
package com.IxsaZo.SmartTobacco;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.IxsaZo.SetInfo.Record_info;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;

import java.lang.reflect.Type;
import java.util.LinkedList;

final class ResponseHandler extends Handler {
    String responseText;
    final Device_rec owner;

    ResponseHandler(Device_rec device) {
        super();
        owner = device;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                int index = msg.arg1;
                Bitmap thumbnail = (Bitmap) msg.obj;
                // Indexes at or beyond thumbnailBitmaps.length are dropped instead of throwing.
                if ((thumbnail != null) && (index < owner.thumbnailBitmaps.length)) {
                    owner.thumbnailBitmaps[index] = thumbnail;
                    owner.thumbnailViews[index].setImageBitmap(thumbnail);
                }
                break;
            }
            case 3: {
                responseText = msg.obj.toString();
                // Once "0" or "3" is replaced by a resource string it no longer starts with "{",
                // so it goes straight to showMessage.
                if (responseText.equals("0")) {
                    responseText = owner.getString(R.string.main_network_err);
                }
                if (responseText.equals("3")) {
                    responseText = owner.getString(R.string.main_sever_err);
                }
                if (responseText.startsWith("{")) {
                    if (MyApp.getJsonInt(responseText, "Result") == 1) {
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject json = parser.parse(responseText).getAsJsonObject();
                            String data = json.get("Data").toString();
                            // Records are rebuilt only when Data differs from lastRecordsJson or
                            // MyApp's refreshRequired is set, and that flag is then cleared; an
                            // identical reply leaves the screen as it is.
                            if (!owner.lastRecordsJson.equals(data) || MyApp.getInstance().refreshRequired) {
                                MyApp.getInstance().refreshRequired = false;
                                owner.lastRecordsJson = data;

                                // The TypeToken subclass keeps the LinkedList<Record_info> element
                                // type at runtime for Gson.
                                Type type = new RecordListType(this).getType();
                                Gson gson = new Gson();
                                LinkedList<Record_info> recordList = gson.fromJson(data, type);
                                owner.records = recordList;
                                // recordCount becomes the list size, which AddRecordClickListener
                                // sends as add_id.
                                owner.recordCount = recordList.size();

                                owner.deviceTable.setVisibility(View.GONE);
                                owner.scrollView.setVisibility(View.GONE);
                                owner.showRecords(owner.records);
                            }
                            // This break leaves the switch whether or not the list changed, so a
                            // successful reply never shows a message.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure, such as a missing Data key, shows a
                            // no-records-found text instead.
                            responseText = "没有找到采集记录";
                        }
                    } else {
                        responseText = MyApp.getJsonString(responseText, "ErrMsg");
                    }
                }
                MyApp.getInstance().showMessage(owner.appContext, responseText);
                break;
            }
            case 4: {
                responseText = msg.obj.toString();
                if (responseText.equals("0")) {
                    responseText = owner.getString(R.string.main_network_err);
                }
                if (responseText.equals("3")) {
                    responseText = owner.getString(R.string.main_sever_err);
                }
                if (responseText.startsWith("{")) {
                    if (MyApp.getJsonInt(responseText, "Result") == 1) {
                        Toast.makeText(owner.appContext, owner.getString(R.string.main_control_success), Toast.LENGTH_SHORT).show();
                        // On success the records are fetched again and no message dialog follows
                        // the toast.
                        owner.loadRecords();
                        break;
                    } else {
                        responseText = MyApp.getJsonString(responseText, "ErrMsg");
                    }
                }
                MyApp.getInstance().showMessage(owner.appContext, responseText);
                break;
            }
            default:
                break;
        }
    }
}
