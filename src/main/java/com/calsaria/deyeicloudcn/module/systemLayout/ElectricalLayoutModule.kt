/*
 * Exposes a reset method to JavaScript that resets the zoom of the electrical layout view with the
 * given React tag. The reset runs in a UI block queued on UIManagerModule, so the view is looked
 * up on the UI side. The promise settles only after that block has run.
 */
package com.calsaria.deyeicloudcn.module.systemLayout

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.UIManagerModule
import com.draradex.solar.powerstationsystemlayout.view.ElectricalLayoutGroupView

class ElectricalLayoutModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "ElectricalLayoutModule"
    }


    @ReactMethod
    fun reset(reactTag: Int, promise: Promise) {
        // Without a UIManagerModule the promise is resolved right away
        reactContext.getNativeModule(UIManagerModule::class.java)
            ?.addUIBlock {
                val view = it.resolveView(reactTag) as ElectricalLayoutGroupView
                view.zoomLayoutView.reset()
                promise.resolve(null)
            } ?: promise.resolve(null)
    }

    /**
     * NAME is the key JavaScript uses to look up this module.
     */
    override fun getName(): String {
        return NAME
    }


}
