/*
 * Int IDs for files under the raw resource type, read through Resources.openRawResource.
 */
package com.rensara.sshome;

public final class R$raw {
    public static final int beep=0x7f050000;
    public static final int outgoing=0x7f050001;

    public R$raw() {
    }
}
