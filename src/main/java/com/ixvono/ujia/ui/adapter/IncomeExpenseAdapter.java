/*
 * Lists income and expense records from an IncomeExpenseModel list, with one inflated row per
 * record. Rows are reused through the ViewHolder kept in each view's tag. Each bind sets the
 * amount color from the sign of the price and fills four text fields. A null list gives zero rows,
 * and getItem and getItemId return fixed placeholders.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.IncomeExpenseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class IncomeExpenseAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    /**
     * Held by reference and read on every getCount and getView call.
     */
    private List<IncomeExpenseModel> list;

    public IncomeExpenseAdapter(Context context, List<IncomeExpenseModel> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_income_expense, null);
            viewHolder.item_income_expense_title = (TextView) view.findViewById(R.id.item_income_expense_title);
            viewHolder.item_income_expense_liushuino = (TextView) view.findViewById(R.id.item_income_expense_liushuino);
            viewHolder.item_income_expense_amount = (TextView) view.findViewById(R.id.item_income_expense_amount);
            viewHolder.item_income_expense_date = (TextView) view.findViewById(R.id.item_income_expense_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        IncomeExpenseModel incomeMode = list.get(position);
        // The color follows the sign of the price: -20 shows in theme red, while 0 and 30 show in
        // light green. Both branches set a color, so a recycled row never keeps the previous row's
        // color.
        if (incomeMode.getPrice() < 0){
            viewHolder.item_income_expense_amount.setTextColor(context.getResources().getColor(R.color.theme_red));
        }else {
            viewHolder.item_income_expense_amount.setTextColor(context.getResources().getColor(R.color.ujia_green_light));
        }
        viewHolder.item_income_expense_title.setText(incomeMode.getType());
        viewHolder.item_income_expense_liushuino.setText(incomeMode.getSerialNumber());
        // Shown through String.valueOf of the price, with no added formatting.
        viewHolder.item_income_expense_amount.setText(String.valueOf(incomeMode.getPrice()));
        viewHolder.item_income_expense_date.setText(incomeMode.getDatetime());
        return view;
    }

    /**
     * Caches the row's TextViews so that recycled rows skip findViewById.
     */
    static class ViewHolder {
       TextView item_income_expense_title;
       TextView item_income_expense_liushuino;
       TextView item_income_expense_amount;
       TextView item_income_expense_date;
    }
}
