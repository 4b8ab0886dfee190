package com.eldator.topschool.listadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.utility.Utility;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Rows of the notification tabs: title, text and date, and an attachment button that follows
 * the same rules as the latest-notification popup of NotificationMainScreen. Tapping a row opens
 * its whole text and marks it read, so the dashboard's unread counter goes down. The list is kept
 * by reference, so a caller may sort it after setting the adapter.
 */
public class NotificationListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<NotificationBean> notificationList;
	String dynamicUrl;
	final String destination = "/sdcard/Topschool_Docs";

	public NotificationListAdapter(Context context, ArrayList<NotificationBean> list, String dynamicUrl, String userId) {
		this.mContext = context;
		this.notificationList = list;
		this.dynamicUrl = dynamicUrl;
	}

	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notificationList.get(position).getNotificationId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.notification_list_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.notification_list_title);
			holder.detailText = (TextView) convertView.findViewById(R.id.notification_list_text);
			holder.dateText = (TextView) convertView.findViewById(R.id.notification_list_date);
			holder.attachmentButton = (Button) convertView.findViewById(R.id.notification_list_attachment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NotificationBean bean = notificationList.get(position);
		// The title is stored only by the login sync; rows from a swipe sync have none.
		if (bean.getNotificationTitle() != null) {
			holder.titleText.setText(bean.getNotificationTitle());
			holder.titleText.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setVisibility(View.GONE);
		}
		holder.detailText.setText(bean.getNotificationDetails());
		holder.dateText.setText(bean.getCreatedDTTM());
		// Unread rows are bold and show two lines; an opened row shows its whole text.
		holder.detailText.setTypeface(null, bean.getIsRead() >= 1 ? Typeface.BOLD : Typeface.NORMAL);
		holder.detailText.setMaxLines(bean.getIsRead() >= 1 ? 2 : Integer.MAX_VALUE);

		final String fileAttach = bean.getFile_attach();
		if (fileAttach != null && !"null".equals(fileAttach) && !"0".equals(fileAttach) && !"".equals(fileAttach)) {
			holder.attachmentButton.setVisibility(View.VISIBLE);
			if (new File(destination, getAttachmentFileName(fileAttach)).exists()) {
				holder.attachmentButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attachmentsave, 0);
			} else {
				holder.attachmentButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attachment, 0);
			}
		} else {
			holder.attachmentButton.setVisibility(View.GONE);
		}
		holder.attachmentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrDownloadAttachment(fileAttach);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getIsRead() >= 1) {
					ArrayList<NotificationBean> readList = new ArrayList<NotificationBean>();
					readList.add(bean);
					// Sets the bean's flag to 0 and stores it through NotificationDBHelper.
					Utility.updateReadCountForNotification(mContext, readList);
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	/**
	 * For S3 links the local name is base name plus extension; any other value is the name as
	 * given, as in the popup of NotificationMainScreen.
	 */
	private String getAttachmentFileName(String fileAttach) {
		if (fileAttach.contains(Constants.AMAZON_S3_URL)) {
			return FilenameUtils.getBaseName(fileAttach) + "." + FilenameUtils.getExtension(fileAttach);
		}
		return fileAttach;
	}

	private void openOrDownloadAttachment(String fileAttach) {
		final String attachementFile = getAttachmentFileName(fileAttach);
		final String url = fileAttach.contains(Constants.AMAZON_S3_URL) ? fileAttach : dynamicUrl + fileAttach;
		File file = new File(destination, attachementFile);
		// Does nothing when the resolved file would fall outside the docs folder.
		try {
			if (!file.getCanonicalPath().startsWith(new File(destination).getCanonicalPath() + File.separator)) {
				return;
			}
		} catch (IOException e) {
			return;
		}
		if (file.exists()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(attachementFile));
				intent.setDataAndType(Uri.fromFile(file), mimetype);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new AlertDialog.Builder(mContext)
			.setTitle("Download Attachment")
			.setMessage("Do you want to Download the Attachment?")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String internetStatus = Utility.getInternetStatus(mContext);
					if ("WIFI".equals(internetStatus) || "MOBILE".equals(internetStatus)) {
						Toast.makeText(mContext, "Downloading Attachment...", Toast.LENGTH_LONG).show();
						new downloadAttachment(url, attachementFile).execute();
					} else {
						Toast.makeText(mContext, "Please check internet connection", Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton(android.R.string.no, null).show();
		}
	}

	/**
	 * Saves the attachment into the docs folder (WebServiceComunicator then opens it), and redraws
	 * the rows so the saved icon shows.
	 */
	public class downloadAttachment extends AsyncTask<Void, Void, Void> {
		String url, filename;
		WebServiceComunicator webServiceComm;

		public downloadAttachment(String url, String filename) {
			this.url = url;
			this.filename = filename;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			webServiceComm = new WebServiceComunicator(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			webServiceComm.saveDownloadedAttachments(url, destination, null, filename);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		TextView titleText, detailText, dateText;
		Button attachmentButton;
	}
}
