/*
 * Handles a double tap on a ZoomLayout by moving to the next zoom level in a fixed cycle. In
 * two-step mode it toggles between minimum and maximum scale. In three-step mode it goes from
 * minimum to an intermediate level, then to maximum, then back to minimum. Zooming in is centred
 * on the tap point; returning to minimum scale ignores it.
 */
package com.draradex.solar.powerstationsystemlayout.view.zoomlayout;

public class ZoomOnDoubleTapListener implements ZoomLayout.OnDoubleTapListener {
    private boolean mThreeStep;

    public ZoomOnDoubleTapListener(boolean threeStep) {
        this.mThreeStep = threeStep;
    }

    @Override
    public boolean onDoubleTap(ZoomLayout zoomLayout, ZoomLayout.TapInfo tapInfo) {
        try {
            if (this.mThreeStep) {
                threeStep(zoomLayout, tapInfo.getX(), tapInfo.getY());
            } else {
                twoStep(zoomLayout, tapInfo.getX(), tapInfo.getY());
            }
            return true;
        } catch (ArrayIndexOutOfBoundsException e) {
            return true;
        }
    }

    private void twoStep(ZoomLayout zoomLayout, float x, float y) {
        // Any scale above the minimum, even slightly, resets to minimum.
        if (zoomLayout.getScale() > zoomLayout.getMinScale()) {
            zoomLayout.setScale(zoomLayout.getMinScale(), true);
        } else {
            zoomLayout.setScale(zoomLayout.getMaxScale(), x, y, true);
        }
    }

    private void threeStep(ZoomLayout zoomLayout, float x, float y) {
        float scale = zoomLayout.getScale();
        // The intermediate level is 30% of the scale range above the minimum; with min 1 and max 4
        // the step is 0.9, so taps go 1 → 1.9 → 4 → 1.
        float step = (zoomLayout.getMaxScale() - zoomLayout.getMinScale()) * 0.3f;
        if (scale < zoomLayout.getMinScale() + step) {
            zoomLayout.setScale(zoomLayout.getMinScale() + step, x, y, true);
        } else if (scale >= zoomLayout.getMinScale() + step && scale < zoomLayout.getMaxScale()) {
            zoomLayout.setScale(zoomLayout.getMaxScale(), x, y, true);
        } else {
            zoomLayout.setScale(zoomLayout.getMinScale(), true);
        }
    }
}
