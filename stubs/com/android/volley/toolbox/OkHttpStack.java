// Stand-in for the OkHttpStack helper that apps kept in Volley's package (in no published Volley): a HurlStack
// whose connections are opened through OkHttp's OkUrlFactory.
package com.android.volley.toolbox;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {

	private final OkUrlFactory urlFactory;

	public OkHttpStack(OkHttpClient client) {
		if (client == null) {
			throw new NullPointerException("client == null");
		}
		this.urlFactory = new OkUrlFactory(client);
	}

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		return urlFactory.open(url);
	}
}
