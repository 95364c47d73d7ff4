/*
 * Builds one shared CleanPicCache on first use, through its CacheBuilder with debugging off, and
 * returns it on every later call. The private constructor prevents instances, and the class lock
 * around the null check lets only one thread build it.
 */
package com.seldeno.next.ui.main.picclean;

public class CleanPicCacheWrapper {

    private static CleanPicCache instance;

    public static CleanPicCache getInstance() {
        synchronized (CleanPicCacheWrapper.class) {
            synchronized (CleanPicCacheWrapper.class) {
                if (instance == null) {
                    synchronized (CleanPicCache.class) {
                        if (instance == null) {
                            CleanPicCache.CacheBuilder builder = new CleanPicCache.CacheBuilder();
                            builder.debugable(false);
                            instance = builder.build();
                        }
                    }
                }
            }
        }
        return instance;
    }

    private CleanPicCacheWrapper() {
    }

}
