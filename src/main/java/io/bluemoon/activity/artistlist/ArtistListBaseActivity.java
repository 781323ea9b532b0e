/*
 * Hosts the artist picture screens in one activity by swapping fragments into its main area: an
 * image grid first, then a full-screen pager, a like-user list or a comment list on demand. Launch
 * arguments captured in setThrowArgument (select mode, starting image index, tag preset) are
 * forwarded into the fragments' bundles. requestPictureCommentReaction sends picture reactions and
 * updates the like or share count on whichever fragment the caller passes. showCommentList keeps a
 * reference to the comment fragment, so the comment helper created in onCreate can bump its count
 * and reload it after a successful post.
 */
package io.bluemoon.activity.artistlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activity.timelinebase.Fm_LikeUserList;
import io.bluemoon.activity.timelinebase.MoreDialog;
import io.bluemoon.activity.userpage.UserPageBaseActivity;
import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.base.FandomGnbActivityForShare;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.LikeUserPageDTO;
import io.bluemoon.db.dto.Reaction;
import io.bluemoon.db.dto.ReportDTO;
import io.bluemoon.helper.AddCommentHelper;
import io.bluemoon.helper.GAHelper;
import io.bluemoon.helper.RequestDataHelper;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.ViewUtil;
import io.bluemoon.values.Values;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public abstract class ArtistListBaseActivity extends FandomGnbActivityForShare {

	public ArtistListBaseActivity() {
		super(R.layout.activity_artist_list, R.id.flMain);
	}

	public MoreDialog		moreDialog;
	/**
	 * Read from IS_SELECT_PICTURE_MODE and forwarded unchanged to the full-image pager.
	 */
	public boolean			isSelectMode		= false;
	/**
	 * -1 means no starting image; any value above 0 makes onCreate open the grid at imageIndex +
	 * 1.
	 */
	int						imageIndex			= -1;
	/**
	 * Defaults to 0, which is also what setThrowArgument stores when the argument is absent; it is
	 * passed to both the grid and the pager.
	 */
	int						tagPresetID			= 0;

	AddCommentHelper		addCommentHelper;

	/** 댓글 Fragment */
	private Fm_CommentList	fm_CommentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a successful post the count goes up by one and the list reloads, but only once
		// showCommentList has created the comment fragment; before that, nothing here reflects the
		// success.
		addCommentHelper = new AddCommentHelper(this, 1, new AddCommentHelper.AddCommentListener() {
			@Override
			public void onSuccess() {
				if (fm_CommentList != null) {
					fm_CommentList.addCommentCount(1);
					fm_CommentList.refreshCommentList(true);
				}
			}
		});

		moreDialog = new MoreDialog(this, getArtistID(), handler);

		// Example: imageIndex 3 opens the grid with specificImageIndex 4, while imageIndex 0 or
		// the default -1 falls to showImageList(0), which adds no specificImageIndex at all.
		if (imageIndex > 0) {
			showImageList(imageIndex + 1);
		} else {
			showImageList(0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The event is sent on every start, including returns to the activity, but only when
		// Values.USE_GA is on.
		if (Values.USE_GA) {
			GAHelper.sendEvent("BASIC_", "ArtistList", "ArtistList", "", 1L);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public static void startActivity(FandomBaseActivity activity, FandomInfoBaseDTO fandomInfoDto) {
		startActivity(activity, fandomInfoDto, null);
	}

	public static void startActivity(FandomBaseActivity activity, FandomInfoBaseDTO fandomInfoDto,
			Bundle extraArgs) {
		Bundle args = new Bundle();
		// The DTO goes in first, so a key in extraArgs with the same name would replace it through
		// putAll.
		args.putParcelable(FandomInfoBaseDTO.CLASS_NAME, fandomInfoDto);

		if (extraArgs != null) {
			args.putAll(extraArgs);
		}

		CommonUtil.startActivity(activity, "fandom.intent.action.exoFandom.ArtistListActivity", args, 0);
	}

	@Override
	public void setThrowArgument(Bundle args) {
		super.setThrowArgument(args);

		// When a key is missing, the Bundle getters return false, -1 and 0, matching the field
		// defaults.
		isSelectMode = args.getBoolean("IS_SELECT_PICTURE_MODE");
		imageIndex = args.getInt("imageIndex", -1);
		tagPresetID = args.getInt("tagPresetID");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void showImageList(int specificImageIndex) {
		Bundle args = new Bundle();

		// Zero or negative values leave the key out, so the grid then receives only the tag
		// preset.
		if (specificImageIndex > 0) {
			args.putInt("specificImageIndex", specificImageIndex);
		}

		args.putInt("tagPresetID", tagPresetID);
		replaceMainFragment(Fm_ImageList.class, args, false);
	}

	public void showViewPager(int position, ArrayList<ArtistImageDTO> alreadyLoadedImageList,
			int tagPresetID, RequestBundle<ArtistImageDTO> requestBundle) {
		Bundle args = new Bundle();

		args.putInt("position", position);
		args.putParcelableArrayList("alreadyLoadedImageList", alreadyLoadedImageList);
		args.putInt("tagPresetID", tagPresetID);
		args.putBoolean("IS_SELECT_PICTURE_MODE", isSelectMode);

		// Copies the grid's paging state (end flag, first-load flag, last target ID) into the
		// pager's arguments; with a null bundle those keys are simply absent.
		if (requestBundle != null) {
			args.putBoolean("isEndOfList", requestBundle.isEndOfList);
			args.putBoolean("isLoadingSucceedOneTime", requestBundle.isLoadingSucceedOneTime);
			args.putLong("lastTargetID", requestBundle.lastTargetID);
		}

		replaceMainFragment(Fm_FullImageVp.class, args, true, true);
	}

	public void showLikeUserList(ArtistImageDTO dto) {
		Bundle args = new Bundle();

		// The category ordinal, stored under the enum class name as key, tells the like-user list
		// that it is listing likes for a picture, together with the image index and artist ID.
		args.putLong("index", dto.imageIndex);
		args.putInt(LikeUserPageDTO.LikeUserCategory.class.getName(),
				LikeUserPageDTO.LikeUserCategory.Picture.ordinal());
		args.putString("artistID", getArtistID());

		replaceMainFragment(Fm_LikeUserList.class, args, true);
	}

	public void showCommentList(ArtistImageDTO dto) {
		Bundle args = new Bundle();
		args.putParcelable(ArtistImageDTO.CLASS_NAME, dto);
		// The returned fragment is kept so the comment helper's success callback can update it.
		fm_CommentList = (Fm_CommentList) replaceMainFragment(Fm_CommentList.class, args, true);
	}

	/**
	 * 사진 반응(좋아요, 공유, 신고) 리퀘스트
	 *
	 * @param reportDTO
	 * @param fm
	 */
	public void requestPictureCommentReaction(final ReportDTO reportDTO, final Fragment fm) {
		// A null DTO does nothing: no dialog and no request.
		if (reportDTO != null) {
			DialogUtil.getInstance().showProgressDialog(getApplicationContext(), R.string.committing);
			String url = InitUrlHelper.insertPictureReaction(reportDTO);

			RequestData.get().request(url, new RequestDataListener() {
				@Override
				public void OnDownloadComplete(String result, String rawJson) {
					// On success, a like or share adds one to the count on the passed fragment.
					// The pager needs no index, while the grid finds the picture by reportDTO.num.
					// Any other reaction only shows the reported toast, and a fragment of neither
					// type gets no count change.
					if (RequestDataHelper.isSuccess(result)) {
						if (Reaction.G_Like_Picture == reportDTO.reaction) {
							if (fm instanceof Fm_FullImageVp) {
								((Fm_FullImageVp) fm).addLikeCount(+1);
							} else if (fm instanceof Fm_ImageList) {
								((Fm_ImageList) fm).addLikeCount(reportDTO.num, +1);
							}
						} else if (Reaction.Share == reportDTO.reaction) {
							if (fm instanceof Fm_FullImageVp) {
								((Fm_FullImageVp) fm).addShareCount(+1);
							} else if (fm instanceof Fm_ImageList) {
								((Fm_ImageList) fm).addShareCount(reportDTO.num, +1);
							}
						} else {
							DialogUtil.getInstance().showToast(getApplicationContext(),
									R.string.reported);
						}

					} else if (RequestDataHelper.isDevilUser(result)) {
						ViewUtil.showDevilUserCroutonUnformatted(ArtistListBaseActivity.this, result);
					} else if (RequestDataHelper.isAlreadyReact(result)) {
						// An already-reacted answer to a like takes one back off the count, and
						// the toast appears only when the fragment is neither pager nor grid. A
						// repeated report shows its own toast; any other repeated reaction shows
						// nothing.
						if (Reaction.G_Like_Picture == reportDTO.reaction) {
							if (fm instanceof Fm_FullImageVp) {
								((Fm_FullImageVp) fm).addLikeCount(-1);
							} else if (fm instanceof Fm_ImageList) {
								((Fm_ImageList) fm).addLikeCount(reportDTO.num, -1);
							} else {
								DialogUtil.getInstance().showToast(getApplicationContext(),
										R.string.alreadyReacted);
							}
						} else if (Reaction.B_PictureCommentReport == reportDTO.reaction) {
							DialogUtil.getInstance().showToast(getApplicationContext(),
									R.string.reportedAlready);
						}
					}
					else {
						DialogUtil.getInstance().showToast(getApplicationContext(),
								R.string.inputFail);
					}
				}

				@Override
				public void OnThreadEnd() {
					// Dismissal is posted through the activity's handler instead of being called
					// in place, so it runs on that handler's thread after every outcome above.
					ArtistListBaseActivity.this.handler.post(new Runnable() {
						@Override
						public void run() {
							DialogUtil.getInstance().dismissProgressDialog();
						}
					});
				}
			});
		}
	}

	/**
	 * 유저이미지의 작업자, 카테고라이져 프로필 클릭시 유저 페이지로 가는 listener
	 *
	 * @param ivUser
	 * @param dto
	 * @param isCommiter
	 */
	public void setStartUserPageListener(ImageView ivUser,
			final ArtistImageDTO dto, final boolean isCommiter) {
		ivUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCommiter picks whose profile opens: the commiter fields or the categorizer
				// fields of the DTO captured when the listener was set.
				if (isCommiter) {
					UserPageBaseActivity.startUserPage(ArtistListBaseActivity.this,
							dto.commiterUserIndex, dto.commiterPfUrl, dto.commiterName, true,
							getArtistID());
				} else {
					UserPageBaseActivity.startUserPage(ArtistListBaseActivity.this,
							dto.categorizerUserIndex, dto.categorizerPfUrl, dto.categorizerName,
							true, getArtistID());
				}

			}
		});
	}

}
