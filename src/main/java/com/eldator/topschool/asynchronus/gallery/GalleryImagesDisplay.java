package com.eldator.topschool.asynchronus.gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.utility.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of the user passed as "USER_ID": the child's gallery, or the album named by
 * "ALBUM_NAME". The image addresses known so far are kept in config (the gallery's
 * "<uid>_GALLERY_INFO" rows, the album's "<uid>_<album>" list); "Load More" asks the server for the
 * next page. Images are saved to the device with Utility's gallery helpers and always shown from
 * there, so saved images still show when there is no network.
 */
public class GalleryImagesDisplay extends Fragment {

	// The folder of the child's gallery beside the album folders
	public static final String GALLERY_FOLDER = "Gallery";

	String userId, albumName;
	GridView imageGrid;
	Button loadMoreButton;
	TextView countText;
	ConfigHelper configHelper;
	WebServiceComunicator webServiceComunicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gallery_images_layout, null);
		userId = getArguments().getString("USER_ID");
		albumName = getArguments().getString("ALBUM_NAME");
		imageGrid = (GridView) view.findViewById(R.id.gallery_grid);
		loadMoreButton = (Button) view.findViewById(R.id.gallery_load_more);
		countText = (TextView) view.findViewById(R.id.gallery_count_text);
		configHelper = new ConfigHelper(getActivity());
		webServiceComunicator = new WebServiceComunicator(getActivity());
		getActivity().setTitle(albumName == null ? "Gallery" : albumName);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GalleryImagesTask(getActivity().getApplicationContext(), true).execute();
			}
		});
		// Nothing stored yet (an album the login refresh listed without its images): the first page
		// is asked for at once.
		new GalleryImagesTask(getActivity().getApplicationContext(), getStoredImageUrls().size() == 0).execute();
		return view;
	}

	/** The image addresses stored so far, in the order they were stored. */
	public ArrayList<String> getStoredImageUrls() {
		ArrayList<String> urlList = new ArrayList<String>();
		if (albumName == null) {
			ArrayList<ConfigBean> galleryList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.GALLERY_INFO);
			for (int i = 0; i < galleryList.size(); i++) {
				urlList.add(galleryList.get(i).getValue());
			}
		} else {
			String csv = configHelper.fetchRecordsByProprtyType(userId + "_" + albumName).getValue();
			if (csv != null) {
				String[] urls = csv.split(",");
				for (int i = 0; i < urls.length; i++) {
					if (urls[i].trim().length() != 0) {
						urlList.add(urls[i]);
					}
				}
			}
		}
		return urlList;
	}

	/** How many images the server holds: the login's image count, or the album's count. */
	public int getTotalImageCount() {
		String count = albumName == null
				? configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_IMAGE_COUNT).getValue()
				: configHelper.fetchRecordsByProprtyType(userId + "_" + albumName + "_" + Constants.GALLERY_ALBUM_IMAGES_COUNT).getValue();
		try {
			return Integer.parseInt(count);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Pages hold GALLERY_IMAGES_LIMIT images and count from 1, so the next page follows the stored ones. */
	public static int getNextPageNo(int storedCount) {
		return storedCount / Constants.GALLERY_IMAGES_LIMIT + 1;
	}

	/** Appends newly fetched addresses to the stored ones, skipping those already stored. */
	private void storeImageUrls(ArrayList<String> storedUrls, String[] newUrls) {
		ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
		String csv = "";
		for (int i = 0; i < storedUrls.size(); i++) {
			csv = csv + storedUrls.get(i) + ",";
		}
		for (int i = 0; i < newUrls.length; i++) {
			if (newUrls[i] == null || storedUrls.contains(newUrls[i])) {
				continue;
			}
			ConfigBean configBean = new ConfigBean();
			configBean.setProperty(storedUrls.size() + "_" + "Image_Url" + userId + newUrls[i]);
			configBean.setValue(newUrls[i]);
			configBean.setPropertyType(userId + "_" + Constants.GALLERY_INFO);
			configList.add(configBean);
			storedUrls.add(newUrls[i]);
			csv = csv + newUrls[i] + ",";
		}
		if (albumName == null) {
			configHelper.addBulkConfiguration(configList);
		} else {
			ConfigBean configBean = new ConfigBean();
			configBean.setProperty(userId + "_" + albumName);
			configBean.setValue(csv);
			configBean.setPropertyType(userId + "_" + albumName);
			configHelper.addConfiguration(configBean);
		}
	}

	/** The saved images of this gallery or album, as plain file paths. */
	public ArrayList<String> getSavedImagePaths(Context mContext) {
		ArrayList<String> pathList = new ArrayList<String>();
		String[] urls = Utility.getSDCardImagesUrl(mContext, userId, 0, albumName == null ? GALLERY_FOLDER : albumName);
		for (int i = 0; i < urls.length; i++) {
			if (urls[i] != null) {
				pathList.add(urls[i].replace("file:///", ""));
			}
		}
		return pathList;
	}

	/**
	 * Fetches the next page when asked and the device is online, saves the images not yet on the
	 * device, then shows what is saved.
	 */
	public class GalleryImagesTask extends AsyncTask<String, Void, ArrayList<String>> {
		Context mContext;
		boolean fetchNextPage;
		int storedCount;

		public GalleryImagesTask(Context mContext, boolean fetchNextPage) {
			this.mContext = mContext;
			this.fetchNextPage = fetchNextPage;
		}

		@Override
		protected void onPreExecute() {
			loadMoreButton.setEnabled(false);
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			ArrayList<String> storedUrls = getStoredImageUrls();
			boolean online = Utility.getInternetStatus(mContext) != null;
			try {
				if (fetchNextPage && online) {
					String schoolId = Utility.getSchoolIdDetails(mContext, userId);
					int pageNo = getNextPageNo(storedUrls.size());
					String[] newUrls;
					if (albumName == null) {
						newUrls = webServiceComunicator.getNewExtendedImageUrls(mContext, userId, schoolId, pageNo, Constants.GALLERY_IMAGES_LIMIT);
					} else {
						String albumId = configHelper.fetchRecordsByProprtyType(userId + "_" + "WITH ALBUM ID" + "_" + albumName).getValue();
						newUrls = webServiceComunicator.getNewExtendedAlbumImageUrls(mContext, userId, albumId, schoolId, pageNo, Constants.GALLERY_IMAGES_LIMIT);
					}
					if (newUrls != null) {
						storeImageUrls(storedUrls, newUrls);
					}
				}
				// saveAllImagesInSdCard keeps a file it already has, so a download is needed only
				// while fewer images are saved than known.
				if (online && getSavedImagePaths(mContext).size() < storedUrls.size()) {
					ArrayList<GalleryNameBean> imageList = webServiceComunicator.downloadImagesFromServer(mContext, userId, storedUrls);
					for (int i = 0; i < imageList.size(); i++) {
						if (imageList.get(i).getImageBitmap() != null) {
							Utility.saveAllImagesInSdCard(mContext, imageList.get(i), userId, albumName == null ? GALLERY_FOLDER : albumName);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			storedCount = storedUrls.size();
			return getSavedImagePaths(mContext);
		}

		@Override
		protected void onPostExecute(ArrayList<String> pathList) {
			if (getActivity() == null) {
				return;
			}
			imageGrid.setAdapter(new ImageGridAdapter(pathList));
			int total = getTotalImageCount();
			countText.setText(pathList.size() + " of " + Math.max(total, storedCount) + " images");
			loadMoreButton.setEnabled(true);
			loadMoreButton.setVisibility(storedCount < total ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows each saved file, downsampled by Utility.decodeFile. */
	public class ImageGridAdapter extends BaseAdapter {
		ArrayList<String> pathList;

		public ImageGridAdapter(ArrayList<String> pathList) {
			this.pathList = pathList;
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object getItem(int i) {
			return pathList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			imageView.setImageBitmap(Utility.decodeFile(new File(pathList.get(i))));
			return imageView;
		}
	}
}
