package com.zaltetia.yx.util

/**
 * Stateless singleton for dialogs whose confirm needs no follow-up action.
 */
object HelpInfoConfirmCallback : DialogCallBack {
    override fun onConfirm() {
        // No action on confirm
    }
}
