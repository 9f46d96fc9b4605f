/*
 * Holds an index, an enable flag and two int ids, each written and read through its own accessor.
 */
package com.rensara.sshome.model;

public class FunctionButton {
    private int index;
    private boolean isEnable;
    private int resId;
    private int textId;

    public int getIndex() {
        return this.index;
    }

    public int getResId() {
        return this.resId;
    }

    public int getTextId() {
        return this.textId;
    }

    public boolean isEnable() {
        return this.isEnable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Although named setText, this writes textId, which is the value getTextId returns, and there
     * is no setTextId.
     */
    public void setText(int textId) {
        this.textId = textId;
    }
}
