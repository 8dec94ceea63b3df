package com.draradex.localmode.dy_5407_full.task;

/**
 * success() gets a non-empty hex string. fail() is called when no reply was read.
 */
public interface TaskCallback {

    void success(String data);

    void fail();
}
