/*
 * Drives the 5417 screens end to end under Robolectric, against register values loaded from a text
 * resource. It runs over Wi-Fi through a logger on a local socket, over BLE through a connected
 * device, and once against a socket that accepts a connection but never replies. runTabs opens
 * MainActivity, checks the overview and reads two realtime catalogs. It then checks that the
 * password entered for one catalog starts no activity, opens the grid setting page from its
 * recorded intent and writes one voltage, checking the register on the same InverterRegisters.
 * Views are found by walking only the visible tree, and every asynchronous step is awaited through
 * waitFor, which advances the main looper.
 */
package com.draradex.localmode.deye_5417_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.deye_5417_full.task.SocketTask;
import com.draradex.localmode.deye_5417_full.task.TaskCallback;
import com.draradex.localmode.deye_5417_full.view.DebugActivity;
import com.draradex.localmode.deye_5417_full.view.MainActivity;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseAdapter;
import com.draradex.localmode.deye_5417_full.view.params.SinglePagerActivity;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleConnectListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.heaton.blelibrary.ble.model.BleDevice;
import standin.BleInverterStandIn;
import standin.InverterRegisters;
import standin.WifiLoggerStandIn;

/**
 * Local mode 5417 opened as LocalModeHelper opens it, over each channel, against the inverter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class LocalMode5417Test {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reloaded before each test, so a write never carries over to the next.
     */
    private InverterRegisters inverter;

    @Before
    public void setUp() throws Exception {
        inverter = InverterRegisters.load("/standin/inverter-5417-registers.txt");
    }

    @After
    public void tearDown() {
        // Cleared after every test, so one test's logger address cannot reach another.
        System.clearProperty("localmode.logger.address");
    }

    @Test
    public void wifiTabsShowTheRegistersAndWriteOne() throws Exception {
        try (WifiLoggerStandIn logger = new WifiLoggerStandIn(inverter)) {
            System.setProperty("localmode.logger.address", logger.address());
            runTabs("wifi");
        }
    }

    @Test
    public void aLoggerThatTakesTheConnectionButNeverAnswersFailsTheRead() throws Exception {
        // Port 0 picks a free port; on loopback with a backlog of 1, the system queues the
        // client's connection even though accept is never called, so the connection succeeds but
        // no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("localmode.logger.address", "127.0.0.1:" + silent.getLocalPort());
            boolean[] failed = new boolean[1];
            // SocketTask is driven directly with a one-byte payload; the test passes once fail()
            // is called and times out after 20 seconds if it never is.
            new SocketTask(new byte[]{1}, new TaskCallback() {
                @Override
                public void success(String result) {
                }

                @Override
                public void fail() {
                    failed[0] = true;
                }
            }).execute();
            waitFor(() -> failed[0]);
        }
    }

    @Test
    public void bleTabsShowTheRegistersAndWriteOne() {
        // The instance is not kept; the test relies on constructing it alone.
        new BleInverterStandIn(inverter);
        boolean[] connected = new boolean[1];
        // Set before initBLE and connectDevice, so the success callback is not missed; the
        // one-element array lets the callback set a flag that the lambda below reads.
        BleHelper.getInstance().setBLEConnectListener(new ConnectListener() {
            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                connected[0] = true;
            }
        });
        BleHelper.getInstance().initBLE(app);
        BleHelper.getInstance().connectDevice(new BleDevice(BleInverterStandIn.ADDRESS, "INV_1234567890"));
        waitFor(() -> connected[0]);
        runTabs("ble");

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.etAddressNum)).setText("4");
        ((EditText) debug.findViewById(R.id.etCommandNum)).setText("2");
        ((EditText) debug.findViewById(R.id.etStartAddress)).setText("100,200");
        debug.findViewById(R.id.btnDebug).performClick();
        // Two start addresses were entered, 100 and 200, so the wait passes once tvTime reports
        // command 2 at start address 200.
        waitFor(() -> text(debug, R.id.tvTime).contains("指令2(起始地址：200)"));
    }

    private void runTabs(String channel) {
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("deviceSN", "3141592653").putExtra("communicateChannel", channel);
        // Built inline rather than through a helper; the Wi-Fi and BLE tests both come here with
        // only the channel extra differing.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();

        // Waited on rather than asserted, since the overview fills in after setup returns; once
        // Normal shows, the other fields are asserted directly.
        waitFor(() -> "Normal".equals(text(main, R.id.tvRunStatus)));
        assertEquals("Zero Export To Load", text(main, R.id.tvWorkMode));
        assertEquals("16.80kWh", text(main, R.id.tvDayGen));

        click(main, R.id.lvTablist, 1);
        // Device Type's value follows its title in layout order, so the index after the title
        // holds "Inverter".
        waitFor(() -> texts(main).contains("SN01234567"));
        List<String> realtime = texts(main);
        assertEquals("Inverter", realtime.get(realtime.indexOf("Device Type") + 1));
        RecyclerView catalogs = shown(main.getWindow().getDecorView(), R.id.lvCatalogList);
        // Items must be clickable again before catalog 1 is picked.
        waitFor(((AbsBaseAdapter<?, ?, ?>) catalogs.getAdapter())::getItemClickable);
        click(main, R.id.lvCatalogList, 1);
        waitFor(() -> texts(main).contains("Fault"));
        ((RecyclerView) shown(main.getWindow().getDecorView(), R.id.lvItemList)).scrollToPosition(6);
        waitFor(() -> texts(main).containsAll(List.of("F01", "W02")));
        List<String> inverterInfo = texts(main);
        // W02 is the text right after the Alarm Info title.
        assertEquals("W02", inverterInfo.get(inverterInfo.indexOf("Alarm Info") + 1));
        waitFor(((AbsBaseAdapter<?, ?, ?>) catalogs.getAdapter())::getItemClickable);

        click(main, R.id.lvTablist, 2);
        waitFor(() -> texts(main).contains("Grid Setting"));
        // Catalog 3 asks for a password; with 1234 entered, confirming starts no activity, and the
        // dialog is then dismissed so it is no longer the one shown.
        click(main, R.id.lvCatalogList, 3);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etValue)).setText("1234");
        password.findViewById(R.id.tvConfirm).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        password.dismiss();
        click(main, R.id.lvCatalogList, 0);
        // Robolectric records the started intent rather than launching it, so the page is built
        // from it below, after the host is paused and stopped.
        Intent pageIntent = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        SinglePagerActivity page = Robolectric.buildActivity(SinglePagerActivity.class, pageIntent).setup().get();
        waitFor(() -> texts(page).contains("270.0V"));

        click(page, R.id.lvItemList, 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etValue)).setText("250");
        input.findViewById(R.id.tvConfirm).performClick();
        // Entering 250 shows 250.0V and stores 2500 at 0x003A, ten times the entered value.
        waitFor(() -> texts(page).contains("250.0V"));
        assertEquals(2500, inverter.get(0x003A));
        RecyclerView items = shown(page.getWindow().getDecorView(), R.id.lvItemList);
        // The test ends only once the page's items report clickable again after the write.
        waitFor(((AbsBaseAdapter<?, ?, ?>) items.getAdapter())::getItemClickable);
    }

    /**
     * Waits for the row to exist and, for an AbsBaseAdapter, for getItemClickable, then clicks the
     * row's itemView.
     */
    private static void click(Activity activity, int listId, int position) {
        RecyclerView list = shown(activity.getWindow().getDecorView(), listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        if (list.getAdapter() instanceof AbsBaseAdapter) {
            waitFor(((AbsBaseAdapter<?, ?, ?>) list.getAdapter())::getItemClickable);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The shown view with this id (hidden tabs hold views with the same ids). */
    private static <T extends View> T shown(View view, int id) {
        // An invisible view cuts off its subtree, so views with the same id on hidden tabs are
        // never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return (T) view;
        }
        // Searches depth first in child order and returns the first visible match, or null if
        // there is none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        // findViewById takes the first view with the id, visible or not.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews, in layout order. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text is taken from every visible TextView, EditText and Button included, without
        // searching inside it.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each round runs 20 ms of the main looper's clock and sleeps 5 ms of real time, failing
        // with "timed out" once 20 real seconds have passed.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test, wrapped in an AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Empty callbacks, so each test only needs to override onConnectSuccess.
     */
    private abstract static class ConnectListener implements BleConnectListener {
        @Override
        public void onConnecting(BleDevice bleDevice) {
        }

        @Override
        public void onConnectFailed(int errorCode) {
        }

        @Override
        public void onConnectComplete() {
        }

        @Override
        public void onMtuChanged(int mtu, int status) {
        }

        @Override
        public void onDisconnect(BleDevice bleDevice) {
        }
    }
}
