package com.seldeno.next.common.baserx;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * One per screen: the RxBus events it listens to and the Rx work it runs, all released by clear()
 * when the screen goes away.
 */
public class RxManager {

    private final RxBus mRxBus = RxBus.getInstance();
    private final List<String> mEventNames = new ArrayList<>();
    private final List<Observable<?>> mObservables = new ArrayList<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Listens to an RxBus event; the consumer runs on the main thread.
     */
    public <T> void on(String eventName, Consumer<T> consumer) {
        Observable<T> observable = mRxBus.register(eventName);
        mEventNames.add(eventName);
        mObservables.add(observable);
        add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    public void add(Disposable disposable) {
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void post(String tag, Object content) {
        mRxBus.post(tag, content);
    }

    public void clear() {
        mCompositeDisposable.dispose();
        for (int i = 0; i < mObservables.size(); i++) {
            mRxBus.unregister(mEventNames.get(i), mObservables.get(i));
        }
        mEventNames.clear();
        mObservables.clear();
    }
}
