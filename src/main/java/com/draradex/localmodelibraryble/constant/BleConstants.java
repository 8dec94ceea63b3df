package com.draradex.localmodelibraryble.constant;

import java.util.UUID;

public class BleConstants {
    /**
     * The logger's GATT UUIDs BleHelper looks for, one row a device kind: service, write characteristic,
     * notify characteristic.
     */
    public static final UUID[][] UUID_LIST = {
            {UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                    UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                    UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")}
    };
}
