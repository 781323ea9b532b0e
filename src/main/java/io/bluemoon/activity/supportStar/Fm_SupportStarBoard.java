/*
 * Shows one tab's paged list of support entries with pull-to-refresh. initViews finds the list and
 * installs the refresh listener. On the first onActivityCreated after a reset, the board reads its
 * tab from the arguments and creates the adapter and a RequestBundle tied to the list and adapter.
 * It then adds the tab's option parameter and loads the first page. getData is the single fetch
 * path, called here, on refresh, from the adapter near the list's end, and again when parsing
 * removes every item.
 */
package io.bluemoon.activity.supportStar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bluemoon.fandomMainLibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.bluemoon.base.FragmentBase;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.ParseHelper;
import io.bluemoon.common.network.RequestArrayData;
import io.bluemoon.common.network.RequestArrayDataSelectingListener;
import io.bluemoon.common.network.RequestBundle;
import io.bluemoon.db.dto.SupportDTO;

import java.util.ArrayList;

public class Fm_SupportStarBoard extends FragmentBase {

    private Tab tab;
    private PullToRefreshListView lvSupport;
    private AdapterLvSupport lvSupportAdapter;
    /**
     * Public because AdapterLvSupport reads isRefreshing and isEndOfList from it before paging.
     */
    public RequestBundle<SupportDTO> requestBundle;

    public Fm_SupportStarBoard() {
        super(R.layout.fm_support_board);
    }

    /**
     * tab goes into the fragment arguments, so a board that the system recreates keeps it.
     */
    public static Fm_SupportStarBoard newInstance(Tab tab){
        Fm_SupportStarBoard fm = new Fm_SupportStarBoard();
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        fm.setArguments(args);
        return fm;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only while isReset is true, and the flag is cleared first, so a later call
        // without a reset keeps the existing adapter and data.
        if (isReset) {
            isReset = false;
            tab = (Tab) getArguments().getSerializable("tab");
            lvSupportAdapter = new AdapterLvSupport(getRealActivity(), this);
            lvSupport.getRefreshableView().setAdapter(lvSupportAdapter);
            // Needs lvSupport from initViews and the adapter above, so it must come after both.
            requestBundle = new RequestBundle<SupportDTO>(getActivity(), lvSupport, lvSupportAdapter);
            requestBundle.put("option", tab.getOptionValue());
            getData(false);
        }
    }

    protected void getData(boolean isPullFromStart) {

        // Without an attached activity, getRealActivity would be null, so the fetch is dropped.
        if (getActivity() == null)
            return;

        // The URL is derived from the current artist and the bundle's paging state, so it reflects
        // any reset done just before.
        String url = InitUrlHelper.getSupportList(getRealActivity().getArtistID(), requestBundle);
        requestBundle.isPullFromStart = isPullFromStart;

        RequestArrayData.get().request(url, requestBundle, new RequestArrayDataSelectingListener<SupportDTO>() {

            /**
             * Download한 json을 파싱한다.
             *
             * @param arrTemp         생성된 arraylist
             * @param rawJson         json (string) data
             */
            @Override
            public Object OnParseData(ArrayList<SupportDTO> arrTemp, String rawJson) {
                return ParseHelper.getSupportList(arrTemp, rawJson);
            }

            /**
             * 제거할 항목이 없으므로 항상 false
             */
            @Override
            public boolean isRemoveCondition(SupportDTO item) {
                return false;
            }

            /**
             * 모든게 isRemoveCondition 조건으로 제거된경우 리스트 다시 호출
             */
            @Override
            public void onRemovedAllData() {
                // Fetches again so the list is not left empty after filtering.
                getData(false);
            }

            @Override
            public void OnDownloadSuccess(RequestBundle<SupportDTO> requestBundle, ArrayList<SupportDTO> arrTemp, Object additionalDataFromParsing) {

            }
        });
    }

    @Override
    protected void initViews(LayoutInflater inflater, View v) {
        lvSupport = (PullToRefreshListView)v.findViewById(R.id.lvSupport);

        lvSupport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any other mode is taken as a pull from the end, which loads more without
                // clearing.
                boolean isPullFromStart = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START;
                if (isPullFromStart) {
                    // Resetting the bundle first makes the next URL start from the first page
                    // again.
                    clear();
                }

                // Passes true for both directions, so requestBundle.isPullFromStart is set true
                // even for a pull from the end.
                getData(true);
            }
        });
    }

    private void clear() {
        // A refresh can arrive before onActivityCreated has created the bundle.
        if(requestBundle != null)
            requestBundle.reset();
    }

    @Override
    protected SupportStarActivity getRealActivity() {
        return (SupportStarActivity) getActivity();
    }
}
