/*
 * Loads the whole channel list once in onCreate, with no paging, and appends it to videoList,
 * which the adapter shows in order. Thumbnails go through ImageLoaderTask with a cache the screen
 * owns, keyed by address. A row scrolled back into view therefore shows its picture without a new
 * download.
 */
package com.eldator.topschool.articles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The channel's videos (WebServiceComunicator.getYouTubeChannelDetails) with title and thumbnail.
 * A tap opens the video, or the playlist. Back goes as for the articles.
 */
public class ChannelVideoListClass extends AppCompatActivity {

	String backPressFlag, userId;
	ListView videoListView;
	ArrayList<YoutubeChannelDetailsBean> videoList = new ArrayList<YoutubeChannelDetailsBean>();
	VideoListAdapter videoAdapter;
	HashMap<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_video_layout);
		setTitle("Videos");
		Intent i = getIntent();
		if (i != null) {
			backPressFlag = i.getStringExtra("BACK_PRESS_FLAG");
			userId = i.getStringExtra("USER_ID");
		}
		videoListView = (ListView) findViewById(R.id.video_list);
		videoAdapter = new VideoListAdapter();
		videoListView.setAdapter(videoAdapter);
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				YoutubeChannelDetailsBean video = videoList.get(position);
				String url = video.getVideoId() != null
						? "https://www.youtube.com/watch?v=" + video.getVideoId()
						: "https://www.youtube.com/playlist?list=" + video.getPlayListId();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		new getVideosFromServer().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses ArticleMainScreen's back rule, so this screen must be started with the same
		// BACK_PRESS_FLAG and USER_ID extras as the article screen.
		ArticleMainScreen.goBack(this, backPressFlag, userId);
	}

	public class getVideosFromServer extends AsyncTask<String, Void, ArrayList<YoutubeChannelDetailsBean>> {
		WebServiceComunicator webServiceComunicator;

		@Override
		protected void onPreExecute() {
			// Made in onPreExecute, which runs on the main thread, with the activity as its
			// context.
			webServiceComunicator = new WebServiceComunicator(ChannelVideoListClass.this);
		}

		@Override
		protected ArrayList<YoutubeChannelDetailsBean> doInBackground(String... params) {
			return webServiceComunicator.getYouTubeChannelDetails();
		}

		@Override
		protected void onPostExecute(ArrayList<YoutubeChannelDetailsBean> result) {
			// Expects a list, never null; an empty one shows the toast and leaves the list empty.
			if (result.size() == 0) {
				Toast.makeText(ChannelVideoListClass.this, "No videos to display", Toast.LENGTH_SHORT).show();
			}
			// Appended; only onCreate starts a fetch, so the list is filled once for each screen.
			videoList.addAll(result);
			videoAdapter.notifyDataSetChanged();
		}
	}

	public class VideoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int i) {
			return videoList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChannelVideoListClass.this).inflate(R.layout.channel_video_list_item, null);
			}
			((TextView) convertView.findViewById(R.id.video_title)).setText(videoList.get(i).getTitle());
			// Started on every bind; the tag that ImageLoaderTask sets keeps a slow thumbnail out
			// of a row that has since been reused for another video.
			new ImageLoaderTask((ImageView) convertView.findViewById(R.id.video_thumbnail), videoList.get(i).getImgUrl(), thumbnailCache).execute();
			return convertView;
		}
	}
}
