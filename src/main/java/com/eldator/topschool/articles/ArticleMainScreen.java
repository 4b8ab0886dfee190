/*
 * Keeps the loaded articles in one list that grows by appending each page, while pageNo counts the
 * pages received so far; each fetch asks for page pageNo + 1. Loading disables the button until
 * the answer arrives, so taps cannot start a second fetch while one is running. Rows fetch author
 * icons through ImageLoaderTask into a cache the screen owns.
 */
package com.eldator.topschool.articles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.menu.LogInScreen;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles feed (WebServiceComunicator.getArticleDetails), a page at a time: "Load More" asks
 * for the next page, and a short or empty page is the last. A tap opens the article. Back goes to
 * where "BACK_PRESS_FLAG" says (goBack).
 */
public class ArticleMainScreen extends AppCompatActivity {

	/**
	 * Kept as text because it is sent as is; onPostExecute parses it back to 5 to tell a full page
	 * from the last one.
	 */
	public static final String ARTICLES_PER_PAGE = "5";

	String backPressFlag, userId;
	ListView articleListView;
	Button loadMoreButton;
	ArrayList<ArticleBean> articleList = new ArrayList<ArticleBean>();
	ArticleListAdapter articleAdapter;
	HashMap<String, Bitmap> iconCache = new HashMap<String, Bitmap>();
	/**
	 * Pages received so far; it grows only on a non-empty page, so a failed or empty fetch asks
	 * again for the same page.
	 */
	int pageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_main_layout);
		setTitle("Articles");
		Intent i = getIntent();
		if (i != null) {
			backPressFlag = i.getStringExtra("BACK_PRESS_FLAG");
			userId = i.getStringExtra("USER_ID");
		}
		articleListView = (ListView) findViewById(R.id.article_list);
		loadMoreButton = (Button) findViewById(R.id.article_load_more);
		articleAdapter = new ArticleListAdapter();
		articleListView.setAdapter(articleAdapter);
		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The position indexes articleList directly, which holds because the adapter shows
				// that list in order with no header rows.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(articleList.get(position).getArticleLink())));
			}
		});
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new getArticlesFromServer().execute();
			}
		});
		new getArticlesFromServer().execute();
	}

	/**
	 * Starts where back leads: LogInScreen for "FROM_LOGINSCREEN", Main for the user otherwise.
	 * Main's drawer passes no user; its Main is still below, so then closing the screen is all.
	 */
	public static void goBack(Activity activity, String backPressFlag, String userId) {
		Intent intent_back;
		// The constant is compared first, so a null flag simply fails the test.
		if ("FROM_LOGINSCREEN".equals(backPressFlag)) {
			intent_back = new Intent(activity, LogInScreen.class);
		} else if (userId != null) {
			intent_back = new Intent(activity, Main.class);
			intent_back.putExtra("USER_ID", userId);
		} else {
			// With no user, super.onBackPressed has already finished this screen, so the Main
			// below shows again.
			return;
		}
		// CLEAR_TOP brings an existing LogInScreen or Main forward and drops the screens above it
		// instead of stacking a copy.
		intent_back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent_back);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack(this, backPressFlag, userId);
	}

	public class getArticlesFromServer extends AsyncTask<String, Void, ArrayList<ArticleBean>> {
		WebServiceComunicator webServiceComunicator;

		@Override
		protected void onPreExecute() {
			webServiceComunicator = new WebServiceComunicator(ArticleMainScreen.this);
			loadMoreButton.setEnabled(false);
		}

		@Override
		protected ArrayList<ArticleBean> doInBackground(String... params) {
			return webServiceComunicator.getArticleDetails(ARTICLES_PER_PAGE, String.valueOf(pageNo + 1));
		}

		@Override
		protected void onPostExecute(ArrayList<ArticleBean> result) {
			loadMoreButton.setEnabled(true);
			// Null is the no-answer case: the button stays visible so the same page can be asked
			// for again.
			if (result == null) {
				Toast.makeText(ArticleMainScreen.this, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
				loadMoreButton.setVisibility(View.VISIBLE);
				return;
			}
			if (result.size() != 0) {
				pageNo++;
				articleList.addAll(result);
				articleAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ArticleMainScreen.this, "No more articles", Toast.LENGTH_SHORT).show();
			}
			// A page shorter than 5 is the last: 3 articles hide the button, 5 keep it, and an
			// empty page hides it too.
			loadMoreButton.setVisibility(result.size() < Integer.parseInt(ARTICLES_PER_PAGE) ? View.GONE : View.VISIBLE);
		}
	}

	public class ArticleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return articleList.size();
		}

		@Override
		public Object getItem(int i) {
			return articleList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			if (convertView == null) {
				// Rows are reused, so every field below is set again for this row's article.
				convertView = LayoutInflater.from(ArticleMainScreen.this).inflate(R.layout.article_list_item, null);
			}
			ArticleBean articleBean = articleList.get(i);
			((TextView) convertView.findViewById(R.id.article_title)).setText(Html.fromHtml(articleBean.getArticleTitle()));
			((TextView) convertView.findViewById(R.id.article_date_author)).setText(articleBean.getArticleDate() + "  " + articleBean.getArticleAuthorName());
			((TextView) convertView.findViewById(R.id.article_description)).setText(Html.fromHtml(articleBean.getArticleDescription()));
			// Started on every bind; ImageLoaderTask shows the cached icon at once and tags the
			// view, so a late answer for an older article is dropped.
			new ImageLoaderTask((ImageView) convertView.findViewById(R.id.article_author_icon), articleBean.getArticleAuthorIcon(), iconCache).execute();
			return convertView;
		}
	}
}
