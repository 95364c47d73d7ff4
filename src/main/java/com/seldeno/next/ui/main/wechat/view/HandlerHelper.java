/*
 * Lets a caller receive Handler messages through a callback instead of subclassing Handler:
 * MessageHandler passes each message it handles, after the base handling, to the listener set on
 * it.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.os.Handler;
import android.os.Message;

public class HandlerHelper {

    public interface OnHandlerMessageListener {
        void doHandlerMsg(Message msg);
    }

    public static class MessageHandler extends Handler {

        private OnHandlerMessageListener handlerListener;

        public void setOnHandlerMessageListener(OnHandlerMessageListener listener) {
            handlerListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listener set, messages are dropped.
            if (handlerListener != null) {
                handlerListener.doHandlerMsg(msg);
            }
        }
    }
}
