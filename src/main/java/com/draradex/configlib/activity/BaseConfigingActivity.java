package com.draradex.configlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.configlib.R;
import com.draradex.configlib.help.DebugLogHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.Subscriber;

/**
 * A configuring screen: sends the Wi-Fi that the form took to the logger (startConfig), then checks
 * through the app's onVerifyByNetObservable() that the logger came back online, and shows the result.
 */
abstract class BaseConfigingActivity extends AbstractActivity {

    private TextView tvStatus;
    private TextView tvDebugLog;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configlib_configing_activity);
        tvStatus = findViewById(R.id.tvStatus);
        tvDebugLog = findViewById(R.id.tvDebugLog);
        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startConfig(getIntent().getStringExtra("ssid"), getIntent().getStringExtra("password"));
    }

    /**
     * Sends the Wi-Fi to the logger; calls verify() when the logger took it, else showFailure.
     */
    protected abstract void startConfig(String ssid, String password);

    /**
     * The app's check that the logger came back online: emits true, or fails.
     */
    public abstract Observable<Boolean> onVerifyByNetObservable();

    protected void verify() {
        showStatus(getString(R.string.configlib_configing_verify));
        onVerifyByNetObservable().compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Boolean>() {
                    private boolean online;

                    @Override
                    public void onNext(Boolean result) {
                        online = Boolean.TRUE.equals(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogHelper.getInstance().insertReplyLogItem("verify error: " + e);
                        showResult(getString(R.string.configlib_configing_fail_verify));
                    }

                    @Override
                    public void onCompleted() {
                        showResult(getString(online ? R.string.configlib_configing_success : R.string.configlib_configing_fail_verify));
                    }
                });
    }

    /**
     * A step in progress: the Done button shows only with a result.
     */
    protected void showStatus(String status) {
        btnDone.setVisibility(View.GONE);
        tvStatus.setText(status);
        if (DebugLogHelper.getInstance().isDebug()) {
            tvDebugLog.setText(TextUtils.join("\n", DebugLogHelper.getInstance().getDebugLog()));
        }
    }

    protected void showResult(String result) {
        showStatus(result);
        btnDone.setVisibility(View.VISIBLE);
    }
}
