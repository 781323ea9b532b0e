/*
 * A dialog that lists image sources as string resource ids and starts the chosen one. newInstance
 * stores the settings in the arguments, and onCreate reads them back. onCreateView resolves the
 * title and calls initViews, which builds the rows from the pickFrom bits followed by addedMenu.
 * The adapter uses each resource id as the item id, and onItemClick branches on that id to open
 * the gallery, launch an album activity, or call the listener. Every branch then dismisses the
 * dialog.
 */
package io.bluemoon.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.fileuploader.FilePicker;

import java.util.ArrayList;
import java.util.List;

public class Fm_Dlg_SelectImage extends DialogFragment implements OnItemClickListener {
	static Uri imageUri = null;
	static Uri croppedImageUri = null;

	TextView tvTitle;
	ListView lvBody;
	AdapSelectImg baseAdapter;
    String strTitle;
    
    public interface AddedMenuListener{
    	void onCall(int key);
    }
    
    AddedMenuListener listener;
    
    /**
     * These are appended after the built-in rows, so they must be string resource ids. They are
     * read only in initViews, so they must be added before the view is created. Neither they nor
     * listener is stored in the arguments, so a dialog the system recreates starts without them.
     */
    ArrayList<Integer> addedMenu = new ArrayList<Integer>();
    // bit flags: 1 = gallery, 2 = fandom album
    int pickFrom;
    int requestSelectFromGallery;
    int requestSelectFromFandomAlbum;
    int titleId;

    /**
     * The choices go into the fragment arguments, so a dialog that the system recreates keeps them.
     */
    public static Fm_Dlg_SelectImage newInstance(int titleId, int requestSelectFromGallery, int requestSelectFromFandomAlbum, FandomInfoBaseDTO dependFandomInfo) {
        Fm_Dlg_SelectImage instance = new Fm_Dlg_SelectImage();
        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putInt("requestSelectFromGallery", requestSelectFromGallery);
        args.putInt("requestSelectFromFandomAlbum", requestSelectFromFandomAlbum);
        // Always 3, which sets both bits, so both built-in rows appear.
        args.putInt("pickFrom", 3);
        args.putParcelable(FandomInfoBaseDTO.CLASS_NAME, dependFandomInfo);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        titleId = args.getInt("titleId");
        requestSelectFromGallery = args.getInt("requestSelectFromGallery");
        requestSelectFromFandomAlbum = args.getInt("requestSelectFromFandomAlbum");
        pickFrom = args.getInt("pickFrom");
        // May be null when newInstance got null; onItemClick then takes the global path.
        dependFandomInfo = args.getParcelable(FandomInfoBaseDTO.CLASS_NAME);
    }
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestFeature has to run before the dialog's content is set, which is why it sits here
		// before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
		
		View view = inflater.inflate(R.layout.dialog_listview, null);
		
		// When titleId is 0, strTitle stays null and initViews hides the title view. This must run
		// before initViews.
		if(titleId!=0)
			strTitle =getString(titleId);
        
		initViews(view);
		
		return view;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    
	    // 투명도 조절
    	Window window = getDialog().getWindow();
	    WindowManager.LayoutParams windowParams = window.getAttributes();
	    
	    // Dims the activity behind the dialog to 60 percent; FLAG_DIM_BEHIND must be set for
	    // dimAmount to take effect.
	    windowParams.dimAmount = 0.6f;
	    windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    window.setAttributes(windowParams);
    }
    
	public void initViews(View v){
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		lvBody = (ListView) v.findViewById(R.id.lvBody);
		
		// 기본 데이터셋 입력
		ArrayList<Integer> arrPickFrom = new ArrayList<Integer>();
    	// With pickFrom 3, 3&1 and 3&2 are both non-zero, so the gallery row comes first and then
    	// the album row. With pickFrom 2, only the album row is added.
    	if((pickFrom&1)!=0)
    		arrPickFrom.add(R.string.selectFromGallery);
    	if((pickFrom&2)!=0)
    		arrPickFrom.add(R.string.selectFromFandomAlbum);
    	
    	// 추가항목 입력
		arrPickFrom.addAll(addedMenu);
    	
		baseAdapter = new AdapSelectImg(getActivity(), arrPickFrom);
		lvBody.setAdapter(baseAdapter);
		lvBody.setOnItemClickListener(this);
		
		if (strTitle==null){
			tvTitle.setVisibility(View.GONE);
		}else{
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(strTitle);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int rawPosition, long id) {
	    // getItemId returns the resource id stored at that row, so this cast recovers it directly
	    // and the position is not needed.
	    int strId = (int) id;
        // Rows are matched by resource id, so an added entry equal to either built-in id runs the
        // built-in action instead of the listener.
        if(strId==R.string.selectFromGallery){
            FilePicker.getInstance().pickFromGallery(getActivity(),requestSelectFromGallery);
        
        }else if(strId==R.string.selectFromFandomAlbum){
        	// Either missing fandom info or an artistID string equal to "100" opens the global
        	// list; any other value opens the list tied to that fandom.
        	if(dependFandomInfo==null||"100".equals(dependFandomInfo.artistID))
        	{
              selectFromGlobalArtistlist(requestSelectFromFandomAlbum);
        	}
        	else 
        	{
        	  selectFromDependArtistlist(requestSelectFromFandomAlbum);
        	}
        }else{
        	if(listener!=null)
        		listener.onCall(strId);
        }
        // Runs after every branch, including the listener call.
        dismiss();
	}

	
	private FandomInfoBaseDTO dependFandomInfo = null;
	private void selectFromDependArtistlist(int requestSelectFromFandomAlbum) {

		final String ACTION_SELECT_FANDIMAGE_FROM_LOCAL = "fandom.intent.action.exoFandom.ArtistListActivity";
        // An implicit intent resolved by the action string. The activity, not this fragment,
        // starts it, so the result arrives in the activity's onActivityResult under the given
        // request code.
        Intent intent = new Intent(ACTION_SELECT_FANDIMAGE_FROM_LOCAL);
        
        intent.putExtra(FandomInfoBaseDTO.CLASS_NAME, dependFandomInfo);
        intent.putExtra("IS_SELECT_PICTURE_MODE", true);
        getActivity().startActivityForResult(intent, requestSelectFromFandomAlbum);
	}
	
	protected void selectFromGlobalArtistlist(int requestCode) {
		final String ACTION_SELECT_FANDIMAGE_FROM_ALL = "fandom.intent.action.exoFandom.EachStarActivity";
		Intent intent = new Intent(ACTION_SELECT_FANDIMAGE_FROM_ALL);
		intent.putExtra("IS_SELECT_PICTURE_MODE", true);
		getActivity().startActivityForResult(intent, requestCode);
	}


	/**
	 * Holds the same list built in initViews, and each entry is both the row text and the row id.
	 */
	public class AdapSelectImg extends BaseAdapter{
		Context context;
		public List<Integer> list;

		public AdapSelectImg(Context context, List<Integer> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Integer getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The cast in getView requires this layout's root to be a TextView.
				convertView = inflater.inflate(R.layout.listitem_dlg_listview, parent, false);
			}
			
			int strId = getItem(position);
			
			// 0 is not a valid resource id, so setText is skipped for such entries.
			if(strId!=0)
				((TextView) convertView).setText(strId);
			
			return convertView;
		}

	}
}
