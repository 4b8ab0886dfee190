/*
 * Tests the gallery screen reached from Main's dashboard in three cases: paging the image grid
 * from the server, browsing albums with back navigation, and showing saved images with the network
 * off. openGallery logs child 1041 in and builds the activity from the intent the tile started.
 * images reads the grid inside whichever fragment shown returns. Stored records under the "1041_"
 * prefix link the cases. Page 2 is saved beside page 1. An album's image list is saved under its
 * name. The offline case relies on the first visit having saved twelve images.
 */
package com.eldator.topschool.asynchronus.gallery;

import static com.eldator.topschool.LoggedInChild.shown;
import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.menu.GalleryMenuDisplay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryMainViewScreenTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();


	/** Logs child 1041 in, taps the Gallery tile of Main's dashboard and opens the screen it starts. */
	private static GalleryMainViewScreen openGallery() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		// As the account list of LogInScreen leaves it: the gallery is up to date.
		LoggedInChild.put("1041_" + Constants.CALL_GALLERY_UPDATE, "false");
		// This tile's id names the timetable, yet the assertion below shows it starts
		// GalleryMainViewScreen.
		main.findViewById(R.id.timetable_details_Layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GalleryMainViewScreen.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GalleryMainViewScreen.class, intent).setup().get();
	}

	private static int images(GalleryMainViewScreen gallery) {
		GridView grid = (GridView) shown(gallery).getView().findViewById(R.id.gallery_grid);
		// Returning -1 tells "no adapter yet" apart from an empty grid, so a wait for a count
		// cannot pass before the fragment has bound its data.
		return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	@Test
	public void galleryTileShowsFirstPageThenLoadsTheNextFromTheServer() throws Exception {
		final GalleryMainViewScreen gallery = openGallery();
		// The server holds 16 images and a page holds 12, so the first page is full and load more
		// must be visible.
		assertTrue(waitFor(() -> images(gallery) == 12));
		View view = shown(gallery).getView();
		assertEquals("12 of 16 images", ((TextView) view.findViewById(R.id.gallery_count_text)).getText().toString());
		View loadMore = view.findViewById(R.id.gallery_load_more);
		assertEquals(View.VISIBLE, loadMore.getVisibility());

		loadMore.performClick();
		// The second page brings the remaining 4, making 16; with nothing left, load more is
		// hidden.
		assertTrue(waitFor(() -> images(gallery) == 16));
		assertEquals(View.GONE, loadMore.getVisibility());
		// Page 2 is kept with the first page, so the next visit starts from all 16.
		assertEquals(16, new ConfigHelper(gallery).fetchAllRecordsFromPropertType("1041_" + Constants.GALLERY_INFO).size());
	}

	@Test
	public void albumShowsItsImagesAndBackReturnsToTheAlbumList() throws Exception {
		final GalleryMainViewScreen gallery = openGallery();
		gallery.findViewById(R.id.gallery_albums_button).performClick();
		// Fragment transactions commit asynchronously, so the swap to the album list is polled.
		assertTrue(waitFor(() -> shown(gallery) instanceof GalleryMenuDisplay));
		ListView albums = (ListView) shown(gallery).getView().findViewById(R.id.album_list);
		// Each album row is its name followed by its image count in brackets.
		assertEquals("Sports Day (4)", albums.getAdapter().getItem(0));
		assertEquals("Annual Function (3)", albums.getAdapter().getItem(1));

		albums.performItemClick(null, 0, 0);
		// Waiting for both the fragment tagged "Tag" and a count of 4 ensures the Sports Day grid
		// is read, not the main one.
		assertTrue(waitFor(() -> gallery.getSupportFragmentManager().findFragmentByTag("Tag") != null
				&& images(gallery) == 4));
		// The activity title becomes the album name without the count.
		assertEquals("Sports Day", gallery.getTitle().toString());
		// Back pops the album fragment and leaves the activity open on the album list.
		gallery.onBackPressed();
		assertTrue(waitFor(() -> shown(gallery) instanceof GalleryMenuDisplay));

		// An album the login refresh listed without its images gets its first page from the server.
		new ConfigHelper(gallery).deleteRecordByPropertyTyape("1041_Annual Function");
		// The list is looked up again from the fragment shown after back, rather than reusing the
		// earlier reference.
		albums = (ListView) shown(gallery).getView().findViewById(R.id.album_list);
		albums.performItemClick(null, 1, 1);
		assertTrue(waitFor(() -> images(gallery) == 3));
		// Once fetched, the album's record holds its image paths as a comma-ended list, with
		// annual_03.png last among its three images.
		assertTrue(new ConfigHelper(gallery).fetchRecordsByProprtyType("1041_Annual Function").getValue()
				.endsWith("/annual_03.png,"));
	}

	@Test
	public void savedImagesShowWithoutNetwork() throws Exception {
		final GalleryMainViewScreen gallery = openGallery();
		assertTrue(waitFor(() -> images(gallery) == 12));
		// The first screen is finished, but its saved images stay stored for the offline start
		// that follows.
		gallery.finish();

		// With Wi-Fi and mobile both down, the screen can only show what was saved on the first
		// visit.
		SchoolServerRule.setOnline(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryMainViewScreen.class);
		intent.putExtra("USER_ID", "1041");
		// The intent carries only USER_ID, as the dashboard tile's intent does.
		final GalleryMainViewScreen offline = Robolectric.buildActivity(GalleryMainViewScreen.class, intent).setup().get();
		assertTrue(waitFor(() -> images(offline) == 12));
		final View loadMore = shown(offline).getView().findViewById(R.id.gallery_load_more);
		loadMore.performClick();
		// Waiting for the button to be enabled again lets the failed offline load finish, and the
		// grid must still hold 12.
		assertTrue(waitFor(() -> loadMore.isEnabled()));
		assertEquals(12, images(offline));
	}
}
