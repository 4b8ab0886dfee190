package com.eldator.topschool.articles;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.menu.LogInScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleMainScreenTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	/** The screen the tapped view started, built from the intent it was given. */
	static <T extends android.app.Activity> T open(View tapped, Class<T> screen) {
		// Robolectric does not launch a started activity, so the intent is taken from the
		// application's queue and the screen is built by hand, with setup running it through
		// create to resume.
		tapped.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails at once if the tap routed to a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent backTarget(android.app.Activity screen) {
		// Clearing the queue keeps an earlier start from being mistaken for the one back produces.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static int rows(android.app.Activity screen, int listId) {
		// Counts adapter items rather than child views, so rows that are off screen still count.
		return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
	}

	@Test
	public void articleTileShowsArticlesPageByPageOpensOneAndBackGoesToMain() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		final ArticleMainScreen articles = open(main.findViewById(R.id.article_layout), ArticleMainScreen.class);
		assertTrue(waitFor(() -> rows(articles, R.id.article_list) == 5));
		View loadMore = articles.findViewById(R.id.article_load_more);
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		loadMore.performClick();
		// The second page holds the last two of the seven posts, so there is no third.
		assertTrue(waitFor(() -> rows(articles, R.id.article_list) == 7));
		assertEquals(View.GONE, loadMore.getVisibility());
		ArticleBean first = (ArticleBean) ((ListView) articles.findViewById(R.id.article_list)).getAdapter().getItem(0);
		assertEquals("Helping Children Build a Reading Habit", first.getArticleTitle());

		((ListView) articles.findViewById(R.id.article_list)).performItemClick(null, 0, 0);
		// Tapping a row hands the post's link to a VIEW intent instead of opening an in-app
		// screen.
		Intent view = shadowOf(articles).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://articles.example/reading-habit/", view.getDataString());

		Intent back = backTarget(articles);
		assertEquals(Main.class.getName(), back.getComponent().getClassName());
		// Back from the tile rebuilds Main with the user id, so the dashboard opens again for
		// child 1041.
		assertEquals("1041", back.getStringExtra("USER_ID"));

		// The drawer's Articles name no user: back just closes the screen over that Main.
		main.displayScreen(13);
		// The screen is built from the intent Main itself started through displayScreen, so it
		// carries whatever extras the drawer path supplies.
		ArticleMainScreen fromDrawer = Robolectric.buildActivity(ArticleMainScreen.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertNull(backTarget(fromDrawer));
	}

	@Test
	public void loginScreenLinksShowArticlesAndVideosAndBackGoesToLogin() throws Exception {
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get();
		// No child is logged in on LogInScreen, yet the list still loads its first five posts.
		final ArticleMainScreen articles = open(login.findViewById(R.id.article_display_textview), ArticleMainScreen.class);
		assertTrue(waitFor(() -> rows(articles, R.id.article_list) == 5));
		// From the login links, back opens LogInScreen again instead of Main; the same holds for
		// the video list below.
		assertEquals(LogInScreen.class.getName(), backTarget(articles).getComponent().getClassName());

		final ChannelVideoListClass videos = open(login.findViewById(R.id.video_channel_display_textview), ChannelVideoListClass.class);
		assertTrue(waitFor(() -> rows(videos, R.id.video_list) == 5));
		assertEquals(LogInScreen.class.getName(), backTarget(videos).getComponent().getClassName());
	}
}
