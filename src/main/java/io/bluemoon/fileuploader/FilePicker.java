/*
 * Lets an activity pick an image from one of three sources offered in a list dialog: the fandom
 * album, the gallery or the camera. Each choice starts another activity for a result under a
 * request code the caller supplies, and the caller later turns that result into a Uri through
 * onActivityResultFromFile or onActivityResultFromCamera. The camera path keeps its target file
 * Uri in static state when it launches, and onActivityResultFromCamera reads it back. So
 * pickFromCamera must run before that handler, and each new camera launch replaces the stored Uri.
 */
package io.bluemoon.fileuploader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.dialog.Fm_Dlg_Listview;
import io.bluemoon.utils.DialogUtil;

import java.io.File;

public class FilePicker {

	/**
	 * Created on the first getInstance call and returned on every call after that.
	 */
	static private FilePicker _instance;

    public static FilePicker getInstance() {
    	if(_instance == null) {
    		_instance = new FilePicker();
    	}    			
    	return _instance;
	}

    /**
     * Static so the Uri set by pickFromCamera is still there when the camera result arrives; only
     * the latest camera launch is kept.
     */
    private static Uri mImageCaptureUri;

	private FilePicker() {

    }

    /** Activity Result에서 File Picker를 열었을 때 처리! */
    public Uri onActivityResultFromFile(int resultCode, Intent data){
    	// Any result code except RESULT_OK, a cancel included, gives null; otherwise the picked
    	// item's Uri is read from the result Intent's data.
    	if (resultCode != Activity.RESULT_OK) {
            return null;
        } else {
        	return data.getData();
        }
    }
    
    /**
     * Ignores the result Intent and returns the file Uri that pickFromCamera passed as
     * EXTRA_OUTPUT, or null when the result is not RESULT_OK.
     */
    public Uri onActivityResultFromCamera(int resultCode){
    	if (resultCode != Activity.RESULT_OK) {
            return null;
        } else {
        	return mImageCaptureUri;
        }
    }
    
    /** 사진 Picker 다이얼로그 */
    public void showPickerDialog(
    		final FandomBaseActivity activity,
    		final String cameraFileSavename,
    		final int requestFandomAlbum,
    		final int requestCamera,
    		final int requestGallery
    		){
    	// The click listener compares the clicked item's id against these same string resource
    	// ids, so every entry added here needs a matching branch below.
    	Fm_Dlg_Listview dialog = DialogUtil.getInstance().makeListView(
        		R.string.selectImage,
        		new int[]{
        			R.string.selectFromFandomAlbum,
        			R.string.selectFromGallery,
        			R.string.takeFromCamera,
        		});
        
        dialog.setOnItemClickListener(new Fm_Dlg_Listview.DlgListviewOnItemClickListener() {
			@Override
			public void onDlgLvItemClick(AdapterView<?> parent, View v,
					int rawPosition, long id, DialogFragment dialogFragment) {
				
				if(id == R.string.selectFromFandomAlbum){
					
					// When the activity's artist ID is the string "100", the global list opens;
					// any other ID opens the list for the activity's own fandom info.
					if("100".equals(activity.getArtistID())) {
						selectFromGlobalArtistlist(activity, requestFandomAlbum);
					} else {
						selectFromDependArtistlist(activity, activity.getFandomInfoBaseDTO(), requestFandomAlbum);
					}
					
				} else if(id == R.string.selectFromGallery){
					pickFromGallery(activity, requestGallery);

				}else if(id == R.string.takeFromCamera){
					pickFromCamera(activity, cameraFileSavename, requestCamera);
				}
				
				// Runs after every click, including one whose id matches no branch.
				dialogFragment.dismiss();
			}
        });
        dialog.show(activity.getSupportFragmentManager(), "listView");
    }
    
    private void selectFromDependArtistlist(FandomBaseActivity activity, FandomInfoBaseDTO dependFandomInfo, int requestSelectFromFandomAlbum) {
		// Starts an activity by action string in picture-select mode, passing the fandom info; the
		// result returns to the activity under the given request code.
		Intent intent = new Intent("fandom.intent.action.exoFandom.ArtistListActivity");
		intent.putExtra(FandomInfoBaseDTO.CLASS_NAME, dependFandomInfo);
		intent.putExtra("IS_SELECT_PICTURE_MODE", true);
		activity.startActivityForResult(intent, requestSelectFromFandomAlbum);
	}
    
	protected void selectFromGlobalArtistlist(FandomBaseActivity activity, int requestCode) {
		// Same picture-select launch, but to the star activity and without fandom info.
		Intent intent = new Intent("fandom.intent.action.exoFandom.EachStarActivity");
		intent.putExtra("IS_SELECT_PICTURE_MODE", true);
		activity.startActivityForResult(intent, requestCode);
	}
    
	public void pickFromCamera(Activity activity, String cameraFileSavename, int requestCamera) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri is stored before launch so onActivityResultFromCamera can return it; the camera
        // app is asked to write to cameraFileSavename.
        mImageCaptureUri = Uri.fromFile(new File(cameraFileSavename));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, requestCamera);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

	}

	public void pickFromGallery(Activity activity, int requestGallery) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        String pickTitle = activity.getString(R.string.usingApp);
        // Wrapped in a chooser titled from the usingApp string, so the request code belongs to the
        // chooser launch.
        activity.startActivityForResult(Intent.createChooser(intent, pickTitle), requestGallery);
	}	
	
	/**
	 * Asks for mp3 audio through GET_CONTENT in a chooser; the picked Uri arrives in the result
	 * Intent's data, the same form onActivityResultFromFile reads.
	 */
	public void pickFromVoice(Activity activity, int requestCode) {   
		Intent chooseFile;
		Intent intent;
		chooseFile = new Intent();
		chooseFile.setType("audio/mp3");
		chooseFile.setAction(Intent.ACTION_GET_CONTENT);
		    
		String pickTitle = activity.getString(R.string.usingApp);
		intent = Intent.createChooser(chooseFile, pickTitle);
			        
		activity.startActivityForResult(intent, requestCode);
	}
}
