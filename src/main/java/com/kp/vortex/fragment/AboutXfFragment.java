package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kp.vortex.R;

/**
 * Shows a web page in a WebView. setUrl works only once onActivityCreated has run, because webView is assigned in
 * initWebView.
 */
public class AboutXfFragment extends BaseFragment {
	private FragmentActivity activity;
	private View rootView;
	@Override
	public View getScrollableView() {
		return null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about_xf, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initWebView();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private WebView webView;
	
	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.about_xf_webview);
		webView.setWebViewClient(new XfWebViewClient(this));
		// the address can come before the web view is built
		if (url != null) {
			loadWebPage();
		}
	}
	
	private String url;
	
	/**
	 * Loads at once, or once the web view is built if that comes later.
	 */
	public void setUrl(String url) {
		this.url = url;
		if (webView != null) {
			loadWebPage();
		}
	}
	
	public void loadWebPage() {
		webView.loadUrl(url);
		//支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false); 
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 页面里的链接仍在本页面的WebView中打开
	 */
	static class XfWebViewClient extends WebViewClient {
		private final AboutXfFragment fragment;

		XfWebViewClient(AboutXfFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
