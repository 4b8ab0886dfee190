/*
 * Builds the fees screen for one user and academic year: it reads the stored package rows for that
 * pair, parses each comma-separated value into a FeesDeatilBean, and shows the rows in the list
 * through FeesListAdapter. A footer with the summed package amount is added unless the
 * custome_app_id string resource is "5". The pay-online button swaps an OnlineFeesPayment
 * fragment, carrying the user id, into the activity's frame container. The lifecycle overrides
 * keep the AdView and the analytics activity tracking in step with the fragment.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesListAdapter;
import com.eldator.topschool.fees.OnlineFeesPayment;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class FeesDetailScreen extends Fragment {

	FeesListAdapter feesAdapter;

	ConfigHelper configHelper;

	ListView feesDetailListView;

	ArrayList<FeesDeatilBean> feesDetailsList;

	ArrayList<ConfigBean> feespackageDetails;

	HashMap<String, ArrayList<FeesDeatilBean>> userSpecificFeesDetailsList;

	String userId;
	String acadId;

	Button payOnlineBtn;

	Fragment fragment;

	// Google Admob
	private AdView mAdView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fees_display_layout, null);

		feesDetailListView = (ListView) view
				.findViewById(R.id.fees_display_list);
		payOnlineBtn = (Button) view.findViewById(R.id.pay_online_fees);

		// Admob
		mAdView = (AdView) view.findViewById(R.id.adView);

		// String Ads Status
		String showAdsDisplayStatus = Utility.getAdsDisplayStatus(getActivity());

		// Ads load only when the stored status is exactly "false"; any other value hides the ad
		// view.
		if (showAdsDisplayStatus.equals("false")) {
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		feesDetailsList = new ArrayList<FeesDeatilBean>();
		TextView feesAmount;

		LayoutInflater inflate = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated on its own so it can be attached only in the case where a total
		// is shown.
		View footerView = inflate.inflate(R.layout.fees_listview_footer, null,
				false);
		feesAmount = (TextView) footerView
				.findViewById(R.id.footer_total_amount_text);

		configHelper = new ConfigHelper(getActivity());

		((Main) getActivity()).getSupportActionBar().setTitle("Fees");
		setHasOptionsMenu(true);

		// Its callers (Main's drawer "Fees" and the fees pager) pass USERID and ACADID, which key
		// the stored package rows read below.
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("USERID");
			acadId = bundle.getString("ACADID");
		}

		String schoolName = Utility.getSchoolnameByUserId(getActivity(), userId);
		Utility.sendAnalytics(
				getActivity().getApplicationContext(),
				"Fees Detail Screen",
				new StringBuilder().append(schoolName).append("_")
						.append("Fees Screen").toString(), "On Fees Screen",
				"View");

		// The key is userId_acadId_FEES_PACKAGE_DETAILS; with no arguments both ids stay null and
		// concatenate as "null".
		feespackageDetails = configHelper
				.fetchAllRecordsFromPropertType(userId + "_" + acadId + "_"
						+ Constants.FEES_PACKAGE_DETAILS);

		if (feespackageDetails != null) {

			for (int j = 0; j < feespackageDetails.size(); j++) {

				try {
					// Each value is expected as "category,type,amount[,dueDate]". With fewer than
					// three fields or a non-numeric amount, the outer catch drops the row. With no
					// fourth field, the inner catch leaves the due date unset but the row is still
					// added.
					FeesDeatilBean feesdetailbean = new FeesDeatilBean();

					String feesPackageValue = feespackageDetails.get(j).getValue();
					String[] feesPackage = feesPackageValue.split(",");

					feesdetailbean.setFeesCategory(feesPackage[0]);
					feesdetailbean.setFeesCategoryType(feesPackage[1]);
					feesdetailbean.setPckgAmount(Float
							.parseFloat(feesPackage[2]));
					try {
						feesdetailbean.setDueDate(feesPackage[3]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					feesDetailsList.add(feesdetailbean);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (feesDetailsList != null) {
				if (!getActivity().getResources()
						.getString(R.string.custome_app_id).equals("5")) {
					// The total is a float sum: for example 1500 and 250.5 give 1750.5, and a
					// whole-number total shows with ".0", as in "1750.0".
					float amount = 0;

					for (int i = 0; i < feesDetailsList.size(); i++) {
						amount = amount + feesDetailsList.get(i).getPckgAmount();
					}
					feesAmount.setText(amount + "");
					// The footer is attached before setAdapter, which older ListView versions
					// require.
					feesDetailListView.addFooterView(footerView);
				}
				feesAdapter = new FeesListAdapter(getActivity(), feesDetailsList);
				feesDetailListView.setAdapter(feesAdapter);

			}
		}

		// The listener is set even when no package rows were found.
		payOnlineBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment = new OnlineFeesPayment();
				Bundle bundle = new Bundle();
				// The argument key here is "USER_ID", not the "USERID" key this fragment reads.
				bundle.putString("USER_ID", userId);
				fragment.setArguments(bundle);
				if (fragment != null) {
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					// The top back-stack entry is popped first, so the payment fragment takes that
					// entry's place instead of stacking above it.
					fragmentManager.popBackStack();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.fade_in, android.R.anim.fade_out);
					fragmentTransaction
							.replace(R.id.frame_container, fragment,
									"Online_Fees_Fragment")
							.addToBackStack("Online_Fees_Fragment").commit();
				}

			}
		});

		return view;
	}

	// For AdMob
	@Override
	public void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called before the fragment is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Paired with reportActivityStop in onDetach, so tracking spans attach to detach.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
				getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		GoogleAnalytics.getInstance(getActivity().getApplicationContext())
				.reportActivityStop(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Relies on the host activity's menu already holding sync_images; this fragment inflates
		// no menu of its own.
		menu.findItem(R.id.sync_images).setVisible(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}



}
