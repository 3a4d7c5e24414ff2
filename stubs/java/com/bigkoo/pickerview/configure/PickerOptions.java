// Stands in for pickerview's settings, shared by the builders and the picker dialogs.
package com.bigkoo.pickerview.configure;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    public String titleText = "", cancelText = "取消", submitText = "确定";
    public int titleColor = 0xff000000, cancelColor = 0xff057dff, submitColor = 0xff057dff;
    public int titleSize = 18, subCalSize = 17;
    public Calendar date, startDate, endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] label = {"", "", "", "", "", ""};
    public boolean cyclic;
    public int option1, option2, option3;
}
