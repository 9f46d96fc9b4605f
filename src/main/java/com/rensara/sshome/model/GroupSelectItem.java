/*
 * Adds a selection flag, which starts as false, on top of whatever GroupListItem holds.
 */
package com.rensara.sshome.model;

public class GroupSelectItem extends GroupListItem {
    private boolean isSelected;

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
