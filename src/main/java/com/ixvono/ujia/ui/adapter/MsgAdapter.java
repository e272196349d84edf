/*
 * Shows message rows from a MessageModel list, with each row inside a swipe layout that exposes a
 * delete button. Tapping delete passes the message id, as a string, to showDeleteByID on the
 * context, so the context must be a MsgActivity. Rows are recycled through the ViewHolder in each
 * view's tag. A null list gives zero rows, and getItem and getItemId return placeholders.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.activity.my.MsgActivity;
import com.ixvono.ujia.ui.model.MessageModel;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.widget.swipe.SwipeLayout;

import java.util.List;

public class MsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read live by getCount, by getView and by the delete listener.
     */
    private List<MessageModel> list;

    public MsgAdapter(Context context, List<MessageModel> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
            viewHolder.item_msg_time = (TextView) view.findViewById(R.id.item_msg_time);
            viewHolder.item_msg_swipe = (SwipeLayout) view.findViewById(R.id.item_msg_swipe);
            viewHolder.item_msg_delete = (TextView) view.findViewById(R.id.item_msg_delete);
            viewHolder.item_msg_title = (TextView) view.findViewById(R.id.item_msg_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MessageModel msgModel = list.get(position);
        // A new listener is attached on every bind, so a recycled row's delete button points at
        // the current position. The id is looked up only when the button is clicked, so it comes
        // from whatever entry is at that position at click time.
        viewHolder.item_msg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logs.v("---position----------" + position);
                ((MsgActivity)context).showDeleteByID(String.valueOf(list.get(position).getMsgid()));
            }
        });
        viewHolder.item_msg_title.setText(msgModel.getText());
        viewHolder.item_msg_time.setText(msgModel.getTime());
        return view;
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    static class ViewHolder {
        SwipeLayout item_msg_swipe;
        TextView item_msg_delete;
        TextView item_msg_title;
        TextView item_msg_time;
    }
}
