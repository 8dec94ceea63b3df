/*
 * Runs the app's cloud service calls against a CloudServer that accepts one token. setUp saves
 * that server's URL through BaseUrlHelper, stores the token under IGEN_TOKEN, and builds a set-up
 * HostActivity as the calling screen. Each result is subscribed into an AtomicReference, and await
 * idles the main looper until that reference is set or 15 seconds pass. The tests cover answers
 * for a known device, the relogin dialog, an unknown serial's toast, and retries while the server
 * is busy; tearDown stops the server.
 */
package com.calsaria.deyeicloudcn.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.base.AbstractAppCompatActivity;
import com.calsaria.deyeicloudcn.constant.Constant;
import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.calsaria.deyeicloudcn.help.BaseUrlHelper;
import com.calsaria.deyeicloudcn.okhttp.retBean.CheckDeviceSupportBean;
import com.calsaria.deyeicloudcn.okhttp.retBean.CollectorVersionInfoRetBean;
import com.calsaria.deyeicloudcn.okhttp.retBean.GatewayConfigInfoRetBean;
import com.calsaria.deyeicloudcn.okhttp.retBean.OnlineDocumentRetBean;
import com.calsaria.deyeicloudcn.okhttp.serviceImpl.ConfigServiceImpl;
import com.calsaria.deyeicloudcn.okhttp.serviceImpl.DeviceServiceImpl;
import com.calsaria.deyeicloudcn.okhttp.serviceImpl.OperationServiceImpl;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;

/**
 * The cloud calls, made as their callers make them, against the cloud stand-in. JS has saved the API's
 * base URL and token (as NavigationModule does); a screen of the app makes the call.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {
    private static final String SN = "2306012345";
    private static final String TOKEN = "bearer igen-7f3a";

    /**
     * An empty subclass, so that Robolectric can build an AbstractAppCompatActivity to hand to the
     * services and to CommonSubscriber.
     */
    public static class HostActivity extends AbstractAppCompatActivity {
    }

    private CloudServer cloud;
    private HostActivity activity;
    private final Context app = MainApplication.getAppContext();

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer(TOKEN);
        // The lastDate number and the configuration map with ssid Plant-AP set here are what the
        // version and gateway tests read back.
        cloud.addDevice(SN, 1765850000L, Collections.<String, Object>singletonMap("ssid", "Plant-AP"));
        BaseUrlHelper.saveBaseUrlFromRN(cloud.url());
        SharedPrefUtil.putString(app, SharedPreKey.IGEN_TOKEN, TOKEN);
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void collectorVersionInfoGivesTheLoggersLastDate() {
        AtomicReference<CollectorVersionInfoRetBean> got = new AtomicReference<>();
        // lastDate comes back as the decimal string of the number registered in setUp.
        DeviceServiceImpl.getCollectorVersionInfo(activity, SN, false).subscribe(got::set);
        assertEquals("1765850000", await(got).getLastDate());
    }

    @Test
    public void gatewayConfigInfoGivesTheLoggersConfiguration() {
        DeviceServiceImpl service = new DeviceServiceImpl(activity);
        AtomicReference<GatewayConfigInfoRetBean> b = new AtomicReference<>();
        AtomicReference<GatewayConfigInfoRetBean> c = new AtomicReference<>();
        // Both the 4B and 4C variants are subscribed before either is awaited, and both must give
        // the same configuration.
        service.getGatewayConfigInfo4B(SN, Constant.GATEWAY_CONFIG_INFO_IS_SIMPLE, false).subscribe(b::set);
        service.getGatewayConfigInfo4C(SN, Constant.GATEWAY_CONFIG_INFO_IS_SIMPLE, false).subscribe(c::set);
        assertEquals("Plant-AP", await(b).data.getString("ssid"));
        assertEquals("Plant-AP", await(c).data.getString("ssid"));
    }

    @Test
    public void onlineDocumentListGivesTheDocumentsOfThatScene() {
        // The two documents are under different scenes, so asking for wifiAP must return only the
        // first.
        cloud.addDocument("DEYE", "wifiAP", "Android", "AP mode guide", "https://docs.example/ap.pdf");
        cloud.addDocument("DEYE", "bluetoothManual", "Android", "BLE guide", "https://docs.example/ble.pdf");
        AtomicReference<OnlineDocumentRetBean> got = new AtomicReference<>();
        OperationServiceImpl.getOnlineDocumentList(activity, "wifiAP", "DEYE", true).subscribe(got::set);
        assertEquals(1, await(got).data.size());
        assertEquals("AP mode guide", got.get().data.getJSONObject(0).getString("name"));
    }

    @Test
    public void checkDeviceSupportAsksTheGivenHostWithTheDeyeToken() throws Exception {
        // A second server with its own token checks that checkDeviceSupport asks the host passed
        // in and sends the DEYE_TOKEN value, not the IGEN one. toBlocking waits on this thread, so
        // no await is needed, and the finally block stops the server even when an assertion fails.
        CloudServer portal = new CloudServer("deye-91c2");
        try {
            portal.addLogger(SN, "Logger-S3", "2", "AP", "BLE");
            SharedPrefUtil.putString(app, SharedPreKey.DEYE_TOKEN, "deye-91c2");
            CheckDeviceSupportBean bean = new ConfigServiceImpl().checkDeviceSupport(SN, portal.url()).toBlocking().single();
            assertEquals("Logger-S3", bean.data.deviceName);
            assertEquals("BLE", bean.data.channels[1]);
        } finally {
            portal.stop();
        }
    }

    @Test
    public void anInvalidTokenAsksTheUserToSignInAgain() {
        // With a token the server does not accept, the call must end with the relogin dialog after
        // exactly one request, so that answer is not retried.
        SharedPrefUtil.putString(app, SharedPreKey.IGEN_TOKEN, "bearer expired");
        AtomicReference<Boolean> finished = call();
        assertTrue(await(finished));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.relogin_tip_dialog_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(1, cloud.requests());
    }

    @Test
    public void anUnknownSnShowsTheServersErrorCode() {
        // An unknown serial must end in a toast containing the server's error code and must open
        // no dialog.
        AtomicReference<Boolean> finished = call("0000000000");
        assertTrue(await(finished));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DEVICE_NOT_FOUND"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBusyServerIsAskedAgain() {
        // Two busy answers followed by a normal one: the result arrives on the third request.
        cloud.busyFor(2);
        AtomicReference<CollectorVersionInfoRetBean> got = new AtomicReference<>();
        DeviceServiceImpl.getCollectorVersionInfo(activity, SN, false).subscribe(got::set);
        assertEquals("1765850000", await(got).getLastDate());
        assertEquals(3, cloud.requests());
    }

    @Test
    public void aServerBusyBeyondThreeRetriesEndsInTheNetworkError() {
        // Busy for ten answers: the call stops at four requests (the first plus three retries) and
        // shows the commonsubscriber_4 text.
        cloud.busyFor(10);
        AtomicReference<Boolean> finished = call();
        assertTrue(await(finished));
        assertEquals(4, cloud.requests());
        assertEquals(app.getString(R.string.commonsubscriber_4), ShadowToast.getTextOfLatestToast());
    }

    private AtomicReference<Boolean> call() {
        return call(SN);
    }

    /** Subscribes as a screen does, with the app's CommonSubscriber; set once it has finished. */
    private AtomicReference<Boolean> call(String sn) {
        final AtomicReference<Boolean> finished = new AtomicReference<>();
        // onRightReturn throws, so a successful answer fails the test. Only onFinish sets the
        // flag, so if it never runs, await returns null after its timeout.
        DeviceServiceImpl.getCollectorVersionInfo(activity, sn, false).subscribe(new CommonSubscriber<CollectorVersionInfoRetBean>(activity) {
            @Override
            protected void onRightReturn(CollectorVersionInfoRetBean bean) {
                throw new AssertionError("answered " + bean.getLastDate());
            }

            @Override
            protected void onFinish() {
                finished.set(true);
            }
        });
        return finished;
    }

    /**
     * Polls every 10 ms and idles the main looper on each pass so that posted callbacks run. If
     * nothing is set within 15 s it returns null, and the caller's assertion then fails.
     */
    private static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return ref.get();
    }
}
