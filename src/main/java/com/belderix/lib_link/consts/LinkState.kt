/*
 * Progress states passed to the pair callback; ATPair emits START, SET_WIFI and FAIL.
 */
package com.belderix.lib_link.consts

enum class LinkState {
    START,
    GET_QUADRUPLES,
    SET_WIFI,
    FAIL,
}
