/*
 * Logs every JPush broadcast it receives and acts on two of them: a custom message is re-sent as a
 * broadcast limited to this app's package, and a tapped notification opens XbyHomeActivity
 * carrying the push extras. onReceive first renders all extras through bundleToString for one log
 * line, then branches on the intent action. Registration, notification-arrival, rich-push and
 * connection events are only logged. The receiver keeps no state between broadcasts.
 */
package com.talrotec.kyystuapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import android.text.TextUtils;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch below reads its values from this one Bundle.
        Bundle bundle = intent.getExtras();
        // Logged before branching, so every action, handled or not, appears with its extras.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The registration id is only logged here and is not stored.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Forwards the message text, and the extras if they are a non-empty JSON object, to
            // receivers inside the app.
            sendMessageBroadcast(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the key is absent.
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            Intent i = new Intent(context, XbyHomeActivity.class);
            // The activity receives the same extras that came with the push.
            i.putExtras(bundle);
            // NEW_TASK is needed because a receiver's context has no activity task. CLEAR_TOP
            // brings an existing XbyHomeActivity forward and finishes activities above it, instead
            // of stacking another copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Read from the intent itself, with false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per key. Each value is read with the getter
        // matching its key, because getString returns null for int or boolean extras.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string only logs an info line, and nothing is appended for that
                // key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // The extras JSON is flattened into one line per top-level key, each still
                    // labeled with the bundle key. For example {"a":1,"b":"x"} gives "value: [a -
                    // 1]" and "value: [b - x]".
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs an error. Lines appended before the failure stay,
                    // and the loop goes on to the next key.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 将自定义消息以应用内广播发出
    private void sendMessageBroadcast(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // setPackage limits delivery to receivers in this app's own package.
        Intent msgIntent = new Intent("com.talrotec.kyystuapp.MESSAGE_RECEIVED_ACTION");
        msgIntent.setPackage(context.getPackageName());
        // The text goes under the key "messge", and receivers must read it by that exact spelling.
        msgIntent.putExtra("messge", message);

        // extras is attached only when it parses as a JSON object with at least one key. Empty,
        // malformed or "{}" extras are dropped without notice, and the message is still sent.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (null != extraJson && extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }
        }
        // Sent whether or not extras were attached.
        context.sendBroadcast(msgIntent);
    }

}
