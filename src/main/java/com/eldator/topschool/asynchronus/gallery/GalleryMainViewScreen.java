package com.eldator.topschool.asynchronus.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.eldator.topschool.R;
import com.eldator.topschool.menu.GalleryMenuDisplay;

/**
 * The Gallery tile's screen for the user passed as "USER_ID": the child's images, or the album
 * list, in R.id.frame_container. An album opened from the list is tagged "Tag", as in Main, so a
 * back press returns to the list.
 */
public class GalleryMainViewScreen extends AppCompatActivity {

	String userId;
	Button imagesButton, albumsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main_view_layout);
		setTitle("Gallery");
		Intent i = getIntent();
		if (i != null) {
			userId = i.getStringExtra("USER_ID");
		}
		imagesButton = (Button) findViewById(R.id.gallery_images_button);
		albumsButton = (Button) findViewById(R.id.gallery_albums_button);
		imagesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFragment(new GalleryImagesDisplay());
			}
		});
		albumsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFragment(new GalleryMenuDisplay());
			}
		});
		if (savedInstanceState == null) {
			loadFragment(new GalleryImagesDisplay());
		}
	}

	private void loadFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("USER_ID", userId);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, "Back_Fragment").commit();
	}

	@Override
	public void onBackPressed() {
		// An album's images go back to the album list; anything else leaves the gallery.
		if (getSupportFragmentManager().findFragmentByTag("Tag") != null) {
			loadFragment(new GalleryMenuDisplay());
		} else {
			super.onBackPressed();
		}
	}
}
