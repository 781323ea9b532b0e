/*
 * Lays a RecyclerView list out as three consecutive sections (header pairs, body items of type T,
 * footer pairs) and maps each adapter position to a section and an offset inside it. Mutators
 * change the lists under mLock and then send the matching notify call, using an absolute position
 * computed from the section sizes after the change. getItemViewType takes the type from the header
 * or footer pair, or from the body item's getViewType. onCreateViewHolder returns a holder
 * registered for that type in saViewType and otherwise asks the subclass's onCreateItemViewHolder.
 * onBindViewHolder dispatches to the header, footer or body bind hook by the holder's current
 * position.
 */
package android.support.v7.recyclerView;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 자료구조 관리 : ArrayList<T> 
 * IViewType 인 Object를 자료구조인 ArrayList의 Generic으로 1개 이상 사용하게 됨.
 */
//데이터를 관리하는 어댑터의 사용목적으로 용어 통일
//Section단위로 구역이 나뉨 (Header, Body, Footer)
public abstract class RecyclerArrayAdapter<T extends IViewType, VH extends 
	RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
	//VIEW TYPE, 실제 VH를 입력하고 onCreateViewHolder에서 데이터를 받으면
	//VIEW TYPE에 맞는 VH를 돌려준다. (메모리에서 VH를 관리)
	SparseArray<VH> saViewType = new SparseArray<VH>();

	// 필수적으로 사용되어야하는 header와 footer는 여기서 관리합니다.
	public ArrayList<Pair<Integer, Object>> arrHeader = new ArrayList<>();
	public ArrayList<Pair<Integer, Object>> arrFooter = new ArrayList<>();
	
	// 실제 자료를 가진 ArrayList
	public ArrayList<T> arrBody = new ArrayList<>();
	
	/**
	 * Guards the three lists while they are mutated; the notify calls run after the block is left,
	 * and reads such as getItemCount do not take this lock.
	 */
	private Object mLock = new Object();

	/**
	 * Registers a prebuilt holder under type so onCreateViewHolder hands it out instead of asking
	 * the subclass; the pair's item is null, so removeHeaderByItem cannot find this header.
	 */
	public void addHeaderViewHolder(int type, VH viewHolder)
	{
		addHeader(type, viewHolder, null);
	}

	/**
	 * Adds a header row whose holder is built by onCreateItemViewHolder; the object is kept as the
	 * pair's second value so removeHeaderByItem can locate it later.
	 */
	public void addHeaderItem(int type, Object object)
	{
		addHeader(type, null, object);
	}
	
	/**
	 * 해더 ViewHolder를 등록한다. 
	 */
	private void addHeader(int type, VH viewHolder, Object object)
	{
		Pair<Integer, Object> pair;

		synchronized (mLock)
		{
			if (viewHolder != null) {
				saViewType.put(type, viewHolder);
			}
			pair = Pair.create(type, object);
			arrHeader.add(pair);
		}

		// The new header is the last one, so its absolute position is header count minus one; with
		// two headers it lands at 1 and every body row shifts down by one.
		notifyItemInserted(getHeaderCount() - 1);
	}

	public void removeHeader(Pair<Integer, Object> header)
	{
		int index = -1;
		synchronized (mLock)
		{
			// Pair equality compares both the type and the item, so an equal pair built elsewhere
			// also matches.
			index = arrHeader.indexOf(header);
			if(index != -1)
			{
				arrHeader.remove(index);
			}
		}
		if(index != -1)
		{
			// Headers come first, so the header index is also the absolute position.
			notifyItemRemoved(index);
		}
	}

	public void removeHeaderByItem(Object item)
	{
		if(item == null)
		{
			return;
		}
		// Only the first header whose item equals the argument is removed; the loop breaks right
		// after removeHeader because that call modifies arrHeader.
		for( Pair<Integer, Object> header : arrHeader )
		{
			if(item.equals(header.second))
			{
				removeHeader(header);
				break;
			}
		}		
	}
	
	public void addFooterViewHolder(int type, VH viewHolder)
	{
		addFooter(type, viewHolder, null);
	}

	/**
	 * Footer view의 경우 여러개 사용이 가능하도록 하기 위해 API를 별도로 구성한다.
	 */
	private void addFooter(int type, VH viewHolder, Object object)
	{
		Pair<Integer, Object> pair;

		synchronized (mLock)
		{
			if (viewHolder != null) {
				saViewType.put(type, viewHolder);
			}
			pair = Pair.create(type, object);
			arrFooter.add(pair);
		}

		// Footers come last, so after the add the new footer sits at getItemCount() - 1.
		notifyItemInserted(getItemCount() - 1);
	}

	public final void addAll(ArrayList<T> items)
	{
		synchronized (mLock)
		{
			arrBody.addAll(items);
		}

		// A bulk add refreshes the whole list instead of notifying a range.
		notifyDataSetChanged();
	}

	public void clear()
	{
		this.clear(false);
	}
	public void clear(boolean deleteHeaderFooterWithBody)
	{
		synchronized (mLock)
		{
			arrBody.clear();
			// With false only the body is emptied and headers and footers stay.
			if(deleteHeaderFooterWithBody == true)
			{
				arrHeader.clear();
				arrFooter.clear();
			}
		}

		notifyDataSetChanged();
	}

	public void remove(int pos)
	{
		// Header and footer positions are ignored.
		if( isBody(pos) == false)
			return;
		
		synchronized (mLock)
		{
			// Converts the absolute position to a body index; with 2 headers, position 5 removes
			// arrBody index 3.
			arrBody.remove(getSectionPosition(1, pos));
		}
		notifyItemRemoved(pos);
	}

	public void remove(T item)
	{
		int pos = -1;
		synchronized (mLock)
		{
			// The index is taken before removal so the notified position is where the item was; -1
			// means absent, and then nothing is notified.
			pos = arrBody.indexOf(item);
			arrBody.remove(item);
		}
		
		if(pos != -1){
			notifyItemRemoved(getHeaderCount() + pos);
		}
	}

	public void add(T item)
	{
		synchronized (mLock)
		{
			arrBody.add(item);
		}
		
		// Absolute position is body index plus header count; with 1 header and 3 earlier items the
		// new item has index 3 and is notified at 4.
		notifyItemInserted(arrBody.indexOf(item) + getHeaderCount());
	}

	public void add(int pos, T item)
	{
		synchronized (mLock)
		{
			arrBody.add(pos, item);
		}
		// Here pos is a body index, not an adapter position.
		notifyItemInserted(arrBody.indexOf(item) +  getHeaderCount());
	}

	/**
	 * Body Count 얻어오기
	 */
	public int getBodyCount()
	{
		return arrBody.size();
	}

	/**
	 * Header Count 얻어오기
	 */
	public int getHeaderCount()
	{
		return arrHeader.size();
	}
	
	/**
	 * Footer Count 얻어오기
	 */
	private int getFooterCount()
	{
		return arrFooter.size();
	}
	
	public int getItemCountExceptFooter()
	{
		return getHeaderCount() + getBodyCount();
	}

	/**
	 * Both arguments are body indices; the notify converts them to adapter positions by adding the
	 * header count.
	 */
	public void move(int fromSectionPos, int toSectionPos)
	{
		T item = arrBody.get(fromSectionPos);
		arrBody.remove(fromSectionPos);
		arrBody.add(toSectionPos, item);
		notifyItemMoved(getAbsolutePosition(1, fromSectionPos), getAbsolutePosition(1,toSectionPos));
	}

	/**
	 * Body Section 안의 아이템 읽어오기
	 */
	public T getItem(int pos)
	{
		// Returns null for header and footer positions.
		if(isBody(pos) == false)
			return null;
		
		return arrBody.get(getSectionPosition(1, pos));
	}
	
	public void notifyItemChanged(T item)
	{
		notifyItemChanged(arrBody.indexOf(item)+ getHeaderCount());
	}
	
	/**
	 * Section 0 is header, 1 body, 2 footer; the result is the index inside that section, or -1 if
	 * pos is outside it or the section is unknown. With 2 headers and 3 body items, position 6 in
	 * section 2 gives 6 - 3 - 2 = 1.
	 */
	public int getSectionPosition(int section, int pos)
	{
		int result = -1;
		switch(section)
		{
		case 0:
			{
				if(isHeader(pos))
					result = pos;
			}
			break;
		case 1:
			{
				if(isBody(pos))
					result = pos - getHeaderCount(); 
			}
			break;
		case 2:
			{
				if(isFooter(pos))
					result = pos - getBodyCount() - getHeaderCount(); 
			}
			break;
		default :
			break;
		}
		return result;
	}

	/**
	 * Inverse of getSectionPosition: turns an index within a section into an adapter position, or
	 * -1 when the index is not below that section's size.
	 */
	public int getAbsolutePosition(int section, int pos)
	{
		int result = -1;
		switch(section)
		{
		case 0:
			{
				if(getHeaderCount() > pos)
					result = pos;
			}
			break;
		case 1:
			{
				if(getBodyCount() > pos)
					result = pos + getHeaderCount(); 
			}
			break;
		case 2:
			{
				if(getFooterCount() > pos)
					result = pos + getBodyCount() + getHeaderCount(); 
			}
			break;

		default :
			break;
		}
		return result;
	}
	

	public boolean isBody(int pos)
	{
		// Body occupies [header count, header count + body count).
		return getHeaderCount() <= pos && getItemCountExceptFooter() > pos; 
	}
	
	public boolean isHeader(int pos)
	{
		return getHeaderCount() > pos; 
	}
	
	public boolean isFooter(int pos)
	{
		return getItemCountExceptFooter()<= pos && getItemCount() > pos; 
	}
	
	@Override
	public final int getItemViewType(int pos)
	{
		int type;
		// check isHeader
		if(isHeader(pos))
		{
			// Within the header range the position is the header index.
			type = arrHeader.get(pos).first;
		}
		else if(isFooter(pos))
		{
			type = arrFooter.get(getSectionPosition(2, pos)).first;
		}
		else
		{
			// Reached only for body positions, where getItem returns an element.
			type = getItem(pos).getViewType();

		}
		return type;
	}

	@Override
	public int getItemCount()
	{
		// pair header + body + pair footer
		return getBodyCount() + getHeaderCount() + getFooterCount();
	}

	/**
	 * View와 ViewholderType의 짝을 유지 및 실제 Viewholder와 연결
	 */
	@Override
	public final VH onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// saViewType으로부터 체크하여 있는 경우, 캐시된 뷰홀더를 사용
		VH viewHolder = saViewType.get(viewType);

		// The same registered holder instance is returned whenever its type is requested; other
		// types are built fresh by the subclass.
		if (viewHolder == null) {
			viewHolder = onCreateItemViewHolder(parent, viewType);
		}

		return viewHolder;
	}
	
	@Override
	public final void onBindViewHolder(VH holder, int position)
	{
		// 전달된 position 대신 holder의 현재 위치를 사용
		int pos = holder.getPosition();
		
		if(isHeader(pos))
		{
			onBindHeaderViewHolder(holder, pos);
		}
		else if(isFooter(pos))
		{
			onBindFooterViewHolder(holder, pos);
		}
		else
		{
			onBindBodyViewHolder(holder, pos);
		}
	}

	/**
	 * Header and footer bind hooks default to doing nothing; body binding and holder creation must
	 * be supplied.
	 */
	public void onBindHeaderViewHolder(VH viewHolder, int position) {}
	public void onBindFooterViewHolder(VH viewHolder, int position) {}
	public abstract void onBindBodyViewHolder(VH viewHolder, int position);
	public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);
}
