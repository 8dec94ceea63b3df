/*
 * Names the three rendering modes: normal, init and edit.
 */
package com.draradex.solar.powerstationsystemlayout.bean

enum class RenderMode { NORMAL, INIT, EDIT }
