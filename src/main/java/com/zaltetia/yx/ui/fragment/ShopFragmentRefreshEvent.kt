/*
 * Posts an Event with code 301 on the default EventBus to its registered subscribers.
 */
package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.util.eventBus.Event
import org.greenrobot.eventbus.EventBus

//发送301事件
class ShopFragmentRefreshEvent(){
    fun execute(){
        EventBus.getDefault().post(Event(301,""))
    }
}
