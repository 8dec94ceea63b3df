/*
 * Failure kinds a configuration run reports: generic, cancelled, Bluetooth, Wi-Fi, BLE and
 * device-discovery failures.
 */
package com.draradex.bleconfig;

public enum ConfigError {
    ERROR,
    CANCEL,
    BLUETOOTH_DISABLED,
    NO_VALID_WIFI_CONNECTION,
    BLE_NOT_FOUND,
    CONNECT_BLE_FAILED,
    CONFIG_BLE_FAILED,
    FIND_DEVICE_FAILED,
    FIND_DEVICE_FAILED_AP_PASSWORD_ERROR,
    FIND_DEVICE_FAILED_AP_NOT_EXIST
}
