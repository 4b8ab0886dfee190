/*
 * Opens the fee payment page passed in the FEES_URL extra in a WebView with JavaScript, zoom and
 * file access turned on. Any link the page tries to open is sent by MyWebViewClient to an app
 * chooser through startActivityForResult. When that app returns, onActivityResult reloads the page
 * on cancel or shows a toast on success.
 */
package com.eldator.topschool.fees;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.eldator.topschool.R;

public class PayFeesOnline extends AppCompatActivity{
	
	WebView webview;
	String feesPaymentUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.online_fees_payment_layout);

		Intent intent = getIntent();
		try{
			// getStringExtra returns null when the intent has no FEES_URL extra.
			feesPaymentUrl = intent.getStringExtra("FEES_URL");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		 	webview = (WebView) findViewById(R.id.webView1);

	        // zoom out to fit the page width...
	        webview.getSettings().setLoadWithOverviewMode(true);

	        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	        webview.setScrollbarFadingEnabled(false);

	        // allow pinch to zoom
	        webview.getSettings().setBuiltInZoomControls(true);
	        webview.getSettings().setAllowFileAccess(true);
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			
			// Set before loading, so links followed inside the page go through MyWebViewClient.
			webview.setWebViewClient(new MyWebViewClient(this));
			webview.loadUrl(feesPaymentUrl);
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent intent) {
		// The request code in arg0 is not checked. Any result code other than RESULT_CANCELED or
		// RESULT_OK changes nothing.
		super.onActivityResult(arg0, resultCode, intent);
		// When the external viewer returns RESULT_CANCELED, the payment page is reloaded from
		// FEES_URL. Only RESULT_OK tells of success.
		if(resultCode == RESULT_CANCELED){
			webview.loadUrl(feesPaymentUrl);
		}else if(resultCode == RESULT_OK){
			Toast.makeText(this, "Succes", Toast.LENGTH_LONG).show();
		}
	}
	public class MyWebViewClient extends WebViewClient {
		 
	    private Activity activity = null;

	    public MyWebViewClient(Activity activity) {
	        this.activity = activity;
	    }
 
	    // every link is handed to an external app chosen by the user
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {

	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(url));
	        // The chooser starts with request code 1. Returning true stops the WebView from
	        // loading the URL itself.
	        PayFeesOnline.this.startActivityForResult(Intent.createChooser(intent,"Select"), 1);
	        return true;
	    }

	}
}
