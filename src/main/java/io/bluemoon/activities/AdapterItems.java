/*
 * Body adapter for AddMessageActivity where each Content's view type picks the holder: 202 and 206
 * share an image holder, 203, 204 and 205 each have their own, and any other type throws. It
 * counts text boxes (type 204) on add and remove, and when the count crosses between one and two
 * it rebinds every text box so a sole box hides its delete button while others get a listener that
 * removes their own row. Removing a row also removes the same body index from the activity's
 * lvNaviAdapter. hasText and getEmptyTextBoxPos scan for ContentText items with or without
 * non-whitespace text.
 */
package io.bluemoon.activities;

import android.support.v7.recyclerView.RecyclerArrayAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.Content;
import io.bluemoon.db.dto.ContentSchedule;
import io.bluemoon.db.dto.ContentText;
import io.bluemoon.db.dto.ContentVoice;
import io.bluemoon.db.dto.ViewHolderContent;
import io.bluemoon.db.dto.ViewHolderImage;
import io.bluemoon.db.dto.ViewHolderSchedule;
import io.bluemoon.db.dto.ViewHolderText;
import io.bluemoon.db.dto.ViewHolderVoice;
import io.bluemoon.utils.StringUtil;

import java.util.ArrayList;

public class AdapterItems extends RecyclerArrayAdapter<Content, RecyclerView.ViewHolder>
{
	LayoutInflater inflater;
	AddMessageActivity activity;

	/**
	 * Changed only by add(Content) and remove(int).
	 */
	int textBoxCount = 0;
	
	public AdapterItems(AddMessageActivity activity)
	{
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public void add(Content item)
	{
		super.add(item);		
		if(isTextBox(item))
			textBoxCount++;				
		
		// At exactly two, the first box was bound without a delete button, so all text boxes are
		// rebound to receive listeners.
		if(this.textBoxCount == 2)
		{
			reloadTextBoxDeleteButtonVisible();
		}
	}
	
	@Override
	public void remove(int pos)
	{
		// Checked before removal, since getItem can no longer find the item afterwards.
		boolean isRemoveItemTextBox = isTextBox(pos);
		
		// The navigation list is indexed like the body, so the same body index is removed there
		// before the row itself.
		activity.lvNaviAdapter.remove(getSectionPosition(1, pos));//navi
		super.remove(pos);//items

		if(isRemoveItemTextBox){				
			textBoxCount--;
			// Back to one box: rebind so the remaining box hides its delete button.
			if(this.textBoxCount == 1){
				reloadTextBoxDeleteButtonVisible();
			}				
		}
	}
	
	private boolean isTextBox(int pos)
	{
		return isTextBox(getItem(pos));
	}
	
	// 204 : 텍스트 박스 뷰 타입
	private boolean isTextBox(Content c)
	{
		if(c != null && c.getViewType() == 204){
			return true;
		}
		return false;
	}
	
	private void reloadTextBoxDeleteButtonVisible()
	{
		for(int i=0; i<getBodyCount(); i++){
			Content c = arrBody.get(i);
			if(isTextBox(c)){
				// Body index i is converted to an adapter position for the notify.
				notifyItemChanged(getAbsolutePosition(1, i));
			}
		}		
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder viewHolder = null;

		switch(viewType)
		{
			case 202 :
			case 206 :
				viewHolder = ViewHolderImage.createViewHolder(activity, inflater, parent);
				break;
			case 203:
				viewHolder = ViewHolderSchedule.createViewHolder(activity, inflater, parent);
				break;
			case 204:
				viewHolder = ViewHolderText.createViewHolder(activity, inflater, parent);
				break;
			case 205:
				viewHolder = ViewHolderVoice.createViewHolder(activity, inflater, parent);
				break;
			default:
				viewHolder = null;
		}

		if (viewHolder == null)
		{
			// An unknown view type throws instead of handing RecyclerView a null holder.
			throw new RuntimeException("AdapterItems onCreateViewHolder 생성 에러!");
		}

		return viewHolder;
	}
	
	@Override
	public void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// 전달된 position 대신 holder의 현재 위치를 사용
		position = holder.getPosition();
		Content c = getItem(position);				
		
		if(c != null) {
			switch(c.getViewType())
			{
				case 202 :
				case 206 :
					((ViewHolderImage)holder).show(c);
					break;
				case 203:
					((ViewHolderSchedule)holder).show((ContentSchedule) c);
					break;
				case 204:
					((ViewHolderText)holder).show((ContentText) c);
					break;
				case 205:
					((ViewHolderVoice)holder).show((ContentVoice) c);
					break;
				default:
					break;
			}
			
			setBg(holder, getSectionPosition(1, position));
			// Casts every holder to ViewHolderContent, so each holder class created above must be
			// one.
			checkSingleTextBox((ViewHolderContent<?>) holder, c);
		}
	}
		
	private void setBg(RecyclerView.ViewHolder holder, int sectionPos)
	{
		holder.itemView.setBackgroundResource(R.drawable.bg_write_added_item);
	}

	// 텍스트 박스가 하나뿐이면 삭제 버튼을 숨기고, 아니면 삭제 리스너를 등록한다.
	private void checkSingleTextBox(ViewHolderContent<?> vh, Content c)
	{
		if(textBoxCount == 1 && isTextBox(c))
		{
			vh.hideDeleteButton();
		}
		else
		{
			vh.setOnDeleteClickListener(new ViewHolderContent.onDeleteClickListener()
			{
				public void onDelete()
				{						
					// The position is read when the click happens, so the row is removed wherever
					// it has moved to.
					AdapterItems.this.remove(vh.getPosition());
				}
			});
		}			
	}
	
	/**
	 * True as soon as one ContentText keeps text after whitespace removal; null texts and other
	 * types are skipped, and any exception makes the result true.
	 */
	public boolean hasText()
	{
		boolean hasText = false;
		try
		{
			String m;
			for(Content c : arrBody)
			{
				if(c instanceof ContentText == false)
					continue;

				m = ((ContentText)c).text;
				if(m == null)
					continue;

				if(StringUtil.removeWhiteSpace(m).length() > 0)
				{
					hasText = true;
				}
				else
				{
					hasText = false;
				}

				if(hasText == true)
					break;
			}
		}
		catch(Exception e)
		{
			hasText = true;
		}

		return hasText;
	}

	//빈 텍스트 박스 위치 목록
	public ArrayList<Integer> getEmptyTextBoxPos()
	{
		// Collects body indices, not adapter positions, of ContentText items whose text is empty
		// after whitespace removal; null texts are skipped, and on an exception the positions
		// found so far are returned.
		ArrayList<Integer> arrPos = new ArrayList<Integer>();
		try
		{
			Content c;
			String m, rws;
			for(int i=0; i<arrBody.size(); i++)
			{
				c = arrBody.get(i);
				if(c instanceof ContentText == false)
					continue;

				m = ((ContentText)c).text;
				if(m == null)
					continue;

				rws = StringUtil.removeWhiteSpace(m);
				if(rws.length() == 0)
				{
					arrPos.add(i);
				}
			}

		}catch(Exception e){}
		return arrPos;
	}
}
