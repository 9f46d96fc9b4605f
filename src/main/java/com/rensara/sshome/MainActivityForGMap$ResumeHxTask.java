/*
 * Reloads chat data off the UI thread after chat login. It saves contacts and loads all groups and
 * conversations, then has the activity refresh everything.
 */
package com.rensara.sshome;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$ResumeHxTask extends AsyncTask {
    @Override
    protected void onCancelled() {
        super.onCancelled();
        SafeCloudApp.getInstance().logout(null);
        SafeCloudApp.toast(R.string.relogin);
    }

    @Override
    protected void onPostExecute(Object object) {
        String str = (String) object;
        onLoaded(str);
    }

    @Override
    protected void onPreExecute() {
        System.out.println("pretExecute------");
        super.onPreExecute();
    }

    MainActivityForGMap$ResumeHxTask(MainActivityForGMap activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String str = loadInBackground((String[]) params);
        return str;
    }

    protected void onLoaded(String result) {
        super.onPostExecute(result);
        activity.refreshAll();
    }

    protected String loadInBackground(String... params) {
        try {
            activity.saveContacts();
        } catch (Exception e) {
            // Cancelling does not stop this method, so groups and conversations are still loaded,
            // and the result is always null.
            cancel(true);
            L.handleException(e);
        }
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
        return null;
    }

    final MainActivityForGMap activity;
}
