/*
 * Covers the channel video list, reached both from Main's video tile and through the live-stream
 * splash tile, reusing open, backTarget and rows from ArticleMainScreenTest. The first test checks
 * three things: the list's content, that a thumbnail loads, and the link each kind of row opens.
 * The second test advances main-looper time by exactly the splash's own timeout, then checks the
 * screen and extras the splash starts.
 */
package com.eldator.topschool.articles;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static com.eldator.topschool.articles.ArticleMainScreenTest.backTarget;
import static com.eldator.topschool.articles.ArticleMainScreenTest.open;
import static com.eldator.topschool.articles.ArticleMainScreenTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.live_stream.Live_Streaming_SplashScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChannelVideoListClassTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	@Test
	public void videoTileListsTheChannelAndOpensAVideoOrAPlaylist() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		final ChannelVideoListClass videos = open(main.findViewById(R.id.video_channel_layout), ChannelVideoListClass.class);
		assertTrue(waitFor(() -> rows(videos, R.id.video_list) == 5));
		final ListView list = (ListView) videos.findViewById(R.id.video_list);
		assertEquals("Sports Day Highlights", ((YoutubeChannelDetailsBean) list.getAdapter().getItem(0)).getTitle());
		// Thumbnails arrive after the rows are bound, so the first row's image is polled until a
		// drawable is set; getChildAt(0) relies on the row having been laid out.
		assertTrue(waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.video_thumbnail)).getDrawable() != null));

		// Row 0 is a single video and opens a watch link.
		list.performItemClick(null, 0, 0);
		assertEquals("https://www.youtube.com/watch?v=GpsSportsD1", shadowOf(videos).getNextStartedActivity().getDataString());
		// Row 1 is a playlist and opens a playlist link, so one list holds both kinds of entry.
		list.performItemClick(null, 1, 1);
		assertEquals("https://www.youtube.com/playlist?list=PLgreenfieldMoments", shadowOf(videos).getNextStartedActivity().getDataString());
		Intent back = backTarget(videos);
		assertEquals(Main.class.getName(), back.getComponent().getClassName());
		assertEquals("1041", back.getStringExtra("USER_ID"));
	}

	@Test
	public void liveVideoTileShowsTheSplashThenTheChannelVideos() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		Live_Streaming_SplashScreen splash = open(main.findViewById(R.id.livestreaming_details_Layout), Live_Streaming_SplashScreen.class);
		// Nothing is started before the timeout elapses; the splash is still on screen.
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
		// Idling by the class's own SPLASH_TIME_OUT keeps this test in step if that constant
		// changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Live_Streaming_SplashScreen.SPLASH_TIME_OUT));
		assertTrue(splash.isFinishing());
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(ChannelVideoListClass.class.getName(), intent.getComponent().getClassName());
		// The splash passes on a back flag and the user id, the same extras the tile path uses to
		// send back to Main for 1041.
		assertEquals("FROM_DASHBOARD", intent.getStringExtra("BACK_PRESS_FLAG"));
		assertEquals("1041", intent.getStringExtra("USER_ID"));
	}
}
