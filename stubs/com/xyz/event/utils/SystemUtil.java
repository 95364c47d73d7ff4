// Stand-in for the com.xyz.event analytics SDK, whose server is nowhere to be found. It is a stand-in,
// not a rebuild: it lets the app run, keeps what is sent in memory and answers every send as sent.
package com.xyz.event.utils;

import java.util.UUID;

public class SystemUtil {

    private static final String UUID_OF_PROCESS = UUID.randomUUID().toString();

    /** A random id, the same for the whole process. */
    public static String getUUID() {
        return UUID_OF_PROCESS;
    }
}
