/*
 * Supplies the rows of a navigation menu made of GnbItem entries. refreshGnbItems fills the list
 * in display order. isCombineFandom always returns false, so the single-view set is always used,
 * and the combined-view branches never run. Separators split the groups, and Setting is always the
 * last entry. getView uses one row layout for every entry and switches between its separator part
 * and its item part.
 */
package io.bluemoon.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.values.Values;

import java.util.ArrayList;

public class AdapGnb extends BaseAdapter{

	/**
	 * List order is display order; refreshGnbItems rebuilds it from scratch.
	 */
	ArrayList<GnbItem> arrGnbItems = new ArrayList<GnbItem>();
	LayoutInflater inflater;
	Activity activity;


	public AdapGnb(Activity activity) {
		this.activity=activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		refreshGnbItems();
	}
	
	public void refreshGnbItems(){
		arrGnbItems.clear();
    	notifyDataSetChanged();

    	if (isCombineFandom()) { // 합뷰용
			arrGnbItems.add(GnbItem.MyStars);
			arrGnbItems.add(GnbItem.Favorite);

			arrGnbItems.add(GnbItem.Separator);

			arrGnbItems.add(GnbItem.LockScreen);
		} else { // 일반 단일뷰
			arrGnbItems.add(GnbItem.Schedule);
			arrGnbItems.add(GnbItem.Picture);
			arrGnbItems.add(GnbItem.LockScreen);
			arrGnbItems.add(GnbItem.SupportStar);

			arrGnbItems.add(GnbItem.Separator);

			arrGnbItems.add(GnbItem.Communicate);
			arrGnbItems.add(GnbItem.Video);
			arrGnbItems.add(GnbItem.Voice);
			arrGnbItems.add(GnbItem.Album);

			arrGnbItems.add(GnbItem.Separator);

			// T_STORE builds leave out OtherFandom here and ShareFandom below.
			if (Values.STORE_TYPE != Values.StoreType.T_STORE)
				arrGnbItems.add(GnbItem.OtherFandom);
		}

    	// The share entry appears only when the host activity is a FandomGnbActivityForShare.
    	if(activity instanceof FandomGnbActivityForShare && Values.STORE_TYPE != Values.StoreType.T_STORE)
    	{
    		arrGnbItems.add(GnbItem.ShareFandom);
    	}

		arrGnbItems.add(GnbItem.Setting);
	}

	public int getCount() {
		return arrGnbItems.size();
	}

	public GnbItem getItem(int position) {
		return arrGnbItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		

		ViewHolder viewHolder;
		// A new row is inflated and its child views are cached in a tag holder; a recycled row
		// reuses its holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listitem_gnb_item,parent,false);
			viewHolder = new ViewHolder();
			viewHolder.vSeparator = convertView.findViewById(R.id.vSeparator);
			viewHolder.vMargin = convertView.findViewById(R.id.vMargin);
			viewHolder.vItem = convertView.findViewById(R.id.vItem);
			viewHolder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
			viewHolder.tvCategory = (TextView)convertView.findViewById(R.id.tvCategory);

			convertView.setTag(viewHolder);
		}
		else 
			viewHolder = (ViewHolder)convertView.getTag();
		
		GnbItem gnbItem = getItem(position);
		if(gnbItem == GnbItem.Separator)
		{
			viewHolder.vSeparator.setVisibility(View.VISIBLE);
			viewHolder.vMargin.setVisibility(View.GONE);
			viewHolder.vItem.setVisibility(View.GONE);
			// Separator rows get no background at all.
			convertView.setBackgroundResource(0);
		}
		else 
		{
			viewHolder.vSeparator.setVisibility(View.GONE);
			viewHolder.vItem.setVisibility(View.VISIBLE);
			
			// In combined mode the first row is drawn as the current home entry, with a white icon
			// and text on the highlighted background.
			if(position == 0 && isCombineFandom())
			{
				viewHolder.vMargin.setVisibility(View.GONE);
				viewHolder.vItem.setBackgroundResource(R.drawable.but_bg_gnb_item_curr);
				viewHolder.tvCategory.setTextColor(Color.WHITE);
				viewHolder.ivIcon.setImageResource(R.drawable.icon_gnb_home_white);
			}
			else 
			{
				viewHolder.vMargin.setVisibility(View.VISIBLE);
				viewHolder.vItem.setBackgroundResource(R.drawable.but_bg_gnb_item);
				// Opaque grey in ARGB, used for every normal entry.
				viewHolder.tvCategory.setTextColor(0xFF8C8685);
				viewHolder.ivIcon.setImageResource(gnbItem.getIconId());
			}
			viewHolder.tvCategory.setText(gnbItem.getStringId());
		}
		return convertView;
	}
	
    private boolean isCombineFandom()
    {
		return false;
    }

	/**
	 * Child views of one row, cached on the row's tag.
	 */
	public class ViewHolder{
		View vSeparator;
		View vMargin;
		View vItem;
		ImageView ivIcon;
		TextView tvCategory;
	}

}
