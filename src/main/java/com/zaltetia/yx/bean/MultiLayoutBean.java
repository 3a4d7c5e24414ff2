/*
 * Carries only a view-type code, EDIT or CHECK, which a multi-item adapter reads through
 * getItemType; any int is accepted.
 */
package com.zaltetia.yx.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiLayoutBean implements MultiItemEntity {

    public static final int EDIT = 0;//编辑
    public static final int CHECK = 1;//选中

    private final int fieldType;

    public MultiLayoutBean(int fieldType) {
        this.fieldType = fieldType;
    }


    @Override
    public int getItemType() {
        return fieldType;
    }


}
