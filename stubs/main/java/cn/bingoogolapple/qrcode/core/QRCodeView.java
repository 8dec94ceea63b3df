// Stand-in for the QR/bar code scanner view (not served on Maven Central). There is no camera here: the
// code put in front of it (showCode) is delivered to the delegate while it is spotting, once, as a scan
// would be; then it waits for the next startSpotAndShowRect. No lamp either: the flashlight calls do
// nothing. Only the members the app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startSpotAndShowRect() {
        spotting = true;
    }

    public void stopCamera() {
        spotting = false;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The code in front of the camera: delivered on the main thread if the view is spotting. */
    public void showCode(final String code) {
        post(() -> {
            if (spotting && delegate != null) {
                spotting = false;
                delegate.onScanQRCodeSuccess(code);
            }
        });
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);
    }
}
