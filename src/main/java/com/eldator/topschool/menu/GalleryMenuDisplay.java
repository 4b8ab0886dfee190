/*
 * Builds the album list from stored config rows and swaps in the image view of the tapped album.
 * Row labels and album names are kept in two lists filled in step, so the tapped index picks the
 * album name without parsing the label.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.asynchronus.gallery.GalleryImagesDisplay;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * The albums of the user passed as "USER_ID" ("<uid>_ALBUM_DETAILS_BY_USER"), each with its image
 * count. A tap shows that album's images in R.id.frame_container with the tag "Tag", which the
 * host's back press turns into this list again.
 */
public class GalleryMenuDisplay extends Fragment {

	String userId;
	ListView albumListView;
	ArrayList<String> albumNames;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gallery_menu_display_layout, null);
		userId = getArguments().getString("USER_ID");
		getActivity().setTitle("Gallery");
		albumListView = (ListView) view.findViewById(R.id.album_list);
		albumNames = new ArrayList<String>();
		ArrayList<String> albumRows = new ArrayList<String>();
		ConfigHelper configHelper = new ConfigHelper(getActivity());
		// Without an album-details row the list stays empty and Utility is not asked for names.
		if (configHelper.fetchRecordsByProperty(userId + "_" + Constants.ALBUM_DETAILS_BY_USER).getValue() != null) {
			ArrayList<String> names = Utility.getAlbumDetails(getActivity(), userId);
			for (int i = 0; i < names.size(); i++) {
				// Empty names are skipped in both lists alike, keeping their indexes aligned.
				if (names.get(i).length() == 0) {
					continue;
				}
				String count = configHelper.fetchRecordsByProprtyType(userId + "_" + names.get(i) + "_"
						+ Constants.GALLERY_ALBUM_IMAGES_COUNT).getValue();
				albumNames.add(names.get(i));
				// A missing count row shows as 0, for example "<album> (0)".
				albumRows.add(names.get(i) + " (" + (count == null ? "0" : count) + ")");
			}
		}
		albumListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, albumRows));
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
				Fragment fragment = new GalleryImagesDisplay();
				Bundle bundle = new Bundle();
				bundle.putString("USER_ID", userId);
				bundle.putString("ALBUM_NAME", albumNames.get(i));
				fragment.setArguments(bundle);
				// replace drops this fragment from the container and adds no back-stack entry, so
				// getting back relies on the host handling the "Tag" fragment.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, fragment, "Tag").commit();
			}
		});
		return view;
	}
}
