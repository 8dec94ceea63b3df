/*
 * Two constants, PLATFORM_ALI and PLATFORM_FOG, with no fields or behaviour of their own.
 */
package com.belderix.lib_link.consts

enum class LinkPlatform {
    PLATFORM_ALI,
    PLATFORM_FOG,
}
