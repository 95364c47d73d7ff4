/*
 * Carries an int event type and, only when built with the two-argument constructor, a garbage
 * size; otherwise getGarbageSize returns 0.
 */
package com.seldeno.next.utils.event;

public class UpDataUiEvent {

    private int type = -1;
    private long garbageSize = 0;

    public UpDataUiEvent(int type) {
        this.type = type;
    }

    public UpDataUiEvent(int type,long garbageSize) {
        this.type = type;
        this.garbageSize = garbageSize;
    }

    public long getGarbageSize(){
        return this.garbageSize;
    }

    public int getType() {
        return type;
    }

}
