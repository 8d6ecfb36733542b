/*
 * Drives the air-unit screen on the UI thread from two message kinds. Message 3 carries the reply
 * text. It is parsed, compared with the cached payload, and turned into temperature labels, meter
 * and heating images, and the flags compressor1On, compressor2On, fanOn, locked and enabled on the
 * activity. Message 2 is the periodic blink tick. It reads those flags and alternates the motor
 * and compressor images. The flags written by message 3 are the shared state that message 2
 * animates until a changed payload arrives.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tasogo.comm.MyApp;

/**
 * Handles two messages for the air screen: 2 is the blink tick from AirBlinkTask, 3 is the
 * BarnDetail response from AirRequestTask.
 */
final class AirHandler extends Handler {

    /**
     * Uses Handler's no-argument constructor, which binds to the looper of the thread that builds
     * it. Every message touches views, so the handler has to be built on the UI thread.
     */
    AirHandler(Device_air activity) {
        this.activity = activity;
    }

    final Device_air activity;
    /**
     * Holds the text of the latest message 3 after the substitutions below: a localized error for
     * "0" or "3", or the ErrMsg value when Result is not 1.
     */
    String response;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes other than 2 and 3 fall through the switch and change nothing.
        switch (msg.what) {
            // Each tick flips blinkOn, so every part whose flag is set alternates between its active
            // image and its off image over two ticks.
            case 2:
                // 闪烁动画：blinkOn 每次翻转
                if (activity.blinkOn) {
                    // On phase: each part shows its active image only while its flag is set.
                    // Heating and meter images are never touched by the tick.
                    if (activity.compressor1On) {
                        activity.airMotorCool1
                                .setImageResource(R.drawable.air_motor_cool1);
                    } else {
                        activity.airMotorCool1
                                .setImageResource(R.drawable.air_motor_cool0);
                    }
                    // Both cooling motors use the same cool images. Motor 2 follows compressor2On
                    // just as motor 1 follows compressor1On.
                    if (activity.compressor2On) {
                        activity.airMotorCool2
                                .setImageResource(R.drawable.air_motor_cool1);
                    } else {
                        activity.airMotorCool2
                                .setImageResource(R.drawable.air_motor_cool0);
                    }
                    if (activity.fanOn) {
                        activity.airMotorRepeat1
                                .setImageResource(R.drawable.air_motor_repeat1);
                    } else {
                        activity.airMotorRepeat1
                                .setImageResource(R.drawable.air_motor_repeat0);
                    }
                    // Compressor 1 reads locked and compressor 2 reads enabled to choose between
                    // air_compressor2 and air_compressor1. Both flags come from bit 16 of the
                    // matching compressor word in message 3.
                    if (activity.compressor1On) {
                        if (activity.locked) {
                            activity.airCompressor1
                                    .setImageResource(R.drawable.air_compressor2);
                        } else {
                            activity.airCompressor1
                                    .setImageResource(R.drawable.air_compressor1);
                        }
                    } else {
                        activity.airCompressor1
                                .setImageResource(R.drawable.air_compressor0);
                    }
                    if (activity.compressor2On) {
                        if (activity.enabled) {
                            activity.airCompressor2
                                    .setImageResource(R.drawable.air_compressor2);
                        } else {
                            activity.airCompressor2
                                    .setImageResource(R.drawable.air_compressor1);
                        }
                    } else {
                        activity.airCompressor2
                                .setImageResource(R.drawable.air_compressor0);
                    }
                } else {
                    // Off phase: every animated part shows its off image whatever its flag, which
                    // produces the blink.
                    activity.airMotorCool1
                            .setImageResource(R.drawable.air_motor_cool0);
                    activity.airMotorCool2
                            .setImageResource(R.drawable.air_motor_cool0);
                    activity.airMotorRepeat1
                            .setImageResource(R.drawable.air_motor_repeat0);
                    activity.airCompressor1
                            .setImageResource(R.drawable.air_compressor0);
                    activity.airCompressor2
                            .setImageResource(R.drawable.air_compressor0);
                }
                // The flip comes after drawing, so consecutive ticks alternate between the two
                // phases.
                activity.blinkOn = !activity.blinkOn;
                break;
            case 3:
                // obj is the response String that AirRequestTask posted, as returned by
                // HttpHelper.post.
                response = msg.obj.toString();
                MyApp.getInstance();
                MyApp.log("MESSAGE_Device_air_update" + ":"
                        + response);

                // The bare codes "0" and "3" mean a network or server failure and are replaced by
                // localized messages.
                if (response.equals("0"))
                    response = activity.getString(R.string.main_network_err);
                if (response.equals("3"))
                    response = activity.getString(R.string.main_sever_err);

                // Only JSON object text is parsed. Any other reply leaves the screen and flags as
                // they were.
                if (response.startsWith("{")) {
                    // Result is read from the raw text first. Only a Result of 1 leads to a full
                    // Gson parse; any other value swaps response for the server's ErrMsg.
                    if (MyApp.getJsonInt(response, "Result") == 1) {
                        try {
                            JsonParser parser = new JsonParser();
                            JsonElement json = parser.parse(response);
                            JsonObject result = json.getAsJsonObject();

                            // JsonElement.toString re-serializes Data as JSON text, so an array
                            // keeps its brackets and a string keeps its quotes. If Data is absent,
                            // get returns null, the call throws, and the catch below leaves the
                            // screen unchanged.
                            String dataObject = result.get("Data")
                                    .toString();

                            // 去掉外层的方括号和引号
                            if (dataObject != null && dataObject.startsWith("[")
                                    && dataObject.length() > 2) {
                                // Example: Data [{"Online":true}] serializes to [{"Online":true}].
                                // This step strips the brackets to {"Online":true}, and the quote
                                // step below leaves it alone because it starts with a brace. The
                                // length check keeps an empty array "[]" as it is.
                                dataObject = dataObject.substring(1,
                                        dataObject.length() - 1);
                            }
                            if (dataObject != null && dataObject.startsWith("\"")
                                    && dataObject.length() > 2) {
                                // Runs after the bracket step, so a lone string element inside an
                                // array also loses its surrounding quotes.
                                dataObject = dataObject.substring(1,
                                        dataObject.length() - 1);
                            }

                            // lastDetailJson caches the last payload. An identical payload skips
                            // every update below, and the flags keep their values for the blink
                            // tick.
                            if (!dataObject.equals(activity.lastDetailJson)) {
                                // The cache is updated before the fields are read, so every
                                // getJson call below reads this stripped payload text.
                                activity.lastDetailJson = dataObject;

                                // Online chooses between the full update below and the offline
                                // reset in the else branch.
                                activity.online = MyApp.getJsonBoolean(
                                        activity.lastDetailJson, "Online");
                                if (activity.online) {
                                    // The four labels show the evaporator and condenser
                                    // temperatures as formatted by Device_air.formatTemp.
                                    activity.status0View
                                            .setText("蒸发器1#温度:"
                                                    + Device_air
                                                    .formatTemp(MyApp
                                                            .getJsonString(activity.lastDetailJson,
                                                                    "T_evaporator1")));
                                    activity.status1View
                                            .setText("蒸发器2#温度:"
                                                    + Device_air
                                                    .formatTemp(MyApp
                                                            .getJsonString(activity.lastDetailJson,
                                                                    "T_evaporator2")));
                                    activity.status2View
                                            .setText("冷凝器1#温度:"
                                                    + Device_air
                                                    .formatTemp(MyApp
                                                            .getJsonString(activity.lastDetailJson,
                                                                    "T_condenser1")));
                                    activity.status3View
                                            .setText("冷凝器2#温度:"
                                                    + Device_air
                                                    .formatTemp(MyApp
                                                            .getJsonString(activity.lastDetailJson,
                                                                    "T_condenser2")));
                                    // Compressor words are bit fields. Bit 32 sets compressor1On or
                                    // compressor2On, bit 16 picks the compressor2 image, and bits 1 and 2
                                    // drive the meters.
                                    int statusCompressor1 = MyApp
                                            .getJsonInt(activity.lastDetailJson,
                                                    "Compressor1");
                                    int statusCompressor2 = MyApp
                                            .getJsonInt(activity.lastDetailJson,
                                                    "Compressor2");
                                    // HeatPumpStatus decides how the compressor and heating images
                                    // are set. Values 0 to 4 have their own branch; other values
                                    // reach only the range checks after it.
                                    int statusHeatPump = MyApp
                                            .getJsonInt(activity.lastDetailJson,
                                                    "HeatPumpStatus");

                                    // HeatPumpStatus 0 clears compressor1On and compressor2On, so the
                                    // blink tick keeps both compressors off.
                                    if (statusHeatPump == 0) {
                                        // For status 0 the heating images are turned off by the <=
                                        // 2 check further down.
                                        activity.airCompressor1
                                                .setImageResource(R.drawable.air_compressor0);
                                        activity.airCompressor2
                                                .setImageResource(R.drawable.air_compressor0);
                                        activity.compressor1On = false;
                                        activity.compressor2On = false;
                                    } else if (statusHeatPump == 1) {
                                        // Example: statusCompressor1 = 48 (32 + 16) gives compressor1On
                                        // = true, image air_compressor2, and locked = true. A
                                        // value of 33 gives compressor1On, image air_compressor1, and
                                        // meter 1 on.
                                        if ((statusCompressor1 & 32) == 32) {
                                            activity.compressor1On = true;
                                            if ((statusCompressor1 & 16) == 16) {
                                                activity.airCompressor1
                                                        .setImageResource(R.drawable.air_compressor2);
                                                activity.locked = true;
                                            } else {
                                                activity.airCompressor1
                                                        .setImageResource(R.drawable.air_compressor1);
                                                activity.locked = false;
                                            }
                                        } else {
                                            activity.airCompressor1
                                                    .setImageResource(R.drawable.air_compressor0);
                                            // With bit 32 clear, locked keeps its previous value,
                                            // but the tick ignores it because compressor1On is now
                                            // false.
                                            activity.compressor1On = false;
                                        }
                                        if ((statusCompressor2 & 32) == 32) {
                                            activity.compressor2On = true;
                                            if ((statusCompressor2 & 16) == 16) {
                                                activity.airCompressor2
                                                        .setImageResource(R.drawable.air_compressor2);
                                                activity.enabled = true;
                                            } else {
                                                activity.airCompressor2
                                                        .setImageResource(R.drawable.air_compressor1);
                                                activity.enabled = false;
                                            }
                                        } else {
                                            activity.airCompressor2
                                                    .setImageResource(R.drawable.air_compressor0);
                                            // Likewise enabled keeps its previous value and goes
                                            // unused while compressor2On is false.
                                            activity.compressor2On = false;
                                        }
                                    } else if (statusHeatPump == 2) {
                                        // Heating images by status: 2 turns both off, 3 lights
                                        // only heating 1, and 4 lights both.
                                        activity.airHeating1
                                                .setImageResource(R.drawable.air_heating0);
                                        activity.airHeating2
                                                .setImageResource(R.drawable.air_heating0);
                                    } else if (statusHeatPump == 3) {
                                        activity.airHeating1
                                                .setImageResource(R.drawable.air_heating1);
                                        activity.airHeating2
                                                .setImageResource(R.drawable.air_heating0);
                                    } else if (statusHeatPump == 4) {
                                        activity.airHeating1
                                                .setImageResource(R.drawable.air_heating1);
                                        activity.airHeating2
                                                .setImageResource(R.drawable.air_heating1);
                                    }
                                    // Repeats the off images for 2 and also covers 0, 1 and
                                    // negative values. A status above 4 matches neither this check
                                    // nor any heating branch, so the heating images keep what the
                                    // last payload set. A negative status reaches neither
                                    // compressor block, so the compressor flags and images stay as
                                    // before.
                                    if (statusHeatPump <= 2) {
                                        activity.airHeating1
                                                .setImageResource(R.drawable.air_heating0);
                                        activity.airHeating2
                                                .setImageResource(R.drawable.air_heating0);
                                    }
                                    // This runs after the branches above. For 2 and up it forces
                                    // compressor1On and compressor2On true, sets the compressor images,
                                    // and sets locked and enabled for the blink tick, from bit 16 only.
                                    if (statusHeatPump >= 2) {
                                        // Example: status 3 with Compressor1 = 16 and Compressor2
                                        // = 0 gives heating 1 lit. Compressor 1 is on with image
                                        // air_compressor2 and locked true. Compressor 2 is on with
                                        // image air_compressor1 and enabled false. Bit 32 plays no
                                        // part at these status values.
                                        activity.compressor1On = true;
                                        if ((statusCompressor1 & 16) == 16) {
                                            activity.airCompressor1
                                                    .setImageResource(R.drawable.air_compressor2);
                                            activity.locked = true;
                                        } else {
                                            activity.airCompressor1
                                                    .setImageResource(R.drawable.air_compressor1);
                                            activity.locked = false;
                                        }
                                        activity.compressor2On = true;
                                        if ((statusCompressor2 & 16) == 16) {
                                            activity.airCompressor2
                                                    .setImageResource(R.drawable.air_compressor2);
                                            activity.enabled = true;
                                        } else {
                                            activity.airCompressor2
                                                    .setImageResource(R.drawable.air_compressor1);
                                            activity.enabled = false;
                                        }
                                    }
                                    // fanOn is false only when Status_FanSpeed is exactly 3. Any
                                    // other value makes airMotorRepeat1 blink.
                                    if (MyApp.getJsonInt(activity.lastDetailJson,
                                            "Status_FanSpeed") == 3) {
                                        activity.fanOn = false;
                                    } else {
                                        activity.fanOn = true;
                                    }
                                    // Meter images are set for every online payload, whatever the
                                    // heat-pump status. Compressor 1 bits 1 and 2 drive meters 1
                                    // and 3, and compressor 2 bits 1 and 2 drive meters 2 and 4.
                                    // Example: Compressor1 = 3 and Compressor2 = 2 light meters 1,
                                    // 3 and 4 and leave meter 2 off.
                                    if ((statusCompressor1 & 1) == 1) {
                                        activity.airMeter1
                                                .setImageResource(R.drawable.air_meter1);
                                    } else {
                                        activity.airMeter1
                                                .setImageResource(R.drawable.air_meter0);
                                    }
                                    if ((statusCompressor1 & 2) == 2) {
                                        activity.airMeter3
                                                .setImageResource(R.drawable.air_meter1);
                                    } else {
                                        activity.airMeter3
                                                .setImageResource(R.drawable.air_meter0);
                                    }
                                    if ((statusCompressor2 & 1) == 1) {
                                        activity.airMeter2
                                                .setImageResource(R.drawable.air_meter1);
                                    } else {
                                        activity.airMeter2
                                                .setImageResource(R.drawable.air_meter0);
                                    }
                                    if ((statusCompressor2 & 2) == 2) {
                                        activity.airMeter4
                                                .setImageResource(R.drawable.air_meter1);
                                    } else {
                                        activity.airMeter4
                                                .setImageResource(R.drawable.air_meter0);
                                    }
                                } else {
                                    // Offline reset: the labels show an unknown value and all five
                                    // flags are cleared. Compressor and motor images are not set
                                    // here; the next blink tick draws their off images because the
                                    // flags are now false.
                                    activity.status0View
                                            .setText("蒸发器1#温度:未知");
                                    activity.status1View
                                            .setText("蒸发器2#温度:未知");
                                    activity.status2View
                                            .setText("冷凝器1#温度:未知");
                                    activity.status3View
                                            .setText("冷凝器2#温度:未知");
                                    activity.fanOn = false;
                                    activity.compressor1On = false;
                                    activity.compressor2On = false;
                                    activity.locked = false;
                                    activity.enabled = false;
                                    activity.airMeter1
                                            .setImageResource(R.drawable.air_meter0);
                                    activity.airMeter2
                                            .setImageResource(R.drawable.air_meter0);
                                    activity.airMeter3
                                            .setImageResource(R.drawable.air_meter0);
                                    activity.airMeter4
                                            .setImageResource(R.drawable.air_meter0);
                                    activity.airHeating1
                                            .setImageResource(R.drawable.air_heating0);
                                    activity.airHeating2
                                            .setImageResource(R.drawable.air_heating0);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from the field reads is caught and
                            // printed. The views keep whatever was set before it was thrown.
                            e.printStackTrace();
                        }
                    } else {
                        // For a Result other than 1, the server's ErrMsg replaces response, and
                        // views and flags are left alone.
                        response = MyApp.getJsonString(response,
                                "ErrMsg");
                    }
                }

                break;
        }
    }

}
