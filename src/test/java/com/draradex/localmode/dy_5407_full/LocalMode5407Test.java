/*
 * Drives the 5407 screens end to end under Robolectric, against register values loaded from a text
 * resource. It runs over Wi-Fi through a logger on a local socket, over BLE through a connected
 * device, and against a port with nothing listening. runTabs opens MainActivity with the device
 * and channel extras, checks the overview, walks four realtime directories and the settings tab,
 * then writes Restart Delay and checks register 40 on the same InverterRegisters. Values are
 * looked up by title through after, which reads the visible texts. read waits for the shown tab's
 * SwipeRefreshLayout to stop refreshing before the next directory is clicked.
 */
package com.draradex.localmode.dy_5407_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.localmode.dy_5407_full.view.MainActivity;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleConnectListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * Local mode 5407 opened with the extras LocalModeHelper sends, over each channel, against the inverter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMode5407Test {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reloaded before each test, so a write never carries over to the next.
     */
    private InverterRegisters inverter;

    @Before
    public void setUp() throws Exception {
        inverter = InverterRegisters.load("/standin/inverter-5407-registers.txt");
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
    public void bleTabsShowTheRegistersAndWriteOne() {
        // The instance is not kept; the test relies on constructing it alone.
        new BleInverterStandIn(inverter);
        boolean[] connected = new boolean[1];
        // Set before initBLE and connectDevice, so the success callback is not missed; only
        // onConnectSuccess sets the flag.
        BleHelper.getInstance().setBLEConnectListener(new BleConnectListener() {
            @Override
            public void onConnecting(BleDevice bleDevice) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                connected[0] = true;
            }

            @Override
            public void onConnectFailed(int errorCode) {
            }

            @Override
            public void onConnectComplete() {
            }

            @Override
            public void onDisconnect(BleDevice bleDevice) {
            }

            @Override
            public void onMtuChanged(int mtu, int status) {
            }
        });
        BleHelper.getInstance().initBLE(app);
        BleHelper.getInstance().connectDevice(new BleDevice(BleInverterStandIn.ADDRESS, "AP_2107123456"));
        waitFor(() -> connected[0]);
        runTabs("ble");
    }

    @Test
    public void aLoggerThatDoesNotAnswerEndsTheReadAndLeavesTheCatalogsUsable() throws Exception {
        int port;
        // The socket is bound only to obtain a free loopback port and is closed at once, so
        // nothing listens on the port the address then names.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        System.setProperty("localmode.logger.address", "127.0.0.1:" + port);
        // This screen takes its serial under the device extra, not deviceSN.
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("device", "2107123456").putExtra("communicateChannel", "wifi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The tab list is taken with findViewById, while the directory lists, one per tab, are
        // found through shown.
        click(main.findViewById(R.id.lvTabList), 1);
        read(main);
        // With no reply the value stays "--", and since read has returned, the next directory can
        // be clicked.
        assertEquals("--", after(main, "PV1 Power"));
        click(shown(main.getWindow().getDecorView(), R.id.lvDirectoryList), 1);
        read(main);
        assertEquals("--", after(main, "Battery Voltage"));
    }

    private void runTabs(String channel) {
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("device", "3141592653").putExtra("communicateChannel", channel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        waitFor(() -> "Normal".equals(text(main.findViewById(R.id.tvRunStatus))));
        assertEquals("Zero export to load", text(main.findViewById(R.id.tvWorkMode)));
        assertEquals("16.80kWh", text(main.findViewById(R.id.tvDayGen)));

        click(main.findViewById(R.id.lvTabList), 1);
        // PV1 Power is awaited first; read then waits for the whole tab before the remaining
        // values are asserted.
        waitFor(() -> after(main, "PV1 Power").equals("1200W"));
        assertEquals("400.0V", after(main, "PV1 Voltage"));
        read(main);
        assertEquals("100W", after(main, "Micro Inverter Power"));
        click(shown(main.getWindow().getDecorView(), R.id.lvDirectoryList), 1);
        waitFor(() -> after(main, "Battery SOC").equals("85%"));
        read(main);
        click(shown(main.getWindow().getDecorView(), R.id.lvDirectoryList), 3);
        waitFor(() -> after(main, "Inverter ID").equals("2107123456"));
        read(main);
        assertEquals("12.0℃", after(main, "DC Temperature"));
        click(shown(main.getWindow().getDecorView(), R.id.lvDirectoryList), 5);
        // Directory 5 is awaited by its value, with no read after it, since the settings tab is
        // clicked next.
        waitFor(() -> after(main, "Alert").equals("Fault F19"));

        // The settings tab's values are awaited through Restart Delay, then read makes sure the
        // rest are in.
        click(main.findViewById(R.id.lvTabList), 2);
        waitFor(() -> after(main, "Restart Delay").equals("60s"));
        read(main);
        assertEquals("2026-12-16 10:30:00", after(main, "System Time"));
        assertEquals("Enable", after(main, "Gen Detection"));
        // Item 3's dialog confirms with tvPositive, and the written value shows under Restart
        // Delay.
        click(shown(main.getWindow().getDecorView(), R.id.lvItemList), 3);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etValue)).setText("120");
        input.findViewById(R.id.tvPositive).performClick();
        waitFor(() -> after(main, "Restart Delay").equals("120s"));
        // The entered 120 is stored unscaled in register 40, given here in decimal, matching the
        // shown 120s.
        assertEquals(120, inverter.get(40));
    }

    /** Waits until the shown tab has read all its registers (catalogs can be changed again). */
    private static void read(MainActivity main) {
        waitFor(() -> {
            // A null layout, when no refresh layout is visible, counts as not done, so waiting
            // goes on.
            SwipeRefreshLayout refresh = shown(main.getWindow().getDecorView(), R.id.layoutRefresh);
            return refresh != null && !refresh.isRefreshing();
        });
    }

    private static void click(RecyclerView list, int position) {
        // Scrolling first lets the list lay out a row that was off screen; the row is then awaited
        // and clicked, with no clickable check.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The shown view with this id (hidden tabs hold views with the same ids). */
    @SuppressWarnings("unchecked")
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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text shown after the last one that reads title (an item's value after its title), or "". */
    private static String after(MainActivity main, String title) {
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        // lastIndexOf picks the last occurrence of the title in layout order; a missing title, or
        // one with nothing after it, gives "", so waitFor conditions that compare with equals
        // never throw.
        int index = texts.lastIndexOf(title);
        return index >= 0 && index + 1 < texts.size() ? texts.get(index + 1) : "";
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text is taken from every visible TextView without searching inside it.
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
}
