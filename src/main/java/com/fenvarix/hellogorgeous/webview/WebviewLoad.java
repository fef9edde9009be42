/*
 * Loads the "url" extra into a web view with JavaScript enabled, and shows the "title" extra in
 * the header.
 */
package com.fenvarix.hellogorgeous.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.header.Header;

/** Shows a web page (extra url) under its title (extra title). */
public class WebviewLoad extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps pages, and links followed from them, inside this view
		// instead of handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
