package android.support.v7.recyclerView;

/**
 * RecyclerArrayAdapter에서 Generic으로 사용되어야 할 타입의 최상위 Interface
 * 
 */
public interface IViewType
{
	/**
	 * The value returned here is used as the adapter's view type for body items.
	 */
	public int getViewType();
}
