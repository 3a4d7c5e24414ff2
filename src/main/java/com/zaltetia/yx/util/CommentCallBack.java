/*
 * Single callback handing back a comment string through onSend.
 */
package com.zaltetia.yx.util;

public interface CommentCallBack {

    void onSend(String coment);
}
