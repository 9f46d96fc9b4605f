/*
 * Mutable holder for a single int, iChangeSim, which reads 0 until set.
 */
package com.rensara.sshome.model;

public class ChangeSim {
    private int iChangeSim;

    public int getIChangeSim() {
        return iChangeSim;
    }

    public void setIChangeSim(int iChangeSim) {
        this.iChangeSim = iChangeSim;
    }

}
