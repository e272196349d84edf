/*
 * Lists schools from a SchoolModel list, showing a rounded picture, the name, the price, the area
 * and the distance in each row. The picture is fetched through the shared ImageLoader, using the
 * model's picture path after a fixed server address and the app-wide display options in
 * UjiaApp.option. Rows are recycled through the ViewHolder in each view's tag. A null list gives
 * zero rows, and getItem and getItemId return placeholders.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.model.SchoolModel;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    /**
     * Held by reference; the adapter reads it on every getCount and getView call.
     */
    private List<SchoolModel> list;

    public SchoolAdapter(Context context, List<SchoolModel> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_school_lay, null);
            viewHolder.item_school_img = (RoundedImageView) view.findViewById(R.id.item_school_img);
            viewHolder.item_school_name = (TextView) view.findViewById(R.id.item_school_name);
            viewHolder.item_school_price = (TextView) view.findViewById(R.id.item_school_price);
            viewHolder.item_school_area = (TextView) view.findViewById(R.id.item_school_area);
            viewHolder.item_school_distance = (TextView) view.findViewById(R.id.item_school_distance);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SchoolModel schoolModel = list.get(position);
        // The path is appended directly after the host string, so it must start with its own slash
        // to form a valid URL. The loader fills the view asynchronously, and it is called on every
        // bind so a recycled row gets the current picture.
        ImageLoader.getInstance().displayImage("http://www.app-host.example"+schoolModel.getPicture(), viewHolder.item_school_img, UjiaApp.option);
        viewHolder.item_school_name.setText(schoolModel.getName());
        viewHolder.item_school_price.setText(schoolModel.getPrice());
        viewHolder.item_school_area.setText(schoolModel.getArea());
        // The distance goes through String.valueOf, so it is shown unformatted and without a unit.
        viewHolder.item_school_distance.setText(String.valueOf(schoolModel.getDistance()));
        return view;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
       RoundedImageView item_school_img;
       TextView item_school_name;
       TextView item_school_price;
       TextView item_school_area;
       TextView item_school_distance;
    }
}
