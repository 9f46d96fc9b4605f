/*
 * Opens the group chat once: it checks the activity's resumeHandled flag and then sets it, so
 * later runs do nothing.
 */
package com.rensara.sshome;

class MainActivityForGMap$9$2 implements Runnable {
    final MainActivityForGMap$9 outer;

    MainActivityForGMap$9$2(MainActivityForGMap$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!this.outer.activity.resumeHandled) {
            this.outer.activity.openGroupChat();
            this.outer.activity.resumeHandled = true;
        }

    }
}
