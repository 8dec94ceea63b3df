/*
 * Adds nothing to local mode 5412's TaskCallback; only its package name differs.
 */
package com.draradex.localmode.dy_5407_full.task;

public interface TaskCallback extends com.draradex.localmode.deye_5412_full.task.TaskCallback {
}
