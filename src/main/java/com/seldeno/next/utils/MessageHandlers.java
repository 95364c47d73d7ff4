/*
 * Lets callers handle messages without subclassing Handler: DefaultHandler forwards each delivered
 * Message to the last listener set, or drops it if none is set.
 */
package com.seldeno.next.utils;

import android.os.Handler;
import android.os.Message;

public class MessageHandlers {
  /**
   * 默认的Handler
   */
  public static class DefaultHandler extends Handler {

    private MessageListener messageListener;

    public void setOnHandlerMessageListener(MessageListener messageListener) {
      this.messageListener = messageListener;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // One read, so the null check and the call see the same listener.
      MessageListener listener = this.messageListener;
      if (listener != null) listener.doHandlerMsg(msg);
    }
  }

  public interface MessageListener {
    void doHandlerMsg(Message msg);
  }
}
