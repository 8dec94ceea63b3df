/*
 * A blue RelativeLayout with two magenta labels, one pinned top-centre and one bottom-centre, that
 * reports each tap to JavaScript. Every constructor calls init, which builds the labels and makes
 * the view its own click listener. onClick then sends a "topChange" event with a fixed message for
 * this view's id.
 */
package com.calsaria.deyeicloudcn.module.rnCharts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class CustomView extends RelativeLayout implements View.OnClickListener{

    private static final String TAG = "CustomView";
    private Context mContext;

    public CustomView(Context context) {
        super(context);
        init(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        TextView textView2 = new TextView(context);
        textView2.setTextColor(Color.MAGENTA);
        textView2.setText("!!!!!!! TOP_CENTER !!!!!!!");

        this.addView(textView2);
        // The params are read only after addView, because addView gives a child that has none
        // default RelativeLayout params; a new TextView has none, so reading them earlier would
        // return null.
        LayoutParams relativeLayoutParams2 = (LayoutParams) textView2.getLayoutParams();
        relativeLayoutParams2.addRule(ALIGN_PARENT_TOP);
        relativeLayoutParams2.addRule(CENTER_HORIZONTAL);
        textView2.setLayoutParams(relativeLayoutParams2);


        TextView textView3 = new TextView(context);
        textView3.setTextColor(Color.MAGENTA);
        textView3.setText("######## BOTTOM_CENTER ########");
        this.addView(textView3);
        LayoutParams relativeLayoutParams3 = (LayoutParams) textView3.getLayoutParams();
        relativeLayoutParams3.addRule(ALIGN_PARENT_BOTTOM);
        relativeLayoutParams3.addRule(CENTER_HORIZONTAL);
        textView3.setLayoutParams(relativeLayoutParams3);

        this.setBackgroundColor(Color.BLUE);
        // 添加点击事件
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Log.e(TAG, "onClick: ");
        onReceiveNativeEvent();
    }

    /**
     * Builds a one-key map and dispatches it through RCTEventEmitter under getId(), so it reaches
     * the JS component bound to this view's tag.
     */
    public void onReceiveNativeEvent() {
        WritableMap event = Arguments.createMap();
        event.putString("message", "MyMessage");
        // The cast assumes the view was created with a ReactContext; any other Context throws
        // ClassCastException here.
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "topChange",
                event);
    }
}
