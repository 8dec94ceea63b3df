/*
 * Carries one debug record for a register request: the start address both as a hex string and as a
 * decimal int, the register count, the request, reply and write-reply times, a delay value and two
 * success flags. It is a plain holder, and no field is derived from another here. Whoever fills it
 * must keep startAddress and startAddress10 in step and compute delay itself. Built with the
 * no-argument constructor, both flags begin false, the numbers 0 and startAddress null.
 */
package com.draradex.localmode.dy_5407_full.bean;

public class DebugItemEntity {
    /** 开始地址（16进制） */
    private String startAddress;
    /** 开始地址（10进制） */
    private int startAddress10;
    /** 地址个数 */
    private int addressSize;
    /** 请求时间 */
    private long requestTime;
    /** 响应时间 */
    private long receiveTime;
    /** 回复写入命令的时间 */
    private long writeTime;
    /** 延迟 */
    private long delay;
    /** 回复写入命令是否成功 */
    private boolean isWriteSuccess = false;
    /** 回复读取命令是否成功 */
    private boolean isReceiveSuccess = false;


    // ===========================================================
    // Constructors
    // ===========================================================

    public DebugItemEntity() {

    }

    /**
     * Sets all nine fields at once, in declaration order. The values are stored as given, with no
     * check that the hex and decimal addresses match or that the times are ordered.
     */
    public DebugItemEntity(String startAddress,
                           int startAddress10,
                           int addressSize,
                           long requestTime,
                           long receiveTime,
                           long writeTime,
                           long delay,
                           boolean isWriteSuccess,
                           boolean isReceiveSuccess) {
        this.startAddress = startAddress;
        this.startAddress10 = startAddress10;
        this.addressSize = addressSize;

        this.requestTime = requestTime;
        this.receiveTime = receiveTime;
        this.writeTime = writeTime;
        // delay is taken as passed, not worked out here from receiveTime minus requestTime.
        this.delay = delay;
        this.isWriteSuccess = isWriteSuccess;
        this.isReceiveSuccess = isReceiveSuccess;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================


    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public int getStartAddress10() {
        return startAddress10;
    }

    public void setStartAddress10(int startAddress10) {
        this.startAddress10 = startAddress10;
    }

    public int getAddressSize() {
        return addressSize;
    }

    public void setAddressSize(int addressSize) {
        this.addressSize = addressSize;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public boolean isWriteSuccess() {
        return isWriteSuccess;
    }

    /**
     * The bean-style name drops the is prefix of the field, so the getter isWriteSuccess and this
     * setter together form the writeSuccess property.
     */
    public void setWriteSuccess(boolean writeSuccess) {
        isWriteSuccess = writeSuccess;
    }

    public boolean isReceiveSuccess() {
        return isReceiveSuccess;
    }

    public void setReceiveSuccess(boolean receiveSuccess) {
        isReceiveSuccess = receiveSuccess;
    }
}
