/*
 * Adds a spinning loading row, and optionally a connect-fail retry row, to a ListView and switches
 * them on and off. showLoadingView shows the row, starts the rotation and hides the retry row if
 * it is visible. hideLoadingView stops the animation and hides the row again, and
 * setConnectFailRetryVisible shows or hides the retry row along with its click handler.
 * isShowEmptyView decides whether setVisible hides the whole row or only its icon and text.
 */
package io.bluemoon.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

/**
 * Rows are inflated with a null parent because the ListView only takes them in addHeaderView or
 * addFooterView.
 */
@SuppressLint("InflateParams")
public class LoadingViewHelper {
    View vLoadingRoot;
    ImageView ivLoading;
    TextView tvLoading;
    Animation rotate;
    View vRetryRoot;

    public enum Pos {
        Header, Footer
    }

    /**
     * 로딩뷰를 보이고 숨기는 방식을 선택한다.
     * - isShowEmptyView가 true이면 로딩뷰 전체를, false이면 아이콘과 텍스트만 보이고 숨김
     * - 기본은 true
     */
    boolean isShowEmptyView = true;

    /**
     * The loading view goes in the footer. The retry footer is added first, so it sits
     * above the loading view.
     */
    public LoadingViewHelper(Context context, ListView lv, boolean isShowRetryView) {
        initLoadingView(context, lv, null, isShowRetryView);
    }


    /**
     * A null pos, as the constructor passes, puts the loading row in the footer; only Pos.Header
     * makes it a header.
     */
    private void initLoadingView( Context context , ListView lv , Pos pos , boolean isShowRetryView) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vRoot = li.inflate(R.layout.listitem_loading, null);

        vLoadingRoot = vRoot.findViewById(R.id.llMain);

        ivLoading = (ImageView) vRoot.findViewById(R.id.ivLoading);
        tvLoading = (TextView) vRoot.findViewById(R.id.tvLoading);
        rotate = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        // The row is hidden before it is added, so the list shows no loading view until
        // showLoadingView is called.
        setVisible(View.GONE);

        /**
         * 재시도 뷰(에러발생용)
         */
        if (isShowRetryView) {
            View vRetryFooter = li.inflate(R.layout.listitem_connectfail_retry, null);
            // Stays null when no retry row was asked for, and the retry calls then do nothing.
            vRetryRoot = vRetryFooter.findViewById(R.id.flMain);
            lv.addFooterView(vRetryFooter);
        }

        if (pos == Pos.Header) lv.addHeaderView(vRoot);
        else lv.addFooterView(vRoot);
    }

    private void setVisible(int visible) {
        if (isShowEmptyView) {
            if (vLoadingRoot != null) vLoadingRoot.setVisibility(visible);
        } else {
            if (ivLoading != null && tvLoading != null) {
                ivLoading.setVisibility(visible);
                tvLoading.setVisibility(visible);
            }
        }
    }


    /**
     * 로딩뷰 표시
     */
    public void showLoadingView() {
        // The label is reset each time the row is shown.
        if (vLoadingRoot != null && ivLoading != null && rotate != null) {
            setVisible(View.VISIBLE);
            ivLoading.startAnimation(rotate);

            if (tvLoading != null) tvLoading.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
        }
        if (vRetryRoot != null && vRetryRoot.getVisibility() == View.VISIBLE) {
            vRetryRoot.setVisibility(View.GONE);
        }
    }

    public void hideLoadingView() {
        if (vLoadingRoot != null && ivLoading != null) {
            // Runs only while the row is visible, so repeated calls do nothing.
            if (vLoadingRoot.getVisibility() == View.VISIBLE) {
                ivLoading.clearAnimation();
                setVisible(View.GONE);
            }
        }
    }

    /**
     * 재시도버튼
     */
    public void setConnectFailRetryVisible(int visibility, View.OnClickListener listener) {
        if (vRetryRoot != null) {
            vRetryRoot.setVisibility(visibility);
            // The listener is replaced on each call, including calls that hide the row.
            vRetryRoot.setOnClickListener(listener);
        }
    }
}
