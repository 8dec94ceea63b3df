/*
 * Pins the byte-level rules of 5417's commands without any device. A Wi-Fi read frame and a BLE
 * write frame are compared with fixed hex. Replies are checked against the read that asked for
 * them. Item entities built by Gson from JSON are checked converting between register hex and
 * shown values, including a selling-mode time.
 */
package com.draradex.localmode.deye_5417_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draradex.localmode.deye_5417_full.bean.command.BLE.BLESendOfWriteCommand;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiReplyOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.command.wifi.WifiSendOfReadCommand;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.SellingModeTimeItem;
import com.draradex.localmode.deye_5417_full.util.CommandUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The frame, CRC and value rules that local mode 5417's reads and writes rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class Frames5417Test {

    @Test
    public void wifiReadFrameCarriesLoggerSnCrcAndChecksum() {
        assertEquals("A5170010450000D2029649020000000000000000000000000000010300120001240F6B15",
                new WifiSendOfReadCommand("1234567890", "03", "0012", "0012").toString());
    }

    @Test
    public void bleWriteFrameCountsItsBytesAndEndsWithCrc() {
        assertEquals("AT+INVDATA=11,01100012000102000164E2\r\n",
                new BLESendOfWriteCommand("0012", "0012", "0001").toString());
    }

    @Test
    public void wifiReadReplyMustFitItsFrameAndCommand() {
        WifiSendOfReadCommand send = new WifiSendOfReadCommand("1234567890", "03", "0012", "0012");
        String reply = "A5150010150000D202964902010000000000000000000000000103020004B9873A15";
        // The unchanged reply passes; each case below alters it in one place, so a failure points
        // at the rule that changed.
        assertTrue(wifiValid(send, reply));
        assertFalse("CRC", wifiValid(send, reply.replace("0004B987", "0005B987")));
        assertFalse("checksum", wifiValid(send, reply.replace("3A15", "3B15")));
        // This reply carries two registers where the read asked for one, so it must be rejected.
        assertFalse("two registers for one", wifiValid(send,
                "A5170010150000D20296490201000000000000000000000000010304000400057BF16F15"));
    }

    private static boolean wifiValid(WifiSendOfReadCommand send, String reply) {
        return CommandUtils.isWifiReadReplyCommandValid(send, new WifiReplyOfReadCommand(reply));
    }

    @Test
    public void bleReplyMustHaveItsCrcAndNoException() {
        assertTrue(CommandUtils.isBLEReplyCommandValid("+ok=0103020A8CBF41"));
        assertFalse(CommandUtils.isBLEReplyCommandValid("+ok=0103020A8DBF41"));
        // The third reply is the exception case that the test name rules out.
        assertFalse(CommandUtils.isBLEReplyCommandValid("+ok=018302C0F1"));
    }

    @Test
    public void itemValueFollowsParserRuleAndRatio() {
        BaseItemEntity item = new Gson().fromJson("{\"interaction\":1,\"parserRule\":-16,\"ratio\":0.1,\"unit\":\"V\","
                + "\"registers\":[{\"address\":\"003A\",\"value\":\"FFCE\"}]}", BaseItemEntity.class);
        item.parsingValues();
        // FFCE as a signed 16-bit value is -50, and -50 times the 0.1 ratio gives the expected
        // -5.0V.
        assertEquals("-5.0V", item.getViewValues().get(0));
        // Input goes the other way: 25.5 divided by the 0.1 ratio is 255, which is hex 00FF.
        assertEquals("00FF", item.getHexFromInputValue("25.5"));
        BaseItemEntity u32 = new Gson().fromJson("{\"interaction\":1,\"parserRule\":32,\"ratio\":1,"
                + "\"registers\":[{\"address\":\"0100\"},{\"address\":\"0101\"}]}", BaseItemEntity.class);
        // Across two registers, 3000000000 is 0xB2D05E00, above Integer.MAX_VALUE, so the
        // conversion is checked past the int range.
        assertEquals("B2D05E00", u32.getHexFromInputValue("3000000000"));
    }

    @Test
    public void sellingModeTimeIsReadAndWrittenAsHhmm() {
        SellingModeTimeItem item = new Gson().fromJson("{\"interaction\":10,\"parserRule\":16,"
                + "\"registers\":[{\"address\":\"0150\",\"value\":\"0190\"}]}", SellingModeTimeItem.class);
        item.parsingValues();
        // Hex 0190 is 400, read as hhmm, which gives 04:00.
        assertEquals("04:00", item.getViewValues().get(0));
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.JUNE, 15, 13, 45);
        // 13:45 becomes 1345, which is hex 0541.
        assertEquals("0541", item.getHexFromTimeValue(time.getTime()));
    }
}
