package com.eldator.topschool.live_stream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.eldator.topschool.R;
import com.eldator.topschool.articles.ChannelVideoListClass;

/**
 * The dashboard's Live Video tile: a short "Live Video" splash, then the channel's videos
 * (ChannelVideoListClass), whose back leads to Main for the user passed as "USER_ID".
 */
public class Live_Streaming_SplashScreen extends AppCompatActivity {

	public static final int SPLASH_TIME_OUT = 1500;

	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_streaming_splash_layout);
		setTitle("Live Video");
		userId = getIntent().getStringExtra("USER_ID");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Live_Streaming_SplashScreen.this, ChannelVideoListClass.class);
				intent.putExtra("BACK_PRESS_FLAG", "FROM_DASHBOARD");
				intent.putExtra("USER_ID", userId);
				startActivity(intent);
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
