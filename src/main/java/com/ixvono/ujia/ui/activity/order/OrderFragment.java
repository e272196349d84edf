/*
 * Drives a booking screen: it asks the server which teaching venues, course stages, coaches and
 * time slices are open for a date, shows them, and sends a booking for the time slices the user
 * picks. The selected venue, stage and coach ids live in string fields that start as "-1". Each
 * change of date, venue, stage or coach triggers queryAppointmentEmpty. Its reply reaches
 * onSuccess, which rebuilds the venue and stage labels, the coach row and the paged time-slice
 * grid through updateView. A second, paged list of existing bookings is loaded through the
 * pull-to-refresh callbacks, and every server reply is routed by URL in onSuccess.
 */
package com.ixvono.ujia.ui.activity.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.adapter.AppointMentAdapter;
import com.ixvono.ujia.ui.base.BaseFragment;
import com.ixvono.ujia.ui.model.AppointMentModel;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel.CoachListEntity;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel.CourseStageListEntity;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel.TimesliceListEntity;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel.VenueListEntity;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.DisplayUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.widget.datepicker.WheelMain;
import com.ixvono.ujia.widget.dialog.SchoolDialog;
import com.ixvono.ujia.widget.dialog.StageDialog;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, SchoolDialog.OnVenueChooseListener, StageDialog.OnStageChooseListener {
	
    private LinearLayout fragment_order_tab_yuyue;
    private LinearLayout fragment_order_choose_date;
    private TextView fragment_order_date;
    private ViewPager fragment_order_viewpager;
    private LinearLayout fragment_order_dotc;
    private LinearLayout fragment_order_school_name_lay;
    private TextView fragment_order_school_name;
    private LinearLayout fragment_order_kemu_lay;
    private TextView fragment_order_kemu;
    private LinearLayout fragment_order_kemu_coach_container;
    private WheelMain wheelMain;
    private PopupWindow datePop;
    private View view;
    private String dateTodayStr;
    private ArrayList<ImageView> dotlist;
    private Button fragment_order_commit;
    private LinearLayout fragment_order_tab_yiyue;
    private TextView fragment_order_empty;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
    
    /**
     * Selection ids sent with every availability query; "-1" means nothing chosen yet, and commit
     * refuses to book while any of the three is still "-1". updateView overwrites all three with
     * the ids the server reports.
     */
    private String venueid = "-1";
    private String stageid = "-1";
    private String coachid = "-1";
    /**
     * Last availability reply; the dialogs are built from it and commit reads the chosen flags on
     * its time slices, so it must be the same object the slice views were built from.
     */
    private AppointmentEmptyModel emptyModel;
    private StageDialog stageDialog;
    private SchoolDialog schoolDialog;
    private ListView listView;
    /**
     * Next page of the bookings list to request; reset to 1 on pull-down and raised only after a
     * page comes back non-empty.
     */
    private int page = 1;
    private List<AppointMentModel> appiontList;
    private AppointMentAdapter adapter;
    private PullToRefreshListView fragment_order_rlist;
    private android.widget.LinearLayout.LayoutParams lpBig;
    private android.widget.LinearLayout.LayoutParams lpSmall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
            // Inflated without a parent, so the layout's root layout params are not applied
            // against the container.
            view = inflater.inflate(R.layout.fragment_order, null);
            initView();
            return view;
    }

    /**
     * Order matters: views are bound before listeners are attached, context is set before
     * initLayoutParam converts dp using it, and the date label is filled before
     * queryAppointmentEmpty, which reads the date back from that label.
     */
    private void initView() {
            bindViews();
            context = getActivity();
            showTopbarTitle(view, "预约");
    		listView = fragment_order_rlist.getRefreshableView();
    		fragment_order_rlist.setOnRefreshListener(this);
            fragment_order_choose_date.setOnClickListener(this);
            fragment_order_school_name_lay.setOnClickListener(this);
            fragment_order_kemu_lay.setOnClickListener(this);
            fragment_order_commit.setOnClickListener(this);
            // 默认显示今天日期
            Date now = new Date();
            // Kept as a string so the date picker can compare chosen dates against it; it is fixed
            // when the view is created and not refreshed later.
            dateTodayStr = sdf.format(now);
            fragment_order_date.setText(dateTodayStr);
            initLayoutParam();
            queryAppointmentEmpty();
    }
    
    /**
	 * 初始化布局参数
	 */
	private void initLayoutParam() {
		// Square sizes in pixels for a 70dp and a 45dp item, each with a 5dp margin on every side.
		int sizeSmall = DisplayUtils.dip2px(context, 45);
		int sizeBig = DisplayUtils.dip2px(context, 70);
		int margin = DisplayUtils.dip2px(context, 5);
		lpBig = new LinearLayout.LayoutParams(sizeBig, sizeBig);
		lpBig.setMargins(margin, margin, margin, margin);
		lpSmall = new LinearLayout.LayoutParams(sizeSmall, sizeSmall);
		lpSmall.setMargins(margin, margin, margin, margin);
	}
	
    /**
     * Looks up every widget in the inflated layout; it must run after view is inflated, since each
     * lookup goes through view.
     */
    private void bindViews() {
    	fragment_order_tab_yuyue = (LinearLayout) view.findViewById(R.id.fragment_order_tab_yuyue);
			fragment_order_choose_date = (LinearLayout) view.findViewById(R.id.fragment_order_choose_date);
			fragment_order_date = (TextView) view.findViewById(R.id.fragment_order_date);
			fragment_order_viewpager = (ViewPager) view.findViewById(R.id.fragment_order_viewpager);
			fragment_order_dotc = (LinearLayout) view.findViewById(R.id.fragment_order_dotc);
			fragment_order_school_name_lay = (LinearLayout) view.findViewById(R.id.fragment_order_school_name_lay);
			fragment_order_school_name = (TextView) view.findViewById(R.id.fragment_order_school_name);
			fragment_order_kemu_lay = (LinearLayout) view.findViewById(R.id.fragment_order_kemu_lay);
			fragment_order_kemu = (TextView) view.findViewById(R.id.fragment_order_kemu);
			fragment_order_kemu_coach_container = (LinearLayout) view.findViewById(R.id.fragment_order_kemu_coach_container);
			fragment_order_commit = (Button) view.findViewById(R.id.fragment_order_commit);
			fragment_order_tab_yiyue = (LinearLayout) view.findViewById(R.id.fragment_order_tab_yiyue);
			
			fragment_order_empty = (TextView) view.findViewById(R.id.fragment_order_empty);
			fragment_order_rlist = (PullToRefreshListView) view.findViewById(R.id.fragment_order_rlist);
    }
    
    
    /**
     * The keyboard is hidden first so it does not sit over the popup, and a fresh popup is built
     * on every open, so no picker state carries over from the last use.
     */
    private void showDatePicker() {
        hideSoftInputFromWindow();
        initDatePop();
        datePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hides when an input method is active and some view holds focus, since the window
        // token comes from that focused view.
        if (imm.isActive()) {
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }
    
    private void initDatePop() {
        View dateView = LayoutInflater.from(context).inflate(
                        R.layout.datepicker_pop_layout, null);
        TextView cancleText = (TextView) dateView
                        .findViewById(R.id.date_picker_cancel);
        TextView confirmText = (TextView) dateView
                        .findViewById(R.id.date_picker_complete);
        // The popup is focusable, and a background drawable is set so that, together with outside
        // touchability, a touch outside it dismisses it.
        datePop = new PopupWindow(dateView, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, true);
        datePop.setOutsideTouchable(true);
        datePop.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的动画效果
        datePop.setAnimationStyle(R.style.PopAnimation);
        wheelMain = new WheelMain(dateView);
        wheelMain.initDateTimePicker(false);// 初始化时间
        wheelMain.setVisitemCount(7); // 可见的行数
        wheelMain.setTextSize(DisplayUtils.sp2px(context, 15));

        cancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (datePop != null && datePop.isShowing()) {
                                datePop.dismiss();
                        }
                }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (datePop != null && datePop.isShowing()) {
                        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
									// 从系统中获取时间
									Date daySeven = new Date(System.currentTimeMillis()+1000*60*60*24*7);
									String sevenDay = sdf.format(daySeven);
									// Both checks compare strings in yyyy-MM-dd form
									// lexicographically, which matches date order. The range is
									// inclusive: with today as day D, any date from D through D+7
									// is accepted, and anything before D or after D+7 shows the
									// one-week toast and keeps the popup open.
									int resultSeven = wheelMain.getTime().compareTo(sevenDay);
									int resultNow = wheelMain.getTime().compareTo(dateTodayStr);
									if(resultSeven>0||resultNow<0){
										AndroidUtils.custToast(context, "只能预约一周内时间");
									}else{
						                // The label is updated before the query because
						                // queryAppointmentEmpty reads the date from this label.
						                fragment_order_date.setText(wheelMain.getTime());
						                datePop.dismiss();
						                queryAppointmentEmpty();
									}
                        }
                }

        });
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_order_choose_date:// 选择日期
			showDatePicker();
			break;
		case  R.id.fragment_order_school_name_lay:// 选择学校
			showSchoolDialog(emptyModel);
			break;
		case R.id.fragment_order_kemu_lay:// 选择科目
			showStageDialog(emptyModel);
			break;
		case  R.id.fragment_order_commit:// 预约
			commit();
			break;
		default :break;
		}
	}

	/**
	 * 确认预约
	 */
	private void commit() {
		// Checks run in venue, stage, coach, then time-slice order, so the toast always names the
		// first missing choice.
		if(venueid.equals("-1")){
			AndroidUtils.custToast(context, "请选择教学点！");
			return;
		}
		if(stageid.equals("-1")){
			AndroidUtils.custToast(context, "请选择预约项目！");
			return;
		}
		if(coachid.equals("-1")){
			AndroidUtils.custToast(context, "请选择预约教练！");
			return;
		}
		boolean timeChoosed = false;
		StringBuilder sb = new StringBuilder();
        // Gathers the ids of slices flagged as chosen by the slice click listener in initTimes,
        // joined with ";". For example, if slices with ids 3 and 7 are chosen, the string is
        // "3;7". No list, an empty list, or no chosen slice all end in the same toast.
        if(emptyModel!=null&&emptyModel.getTimeslice_list()!=null&&emptyModel.getTimeslice_list().size()!=0){
        	for(int i = 0;i<emptyModel.getTimeslice_list().size();i++){
        		AppointmentEmptyModel.TimesliceListEntity time = emptyModel.getTimeslice_list().get(i);
        		if(time.isChoosed()){
        			timeChoosed = true;
        			if(sb.length()==0){
        				sb.append(time.getTimesliceid());
        			}else{
        				sb.append(";");
        				sb.append(time.getTimesliceid());
        			}
        		}
        	}
        	if(!timeChoosed){
        		AndroidUtils.custToast(context, "请选择时间段！");
    			return;
    		}
        }else{
			AndroidUtils.custToast(context, "请选择时间段！");
			return;
		}
        Logs.v("=========sb.toString()==========="+sb.toString());
        // The booking sends venue, stage, coach and slice ids; the date is not passed here. The
        // reply is handled in onSuccess under "/user/toReserve/".
        httpClient.addAppointMentAPI(venueid, stageid, coachid, sb.toString());
	}
	
	/**
	 * 显示科目选择dialog
	 * @param model
	 */
	private void showStageDialog(AppointmentEmptyModel model) {
		// A missing reply or an empty stage list yields a toast instead of an empty dialog, which
		// also covers taps made before the first availability reply arrives.
		if(model==null||model.getCourseStage_list()==null||model.getCourseStage_list().size()==0){
			AndroidUtils.custToast(context, "没有相关科目信息！");
			return;
		}
		stageDialog = null;
		stageDialog = new StageDialog(context, model);
		stageDialog.show();
		// The listener is attached after show(); the choice comes back through onStageChoose.
		stageDialog.setStageChooseListener(this);
	}
	
	/**
	 * 显示教学点选择dialog
	 * @param model
	 */
	private void showSchoolDialog(AppointmentEmptyModel model) {
		// Same guard as the stage dialog, on the venue list; the choice comes back through
		// onVenueChoose.
		if(model==null||model.getVenue_list()==null||model.getVenue_list().size()==0){
			AndroidUtils.custToast(context, "没有相关教学点信息！");
			return;
		}
		schoolDialog = null;
		schoolDialog = new SchoolDialog(context, model);
		schoolDialog.show();
		schoolDialog.setVenueChooseListener(this);
	}
	
    /**
     * 更新界面
     * @param model 
     */
    private void updateView(AppointmentEmptyModel model){
    	venueid = String.valueOf(model.getVenueid());
    	coachid = String.valueOf(model.getCoachid());
    	stageid = String.valueOf(model.getStageid());
    	List<VenueListEntity> venue_list = model.getVenue_list();
    	if(venue_list!=null&&venue_list.size()!=0){
    		for(int i = 0;i<venue_list.size();i++){
    			// If no venue in the list has the reported id, the label keeps its previous text;
    			// only an empty or missing list clears it. The stage label follows the same rule.
    			if(model.getVenueid()==venue_list.get(i).getId()){
    				fragment_order_school_name.setText(venue_list.get(i).getName());
    				break;
    			}
    		}
    	}else{
    		fragment_order_school_name.setText("");
    	}
    	List<CourseStageListEntity> stage_list = model.getCourseStage_list();
    	if(stage_list!=null&&stage_list.size()!=0){
    		for(int i = 0;i<stage_list.size();i++){
    			if(model.getStageid()==stage_list.get(i).getId()){
    				fragment_order_kemu.setText(stage_list.get(i).getName());
    				break;
    			}
    		}
    	}else{
    		fragment_order_kemu.setText("");
    	}
    	initCoachHeads(model);
    	initTimes(model);
    }
    
	/**
     * 初始化教练列表
     * @param model
     */
    private void initCoachHeads(final AppointmentEmptyModel model) {
        final List<CoachListEntity> coach_list = model.getCoach_list();
		fragment_order_kemu_coach_container.removeAllViews();
		if(coach_list!=null&&coach_list.size()!=0){
	    int size = coach_list.size();
	    // With 5 coaches middleIndex is 2; with 4 it is also 2, so for even counts the middle
	    // leans right.
	    final int middleIndex = size/2;
	    for(int i = 0;i<size;i++){
	    	// Swaps the coach matching the reported coachid into the middle slot. For example,
	    	// with 5 coaches and the match at index 4, the coaches at 4 and 2 trade places, so the
	    	// selected coach is drawn at index 2 with the tick shown.
	    	if(model.getCoachid()==coach_list.get(i).getId()){
	    		CoachListEntity coachMiddle = coach_list.get(middleIndex);
	    		coach_list.set(middleIndex, coach_list.get(i));
	    		coach_list.set(i, coachMiddle);
	    	}
	    }
        for (int i =0;i<size;i++) {
        		final CoachListEntity coach = coach_list.get(i);
                ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.jiaolian_head_item, null);
                final RoundedImageView head = (RoundedImageView) v.findViewById(R.id.coach_head);
                ImageView duigou = (ImageView) v.findViewById(R.id.coach_duigou);
                TextView tv = (TextView) v.findViewById(R.id.coach_name);
                // The index tag lets the shared touch logic find which list position was touched.
                head.setTag(i);
                v.setTag(i);
                if(middleIndex==i){
                		duigou.setVisibility(View.VISIBLE);
                }else{
                		duigou.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(Constant.HOST+coach.getHead(), head,UjiaApp.optionHead);
                tv.setText(coach.getName());
                // Size falls off with distance from the middle: 5dp of width and 2sp of text per
                // step, clamped at 40dp and 8sp. For 5 coaches, indexes 0 and 4 get 50dp and 10sp,
                // 1 and 3 get 55dp and 12sp, and index 2 gets 60dp and 14sp.
                int dh = Math.abs((size/2-i)*5);
                int ds = Math.abs((size/2-i)*2);
                int w = 60-dh;
                int s = 14-ds;
                w = w>40?w:40;
                s = s>8?s:8;
                
                int px_w = DisplayUtils.dip2px(context, w);
                // The cast assumes the head image sits directly inside a RelativeLayout in
                // jiaolian_head_item.
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) head.getLayoutParams();
                ll.width = px_w;
                ll.height = px_w;
                head.setLayoutParams(ll);
                
        		tv.setTextSize(s);
        		if(i==middleIndex){
        			tv.setTextColor(getResources().getColor(R.color.theme_red));
        		}else{
        			tv.setTextColor(getResources().getColor(R.color.text_color));
        		}
        		// Only the press of a gesture counts. The touched coach is swapped into the middle
        		// and coachid changes, but the row is only redrawn when the new availability reply
        		// reaches updateView. Returning false leaves the event unconsumed.
        		head.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction()==MotionEvent.ACTION_DOWN && !AndroidUtils.isFastDoubleClick()){
							int index = (Integer) v.getTag();
							CoachListEntity midCoach = coach_list.get(middleIndex);
							CoachListEntity coach = coach_list.get(index);
							coach_list.set(middleIndex, coach);
							coach_list.set(index, midCoach);
							coachid = String.valueOf(coach.getId());
							Logs.v("===选中教练======coach====="+coach);
							queryAppointmentEmpty();
						}
						return false;
					}
				});
                fragment_order_kemu_coach_container.addView(v);
        }
        }
    }

    /**
     * 初始化时间段
     * @param emptyModel 
     */
    private void initTimes(AppointmentEmptyModel emptyModel) {
            if(emptyModel==null){
                    return;
            }
            List<TimesliceListEntity> teacherDateTimespanList = emptyModel.getTimeslice_list();
            if(teacherDateTimespanList==null){
                    return;
            }
            int size = teacherDateTimespanList.size();

            if(size > 0){
                    // Rows are 40dp tall, so the pager is sized to fit the rows shown. For
                    // example, 3 slices give 120dp, and 5 or more cap it at 200dp, one full page.
                    // With no slices it collapses to zero height.
                    fragment_order_viewpager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size>=5?DisplayUtils.dip2px(context, 200):DisplayUtils.dip2px(context, size*40)));
            }else{
                    fragment_order_viewpager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            }

            android.widget.LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 40));
            LinearLayout ll = null;
            View v = null;
            ArrayList<View> views = new ArrayList<View>();// 所有需要显示的时间段的view
            ArrayList<View> pageviews = new ArrayList<View>();//  所有需要显示的页的view
            for (int i=0 ;i<size;i++) {
                    final TimesliceListEntity teacherDateTimespan = teacherDateTimespanList
                                    .get(i);
                    // A new vertical page starts at indexes 0, 5, 10, and so on. For example, 12
                    // slices make three pages holding 5, 5 and 2 rows, and three dots.
                    if(i%5==0){
                            ll = new LinearLayout(context);
                            ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            ll.setGravity(Gravity.TOP);
                            ll.setOrientation(LinearLayout.VERTICAL);
                            pageviews.add(ll);
                    }
                    v = LayoutInflater.from(context).inflate(R.layout.item_yuyue_time, null);
                    views.add(v);
                    ImageView qiche = (ImageView) v.findViewById(R.id.item_yuyue_qiche);
                    TextView time = (TextView) v.findViewById(R.id.item_yuyue_time);
                    TextView weizi = (TextView) v.findViewById(R.id.item_yuyue_weizi);
                    v.setTag(teacherDateTimespan);
                    time.setTag(teacherDateTimespan);
                    v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    TimesliceListEntity tdt = (TimesliceListEntity) v.getTag();
                                    // A slice with no open places only shows a toast. Otherwise
                                    // each tap toggles its chosen flag and its background; the
                                    // free-place text is not redrawn until the next rebuild.
                                    if(tdt.getOpen()==0){
                                    	AndroidUtils.custToast(context, "没有空位可以预约");
                                    }else{
                                    	if(tdt.isChoosed()){
                                    		tdt.setChoosed(false);
                                                v.setBackgroundColor(context.getResources().getColor(R.color.white));
                                    	}else{
                                    		tdt.setChoosed(true);
                                        v.setBackgroundColor(context.getResources().getColor(R.color.ujia_green_light));
                                    	}
                                    }
                            }
                    });
                    if(teacherDateTimespan.getOpen()>0){
                            qiche.setImageResource(R.drawable.xiaoqiche_click);
                    }else{
                            qiche.setImageResource(R.drawable.xiaoqiche_unclick);
                    }
                    time.setText(teacherDateTimespan.getStarttime()+"-"+teacherDateTimespan.getEndtime());
                    // When a slice is already marked chosen at build time, one place is taken off
                    // the displayed count to account for the user's own pick.
                    weizi.setText("空位:"+(teacherDateTimespan.isChoosed()?teacherDateTimespan.getOpen()-1:teacherDateTimespan.getOpen()));
                    v.setLayoutParams(viewLp);
                    ll.addView(v);
            }
            TimesAdapter timesAdapter = new TimesAdapter(pageviews);
            fragment_order_viewpager.setAdapter(timesAdapter);
            fragment_order_dotc.removeAllViews();
            dotlist = new ArrayList<ImageView>();// 把时间段的view分成几页后，显示小圆点
            // Dot count follows the adapter's page count; the first dot starts highlighted,
            // matching the pager's first page.
            for (int i= 0;i<fragment_order_viewpager.getAdapter().getCount();i++) {
                    ImageView iv = new ImageView(context);
                    if (i == 0) {
                            iv.setImageResource(R.drawable.yuandian_click);
                    } else {
                            iv.setImageResource(R.drawable.yuandian_unclick);
                    }
                    android.widget.LinearLayout.LayoutParams ivll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 6), DisplayUtils.dip2px(context, 6));
                    ivll.leftMargin = DisplayUtils.dip2px(context, 6);
                    ivll.rightMargin = DisplayUtils.dip2px(context, 6);
                    iv.setLayoutParams(ivll);
                    fragment_order_dotc.addView(iv);
                    dotlist.add(iv);
            }
            fragment_order_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int page) {
                            // Highlights only the dot whose index equals the newly selected page.
                            for (int i = 0; i < dotlist.size(); i++) {
                                    ImageView iv = dotlist.get(i);
                                    if (i == page) {
                                            iv.setImageResource(R.drawable.yuandian_click);
                                    } else {
                                            iv.setImageResource(R.drawable.yuandian_unclick);
                                    }
                            }
                    }
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    @Override
                            public void onPageScrollStateChanged(int arg0) {
                    }
            });
    }
    
	
	/**
	 * Pager adapter over page views that are already built; nothing is inflated here, pages are
	 * only attached and detached.
	 */
	public class TimesAdapter extends PagerAdapter{

		private List<View> pageviews;  

		public TimesAdapter(List<View> views) {  
           this.pageviews = views;  
		} 
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page view itself as the key object.
			return arg0 == arg1;  
		}
		
		@Override
		public int getCount() {
			return pageviews.size();
		}
		
		 @Override  
	     public void destroyItem(ViewGroup container, int position, Object object) {  
	         // Detaches the prebuilt page but keeps it in the list, so it can be added back when
	         // the user swipes to it again.
	         container.removeView(pageviews.get(position));  
	     }  
		
		@Override  
	     public int getItemPosition(Object object) {  
	         // Returns the base class default, so existing pages are not treated as moved;
	         // initTimes sets a new adapter instead of changing this one.
	         return super.getItemPosition(object);  
	     }  
		
		@Override  
	     public Object instantiateItem(ViewGroup container, int position) {  
	         // Inserted at child index 0; the pager places pages by position, so child order
	         // inside the container does not matter here.
	         container.addView(pageviews.get(position),0);  
	         return pageviews.get(position);  
	     } 

	}
	
	
	/**
	 * A pull-down restarts paging; onSuccess treats a reply whose flag is "1" as a first page and
	 * replaces the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		queryAppointMentList();
	}

	/**
	 * Requests the current page value, which onSuccess has already moved past the last page that
	 * came back non-empty.
	 */
	@Override
	public void onPullUpToLoadMore(PullToRefreshBase refreshView) {
		queryAppointMentList();
	}

	//--------------------------------网络------------请求---------------------返回------------
	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if(json.getInteger("c")==0){
			if(url.equals("/user/getReserveInfo/")){
				// The whole reply is parsed as the availability model and replaces emptyModel, so
				// the dialogs and commit always work from the latest reply.
				emptyModel = JSON.parseObject(json.toString(), AppointmentEmptyModel.class);
				updateView(emptyModel);
			}else if(url.equals("/user/toReserve/")){
				AndroidUtils.custToast(context, "预约成功！");
				// After a successful booking the availability is fetched again, which rebuilds the
				// slice grid and clears the chosen flags.
				queryAppointmentEmpty();
			}else if(url.equals("/user/viewReserve/")){
				fragment_order_rlist.onRefreshComplete();
				if(flag.equals("1")){// 第一页
					// An empty first page clears the adapter, shows the empty view and allows only
					// pull-down. A non-empty one creates a new adapter, enables loading more in
					// both directions and moves page on to 2.
					appiontList = JSON.parseArray(json.getString("d"), AppointMentModel.class);
					if(appiontList==null||appiontList.size()==0){
						listView.setAdapter(null);
						listView.setEmptyView(fragment_order_empty);
						fragment_order_rlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						adapter = new AppointMentAdapter(context, appiontList);
						listView.setAdapter(adapter);
						fragment_order_rlist.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					}
				}else{
					List<AppointMentModel> temp = JSON.parseArray(json.getString("d"), AppointMentModel.class);
					// A later page with no items turns off pull-up and shows a toast. Otherwise
					// its items are appended to the same list the adapter holds, and the adapter
					// is notified.
					if(temp==null||temp.size()==0){
						fragment_order_rlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						AndroidUtils.custToast(context, "没有更多数据");
					}else{
						appiontList.addAll(temp);
						adapter.notifyDataSetChanged();
						page++;
					}
				}
			}
		}else{
			if(url.equals("/user/viewReserve/")){
				fragment_order_rlist.onRefreshComplete();
			}
			String msg = json.getString("e");
			if(TextUtils.isEmpty(msg)){
				AndroidUtils.custToast(context, "系统错误！");
			}else{
				AndroidUtils.custToast(context, msg);
			}
		}
	}

	@Override
	public void onNetError(String url, String flag, String error) {
		// The base handling runs first; for the bookings list the spinner is then stopped so the
		// list does not stay stuck refreshing.
		super.onNetError(url, flag, error);
		if(url.equals("/user/viewReserve/")){
			fragment_order_rlist.onRefreshComplete();
		}
	}
	
	

	/**
	 * 查询可预约信息
	 */
	private void queryAppointmentEmpty() {
		// Sends the date label's text together with the current ids; a "-1" id stands for no
		// choice. The reply lands in onSuccess under "/user/getReserveInfo/".
		String date = fragment_order_date.getText().toString().trim();
		httpClient.queryAppointMentEmptyInfoAPI(date, venueid, stageid, coachid);
	}
	
	/**
	 * 查询已经预约的列表
	 */
	private void queryAppointMentList() {
		// In this file it is called only from the two pull-to-refresh callbacks.
		httpClient.queryAppointMentListAPI(String.valueOf(page), Constant.PAGE_SIZE);
	}

	@Override
	public void onStageChoose(CourseStageListEntity stage) {
    	// The label is set right away while the query is in flight; the reply then runs
    	// updateView, which sets the stage again from the server's stageid.
    	stageid = String.valueOf(stage.getId());
    	Logs.v("========回调的stage====="+stage);
    	queryAppointmentEmpty();
    	fragment_order_kemu.setText(stage.getName());
	}

	@Override
	public void onVenueChoose(VenueListEntity venue) {
		// As with the stage, the venue label is set immediately, and updateView later replaces it
		// and venueid with what the server reports.
		venueid = String.valueOf(venue.getId());
        Logs.v("======回调的==venue====="+venue);
        queryAppointmentEmpty();
        fragment_order_school_name.setText(venue.getName());
	}
}
