// Stand-in for the com.xyz.event analytics SDK, whose server is nowhere to be found. It is a stand-in,
// not a rebuild: it lets the app run, keeps what is sent in memory and answers every send as sent.
package com.xyz.event;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.exception.InitException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventInit {

    private static final EventInit sInstance = new EventInit();

    private final EventCar mEventCar = new EventCar();
    private final HttpManager mHttpManager = new HttpManager();
    private final HttpCar mHttpCar = new HttpCar();
    private Context mContext;
    private Builder mBuilder;

    private EventInit() {
    }

    public static EventInit getInstance() {
        return sInstance;
    }

    public void init(Context context, Builder builder) throws InitException {
        if (context == null) {
            throw new InitException("context is null");
        }
        if (builder == null || TextUtils.isEmpty(builder.appKey)) {
            throw new InitException("appKey is empty");
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mBuilder = builder;
        if (builder.initListener != null) {
            builder.initListener.register();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /** Usable before init: events sent then are kept the same way. */
    public EventCar getEventCar() {
        return mEventCar;
    }

    public HttpManager getHttpManager() {
        return mHttpManager;
    }

    public HttpCar getHttpCar() {
        return mHttpCar;
    }

    public static class Builder {
        String appKey;
        String channel;
        String umAppKey;
        boolean debug;
        InitListener initListener;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getChannel() {
            return channel;
        }
    }

    /** Takes each event, keeps it, and answers its listener as sent: there is no server to send to. */
    public static class EventCar {
        private final List<EventInfo> mSentEvents = new ArrayList<>();

        public void send(EventInfo eventInfo) {
            if (eventInfo == null) {
                return;
            }
            synchronized (mSentEvents) {
                mSentEvents.add(eventInfo);
            }
            if (eventInfo.getListener() != null) {
                eventInfo.getListener().onSuccess("");
            }
        }

        public List<EventInfo> getSentEvents() {
            synchronized (mSentEvents) {
                return new ArrayList<>(mSentEvents);
            }
        }
    }

    /** Records the paths the app registers. */
    public static class HttpManager {
        private final List<String> mHttps = new ArrayList<>();

        public synchronized void addHttp(String path) {
            if (!mHttps.contains(path)) {
                mHttps.add(path);
            }
        }

        public synchronized List<String> getHttps() {
            return new ArrayList<>(mHttps);
        }
    }

    /** Request parameters per path; none unless set. */
    public static class HttpCar {
        private final Map<String, JSONObject> mParams = new HashMap<>();

        public synchronized void setHttpParam(String key, JSONObject param) {
            mParams.put(key, param);
        }

        /** A copy, so callers may add their fields to it. */
        public synchronized JSONObject getHttpParam(String key) {
            JSONObject param = mParams.get(key);
            if (param == null) {
                return null;
            }
            try {
                return new JSONObject(param.toString());
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
