/*
 * Builds a list of content tiles, each pairing a background drawable with a label string. The
 * ContentOrderTest A/B test decides whether the picture tile or the schedule tile comes first, and
 * the lock screen, video, voice, album list and share tiles are added after that call in fixed
 * order. The constructor fills all rows once and holds back change notifications until every row
 * has been added. getView binds each tile into a recycled row through a ViewHolder.
 */
package io.bluemoon.activity.eachStar;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.helper.ABTestHelper;
import io.bluemoon.utils.DimUtil;

public class AdapterContents extends ArrayAdapter<AdapterContents.ContentDTO> {

    LayoutInflater inflater;

    /**
     * One tile: a drawable resource for the background and a string resource for the label, which
     * also serves as the row ID.
     */
    class ContentDTO{
        int bgID;
        int strID;

        public ContentDTO(int bgID, int strID) {
            this.bgID = bgID;
            this.strID = strID;
        }
    }

    public AdapterContents(FragmentActivity fragmentActivity) {
        // Resource 0 is enough here because getView inflates its own layout instead of using
        // ArrayAdapter's default.
        super(fragmentActivity, 0);

        inflater = LayoutInflater.from(fragmentActivity);
        initItem();

    }

    private void initItem(){
        // Stops each add from notifying. The notifyDataSetChanged at the end sends a single
        // notification and, in ArrayAdapter, turns auto-notify back on.
        setNotifyOnChange(false);

        // If ABTestHelper runs the chosen condition during this call, its two tiles come before
        // the five fixed ones; both conditions add the same two tiles, only in swapped order.
        ABTestHelper.ABTestStart(getContext(), "ContentOrderTest",
                new ABTestHelper.ABCondition() {
                    @Override
                    public String getConditionName() {
                        return "PHOTO_FIRST";
                    }

                    @Override
                    public void run() {
                        AdapterContents.this.add(new ContentDTO(R.drawable.but_contents_photo_gallery, R.string.picture));
                        AdapterContents.this.add(new ContentDTO(R.drawable.but_contents_schedule, R.string.schedule));
                    }
                },
                new ABTestHelper.ABCondition() {
                    @Override
                    public String getConditionName() {
                        return "SCHEDULE_FIRST";
                    }

                    @Override
                    public void run() {
                        AdapterContents.this.add(new ContentDTO(R.drawable.but_contents_schedule, R.string.schedule));
                        AdapterContents.this.add(new ContentDTO(R.drawable.but_contents_photo_gallery, R.string.picture));
                    }
                });

        add(new ContentDTO(R.drawable.but_contents_lock_screen, R.string.lockScreen));
        add(new ContentDTO(R.drawable.but_contents_vedio, R.string.videoList));
        add(new ContentDTO(R.drawable.but_contents_voice, R.string.voiceSystem));
        add(new ContentDTO(R.drawable.but_contents_album_list, R.string.album_list));
        add(new ContentDTO(R.drawable.but_contents_megaphone, R.string.shareFandom));

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The label's resource ID doubles as the row ID, so tiles can be told apart without
        // relying on their A/B-dependent position.
        return getItem(position).strID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.listitem_each_star_content,
                    parent, false);

            holder.vBg = convertView.findViewById(R.id.vBg);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContentDTO content = getItem(position);
        // The background is set before the padding, because setting a background drawable can
        // replace the view's padding with the drawable's own.
        holder.vBg.setBackgroundResource(content.bgID);
        // Left padding of 10dp is converted to pixels on every bind, and the cast drops any
        // fraction.
        holder.vBg.setPadding((int)DimUtil.getPxByDp(getContext(), 10), 0, 0, 0);
        holder.tvContent.setText(content.strID);
        return convertView;
    }

    class ViewHolder {
        TextView tvContent;
        View vBg;
    }
}
