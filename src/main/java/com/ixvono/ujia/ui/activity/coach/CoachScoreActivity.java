/*
 * Shows a coach's rating page from the "title" and "coach" extras passed in the intent. onCreate
 * reads both extras, then initView binds the views, sets the page headings from the title and
 * hands the coach to updateView. updateView fills in the avatar, name and introduction, the score
 * for the chosen title, a two-slice gender pie chart and four progress bars: comment count, then
 * three age groups. Nothing beyond the headings is filled in when no coach is passed.
 */
package com.ixvono.ujia.ui.activity.coach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.CoachDetailModel;
import com.ixvono.ujia.widget.WordsLayout;
import com.ixvono.ujia.widget.chart.PieChart;
import com.ixvono.ujia.widget.chart.TitleValueColorEntity;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 教练评分
 */
public class CoachScoreActivity extends BaseFragmentActivity implements View.OnClickListener {

	//标签类型
    public final static String TYPE_GE_REN_SU_ZHI = "个人素质得分";
    public final static String TYPE_ZONG_HE_SU_ZHI = "综合素质得分";
    public final static String TYPE_SHUI_PING = "教学水平得分";//默认

    /**
     * Replaced in onCreate by the "title" extra, so this default holds only until then.
     */
    private String title = TYPE_SHUI_PING; //评分标题

    private RoundedImageView coach_score_head; //头像
    private TextView coach_score_name; //姓名
    private TextView coach_score_type_tx; //标签显示文字
    private WordsLayout coach_score_fenshu; //分数
    private TextView coach_score_title_tx; //分布标题
    private ProgressBar coach_score_pb1; //进度条1
    private TextView coach_score_pbtx1; //进度文字1
    private PieChart coach_score_piechart; //饼状图
    private ProgressBar coach_score_pb2; //进度条2
    private TextView coach_score_pbtx2; //进度文字2
    private ProgressBar coach_score_pb3; //进度条3
    private TextView coach_score_pbtx3; //进度文字3
    private ProgressBar coach_score_pb4; //进度条4
    private TextView coach_score_pbtx4; //进度文字4
    private TextView coach_score_jiesao; //介绍

    private CoachDetailModel coach; //教练实体类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_score);
        // Both extras must be read before initView, because initView and updateView use them at
        // once.
        title = getIntent().getStringExtra("title");
        coach = getIntent().getParcelableExtra("coach");
        initView();
    }

    private void bindViews() {
    	coach_score_head = (RoundedImageView) findViewById(R.id.coach_score_head);
    	coach_score_name = (TextView) findViewById(R.id.coach_score_name);
    	coach_score_type_tx = (TextView) findViewById(R.id.coach_score_type_tx);
    	coach_score_fenshu = (WordsLayout) findViewById(R.id.coach_score_fenshu);
    	coach_score_title_tx = (TextView) findViewById(R.id.coach_score_title_tx);
    	coach_score_pb1 = (ProgressBar) findViewById(R.id.coach_score_pb1);
    	coach_score_pbtx1 = (TextView) findViewById(R.id.coach_score_pbtx1);
    	coach_score_piechart = (PieChart) findViewById(R.id.coach_score_piechart);
    	coach_score_pb2 = (ProgressBar) findViewById(R.id.coach_score_pb2);
    	coach_score_pbtx2 = (TextView) findViewById(R.id.coach_score_pbtx2);
    	coach_score_pb3 = (ProgressBar) findViewById(R.id.coach_score_pb3);
    	coach_score_pbtx3 = (TextView) findViewById(R.id.coach_score_pbtx3);
    	coach_score_pb4 = (ProgressBar) findViewById(R.id.coach_score_pb4);
    	coach_score_pbtx4 = (TextView) findViewById(R.id.coach_score_pbtx4);
    	coach_score_jiesao = (TextView) findViewById(R.id.coach_score_jiesao);
    }
    
    /**
     * bindViews has to run first, because every later step writes to the bound views.
     */
    private void initView() {
    	bindViews();
    	showTopbarTitle(title);
        showBackBtn();

        this.setTitleTypeText(title);
        
        updateView(coach);
    }
    
    private void updateView(CoachDetailModel coach){
    	// With no coach, the page keeps whatever the layout shows, apart from the headings.
    	if(coach != null){
    		//饼状图
    		initChart(coach.getWomen(), coach.getMen());
            // The total count is passed as the bar maximum and also as the divisor for each age
            // group's share.
            initProgress(coach.getAll(), coach.getCommented(), coach.getYoung20(), coach.getFrom20to30(), coach.getOld30());
            //头像
            if(!TextUtils.isEmpty(coach.getHead())){
            	ImageLoader.getInstance().displayImage("http://www.coach-app.example"+coach.getHead(), coach_score_head);
            }
            //分数
            if(title.equals(TYPE_SHUI_PING)){
            	coach_score_fenshu.setCount((int)coach.getEducationscore());
            }else if(title.equals(TYPE_GE_REN_SU_ZHI)){
            	coach_score_fenshu.setCount((int)coach.getPersonalscore());
            }else if(title.equals(TYPE_ZONG_HE_SU_ZHI)){
            	coach_score_fenshu.setCount((int)coach.getComprehensivescore());
            }
            coach_score_jiesao.setText(coach.getCharacter());
            coach_score_name.setText(coach.getName());
    	}
    }

	/**
	 * count1 is drawn as the ♀ slice and count2 as the ♂ slice, each labelled with its share to
	 * one decimal place.
	 */
	private void initChart(int count1, int count2) {
        // With no data at all, one grey slice of weight 1 fills the whole chart, so it never has
        // to divide by a zero total.
        if (count1 == 0 && count2 == 0) {
            ArrayList<TitleValueColorEntity> mData = new ArrayList<TitleValueColorEntity>();
            mData.add(new TitleValueColorEntity("暂无", 1, getResources().getColor(R.color.gray_light)));
            coach_score_piechart.setData(mData);
        } else {
            ArrayList<TitleValueColorEntity> mData = new ArrayList<TitleValueColorEntity>();
            int[] mColorsId = { R.color.theme_red, R.color.ujia_green_light};
            String[] mTitle = new String[2];
            float[] percents = new float[2];
            float all = count1 + count2;
            DecimalFormat df = new DecimalFormat("##0.0");
            // Multiplying by 1000, dividing by the float total and then by 10 gives a percentage.
            // For 1 woman and 2 men the total is 3, per1 is 33.333 and per2 is 66.667.
            float per1 = (count1 * 1000 / all) / 10f;
            float per2 = (count2 * 1000 / all) / 10f;
            // This reduces to 100 - per1, so the two slices always add up to exactly 100 even
            // after float rounding. In the example, per2 becomes 66.667 and the labels read 33.3%
            // and 66.7%.
            per2 = per2 + (100 - per2 - per1);
            mTitle[0] = "♀" + df.format(per1) + "%";
            mTitle[1] = "♂" + df.format(per2) + "%";
            percents[0] = per1;
            percents[1] = per2;
            for (int i = 0; i < 2; i++) {
                mData.add(new TitleValueColorEntity(mTitle[i], percents[i], getResources().getColor(mColorsId[i])));
            }
            coach_score_piechart.setData(mData);
        }
    }

    private void setTitleTypeText(String title) {
        coach_score_type_tx.setText(title);
        // The distribution heading is the same title with "分布" appended.
        coach_score_title_tx.setText(String.valueOf(title + "分布"));
    }

    /**
     * Bar 1 shows commentNum out of maxNun in raw counts. Bars 2 to 4 use a fixed maximum of 100
     * and show each age group as a percentage of maxNun.
     */
    private void initProgress(final int maxNun, final int commentNum, final int num0_20, final int num20_30, final int num30_) {
        coach_score_pb1.setMax(maxNun);
        coach_score_pb1.setProgress(commentNum);
        coach_score_pbtx1.setText(String.valueOf(maxNun + "人"));
        // A total of 0 is treated as 1, so the divisions below never divide by zero and every
        // group shows 0.
        final int num = maxNun == 0 ? 1 : maxNun;
        DecimalFormat df = new DecimalFormat("0.0%");
        coach_score_pb2.setMax(100);
        // The int cast truncates the share. For 1 person out of 3 the share is 0.333, the bar gets
        // 33, and the "0.0%" pattern scales by 100 to show 33.3%.
        coach_score_pb2.setProgress((int) (num0_20 * 1.0f / num * 100f));
        coach_score_pbtx2.setText(String.valueOf(df.format(num0_20 * 1.0f / num)));
        coach_score_pb3.setMax(100);
        coach_score_pb3.setProgress((int) (num20_30 * 1.0f / num * 100f));
        coach_score_pbtx3.setText(String.valueOf(df.format(num20_30 * 1.0f / num)));
        coach_score_pb4.setMax(100);
        coach_score_pb4.setProgress((int) (num30_ * 1.0f / num * 100f));
        coach_score_pbtx4.setText(String.valueOf(df.format(num30_ * 1.0f / num)));
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click that reaches here does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }
}
