// Stands in for XPopup's bottom sheet: a FrameLayout that, on first show(), inflates getImplLayoutId() into itself, calls onCreate() and shows at the bottom in a Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomPopupView extends FrameLayout {
    private Dialog dialog;

    public BottomPopupView(Context context) { super(context); }

    protected int getImplLayoutId() { return 0; }

    protected void onCreate() { }

    public BottomPopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
