package com.draradex.localmodelibraryble.listener;

/**
 * Result of one BleHelper.write: the write itself, then the device's reply or its timeout.
 */
public interface BleCommListener {
    void onWriteSuccess(byte[] data);

    void onWriteFailed(int code);

    void onNotifySuccess(byte[] data);

    void onNotifyTimeout();
}
