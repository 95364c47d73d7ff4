/*
 * Routes every message a Handler receives to one replaceable listener, so an activity can handle
 * messages through an interface instead of subclassing Handler.
 */
package com.seldeno.next.ui.main.virus;

import android.os.Handler;
import android.os.Message;

/**
 * msg统一消息管理
 */

public class HandlerMessages {
    public interface HandlerMessageListener {

        void doHandlerMsg(Message msg);
    }

    public static class ListenerHandler extends Handler {
        private HandlerMessageListener listener;

        public void setOnHandlerMessageListener(HandlerMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When no listener is set, the message is dropped.
            if (listener != null)
                listener.doHandlerMsg(msg);
        }
    }
}
