package com.eldator.topschool.fees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigHelper;

/**
 * Online fee payment for the USER_ID argument: builds the school's online fees address (school URL
 * key, user id and GCM id) and opens it in PayFeesOnline. The page opens once when the fragment
 * is created; its button opens it again. Back returns to the fees packages (Main.onBackPressed).
 */
public class OnlineFeesPayment extends Fragment {

	String userId;
	String feesUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("USER_ID");
		}
		ConfigHelper configHelper = new ConfigHelper(getActivity());
		String schoolName = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO).getValue();
		String gcmId = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).getValue();
		feesUrl = "http://" + schoolName + ".schoolportal.example/component/notifint/?view=responsive_fees" + "&" + "userid=" + userId + "&gcm_id=" + gcmId;
		if (savedInstanceState == null) {
			openFeesPage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.online_fees_fragment_layout, null);
		((Main) getActivity()).getSupportActionBar().setTitle("Pay Fees Online");
		Button openPageBtn = (Button) view.findViewById(R.id.open_fees_page_button);
		openPageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFeesPage();
			}
		});
		return view;
	}

	private void openFeesPage() {
		Intent intent = new Intent(getActivity(), PayFeesOnline.class);
		intent.putExtra("FEES_URL", feesUrl);
		startActivity(intent);
	}
}
