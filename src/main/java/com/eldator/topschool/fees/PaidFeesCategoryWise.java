/*
 * Feeds an ExpandableListView with fee payments grouped by category. Each group is a ConfigBean
 * header, and its children are the PaidDetailsBean rows stored in the child map under that
 * header's getValue() string. getGroupView and getChildView inflate a row layout only when no
 * recycled view is passed in. Child rows keep their TextViews in a ViewHolder tag, so a recycled
 * row skips findViewById. The adapter keeps the caller's list and map as given, so every header
 * value must be a key in the map, or getChild and getChildrenCount fail on a null list.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class PaidFeesCategoryWise extends BaseExpandableListAdapter {
	
	 private Context mContext;
     private ArrayList<ConfigBean> _listDataHeader; // header titles
     // child data in format of header title, child title
     private HashMap<String, ArrayList<PaidDetailsBean>> _listDataChild;
     /**
      * Points at the title layout of whichever group view was bound last, and that is the one
      * hideTitleLayout hides.
      */
     LinearLayout linearLayout;
     /**
      * Prefix for every amount. It is read from R.string.Rs only inside the convertView == null
      * branch, so the value from the first inflation is reused for all recycled rows.
      */
     String symbol;
     
     
     public PaidFeesCategoryWise(Context context, ArrayList<ConfigBean> listDataHeader,
             HashMap<String, ArrayList<PaidDetailsBean>> listChildData) {
         this.mContext = context;
         this._listDataHeader = listDataHeader;
         this._listDataChild = listChildData;
	}
	
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Two lookups: the header at groupPosition gives the map key through getValue(), then the
		// list at that key gives the child. A key missing from the map returns null, and the
		// second get throws.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition).getValue())
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}
	
	

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final PaidDetailsBean  paidDetailsBean = (PaidDetailsBean) getChild(groupPosition, childPosition);
		ViewHolder viewHolder;
		// A null convertView means there is nothing to recycle, so a row is inflated and a holder
		// built. Otherwise the holder comes back from the tag set below.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Inflated with a null parent, so the root layout params from the XML are not resolved
			// against the list.
			convertView = infalInflater.inflate(R.layout.paid_fees_detail_list_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.paidAmount = (TextView) convertView.findViewById(R.id.paid_fees_amount_Main_text);
			viewHolder.paidDate = (TextView) convertView.findViewById(R.id.paid_fees_paid_date_details);
			viewHolder.piadReceiptNo = (TextView) convertView.findViewById(R.id.paid_fees_receiptNo_Main_text);
			viewHolder.PaidType = (TextView) convertView.findViewById(R.id.paid_fees_paid_type_Main_text);
			symbol = mContext.getResources().getString(R.string.Rs);
			
			convertView.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The amount shows as the symbol, a space, then getPaidAmount(). The date goes through
		// Utility.changeDateFormat. String concatenation turns the other values into text, so a
		// null receipt number or type prints as null.
		viewHolder.paidAmount.setText(symbol+" "+paidDetailsBean.getPaidAmount());
		viewHolder.paidDate.setText(""+Utility.changeDateFormat(paidDetailsBean.getPaidDate()));
		viewHolder.piadReceiptNo.setText(""+paidDetailsBean.getReceiptNo());
		viewHolder.PaidType.setText(""+paidDetailsBean.getPaidType());
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		 return this._listDataChild.get(this._listDataHeader.get(groupPosition).getValue())
	                .size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		 return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ConfigBean  headerConfigBean= (ConfigBean) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.paid_category_list_item, null);
			}
		
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.paid_fees_category_title);
		// Looked up again on each bind, so the field always tracks the most recently bound group
		// view.
		linearLayout = (LinearLayout) convertView.findViewById(R.id.category_title_layout);
		// A category with no payments hides its title layout; one with payments shows it.
		if(getChildrenCount(groupPosition) == 0){
			linearLayout.setVisibility(View.GONE);
		}else{
			linearLayout.setVisibility(View.VISIBLE);
		}
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerConfigBean.getValue());
		
		return convertView;
	}
	
	/**
	 * Hides only the title layout of the last group view bound by getGroupView, not a chosen
	 * group. Before any group is bound, the field is still null.
	 */
	public void hideTitleLayout(){
		linearLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean hasStableIds() {
		// Returning false tells the list that ids may not name the same item after a data change,
		// since they are only positions.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches a child row's four TextViews so recycled rows are filled without searching the view
	 * tree again.
	 */
	private class ViewHolder{
		TextView paidAmount;
		TextView paidDate;
		TextView PaidType;
		TextView piadReceiptNo;
		
	}

}
