/*
 * Receives a SocketTask's outcome: success with the reply hex, or fail.
 */
package com.draradex.localmode.deye_5417_full.task;

public interface TaskCallback {
    void success(String result);

    void fail();
}
