/*
 * Runs on the UI thread after chat login succeeds and starts a MainActivityForGMap$ResumeHxTask
 * for the activity.
 */
package com.rensara.sshome;

class MainActivityForGMap$9$1 implements Runnable {
    final MainActivityForGMap$9 outer;

    MainActivityForGMap$9$1(MainActivityForGMap$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        new MainActivityForGMap$ResumeHxTask(this.outer.activity).execute(new String[0]);
    }
}
