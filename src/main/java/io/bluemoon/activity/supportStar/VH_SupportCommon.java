/*
 * Holds the views of one support row and fills them from a SupportDTO. AdapterLvSupport inflates
 * rows with getCommonRootView, keeps a holder in each row's tag, and calls setDTO on every bind.
 * It extends RecyclerView.ViewHolder but is used here from an ArrayAdapter.
 */
package io.bluemoon.activity.supportStar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.SupportDTO;
import io.bluemoon.utils.DateUtil;
import io.bluemoon.utils.GlideHelper;

public class VH_SupportCommon extends RecyclerView.ViewHolder {

    public ImageView ivBanner;
    public TextView tvRemainDay;
    public TextView tvSupportContent;
    public TextView tvSupportDate;
    public TextView tvCurrentPoint;
    public TextView tvGoalPoint;
    public TextView tvPercent;
    public ProgressBar pbSupportRate;

    public VH_SupportCommon(SupportStarActivity activity, View v) {
        super(v);

        ivBanner = (ImageView) v.findViewById(R.id.ivBanner);
        tvRemainDay = (TextView) v.findViewById(R.id.tvRemainDay);
        tvSupportContent = (TextView) v.findViewById(R.id.tvSupportContent);
        tvSupportDate = (TextView) v.findViewById(R.id.tvSupportDate);
        tvCurrentPoint = (TextView) v.findViewById(R.id.tvCurrentPoint);
        tvGoalPoint = (TextView) v.findViewById(R.id.tvGoalPoint);
        tvPercent = (TextView) v.findViewById(R.id.tvPercent);
        pbSupportRate = (ProgressBar) v.findViewById(R.id.pbSupportRate);
    }

    public static View getCommonRootView(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row take layout params from the list
        // without being added to it.
        return inflater.inflate(R.layout.listitem_support, parent, false);
    }

    public void setDTO(SupportStarActivity activity, ArrayAdapter adapter, SupportDTO dto) {

        GlideHelper.display(adapter.getContext(), dto.bannerImg, ivBanner);
        // The end time is parsed with this pattern to produce the remaining-day text.
        tvRemainDay.setText(DateUtil.getDday("yyyy-MM-dd HH:mm:ss.S", dto.getEndTime()));
        tvSupportContent.setText(dto.bannerTxt);
        tvSupportDate.setText(activity.getString(R.string.supportStartEndDate, DateUtil.convertTimeForLocalTimeZone("yyyy.MM.dd", dto.getStartTime()), DateUtil.convertTimeForLocalTimeZone("yyyy.MM.dd", dto.getEndTime())));
        tvCurrentPoint.setText(dto.getCurrentPoint() + "/");
        tvGoalPoint.setText(dto.getGoalPoint() + "G");
        // Integer percent, which can pass 100; e.g. current 37, goal 50 gives 3700/50 = 74,
        // current 120 gives 240, and a goal of 0 shows 0 instead of dividing by zero.
        tvPercent.setText("" + (dto.getGoalPoint() > 0 ? (dto.getCurrentPoint() * 100) / dto.getGoalPoint() : 0));

        // With a goal of 0 or less, the bar is not touched. A current of 0 or less shows an empty
        // bar.
        if (dto.getGoalPoint() > 0) {
            // Capped at double the goal, e.g. goal 50 and current 130 give max 100 with secondary
            // 100 and primary 50, so both layers show full.
            if (dto.getCurrentPoint() >= dto.getGoalPoint() * 2) {
                pbSupportRate.setProgressDrawable(activity.getResources().getDrawable(R.drawable.support_progressbar_second_full));
                pbSupportRate.setMax(dto.getGoalPoint() * 2);
                pbSupportRate.setSecondaryProgress(dto.getGoalPoint() * 2);
                pbSupportRate.setProgress(dto.getGoalPoint());
            } else if (dto.getCurrentPoint() > dto.getGoalPoint()) { // 목표달성후 초과달성
                pbSupportRate.setProgressDrawable(activity.getResources().getDrawable(R.drawable.support_progressbar_second));
                pbSupportRate.setMax(dto.getGoalPoint() * 2);
                pbSupportRate.setSecondaryProgress(dto.getCurrentPoint());
                pbSupportRate.setProgress(dto.getGoalPoint());
            } else if (dto.getCurrentPoint() == dto.getGoalPoint()) { // 목표달성
                pbSupportRate.setProgressDrawable(activity.getResources().getDrawable(R.drawable.support_progressbar_full));
                pbSupportRate.setMax(dto.getGoalPoint());
                pbSupportRate.setProgress(dto.getGoalPoint());
            } else { // 목표미달성
                pbSupportRate.setProgressDrawable(activity.getResources().getDrawable(R.drawable.support_progressbar));
                pbSupportRate.setMax(dto.getGoalPoint());
                pbSupportRate.setProgress(dto.getCurrentPoint());
            }
        }
    }
}
