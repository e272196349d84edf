/*
 * Lets a learner rate the coach of one appointment passed in the intent. Three slider rows each
 * hold a score from 0 to 10, mirrored in a progress bar. Every change recomputes a 0 to 5 star
 * count from their sum and shows it on a read-only rating bar. Commit sends the appointment id,
 * the stars, the three scores and the trimmed comment. A success reply shows a toast and closes
 * the screen.
 */
package com.ixvono.ujia.ui.activity.coach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.AppointMentModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 教练评价
 */
public class CoachEvaluateActivity extends BaseFragmentActivity implements View.OnClickListener {

        private RoundedImageView coach_eval_head;
        private TextView coach_eval_name;
        private TextView coach_eval_date;
        private TextView coach_eval_school_name;
        private TextView coach_eval_kemu;
        private RatingBar coach_eval_ratingbar;
        private Button coach_eval_commit;
        private RelativeLayout coach_eval_pingfen1;
        private EditText coach_eval_comment;
        private RelativeLayout coach_eval_pingfen2;
        private RelativeLayout coach_eval_pingfen3;

        /**
         * These bars hold each row's current score; getCarNum and commit read them, not the seek
         * bars.
         */
        private ProgressBar progressBar1;
        private ProgressBar progressBar2;
        private ProgressBar progressBar3;
        /**
         * Taken from the "appointment" intent extra and may be null; updateView then leaves the
         * header empty and commit refuses to send.
         */
        private AppointMentModel appointMentModel;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_coach_evaluate);
            appointMentModel = getIntent().getParcelableExtra("appointment");
            initView();
        }

        private void initView() {
            bindViews();
            showTopbarTitle("评价");

            showBackBtn();

            // The three bars must be found before initMySeekBar runs, because its first
            // changeProgress call reaches getCarNum, which reads all three.
            progressBar1 = (ProgressBar) coach_eval_pingfen1.findViewById(R.id.progressBar1);
            progressBar2 = (ProgressBar) coach_eval_pingfen2.findViewById(R.id.progressBar1);
            progressBar3 = (ProgressBar) coach_eval_pingfen3.findViewById(R.id.progressBar1);

            // Every row starts at 10 of 10, so the starting sum is 30 and the rating shows 5
            // stars.
            initMySeekBar(coach_eval_pingfen1, 10, 10);
            initMySeekBar(coach_eval_pingfen2, 10, 10);
            initMySeekBar(coach_eval_pingfen3, 10, 10);
            coach_eval_commit.setOnClickListener(this);
            // Disabled so the stars come only from the slider scores and the user cannot set them.
            coach_eval_ratingbar.setEnabled(false);
            updateView(appointMentModel);
            }

            private void bindViews() {
                coach_eval_head = (RoundedImageView) findViewById(R.id.coach_eval_head);//教练头像
                coach_eval_name= (TextView) findViewById(R.id.coach_eval_name);// 教练名字
                coach_eval_date = (TextView) findViewById(R.id.coach_eval_date); // 预约时间
                coach_eval_school_name = (TextView) findViewById(R.id.coach_eval_school_name);  //驾校名字
                coach_eval_kemu  = (TextView) findViewById(R.id.coach_eval_kemu); //科目
                coach_eval_ratingbar  = (RatingBar) findViewById(R.id.coach_eval_ratingbar);
                coach_eval_commit = (Button) findViewById(R.id.coach_eval_commit);
                coach_eval_pingfen1 = (RelativeLayout) findViewById(R.id.coach_eval_pingfen1);
                coach_eval_pingfen2 = (RelativeLayout) findViewById(R.id.coach_eval_pingfen2);
                coach_eval_pingfen3 = (RelativeLayout) findViewById(R.id.coach_eval_pingfen3);
                coach_eval_comment = (EditText) findViewById(R.id.coach_eval_comment);//评论内容
           }

        private void updateView(AppointMentModel appointMentModel) {
                if (appointMentModel != null) {
                    ImageLoader.getInstance().displayImage(Constant.HOST + appointMentModel.getCoachhead(),coach_eval_head);//教练头像
                    coach_eval_name.setText(appointMentModel.getCoachname());// 教练名字
                    coach_eval_date.setText(appointMentModel.getStarttime());
                    coach_eval_school_name.setText(appointMentModel.getVenue());
                    coach_eval_kemu.setText(appointMentModel.getCoursestage());

                }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.coach_eval_commit:
                    commit();
                    break;
                default:
                    break;
            }
        }

        /**
         * 初始化拖动条
         *
         * @param myseekbar
         * @param max
         * @param progress
         */
        private void initMySeekBar(View myseekbar, int max, int progress) {
            // Each row's layout must contain progressBar1, seekBar, textView1 and textView2, which
            // are looked up inside that row only.
            final ProgressBar progressBar = (ProgressBar) myseekbar.findViewById(R.id.progressBar1);
            SeekBar seekBar = (SeekBar) myseekbar.findViewById(R.id.seekBar);
            final TextView textView1 = (TextView) myseekbar.findViewById(R.id.textView1);
            final TextView textView2 = (TextView) myseekbar.findViewById(R.id.textView2);
            textView1.setText(String.valueOf("" + progress));
            textView2.setText(String.valueOf("" + max));

            progressBar.setMax(max);
            progressBar.setProgress(progress);

            seekBar.setMax(max);
            seekBar.setProgress(progress);

            // The listener is attached only after the starting progress is set, so this call lays
            // out the row and stars for the initial value.
            changeProgress(progressBar, textView1, textView2, seekBar, progress, max);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so a change made in code also updates the row and
                    // the stars.
                    changeProgress(progressBar, textView1, textView2, seekBar, progress, max);
                }
            });

        }

        private void changeProgress(ProgressBar progressBar, TextView textView1, TextView textView2, SeekBar seekBar, int progress, int max) {
            progressBar.setProgress(progress);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) textView1.getLayoutParams();
            // The two labels split the row by weight: progress 7 of 10 gives 7 to 3. The current
            // label keeps a weight of at least 1 so it still shows at 0.
            layoutParams1.weight = progress == 0 ? 1 : progress;
            textView1.setLayoutParams(layoutParams1);
            textView1.setText(String.valueOf("" + progress));

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
            layoutParams2.weight = seekBar.getMax() - progress;
            textView2.setLayoutParams(layoutParams2);

            // At the maximum the right label has weight 0 and is hidden, leaving only the current
            // value.
            if (progress >= max) {
                textView2.setVisibility(View.GONE);
            } else {
                textView2.setVisibility(View.VISIBLE);
            }

            // 处理星级
            int carNum = getCarNum();
            coach_eval_ratingbar.setRating(carNum);
        }

        /**
         * 获取车星个数
         *
         * @return
         */
        private int getCarNum() {
            // Uses the same three scores that commit reads.
            int personscore = progressBar1.getProgress();// 执业态度得分
            int jiaoxuescore = progressBar2.getProgress();// 教学方式分
            int zonghescore = progressBar3.getProgress();// 综合评分得分

            int result = 0;
            int score = personscore + jiaoxuescore + zonghescore;

            // Every 5 points of the 0 to 30 sum earns one star, and 25 to 30 gives 5; for example
            // 7 + 8 + 6 = 21 gives 4 stars.
            if (score >= 0 && score <= 4) {
                result = 0;
            } else if (score >= 5 && score <= 9) {
                result = 1;
            } else if (score >= 10 && score <= 14) {
                result = 2;
            } else if (score >= 15 && score <= 19) {
                result = 3;
            } else if (score >= 20 && score <= 24) {
                result = 4;
            } else if (score >= 25 && score <= 30) {
                result = 5;
            }
            return result;
        }


        /**
         * 提交
         */
        private void commit() {
            // Without an appointment there is no reservation id, so the screen shows an error and
            // sends nothing.
            if (appointMentModel == null) {
                AndroidUtils.custToast(context, "获取预约信息失败！");
                return;
            }

            // The rating is always a whole number set from getCarNum, so the int cast below drops
            // nothing.
            float rating = coach_eval_ratingbar.getRating();
            int personscore = progressBar1.getProgress();// 执业态度得分
            int jiaoxuescore = progressBar2.getProgress();// 教学方式分
            int zonghescore = progressBar3.getProgress();// 综合评分得分

            Logs.v("======rating======" + rating);
            Logs.v("======personscore======" + personscore);
            Logs.v("======jiaoxuescore======" + jiaoxuescore);
            Logs.v("======zonghescore======" + zonghescore);

            String comment = coach_eval_comment.getText().toString().trim();
            // Parameter order is reservation id, stars, attitude score, overall score and then
            // teaching score, which is not the order the scores are read in above.
            httpClient.commentAppointmentAPI(String.valueOf(appointMentModel.getReserveid()),String.valueOf((int)rating), String.valueOf(personscore), String.valueOf(zonghescore), String.valueOf(jiaoxuescore), comment);

        }


        @Override
        public void onSuccess(String url, String flag, JSONObject json) {
            // Only a successful rateReserve reply closes the screen; any error keeps it open,
            // showing the "e" message or a generic error.
            if (json.getInteger("c") == 0) {
                if (url.equals("/user/rateReserve/")) {
                      AndroidUtils.custToast(context,"评价成功！");
                      ActivityManager.getInstance().popActivity(this);
                }
            } else {
                String msg = json.getString("e");
                if (TextUtils.isEmpty(msg)) {
                    AndroidUtils.custToast(context, "系统错误！");
                } else {
                    AndroidUtils.custToast(context, msg);
                }
            }
        }
}
