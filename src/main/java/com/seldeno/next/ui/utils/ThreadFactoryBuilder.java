/*
 * The setter returns the builder for chaining. build copies the current format, so a later
 * setNameFormat call does not affect factories already built.
 */
package com.seldeno.next.ui.utils;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a ThreadFactory whose threads are named from a format with one %d, e.g. "copy-pool-%d"
 * gives copy-pool-0, copy-pool-1, …
 */
public class ThreadFactoryBuilder {
    private String mNameFormat;

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        mNameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        final String nameFormat = mNameFormat;
        final ThreadFactory backingFactory = Executors.defaultThreadFactory();
        // Each built factory has its own counter, so two factories made from the same format both
        // start at 0.
        final AtomicLong count = new AtomicLong(0);
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backingFactory.newThread(runnable);
                // Without a format, the thread keeps the default name given by
                // Executors.defaultThreadFactory.
                if (nameFormat != null) {
                    // Locale.ROOT keeps %d in ASCII digits whatever the device locale. A format
                    // with no %d gives every thread the same name.
                    thread.setName(String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
                }
                return thread;
            }
        };
    }
}
