/*
 * Shows a full-screen WebView that starts at the bundled index.html and gives page scripts a
 * WebAppInterface under the name "Android". Links to capitulos.html with a codigo query are
 * intercepted: the code goes into the static parametro and the bare page is loaded.
 */
package com.mitetro.nivbible;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

	// código do livro escolhido, lido pela WebAppInterface
	public static String parametro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// páginas de assets não aceitam query string: o código segue em parametro
				if (url.contains("capitulos.html?codigo=")) {
					parametro = url.substring(url.indexOf("codigo=") + 7);
					view.loadUrl(url.substring(0, url.indexOf('?')));
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl("file:///android_asset/index.html");
	}
}
