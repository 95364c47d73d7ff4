package com.seldeno.next.common.baserx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxJava event bus keyed by tag. register(tag) hands out an Observable for the tag's posts;
 * post(tag, content) emits to every Observable registered under the tag at that moment.
 * Receivers choose their own thread (RxManager observes on the main thread).
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Map<Object, List<Subject<Object>>> subjectMapper = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject<Object>> subjectList = subjectMapper.get(tag);
        if (subjectList == null) {
            subjectList = new ArrayList<>();
            subjectMapper.put(tag, subjectList);
        }
        // Serialized: posts arrive from several threads.
        Subject<Object> subject = PublishSubject.create().toSerialized();
        subjectList.add(subject);
        return (Observable<T>) subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object>> subjects = subjectMapper.get(tag);
        if (subjects != null) {
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMapper.remove(tag);
            }
        }
    }

    public void post(Object tag, Object content) {
        List<Subject<Object>> subjectList;
        synchronized (this) {
            List<Subject<Object>> registered = subjectMapper.get(tag);
            if (registered == null || registered.isEmpty()) {
                return;
            }
            subjectList = new ArrayList<>(registered);
        }
        for (Subject<Object> subject : subjectList) {
            subject.onNext(content);
        }
    }
}
