package com.draradex.localmode.dy_5407_full.task;

/**
 * Sends one frame to the data logger over TCP and hands the reply to the callback: local mode 5412's
 * SocketTask, under this package's name.
 */
public final class SocketTask extends com.draradex.localmode.deye_5412_full.task.SocketTask {

    public SocketTask(byte[] data, TaskCallback taskCallback) {
        super(data, taskCallback);
    }
}
