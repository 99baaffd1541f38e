/*
 * Handler that shows or hides the user-center badge from a JSON result posted with what == 1.
 * Other messages are ignored.
 */
package com.calvora.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends  Handler {
        final FloatController.UcenterPanel owner;

        ResultHandler(FloatController.UcenterPanel owner){
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // msg.obj must be a JSONObject. A missing or non-boolean "new" value throws
                    // JSONException, which is dropped and leaves the badge as it was.
                    JSONObject news = (JSONObject) msg.obj;
                    owner.badge.setVisibility(news.getBoolean("new") ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    // ignore
                }
            }

        }
    }
