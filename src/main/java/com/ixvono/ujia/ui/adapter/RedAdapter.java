/*
 * Lists red packages from a RedPackageModel list, showing the expiry date, the amount, a used or
 * unused marker and a fixed description line. An unused package gets a clickable area that sends
 * the activity stack back to the home activity through ActivityManager. For a used package that
 * click is removed. Rows are recycled through the ViewHolder kept in each view's tag, and a null
 * list gives zero rows.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.model.RedPackageModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class RedAdapter extends BaseAdapter {

    private Context context;
    private List<RedPackageModel> list;
    SimpleDateFormat format = null;

    public RedAdapter(Context context, List<RedPackageModel> list) {
        this.context = context;
        this.list = list;
        format = new SimpleDateFormat("yyyy-MM-dd");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_package_lay, null);
            viewHolder.item_red_date_text = (TextView) convertView.findViewById(R.id.item_red_date_text);
            viewHolder.item_red_price_text = (TextView) convertView.findViewById(R.id.item_red_price_text);
            viewHolder.item_red_use_rl = (RelativeLayout) convertView.findViewById(R.id.item_red_use_rl);
            viewHolder.item_red_use_text = (TextView) convertView.findViewById(R.id.item_red_use_text);
            viewHolder.item_red_detail_text = (TextView) convertView.findViewById(R.id.item_red_detail_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RedPackageModel model = list.get(position);
        // An expiry string longer than 10 characters keeps only its first 10, so a value shaped
        // like yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd. Null, empty or shorter values are shown as
        // they are.
        if (!TextUtils.isEmpty(model.getExp_time()) && model.getExp_time().length() > 10){
            viewHolder.item_red_date_text.setText(model.getExp_time().substring(0,10));
        }else {
            viewHolder.item_red_date_text.setText(model.getExp_time());
        }
        viewHolder.item_red_price_text.setText(String.valueOf(model.getAmount()));

        // equals is called on the model's value, so getIs_used() must not return null here. Any
        // value other than USED is treated as unused.
        if (model.getIs_used().equals(RedPackageModel.USED)) {
            // The label is written one character per line so that it stacks vertically.
            viewHolder.item_red_use_text.setText("已\n经\n使\n用");
            viewHolder.item_red_use_text.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            // The listener must be cleared here because a recycled row may still carry the click
            // from an unused package.
            viewHolder.item_red_use_rl.setOnClickListener(null);
        } else {
            viewHolder.item_red_use_text.setText("立\n即\n使\n用");
            viewHolder.item_red_use_text.setTextColor(context.getResources().getColor(R.color.theme_red));
            viewHolder.item_red_use_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityManager.getInstance().popToHomeActivity();
                }
            });
        }
        // The same text is used for every row; Html.fromHtml makes the font tag color part of it
        // red.
        viewHolder.item_red_detail_text.setText(Html.fromHtml("仅限<font color='red'>优惠中驾校</font>,报名一次性抵扣。"));
        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView item_red_date_text;
        TextView item_red_price_text;
        RelativeLayout item_red_use_rl;
        TextView item_red_use_text;
        TextView item_red_detail_text;
    }
}
