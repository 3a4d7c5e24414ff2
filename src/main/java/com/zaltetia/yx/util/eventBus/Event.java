package com.zaltetia.yx.util.eventBus;

/** EventBus message: a code naming what happened and an optional payload. */
public class Event {
    private final int code;
    private final Object t;

    public Event(int code) {
        this(code, null);
    }

    public Event(int code, Object t) {
        this.code = code;
        this.t = t;
    }

    public int getCode() {
        return code;
    }

    public Object getT() {
        return t;
    }
}
