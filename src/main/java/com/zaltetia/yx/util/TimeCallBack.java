package com.zaltetia.yx.util;

/** Result of a date/time or option picker: the chosen value as text. */
public interface TimeCallBack {
    void onSuccess(String s);
}
