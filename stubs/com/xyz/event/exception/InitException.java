// Stand-in for the com.xyz.event analytics SDK, whose server is nowhere to be found. It is a stand-in,
// not a rebuild: it lets the app run, keeps what is sent in memory and answers every send as sent.
package com.xyz.event.exception;

public class InitException extends Exception {
    public InitException(String message) {
        super(message);
    }
}
