/*
 * Runs a comment input bar that lives in the hosting activity's layout: a text box capped at 200
 * characters with a live counter, a send button, and one optional attached image. The constructor
 * looks up every view and registers this object as the click listener, so clicks come back through
 * onClick and are told apart by view id. Sending builds a CommentDTO from the text, the attached
 * image, parentID and messageType, and passes the URL made from it to RequestData. The reply then
 * either shows an error or clears the input, calls listener.onSuccess and drops the image.
 * parentID is a public field the caller sets before a send.
 */
package io.bluemoon.helper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluemoon.activity.login.MainUserCtrl;
import com.bluemoon.fandomMainLibrary.R;
import com.bumptech.glide.Glide;

import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.ImageInfoDTO;
import io.bluemoon.dialog.Fm_Dlg_Default;
import io.bluemoon.fileuploader.FileUploader;
import io.bluemoon.fileuploader.FileUploaderListener;
import io.bluemoon.utils.CommonUtil;
import io.bluemoon.utils.DialogUtil;
import io.bluemoon.utils.GlideHelper;
import io.bluemoon.utils.L;
import io.bluemoon.utils.ViewUtil;

// 메시지작성을 위한 뷰를 초기화 하고, 이벤트처리를 담당하는 클래스입니다.

public class AddCommentHelper implements View.OnClickListener {

    /**
     * Called only when the server reply is not a failure, a deleted parent or a flagged user. By
     * then the text box has already been emptied, and the attached image is removed right after it
     * returns.
     */
    public interface AddCommentListener {
        void onSuccess();
    }

    /**
     * Supplies the views, the artist ID used in both the comment URL and the upload, and the
     * handler used for the delayed refocus.
     */
    FandomBaseActivity activity;
    AddCommentListener listener;
    /**
     * Copied into every CommentDTO this helper sends.
     */
    private int messageType;

    /**
     * initViews runs here and calls setOnClickListener on the views it finds, so the activity's
     * layout must already hold all of these ids when the helper is built.
     */
    public AddCommentHelper(FandomBaseActivity activity, int messageType, AddCommentListener listener) {
        this.activity = activity;
        this.messageType = messageType;
        this.listener = listener;
        initViews();
    }

    // 추가된 아이템
    public View flAddedItemGroup;
    public ImageView ivAddedItem;
    public View ivAddedItemPlay;
    public View butRemoveAddedItem; // 아이템 삭제하기
    public View butAddCommentItem;  // 아이템 추가하기
    public View vAddedItemDiv;
    /**
     * Null means no image is attached. The upload callback sets it, addAllContents copies it into
     * the outgoing DTO, and removeAddedItem clears it.
     */
    public ImageInfoDTO addedImage;

    public long parentID; // 메시지를 추가할 때 지정하는 부모ID입니다.

    // 댓글쓰기
    public View rlInputComment;
    public View butInput;
    public TextView tvTextLength;
    public EditText etComment;

    // 입력창을 눌러서 포커스를 얻은 경우 true, 포커스를 얻으면 키보드를 띄우고 false로 되돌림
    public boolean isEtCall = false;

    // 뷰 컨트롤 목록을 초기화 한다.
    private void initViews() {
        // 추가된 아이템
        flAddedItemGroup = activity.findViewById(R.id.flAddedItemGroup);
        ivAddedItem = (ImageView) activity.findViewById(R.id.ivAddedItem);
        butRemoveAddedItem = activity.findViewById(R.id.butRemoveAddedItem);
        butAddCommentItem = activity.findViewById(R.id.butAddCommentItem);
        ivAddedItemPlay = activity.findViewById(R.id.ivAddedItemPlay);
        vAddedItemDiv = activity.findViewById(R.id.vAddedItemDiv);

        butRemoveAddedItem.setOnClickListener(this);
        butAddCommentItem.setOnClickListener(this);

        // 덧글쓰기
        rlInputComment = (RelativeLayout) activity.findViewById(R.id.rlInputComment);

        butInput = rlInputComment.findViewById(R.id.butInput);
        butInput.setOnClickListener(this);

        tvTextLength = (TextView) rlInputComment.findViewById(R.id.tvTextLength);
        etComment = (EditText) rlInputComment.findViewById(R.id.etComment);
        // With this cap the counter below never goes past "200/200".
        etComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        etComment.setOnClickListener(this);

        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // isEtCall makes the keyboard open only for focus caused by tapping the box, not
                // for focus gained any other way.
                if(hasFocus && isEtCall){
                    isEtCall = false;
                    CommonUtil.showKeyboard(activity, etComment);   // 입력창 클릭으로 포커스를 얻으면 키보드가 올라오도록!
                }
            }
        });

        etComment.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides the counter and disables send, so a blank comment cannot be
                // sent.
                if (s.length() == 0) {
                    tvTextLength.setVisibility(View.GONE);
                    butInput.setEnabled(false);
                } else {
                    // The button is enabled only when the counter goes from hidden to shown.
                    // Typing "a" into an empty box shows the counter, enables send and writes
                    // "1/200"; later characters only update the text.
                    if (!tvTextLength.isShown()) {
                        tvTextLength.setVisibility(View.VISIBLE);
                        butInput.setEnabled(true);
                    }
                    tvTextLength.setText(s.length() + "/200");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void removeAddedItem() {
        flAddedItemGroup.setVisibility(View.GONE);
        ivAddedItemPlay.setVisibility(View.GONE);
        vAddedItemDiv.setVisibility(View.GONE);
        // Stops any image load still pending into this view, so a finished upload cannot draw into
        // it after removal.
        Glide.clear(ivAddedItem);
        addedImage = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.butInput) {
                try {
                    // Disabled before the request so a second tap cannot send the same comment
                    // twice. Both reply callbacks turn it back on.
                    butInput.setEnabled(false);
                    CommonUtil.hideKeyboard(activity, etComment);

                    // 메시지 입력
                    if (parentID == 0) System.out.println("Comment butInput parentID는 0이 아니어야합니다.");

                    final CommentDTO dto = new CommentDTO();
                    addAllContents(dto);
                    dto.parentID = parentID;
                    dto.userName = MainUserCtrl.getInstance().userInfo.name;
                    dto.messageType = messageType;
                    // The DTO is read here to build the request URL, so every field has to be set
                    // before this call.
                    final String url = InitUrlHelper.insertComment(activity.getArtistID(), dto);
                    RequestData.get().request(url, new RequestDataListener() {

                        @Override
                        public void OnDownloadComplete(String result, String rawJson) {
                            if (RequestDataHelper.isFail(result)) {
                                DialogUtil.getInstance().showToast(activity, R.string.connectFail);
                            } else if (RequestDataHelper.isParentDeleted(result)) {
                                DialogUtil.getInstance().showSingleDialog(activity, 0, R.string.connectErrorOrOrgMsgDeleted, false, new Fm_Dlg_Default.DlgSingleListener() {

                                    @Override
                                    public void OnClick_Yes(Fm_Dlg_Default dlg) {
                                        // The comment cannot be placed under its parent, so
                                        // confirming the dialog leaves the screen.
                                        activity.onBackPressed();
                                    }
                                });
                            } else if (RequestDataHelper.isDevilUser(result)) {
                                ViewUtil.showDevilUserCroutonUnformatted(activity, result);
                            } else {
                                etComment.setText("");
                                listener.onSuccess();
                                // The attached image is dropped only once the comment is stored.
                                removeAddedItem();
                            }

                            // Any text left, after a refusal, can be sent again.
                            butInput.setEnabled(etComment.length() > 0);
                        }

                        @Override
                        public void OnFail() {
                            // On a network failure the typed text and any attached image are kept,
                            // so only the button needs turning back on.
                            butInput.setEnabled(true);
                        }
                    });
                } catch (Throwable th) {
                    L.p("메세지 입력 실패 : " + th.toString());
                }
        } else if (id == R.id.etComment) {
                isEtCall = true;

                // A box that already has focus would not fire onFocusChange again. Clearing focus
                // and requesting it again 100 ms later makes the listener run with isEtCall set,
                // so the keyboard opens.
                if (etComment.isFocused()) {
                    etComment.clearFocus();
                    activity.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            etComment.requestFocus();
                        }
                    }, 100);
                } else {
                    etComment.requestFocus();
                }
        } else if (id == R.id.butRemoveAddedItem) {
                // 아이템 삭제
                removeAddedItem();
        } else if (id == R.id.butAddCommentItem) {
                // 아이템 선택
                if (MainUserCtrl.getInstance().logonCheck(activity)) {
                    // Only a logged-in user gets the picker. The result is shown only in this
                    // callback, and no image is attached until it runs.
                    FileUploader.get().upload(activity, activity.getArtistID(), FileUploader.UploadImgType.Default, new FileUploaderListener() {

                        @Override
                        public void OnCompleted(ImageInfoDTO file) {
                            flAddedItemGroup.setVisibility(View.VISIBLE);

                            // The play marker appears only for images that have frames.
                            if (file.hasFrame) ivAddedItemPlay.setVisibility(View.VISIBLE);
                            else ivAddedItemPlay.setVisibility(View.GONE);

                            vAddedItemDiv.setVisibility(View.VISIBLE);
                            addedImage = file;
                            GlideHelper.display(activity, file.url, ivAddedItem);
                        }
                    });
                }
        }
    }

    /**
     * Copies the typed text and the added image, if any.
     */
    private void addAllContents(CommentDTO dto) {
        dto.content = etComment.getText().toString();
        dto.imageInfoDTO = addedImage;
    }

    public void setVisibility(int visibility) {
        // Only the input row is toggled; the attached-item views keep their own visibility.
        rlInputComment.setVisibility(visibility);
    }

    public void addBubble(String userName) {
        // Passes the same 200-character limit that the text box's filter uses.
        ViewUtil.AddBubble(activity, etComment, userName, 200);
    }

    public void hideKeyboard() {
        CommonUtil.hideKeyboard(activity, etComment);
    }
}
