/*
 * Sends the Wi-Fi credentials to the logger as a UDP command on a background thread and, once the
 * logger acknowledges it, records the restart time and hands over to the base class's network
 * verification. startConfig, which the base onCreate calls, runs sendConfig on the io scheduler
 * and takes the outcome back on the main thread. The outcome is dropped if the activity is
 * destroyed first. Getting no acknowledgement and throwing an exception both end in the same
 * failure message, which names the logger's hotspot SSID from ParamInstance, so the form must have
 * filled that in.
 */
package com.draradex.configlib.activity;

import com.draradex.bleconfig.BleCommands;
import com.draradex.bleconfig.DeviceNameHelper;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.R;
import com.draradex.configlib.help.DebugLogHelper;
import com.draradex.configlib.help.ParamInstance;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * AP mode: the phone is on the logger's own hotspot; the logger's AT+CONFIG command gives it the
 * Wi-Fi over UDP, the logger answers "config_ack" and restarts onto that Wi-Fi. The restart time is
 * saved ("timeStampWhenLoggerRestart", ms) for the app's network verification.
 */
public abstract class ApModeConfigingActivity extends BaseConfigingActivity {

    /** The logger's address on its own hotspot; the system property logger.host points it elsewhere. */
    private static final String LOGGER_HOST = "10.10.100.254";
    /**
     * The UDP port on the logger that every attempt sends to.
     */
    private static final int LOGGER_PORT = 48899;
    /**
     * Each receive waits at most 5000 ms, so a logger that never answers makes sendConfig take
     * about 3 × 5 s = 15 s before it returns false.
     */
    private static final int REPLY_TIMEOUT_MS = 5000;
    /**
     * The number of send attempts; a timeout and a reply other than the acknowledgement each use
     * up one attempt.
     */
    private static final int SEND_COUNT = 3;

    @Override
    protected void startConfig(final String ssid, final String password) {
        // Set before the background work starts, so the Done button stays hidden while sending.
        showStatus(getString(R.string.configlib_configing_send));
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Runs off the main thread because both the send and the receive block.
                return sendConfig(ssid, password);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ack) {
                        // Never null, because sendConfig returns a primitive boolean that is
                        // boxed.
                        if (ack) {
                            // Saved before verify() so the stored time is already there when the
                            // app's verification starts.
                            SharedPrefUtil.putLong(mAppContext, "timeStampWhenLoggerRestart", System.currentTimeMillis());
                            verify();
                        } else {
                            showResult(getString(R.string.configlib_configing_fail_ap,
                                    ParamInstance.getInstance().getConfigParam().getLoggerSSID()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached for IOExceptions from the address lookup, socket creation or
                        // send; a receive timeout never gets here because the loop catches it.
                        DebugLogHelper.getInstance().insertReplyLogItem("send error: " + throwable);
                        showResult(getString(R.string.configlib_configing_fail_ap,
                                ParamInstance.getInstance().getConfigParam().getLoggerSSID()));
                    }
                });
    }

    /**
     * Sends the command until the logger acknowledges it, SEND_COUNT times at most.
     */
    private boolean sendConfig(String ssid, String password) throws IOException {
        // The command is built once and resent unchanged on every attempt; the password goes
        // through encodePassword before being formatted in, and the whole string is sent as UTF-8.
        byte[] command = String.format(BleCommands.AT_CONFIG_FORMAT, ssid,
                DeviceNameHelper.INSTANCE.encodePassword(password)).getBytes(StandardCharsets.UTF_8);
        // The system property, when set, replaces the default hotspot address; the name is
        // resolved again on every call.
        InetAddress logger = InetAddress.getByName(System.getProperty("logger.host", LOGGER_HOST));
        // Try-with-resources closes the socket on every exit: the early return true, a thrown
        // exception and the final return false.
        try (DatagramSocket socket = new DatagramSocket()) {
            // Without this timeout receive would block forever on a silent logger and the loop
            // would never retry.
            socket.setSoTimeout(REPLY_TIMEOUT_MS);
            for (int i = 0; i < SEND_COUNT; i++) {
                DebugLogHelper.getInstance().insertReplyLogItem("send AT+CONFIG to " + logger.getHostAddress());
                socket.send(new DatagramPacket(command, command.length, logger, LOGGER_PORT));
                // A fresh 256-byte buffer for each attempt; a longer datagram is cut off at 256
                // bytes.
                byte[] buffer = new byte[256];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    // A timeout goes on to the next send; after the last attempt the loop ends and
                    // the method returns false.
                    continue;
                }
                // Only the received length is decoded, and trim drops surrounding whitespace such
                // as a trailing newline before the comparison.
                String text = new String(buffer, 0, reply.getLength(), StandardCharsets.UTF_8).trim();
                DebugLogHelper.getInstance().insertReplyLogItem("logger reply: " + text);
                // The comparison ignores case; any other reply falls through to the next attempt,
                // just like a timeout.
                if (BleCommands.ACK_ACTION.equalsIgnoreCase(text)) {
                    return true;
                }
            }
        }
        // Reached only when none of the SEND_COUNT attempts got the acknowledgement.
        return false;
    }
}
