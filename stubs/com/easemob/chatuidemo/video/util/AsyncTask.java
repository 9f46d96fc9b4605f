// Stand-in for the chat demo's copy of android.os.AsyncTask; the platform class does the work.
package com.easemob.chatuidemo.video.util;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
