/*
 * A pairing flow builds its parameters, starts with a state callback, and can be stopped.
 */
package com.belderix.lib_link.pair

import com.belderix.lib_link.consts.LinkState

interface IPair<T> {

    fun startPair(linkState: (uuid: String, LinkState) -> Unit)

    fun stopPair()

    fun initParams(): T
}
