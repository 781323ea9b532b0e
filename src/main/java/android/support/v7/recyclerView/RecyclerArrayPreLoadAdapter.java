/*
 * Extends the sectioned adapter to warm Glide's cache with images for rows just past the visible
 * end of the list. The constructor captures the RecyclerView's layout manager and installs a
 * scroll listener that calls preLoadImage whenever scrolling becomes idle. preLoadImage finds the
 * last visible position and, only once it has reached the lastVisibleItemPosition threshold,
 * preloads the next getPreLoadRange() links from getPreLoadLink, then moves the threshold forward
 * by that range. clear resets the threshold so preloading starts over.
 */
package android.support.v7.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import io.bluemoon.utils.ActivityUtil;
import io.bluemoon.utils.L;
import io.bluemoon.utils.StringUtil;

public abstract class RecyclerArrayPreLoadAdapter <T extends IViewType, VH extends 
	RecyclerView.ViewHolder> extends RecyclerArrayAdapter<T, VH>
{
	Context context;
	RecyclerView.LayoutManager layoutManager;
	
	private final int DEFAULT_PRELOAD_RANGE = 2;
	
	int lastVisibleItemPosition = 0;
	
	public RecyclerArrayPreLoadAdapter(Context context, RecyclerView recyclerView)
	{
		this.context = context;
		// The layout manager is read once, so it must already be set on the RecyclerView; a null
		// one makes preLoadImage see position -1.
		this.layoutManager = recyclerView.getLayoutManager();
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
	       @Override
	       public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	          if(newState == RecyclerView.SCROLL_STATE_IDLE){
	        	  preLoadImage();
	          }
	        }
	    });		
	}
	
	@Override
	public void clear(boolean deleteHeaderFooterWithBody)
	{
		lastVisibleItemPosition = 0;
		super.clear(deleteHeaderFooterWithBody);
	}
	
	/**
	 * Returns 2 for any LinearLayoutManager or unmatched manager, and the span count for a
	 * StaggeredGridLayoutManager.
	 */
	public int getPreLoadRange()
	{
		int spanCount = DEFAULT_PRELOAD_RANGE;

		if (layoutManager instanceof LinearLayoutManager) 
		{
			spanCount = DEFAULT_PRELOAD_RANGE;
		}
		else if (layoutManager instanceof StaggeredGridLayoutManager)
		{
			spanCount = ((StaggeredGridLayoutManager) layoutManager)
					.getSpanCount();
		}
		else if (layoutManager instanceof GridLayoutManager)
		{
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		}

		return spanCount;
	}
	
	abstract public String getPreLoadLink(int position);
	
	
	
	public void preLoadImage()
	{
		int lastVisiblePosition = -1;

		if (layoutManager instanceof LinearLayoutManager) 
		{
			lastVisiblePosition = ((LinearLayoutManager) layoutManager)
					.findLastVisibleItemPosition();
		}
		else if (layoutManager instanceof StaggeredGridLayoutManager)
		{
			StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) layoutManager;
			int[] arr = new int[sgm.getSpanCount()];
			sgm.findLastVisibleItemPositions(arr);

			lastVisiblePosition = -1;
			for (int i : arr)
			{
				if (lastVisiblePosition < i)
				{
					lastVisiblePosition = i;
				}
			}
		}
		else if (layoutManager instanceof GridLayoutManager)
		{
			GridLayoutManager gm = (GridLayoutManager) layoutManager;
			lastVisiblePosition = 	gm.findLastVisibleItemPosition();
		}
		
		// The threshold starts at 0; last visible 5 preloads 6 and 7 and sets it to 7; an idle
		// stop at 6 does nothing, and one at 7 preloads 8 and 9.
		if(lastVisiblePosition >= lastVisibleItemPosition)
		{
			preLoadImage(lastVisiblePosition);
			lastVisibleItemPosition = getPreLoadRange() + lastVisiblePosition;
		}
	}

	private void preLoadImage(int lastVisiblePosition)
	{
		try
		{
			int startIndex = lastVisiblePosition + 1 ;
			// Preloads only when the whole range fits before the end; with 10 items and last
			// visible 6 it loads 7 and 8, while last visible 7 fails 10 > 10 and loads nothing.
			if (getItemCount() > startIndex + getPreLoadRange())
			{
				// IMAGE PRELOADING
				for (int i = startIndex; i < startIndex  + getPreLoadRange(); i++)
				{
					String link = getPreLoadLink(i);
					if (StringUtil.isEmpty(link) == false)
					{
						// Stops before handing a destroyed activity's context to Glide.
						if (ActivityUtil.isDestroyed(context))
						{
							break;
						}
						Glide.with(context).load(link).preload();
					
					}// end if (StringUtil.isEmpty(link) == false)
				}//end for
			}
		} catch (Throwable e)
		{
			// Any error is logged and swallowed, so a bad link or position does not escape the
			// scroll callback.
			L.p("preLoadImage 에러 : " + e);
		}
	}
}
