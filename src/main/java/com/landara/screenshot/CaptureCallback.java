/*
 * Callback interface that receives a captured Android Bitmap through invoke.
 */
package com.landara.screenshot;

import android.graphics.Bitmap;

public interface CaptureCallback {
    void invoke(Bitmap bitmap);
}
