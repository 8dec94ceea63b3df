/*
 * Lists the two installation directions, each carrying its own name as a string.
 */
package com.draradex.solar.powerstationsystemlayout.bean

enum class InstallationDirection (val direction: String) {
    VERTICAL("VERTICAL"), HORIZONTAL("HORIZONTAL")
}
