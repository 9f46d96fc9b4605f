/*
 * Holds three String values, each with a getter and setter.
 */
package com.rensara.sshome.model;

public class HasBondResponse {
    /**
     * These fields have package access rather than private access, so classes in this package can
     * read or write them directly and bypass the accessors.
     */
    String iChangeSim;
    String id;
    String sameMachineCode;

    public String getIChangeSim() {
        return this.iChangeSim;
    }

    public String getId() {
        return this.id;
    }

    public String getSameMachineCode() {
        return this.sameMachineCode;
    }

    public void setIChangeSim(String changeSim) {
        this.iChangeSim = changeSim;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSameMachineCode(String sameMachineCode) {
        this.sameMachineCode = sameMachineCode;
    }
}
