package com.seldeno.next.bean.wifi;

/**
 * 网络优化时保存的 wifi 信号信息，以 Json 存在 SpMmkv 的 "network_optimize_wifi_info" 下。
 * curSpeed is in speedUnit ("MB/s" or "KB/s"); originSpeed and randomUpdateSpeed are in the same
 * unit.
 */
public class SignalBean {

    private float curSpeed;
    private String speedUnit;
    private float originSpeed;
    private float randomUpdateSpeed;

    public float getCurSpeed() {
        return curSpeed;
    }

    public void setCurSpeed(float curSpeed) {
        this.curSpeed = curSpeed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public float getOriginSpeed() {
        return originSpeed;
    }

    public float getRandomUpdateSpeed() {
        return randomUpdateSpeed;
    }
}
