package com.draradex.solar.powerstationsystemlayout.bean

/**
 * 布局操作
 */
sealed class Action {
    /** 删除电气连线 */
    class ActionLineDelete : Action()
}
