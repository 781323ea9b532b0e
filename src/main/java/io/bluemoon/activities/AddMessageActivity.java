/*
 * Composes a new message, or edits an existing one, as an ordered list of content boxes (text,
 * image, voice, video, schedule) in a RecyclerView, with a drag-sortable side list holding one
 * icon per box. Boxes come from the initial intent, from the select-item footer buttons, or from
 * picker activities whose results onActivityResult turns into content through addItem. Committing
 * checks for empty text boxes, then sends an insert or update request built from the boxes in
 * their current order. After a successful save it can post to Facebook, logging in and asking for
 * publish permission first if needed, and to KakaoStory. The isAdding and isSharing flags gate
 * checkAllDone, which finishes with RESULT_OK once all of them are false.
 */
package io.bluemoon.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.mobeta.android.dslv.DragSortListView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.bluemoon.activity.schedule.ScheduleListBaseActivity;
import io.bluemoon.activity.voiceCollection.VoiceCollectionActivity;
import io.bluemoon.activity.voiceCollection.VoiceCollectionUploadActivity;
import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.Content;
import io.bluemoon.db.dto.ContentEdited;
import io.bluemoon.db.dto.ContentImage;
import io.bluemoon.db.dto.ContentSchedule;
import io.bluemoon.db.dto.ContentText;
import io.bluemoon.db.dto.ContentVoice;
import io.bluemoon.db.dto.ContentYoutube;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.ImageInfoDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.db.dto.NaviDTO;
import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.VoiceCollectionDTO;
import io.bluemoon.dialog.Fm_Dlg_Default;
import io.bluemoon.dialog.Fm_Dlg_Listview;
import io.bluemoon.fileuploader.FileUploader;
import io.bluemoon.fileuploader.FileUploaderListener;
import io.bluemoon.helper.GAHelper;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.helper.SNSShareHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.L;
import io.bluemoon.utils.ViewUtil;
import io.bluemoon.values.Values;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@SuppressLint("InflateParams")
public class AddMessageActivity extends FandomBaseActivity implements View.OnClickListener {
	/**
	 * Publish permission that shareFacebook checks for with isSubsetOf and requests when the
	 * session lacks it.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private RecyclerView lvItems;
	private AdapterItems lvItemsAdapter;
	private DragSortListView lvNavi;
	public AdapterNavi lvNaviAdapter;
	/**
	 * The side list is shown only when its adapter holds at least this many entries; addItemBox
	 * also compares against it to reveal the add-text button.
	 */
	private final int MIN_NAVI_ITEM_COUNT_FOR_VISIBLE = 2;
	private View vNaviShadow;
	private ViewHolderShareTo vhShareTo;
	private ViewHolderSelectItem vhSelectItem;

	/**
	 * Set from the launch arguments; any value other than INVALID makes checkStartWithAddItem add
	 * one box from the intent extras after the initial empty text box.
	 */
	private ItemType startWithAddItemType = ItemType.INVALID;
	/**
	 * isAdding stays true while the save request is outstanding, and each isSharing flag stays
	 * true while its share runs; checkAllDone finishes only when all three are false. The
	 * isShareTo flags are the user's toggles, kept in shared preferences.
	 */
	private boolean isAdding = false;
	private boolean isSharingKakaoStory = false;
	private boolean isSharingFacebook = false;
	private boolean isShareToKakaoStory = false;
	private boolean isShareToFacebook = false;

	private UiLifecycleHelper uiHelper;

	private Button butMessageCommit;

	private MessageDTO messageDTO;
	private VoiceCollectionDTO voiceDTO = null;
	private boolean isVisibleNavi = false;
	/**
	 * True when an existing message was passed in; it drops the share header and sends an update
	 * request instead of an insert.
	 */
	private boolean isUpdateMode = false;// 글수정

	// Facebook
	private boolean	pendingPublishReauthorization = false;

	/**
	 * Receives session state changes through UiLifecycleHelper and hands them to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session,SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	public AddMessageActivity() {
		super(R.layout.activity_add_message, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomActionBar(R.layout.ab_add_message);

		// Facebook
		uiHelper = new UiLifecycleHelper(this, callback);
		// The helper gets the same lifecycle calls in onResume, onPause, onActivityResult and
		// onDestroy.
		uiHelper.onCreate(savedInstanceState);

		initViews();

		// Restores the pending flag so a permission grant that arrives after recreation still
		// triggers the post.
		if(savedInstanceState != null) {
			pendingPublishReauthorization = savedInstanceState.getBoolean("pendingPublishReauthorization", false);
		}

		// A new message starts with the current user's name, the artist, and one empty text box,
		// and may then get a prefilled item from the launch intent.
		if(messageDTO == null) {
			messageDTO = new MessageDTO();
			messageDTO.userName = MainUserCtrl.getInstance().userInfo.name;
			messageDTO.artistID = getArtistID();
			addItem(new ContentText());
			checkStartWithAddItem();
			butMessageCommit.setText(R.string.commit);
		} else {
			// Editing rebuilds the boxes by sending each stored content through addItem, in stored
			// order.
			for(Content c : messageDTO.getContents()) {
				addItem(c);
			}
			butMessageCommit.setText(R.string.edit);
		}
	}

	/**
	 * Null content is ignored. Otherwise the box and its navi icon are added together, so both
	 * lists stay the same length.
	 */
	private void addItem(Content c) {
		if(c != null) {
			// One navi entry per box: the 101st box is refused.
			if(lvNaviAdapter.getCount() >= 100) {
				DialogUtil.getInstance().showToast(this, getString(R.string.tooMuchAddedBox, 100));
			} else {
				addItemBox(c);
				addNaviItem(c.getViewType());
			}
		}
	}

	/**
	 * Maps view-type codes to navi icons; any other view type adds no entry. setNaviVisible runs
	 * before the add and so sees the old count: the list appears when a box is added while two
	 * entries already exist.
	 */
	private void addNaviItem(int viewType) {
		setNaviVisible();
		switch (viewType) {
		case 202:
			lvNaviAdapter.add(new NaviDTO(R.drawable.but_write_camera_seletor));
			break;
		case 203:
			lvNaviAdapter.add(new NaviDTO(R.drawable.but_write_schedule_seletor));
			break;
		case 204:
			lvNaviAdapter.add(new NaviDTO(R.drawable.but_icon_write_text));
			break;
		case 205:
			lvNaviAdapter.add(new NaviDTO(R.drawable.but_write_voice_seletor));
			break;
		case 206:
			lvNaviAdapter.add(new NaviDTO(R.drawable.but_write_video_seletor));
			break;
		default:
			break;
		}
	}

	/**
	 * ContentEdited entries get no box. The add-text button and its divider are only ever made
	 * visible here, never hidden.
	 */
	private void addItemBox(Content c) {
		if(!(c instanceof ContentEdited)) {
			boolean isShowAddMessageBox = (lvNavi.getCount() - lvNavi.getHeaderViewsCount()) == MIN_NAVI_ITEM_COUNT_FOR_VISIBLE;
			if(isShowAddMessageBox) {
				vhSelectItem.butAddMessageBox.setVisibility(View.VISIBLE);
				vhSelectItem.vAddMessageBoxDiv.setVisibility(View.VISIBLE);
			}

			lvItemsAdapter.add(c);
		}
	}

	public void setNaviVisible() {
		if(!isVisibleNavi && lvNaviAdapter.getCount() >= MIN_NAVI_ITEM_COUNT_FOR_VISIBLE) {
			vNaviShadow.setVisibility(View.VISIBLE);
			lvNavi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A shared gallery image is uploaded first and becomes a box only in the upload callback. Any
	 * exception while reading the extras, such as missing extras, is caught, and no item is added.
	 */
	private void checkStartWithAddItem() {
		if(startWithAddItemType != ItemType.INVALID) {
			try {
				Bundle extras = getIntent().getExtras();
				switch (startWithAddItemType) {
				case SHARE_FROM_GALLERY_IMAGE:
					Uri shareFromGalleryPicture = extras.getParcelable(Intent.EXTRA_STREAM);
					if(shareFromGalleryPicture != null) {
						FileUploader.get().upload(this, getArtistID(), shareFromGalleryPicture, FileUploader.UploadImgType.Default, new FileUploaderListener() {
							@Override
							public void OnCompleted(ImageInfoDTO imageInfoDTO) {
								addItem(new ContentImage(imageInfoDTO));
							}
						});
					}
					break;
				case YOUTUBE:
					String youtubeLink = getIntent().getExtras().getString("youtubeLink");
					ContentYoutube cy = new ContentYoutube();
					cy.setYoutubeLink(youtubeLink);
					addItem(cy);
					break;
				case SCHEDULE:
					ScheduleDTO scheduleDTO = extras.getParcelable(ScheduleDTO.CLASS_NAME);
					ContentSchedule cs = new ContentSchedule();
					cs.scheduleDTO = scheduleDTO;
					addItem(cs);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setThrowArgument(Bundle args) {
		super.setThrowArgument(args);
		// The type travels as its ordinal under the enum's class name and defaults to INVALID; for
		// example, ordinal 2 becomes SCHEDULE.
		int itemTypeOrdinal = args.getInt(ItemType.class.getName(), ItemType.INVALID.ordinal());
		startWithAddItemType = ItemType.values()[itemTypeOrdinal];
		// messageDTO is only ever passed in here. The edit branch in onCreate and the share header
		// check in initViews both depend on this running before them.
		messageDTO = args.getParcelable("message");
		if(messageDTO != null) {
			isUpdateMode = true;
		}
	}

	/**
	 * Passed between screens by ordinal, so reordering these constants changes what an ordinal
	 * that was already sent means.
	 */
	public enum ItemType {
		YOUTUBE,IMAGE, SCHEDULE,INVALID, SHARE_FROM_GALLERY_IMAGE
	}

	@Override
	protected void onResume() {
		super.onResume();
		Session session = Session.getActiveSession();
		// Replays the state of an already opened or closed session, so a permission grant made
		// while the activity was paused is still handled.
		if (session != null && (session.isOpened() || session.isClosed()) ) {
			onSessionStateChange(session, session.getState(), null);
		}
		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics event is sent only when Values.USE_GA is on.
		if(Values.USE_GA) {
		GAHelper.sendEvent(
				"BASIC_", "Board", "AddMessage",
				"", 1L);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Leaves at once when there is no text and at most one body box; any other case needs a
		// confirmation.
		if(lvItemsAdapter.hasText() == false && lvItemsAdapter.getBodyCount() <= 1) {
			super.onBackPressed();
		} else {
			DialogUtil.getInstance().showYesNoDialog(this, 0
					, R.string.messageBackButConform
					, false, new Fm_Dlg_Default.DlgYesNoListener() {
				@Override
				public void OnClick_Yes(Fm_Dlg_Default dlg) {
					// Calls the superclass directly, so the confirmed exit skips this check.
					AddMessageActivity.super.onBackPressed();
				}
				@Override
				public void OnClick_No(Fm_Dlg_Default dlg) {
				}
			});
		}
	}

	/**
	 * Finishing goes through this handler, so setResult, the progress-dialog dismissal and finish
	 * run on the thread that created the activity, even when called from network callbacks.
	 */
	final int WHAT_SET_RESULT_FINISH = 200;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SET_RESULT_FINISH:
				setResult(RESULT_OK);
				DialogUtil.getInstance().dismissProgressDialog();
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Successful results with data add an item; all but a video without a link (13) reach the Facebook helper.
		if (resultCode == RESULT_OK) {

			if(data != null) {
				switch (requestCode) {
				// Codes 8 and 9 are the voice picker and the voice recorder launched from onClick.
				// The returned DTO replaces voiceDTO, and its fields are copied into a new
				// ContentVoice.
				case 8:
				case 9:
					voiceDTO = data.getParcelableExtra(VoiceCollectionDTO.CLASS_NAME);
					ContentVoice cv = new ContentVoice();
					cv.artistImage = voiceDTO.imageLink;
					cv.voiceTagPresetID = voiceDTO.tagPresetID;
					cv.url = voiceDTO.audioLink;
					cv.artistName = voiceDTO.artistName;
					cv.voiceUploader = voiceDTO.userName;
					cv.voiceContent = voiceDTO.content;
					cv.voiceIndex = voiceDTO.voiceCollectionID;
					addItem(cv);
					break;
				case 13:
					String youtubeId = data.getStringExtra("youtubeLink");
					if(youtubeId != null) {
						ContentYoutube cy = new ContentYoutube();
						cy.setYoutubeLink(youtubeId);
						addItem(cy);
					} else {
						return;
					}
					break;
				case 10:
				case 11:
					// Codes 10 and 11 bring back a schedule, which is wrapped in ContentSchedule.
					ScheduleDTO scheduleDTO = data.getParcelableExtra(ScheduleDTO.CLASS_NAME);
					ContentSchedule cs = new ContentSchedule();
					cs.scheduleDTO = scheduleDTO;
					addItem(cs);
					break;
				default:
					break;
				}
			}
		}

				// Facebook
				uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
						System.out.println("uiHelper onActivityResult Error : " + error);
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
						AddMessageActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.getInstance().showToast(AddMessageActivity.this, R.string.shareOnFacebookSuccess);
							}
						});
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any queued crouton, such as the one shown to a flagged user, before teardown.
		Crouton.cancelAllCroutons();
		uiHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending flag that onCreate reads back.
		outState.putBoolean("pendingPublishReauthorization", pendingPublishReauthorization);
	}

	/**
	 * Returns true when every element of subset is in superset, so an empty subset yields true;
	 * for example, publish_actions against a list holding only public_profile returns false.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	// Facebook
	public void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {

			if(pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				pendingPublishReauthorization = false;
				shareFacebook();
			}
		} else if (state.isClosed()) {

		}
	}

	/**
	 * Runs in three stages, re-entering itself between them: log in when no session is open, then
	 * request publish permission if it is missing, then post to me/feed. Every way out of a
	 * started share either clears isSharingFacebook and calls checkAllDone, or waits for a
	 * callback that re-enters here.
	 */
	private void shareFacebook() {
		System.out.println("shareFacebook called");
		Session session = Session.getActiveSession();
		if (session == null || session.isOpened() == false) { // status check
			SNSShareHelper.getInstance().facebookLogin(this, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (exception != null) {
						System.out.println("FacebookLogin Exception : " + exception);
						DialogUtil.getInstance().showToast(AddMessageActivity.this, exception.toString());
						isSharingFacebook = false;
						checkAllDone();
					}
					// After a successful login this re-enters to reach the permission check. The
					// exception branch still falls through to this check.
					if (session.isOpened()) {
						System.out.println("FacebookLogin complete - perm : " + session.getPermissions());
						shareFacebook();
					}
				}
			} );
		} else {
			if (session != null) {
				// Check for publish permissions
				List<String> permissions = session.getPermissions();
				System.out.println("old perm " + permissions);
				if (!isSubsetOf(PERMISSIONS, permissions)) {
					// Asks for permission only once while a request is pending, then returns
					// either way; onSessionStateChange resumes the share when the token is
					// updated.
					if(!pendingPublishReauthorization) {
						pendingPublishReauthorization = true;
						try {
							System.out.println("new request");
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS);
							session.requestNewPublishPermissions(newPermissionsRequest);
						} catch (Exception e) {
							System.out.println("request permission error : " + e);
							// No request is pending, so the share ends here.
							pendingPublishReauthorization = false;
							isSharingFacebook = false;
							checkAllDone();
						}
					}
					return;
				} else {
					Bundle postParams = new Bundle();

					// Picture, name, deep link and description go into the post only when the
					// message has an image; the first text is always sent as the message.
					ContentImage cp = messageDTO.getFirstImage();
					if(cp != null) {
						postParams.putString("picture", cp.imageInfoDTO.url);
						postParams.putString("name", getFandomName());
						postParams.putString("link", SNSShareHelper.getInstance().getDeeplink(this, messageDTO.artistID, null, 0));
						postParams.putString("description", messageDTO.userName);
					}
					postParams.putString("message", messageDTO.getFirstText());

					Request.Callback requestCallback= new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							GraphObject graphObject = response.getGraphObject();

							// With neither a graph object nor an error no toast is shown, but the
							// share is still marked done.
							if (graphObject != null || response.getError() != null) {
								FacebookRequestError error = response.getError();
								if (error != null) {
									DialogUtil.getInstance().showToast(AddMessageActivity.this, R.string.facebookShareFail);
								} else {
									DialogUtil.getInstance().showToast(AddMessageActivity.this, R.string.shareOnFacebookSuccess);
								}
							}
							isSharingFacebook = false;
							checkAllDone();
						}
					};

					// Posts asynchronously; the callback above clears isSharingFacebook and calls
					// checkAllDone, whatever the outcome.
					Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, requestCallback);
					L.p("facebook api version = " + request.getVersion());
					new RequestAsyncTask(request).execute();
				}
			}
		}
	}

	private void initViews() {
		View butBack = findViewById(R.id.butBack);
		butBack.setOnClickListener(this);

		lvItems		= (RecyclerView) findViewById(R.id.lvItems);
		lvItems.setLayoutManager(new LinearLayoutManager(this));
		lvItemsAdapter	= new AdapterItems(this);
		// The share header is added only for new messages, so in update mode vhShareTo is never
		// created. 300 and 301 are the header and footer view-type ids.
		if(isUpdateMode == false) {
			vhShareTo = getViewHolderShareTo();
			lvItemsAdapter.addHeaderViewHolder(300, vhShareTo);
		}
		vhSelectItem = getViewHolderSelectItem();
		lvItemsAdapter.addFooterViewHolder(301, vhSelectItem);
		lvItems.setAdapter(lvItemsAdapter);

		butMessageCommit	= (Button) findViewById(R.id.butMessageCommit);
		butMessageCommit.setOnClickListener(this);

		vNaviShadow	= findViewById(R.id.vNaviShadow);
		lvNavi			= (DragSortListView) findViewById(R.id.lvNavi);
		// The navi header and footer are counted by getCount and getHeaderViewsCount, which the
		// position math below accounts for.
		View vHeader		= getLayoutInflater().inflate(R.layout.listitem_write_navi_header, lvNavi, false);
		lvNavi.addHeaderView(vHeader);
		View vFooter = getLayoutInflater().inflate(R.layout.listitem_write_navi_footer, lvNavi, false);
		lvNavi.addFooterView(vFooter);
		vNaviShadow.setVisibility(View.GONE);
		lvNavi.setVisibility(View.GONE);
		lvNaviAdapter	= new AdapterNavi(this);
		lvNavi.setAdapter(lvNaviAdapter);

		lvNavi.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// Dropping a row onto its own place acts as a tap and scrolls to that box. A real
				// move is applied to both adapters, keeping navi entries and boxes aligned.
				if(from == to) {
					lvItems.smoothScrollToPosition(lvItemsAdapter.getAbsolutePosition(1, from));
				} else {
					lvNaviAdapter.move(from, to);
					lvItemsAdapter.move(from, to);
				}
			}
		});
		lvNavi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Turns a navi row into a RecyclerView position: navi header rows are removed and
				// the items adapter's header count is added, because the share header sits above
				// the first box.
				position = lvItemsAdapter.getHeaderCount() + position - lvNavi.getHeaderViewsCount();
				lvItems.smoothScrollToPosition(position);
			}
		});
	}

	private ViewHolderSelectItem getViewHolderSelectItem() {
		ViewHolderSelectItem vh = new ViewHolderSelectItem(
				getLayoutInflater().inflate(R.layout.layout_add_message_select_item, lvItems, false));
		vh.butChoosePic.setOnClickListener(this);
		vh.butChooseVoice.setOnClickListener(this);
		vh.butChooseVideo.setOnClickListener(this);
		vh.butChooseSchedule.setOnClickListener(this);
		vh.butAddMessageBox.setOnClickListener(this);
		return vh;
	}

	private ViewHolderShareTo getViewHolderShareTo() {
		ViewHolderShareTo vh = new ViewHolderShareTo(
				getLayoutInflater().inflate(R.layout.layout_add_message_share_to, lvItems, false));
		// Toggle states come from shared preferences and default to off.
		isShareToFacebook = CommonUtil.getSharedPreferences(this, "ShareFacebook", false);
		isShareToKakaoStory = CommonUtil.getSharedPreferences(this, "ShareKakaoStory", false);
		vh.butShareToFacebook.setSelected(isShareToFacebook);
		vh.butShareToFacebook.setOnClickListener(this);
		vh.butShareToKakaoStory.setSelected(isShareToKakaoStory);
		vh.butShareToKakaoStory.setOnClickListener(this);
		return vh;
	}

	/**
	 * Called after the save result and after each share ends; only the last caller, with every
	 * flag false, finishes the activity.
	 */
	private void checkAllDone() {

		if(isAdding == false
				&& isSharingFacebook == false
				&& isSharingKakaoStory == false) {
			handler.sendEmptyMessage(WHAT_SET_RESULT_FINISH);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.butBack) {
			onBackPressed();
		} else if(id == R.id.butMessageCommit) {
			messageCommit();
		} else if(id == R.id.butChoosePic) {
			FileUploader.get().upload(this, getArtistID(), FileUploader.UploadImgType.Default, new FileUploaderListener() {
				@Override
				public void OnCompleted(ImageInfoDTO imageInfoDTO) {
					addItem(new ContentImage(imageInfoDTO));
				}
			});
		} else if(id == R.id.butAddMessageBox) {
			addItem(new ContentText());
		} else if(id == R.id.butChooseVoice) {
			final Fm_Dlg_Listview fm_Dlg_Listview =
					DialogUtil.getInstance().makeListView(R.string.voiceSelect, new int[] {R.string.voiceChoose, R.string.takeFromVoice});
			fm_Dlg_Listview.setOnItemClickListener(new Fm_Dlg_Listview.DlgListviewOnItemClickListener() {
				@Override
				public void onDlgLvItemClick(AdapterView<?> parent, View v, int rawPosition, long id, DialogFragment dialogFragment) {
					// The dialog reports the string resource of the tapped row as its id, which is
					// why the ids are compared against these resources.
					if (id == R.string.voiceChoose) {
						Intent intent = new Intent(AddMessageActivity.this, VoiceCollectionActivity.class);
						intent.putExtra("artistID", getArtistID());
						intent.putExtra("isSelectMode", true);

						fm_Dlg_Listview.dismiss();
						AddMessageActivity.this.startActivityForResult(intent, 8);

					} else if(id == R.string.takeFromVoice) {
						if(voiceDTO == null) {
							voiceDTO = new VoiceCollectionDTO();
						}

						Intent intent = new Intent(AddMessageActivity.this, VoiceCollectionUploadActivity.class);
						intent.putExtra("artistID", getArtistID());
						intent.putExtra("ReceiveMessageVoice", true);

						fm_Dlg_Listview.dismiss();
						AddMessageActivity.this.startActivityForResult(intent, 9);
					}
				}
			});
			fm_Dlg_Listview.show(getSupportFragmentManager(), "listView");
		} else if(id == R.id.butShareToFacebook) {
			// The toggle is saved to preferences right away. Turning it off also clears
			// isSharingFacebook so that it cannot hold back finishing.
			isShareToFacebook = !isShareToFacebook;
			CommonUtil.setSharedPreferences(AddMessageActivity.this, "ShareFacebook", isShareToFacebook);
			vhShareTo.butShareToFacebook.setSelected(isShareToFacebook);
			if(isShareToFacebook == false) {
				isSharingFacebook = false;
			}
		} else if(id == R.id.butShareToKakaoStory) {
			// KakaoStory can be switched on only when its app is installed; switching it off is
			// always allowed.
			if(!isShareToKakaoStory && !SNSShareHelper.getInstance().isKakaoStoryInstalled(this)) {
				DialogUtil.getInstance().showErrorDialog(this, R.string.doNotInstallKakaoStory);
			} else {
			isShareToKakaoStory = !isShareToKakaoStory;
			CommonUtil.setSharedPreferences(AddMessageActivity.this, "ShareKakaoStory",isShareToKakaoStory);
			vhShareTo.butShareToKakaoStory.setSelected(isShareToKakaoStory);
			if(isShareToKakaoStory == false) {
				isSharingKakaoStory = false;
				}
			}
		} else if(id == R.id.butChooseVideo) {
			FindVideoActivity.startActivityForResult(this);
		} else if(id == R.id.butChooseSchedule) {
			final Fm_Dlg_Listview fm_Dlg_Listview =
					DialogUtil.getInstance().makeListView(R.string.scheduleSelect, new int[] {R.string.scheduleChoose, R.string.scheduleSelfWirte});
			fm_Dlg_Listview.setOnItemClickListener(new Fm_Dlg_Listview.DlgListviewOnItemClickListener() {

				@Override
				public void onDlgLvItemClick(AdapterView<?> parent, View v, int position, long id, DialogFragment dialogFragment) {
					if (id == R.string.scheduleChoose) {
						ScheduleListBaseActivity.startActivityWithSelectMode(AddMessageActivity.this, getFandomInfoBaseDTO());
					} else if(id == R.string.scheduleSelfWirte) {
						ScheduleListBaseActivity.startActivityWithAddSchedule(AddMessageActivity.this, getFandomInfoBaseDTO());
					}
					dialogFragment.dismiss();
				}
			});
			fm_Dlg_Listview.show(getSupportFragmentManager(), "listView");
		}
	}

	/**
	 * Empty text boxes block the commit with their 1-based positions. Otherwise the button is
	 * disabled against a second commit, and isAdding holds finishing until the server answers.
	 */
	private void messageCommit() {
		String emptyTextBoxPos = getEmptyTextBoxPos();
		if(emptyTextBoxPos.length() > 0) {
			DialogUtil.getInstance().showToast(this, getString(R.string.mustHaveText, emptyTextBoxPos));
		} else {
			DialogUtil.getInstance().showProgressDialog(this, R.string.committing);
			messageDTO.artistID = getArtistID();
			// Clearing and then refilling from arrBody saves the boxes in their on-screen order,
			// after any drags.
			messageDTO.clearContents();
			messageDTO.addAllContents(lvItemsAdapter.arrBody);
			butMessageCommit.setEnabled(false);
			isAdding = true;

			String url;
			if (isUpdateMode) {
				url = InitUrlHelper.updateMessage(messageDTO);
			} else {
				url = InitUrlHelper.insertMessage(messageDTO);
			}

			RequestData.get().request(url, new RequestDataListener() {
					@Override
					public void OnDownloadComplete(String result, String rawJson) {
						// On success isAdding is cleared before share raises its flags, and
						// checkAllDone runs only after both.
						if(RequestDataHelper.isSuccess(result)) {
							AddMessageActivity.this.isAdding = false;
							share();
							checkAllDone();
						} else if (RequestDataHelper.isDevilUser(result)) {
							DialogUtil.getInstance().dismissProgressDialog();
							ViewUtil.showDevilUserCroutonUnformatted(AddMessageActivity.this, result);
						} else {
							DialogUtil.getInstance().dismissProgressDialog();
							butMessageCommit.setEnabled(true);
							DialogUtil.getInstance().showToast(AddMessageActivity.this, R.string.connectFail);
						}
					}

					@Override
					public void OnFail() {
						// The button is re-enabled through the handler, while the toast and the
						// dismissal run directly in this callback.
						handler.post(new Runnable() {
							@Override
							public void run() {
								butMessageCommit.setEnabled(true);
							}
						});
						DialogUtil.getInstance().showToast(AddMessageActivity.this, getString(R.string.NeedInternet));
						DialogUtil.getInstance().dismissProgressDialog();
					}

					// Shares only a stored message. The flag is raised before checkAllDone, so the
					// activity cannot finish ahead of the Facebook post.
					void share() {
						if(isShareToFacebook) {
							isSharingFacebook = true;
							handler.post(new Runnable() {
								@Override
								public void run() {
									shareFacebook();
								}
							});
						}
						if(isShareToKakaoStory) {
							isSharingKakaoStory = true;
							SNSShareHelper.getInstance().postMessageToKakaoStory(AddMessageActivity.this, messageDTO);
							// The KakaoStory flag is cleared right after the post call returns, so
							// it never holds back finishing.
							isSharingKakaoStory = false;
						}
					}
				});
		}
	}

	/**
	 * Builds a comma-separated list of the empty text boxes, numbered from 1; for example,
	 * positions [0, 2] give "1, 3". An empty result lets the commit go ahead.
	 */
	private String getEmptyTextBoxPos() {
		String emptyTextBoxPos = "";
		ArrayList<Integer> arrEmptyTextBoxPos = lvItemsAdapter.getEmptyTextBoxPos();
		for(int pos : arrEmptyTextBoxPos) {
			pos += 1;
			emptyTextBoxPos += pos + ", ";
		}
		// Removes the separator after the last number.
		if(emptyTextBoxPos.endsWith(", ")) {
			emptyTextBoxPos = emptyTextBoxPos.substring(0, emptyTextBoxPos.lastIndexOf(", "));
		}
		return emptyTextBoxPos;
	}

	/**
	 * Same as the five-argument overload, with inputType 0.
	 */
	public static void startActivityForResult(FragmentActivity activity,
			String artistID, String fandomName, Bundle extra) {
		startActivityForResult(activity, artistID, fandomName, extra, 0);
	}

	/**
	 * Opens the composer only for a logged-in user, passing the caller's fandom info with request
	 * code 6.
	 */
	public static void startActivityForResult(final FandomBaseActivity activity) {
		if(MainUserCtrl.getInstance().logonCheck(activity)) {
			Bundle args = new Bundle();
			args.putParcelable(FandomInfoBaseDTO.CLASS_NAME, activity.getFandomInfoBaseDTO());
			CommonUtil.startActivityForResult(activity, "fandom.intent.action.exoFandom.AddMessageActivity", args, 6);
		}	
	}

	public static void startActivityForResult(FragmentActivity activity,
			String artistID, String fandomName, Bundle extra, int inputType) {
		Bundle args = new Bundle();
		args.putString("artistID", artistID);
		args.putString("fandomName", fandomName);
		args.putInt("inputType", inputType);
		if(extra != null) {
			// The extra bundle is merged last, so its keys override artistID, fandomName and
			// inputType.
			args.putAll(extra);
		}
		CommonUtil.startActivityForResult(activity, "fandom.intent.action.exoFandom.AddMessageActivity", args, 6);
	}

	/**
	 * Opens the composer in edit mode: setThrowArgument reads the message under the "message" key.
	 * Request code 12.
	 */
	public static void startActivityForResult(FragmentActivity activity, MessageDTO messageDTO) {
		Bundle args = new Bundle();
		args.putParcelable("message", messageDTO);
		CommonUtil.startActivityForResult(activity, "fandom.intent.action.exoFandom.AddMessageActivity", args, 12);
	}

	/**
	 * Holds the footer's add buttons. butAddMessageBox and its divider are revealed by addItemBox.
	 */
	class ViewHolderSelectItem extends RecyclerView.ViewHolder{
		View	butChoosePic,
		butChooseVoice,
		butChooseVideo,
		butChooseSchedule,
		butAddMessageBox,
		vAddMessageBoxDiv;
		public ViewHolderSelectItem(View v) {
			super(v);
			butChoosePic = v.findViewById(R.id.butChoosePic);
			butChooseVoice = v.findViewById(R.id.butChooseVoice);
			butChooseVideo = v.findViewById(R.id.butChooseVideo);
			butChooseSchedule = v.findViewById(R.id.butChooseSchedule);
			butAddMessageBox = v.findViewById(R.id.butAddMessageBox);
			vAddMessageBoxDiv = v.findViewById(R.id.vAddMessageBoxDiv);
		}
	}

	/**
	 * Holds the Facebook and KakaoStory toggles of the share header, which exists only for new
	 * messages.
	 */
	class ViewHolderShareTo extends RecyclerView.ViewHolder{
		View butShareToFacebook, butShareToKakaoStory;

		public ViewHolderShareTo(View v) {
			super(v);
			butShareToFacebook = v.findViewById(R.id.butShareToFacebook);
			butShareToKakaoStory = v.findViewById(R.id.butShareToKakaoStory);
		}
	}
}
