/*
 * Lists withdrawal records from a WithdrawModel list. Each row shows the time, serial number,
 * amount and status text, plus a colored line image chosen from the status. Rows are recycled
 * through the ViewHolder kept in each view's tag. A null list gives zero rows, and getItem and
 * getItemId return placeholders.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.WithdrawModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    private List<WithdrawModel> list;

    public WithdrawAdapter(Context context, List<WithdrawModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_lay, null);
            viewHolder.item_withdraw_time = (TextView) view.findViewById(R.id.item_withdraw_time);
            viewHolder.item_withdraw_headimg = (ImageView) view.findViewById(R.id.item_withdraw_headimg);
            viewHolder.item_withdraw_liushuino = (TextView) view.findViewById(R.id.item_withdraw_liushuino);
            viewHolder.item_withdraw_amount = (TextView) view.findViewById(R.id.item_withdraw_amount);
            viewHolder.item_withdraw_state = (TextView) view.findViewById(R.id.item_withdraw_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WithdrawModel withdrawModel = list.get(position);
        viewHolder.item_withdraw_time.setText(withdrawModel.getDatetime());
        // The status string picks the drawable: one literal value gives red_line, a second gives
        // blue_line, and any other value gives gray_line. Every branch sets an image, so a
        // recycled row never keeps a stale line. equals is called on getStatus(), so the status
        // must not be null.
        if (withdrawModel.getStatus().equals("失败")){
            viewHolder.item_withdraw_headimg.setImageResource(R.drawable.red_line);
        }else if (withdrawModel.getStatus().equals("成功")){
            viewHolder.item_withdraw_headimg.setImageResource(R.drawable.blue_line);
        }else {
            viewHolder.item_withdraw_headimg.setImageResource(R.drawable.gray_line);
        }

        viewHolder.item_withdraw_liushuino.setText(withdrawModel.getSerialNumber());
        // Shown through String.valueOf of the price, with no added formatting.
        viewHolder.item_withdraw_amount.setText(String.valueOf(withdrawModel.getPrice()));
        // The raw status text appears next to the line image that encodes it.
        viewHolder.item_withdraw_state.setText(withdrawModel.getStatus());
        return view;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView item_withdraw_time;
        ImageView item_withdraw_headimg;
        TextView item_withdraw_liushuino;
        TextView item_withdraw_amount;
        TextView item_withdraw_state;
    }
}
