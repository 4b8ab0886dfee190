/*
 * Adapter that turns a list of fee detail beans into rows showing category name and amount, with a
 * category-type header above the first row of each run of equal types. getView reuses rows through
 * a ViewHolder kept as the view's tag. It decides each header by comparing the row's type with the
 * row before it, and a flag field makes the very first call show a header at any position.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class FeesListAdapter extends BaseAdapter {

	ArrayList<FeesDeatilBean> feesDetailList;
	Context mContext;
	/**
	 * The first getView call sets this to 1, and nothing here resets it, so afterwards only
	 * position 0 takes the always-show branch.
	 */
	int flag=0;
	ArrayList<PaidDetailsBean> paidDetailList;
	public FeesListAdapter(Context mContext,ArrayList<FeesDeatilBean> feesDetailList){
		this.feesDetailList=feesDetailList;
		this.mContext=mContext;
	}
	@Override
	public int getCount() {
		return feesDetailList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return feesDetailList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertview==null){
			LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview=inflater.inflate(R.layout.fees_listview_item, null);
			viewHolder=new ViewHolder();
			viewHolder.feesDetailButton=(ToggleButton)convertview.findViewById(R.id.fees_pkg_id);
			viewHolder.feesPkgCategoryText=(TextView)convertview.findViewById(R.id.fees_category_name_text);			
			viewHolder.feesAmounttext=(TextView)convertview.findViewById(R.id.fees_pkg_amount_text);
			viewHolder.title_layout=(LinearLayout) convertview.findViewById(R.id.title);
			viewHolder.feesCategoryType=(TextView)convertview.findViewById(R.id.fees_category_type_textview);
			convertview.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertview.getTag();
		}
		viewHolder.feesPkgCategoryText.setText(feesDetailList.get(position).getFeesCategory());
		// getPckgAmount gives a float, so it is turned into text by concatenation, and 1500 shows
		// as "1500.0".
		viewHolder.feesAmounttext.setText(""+feesDetailList.get(position).getPckgAmount());
		// the first row always shows its category header; later rows only when the category changes
		if(flag==0 || position==0){
			viewHolder.feesCategoryType.setVisibility(View.VISIBLE);
			if("1".equals(feesDetailList.get(position).getFeesCategoryType())){
				viewHolder.feesCategoryType.setText("Mandetory");
			}else if("2".equals(feesDetailList.get(position).getFeesCategoryType())){
				viewHolder.feesCategoryType.setText("Optional");
			}else if("3".equals(feesDetailList.get(position).getFeesCategoryType())){
				viewHolder.feesCategoryType.setText("Others");
			}else{
				viewHolder.feesCategoryType.setText("Others");
			}
			flag=1;
		}else if(flag==1) {
			// With types "1","1","2", row 1 matches row 0 and hides its header, while row 2
			// differs and shows "Optional". Visibility is set on every call because a reused row
			// keeps the previous row's state.
			int backPosition=position-1;
			if(backPosition>=0){
				try{
					// If this row's type is null, equals throws; the catch prints it and leaves
					// the header as the reused view had it.
					if(feesDetailList.get(position).getFeesCategoryType()
							.equals(feesDetailList.get(backPosition).getFeesCategoryType())){
						viewHolder.feesCategoryType.setVisibility(View.GONE);
					}else{
						viewHolder.feesCategoryType.setVisibility(View.VISIBLE);
						if("1".equals(feesDetailList.get(position).getFeesCategoryType())){
							viewHolder.feesCategoryType.setText("Mandetory");
						}else if("2".equals(feesDetailList.get(position).getFeesCategoryType())){
							viewHolder.feesCategoryType.setText("Optional");
						}else if("3".equals(feesDetailList.get(position).getFeesCategoryType())){
							viewHolder.feesCategoryType.setText("Others");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}
		// paidDetailList is a field, so after each call it holds the paid details of the row drawn
		// last.
		paidDetailList=new ArrayList<PaidDetailsBean>();
		paidDetailList=feesDetailList.get(position).getPaidDetailList();
		return convertview;
	}
	private class ViewHolder{
		ToggleButton feesDetailButton;
		TextView feesPkgCategoryText,feesAmounttext,feesCategoryType;
		LinearLayout title_layout;
	}
}
