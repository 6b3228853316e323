/*
 * Binds a day's programmes and works out each row's state by comparing its start and end text with
 * the current time. A tap on a past or live programme goes through play, which marks the position,
 * redraws the list and tells the listener. A tap on the state label of a coming programme flips
 * its check flag and reports a booking or a cancellation. setOnItemClick must be called before any
 * tap, because every tap path calls the listener.
 */
package cn.valrolio.iwx.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.PlayBillBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A day's programmes. A past one can be watched again (回看), the one on air now live (直播中),
 * and a coming one booked (预约) or its booking cancelled (已预约); the one playing is marked.
 */
public class PlayBillContentAdapter extends BaseQuickAdapter<PlayBillBean.Data, BaseViewHolder> {

    public interface OnAdapterClickListener {
        void onClick(int pos, boolean isLive);

        void onCancelSubscribe(int pos);

        void onCommitSubscribe(int pos);
    }

    private OnAdapterClickListener listener;
    /**
     * Adapter position of the programme that is playing; -1 means none is marked.
     */
    private int selected = -1;

    public PlayBillContentAdapter() {
        super(R.layout.item_playbill);
    }

    public void setOnItemClick(OnAdapterClickListener clickListener) {
        listener = clickListener;
    }

    /** No programme is marked as playing any more. */
    public void cancelSelectItem() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PlayBillBean.Data item) {
        // Times are compared as text, which works because the yyyy-MM-dd HH:mm:ss format sorts in
        // time order, as long as the programme times use the same format.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        final boolean past = item.getEnd_time().compareTo(now) <= 0;
        // When now equals the end time, a programme already counts as past; when now equals the
        // start time, it counts as live.
        final boolean live = !past && item.getStart_time().compareTo(now) <= 0;
        // Characters 11 to 15 of the start time are its HH:mm part.
        helper.setText(R.id.tv_time, item.getStart_time().substring(11, 16))
                .setText(R.id.tv_title, item.getName());
        TextView state = helper.getView(R.id.tv_state);
        state.setText(past ? "回看" : live ? "直播中" : item.isCheck() ? "已预约" : "预约");
        // The state label is highlighted for the playing row or a booked programme, while the
        // whole row is highlighted only when playing.
        state.setSelected(helper.getAdapterPosition() == selected || item.isCheck());
        helper.itemView.setSelected(helper.getAdapterPosition() == selected);
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // rows move.
                int pos = helper.getAdapterPosition();
                if (past || live) {
                    play(pos, live);
                } else if (item.isCheck()) {
                    item.setCheck(false);
                    listener.onCancelSubscribe(pos);
                } else {
                    item.setCheck(true);
                    listener.onCommitSubscribe(pos);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (past || live) {
                    play(helper.getAdapterPosition(), live);
                }
            }
        });
    }

    private void play(int pos, boolean live) {
        selected = pos;
        notifyDataSetChanged();
        listener.onClick(pos, live);
    }
}
