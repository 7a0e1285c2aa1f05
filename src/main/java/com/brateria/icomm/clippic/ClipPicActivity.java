/*
 * Lets the user crop the picture named by the launching intent's "image_path" extra. It sizes a
 * centered square frame from the screen width and hands a border width and the path to the clip
 * view. Confirm returns the value from clip() under "image_url" with RESULT_OK. Back finishes
 * without calling setResult, which the platform reports as RESULT_CANCELED.
 */
package com.brateria.icomm.clippic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.view.ClipImageLayout;

/**
 * 剪图Activity
 */
public class ClipPicActivity extends Activity {

    private ClipImageLayout clipImage;
    private Button backButton;
    private Button confirmButton;
	private LinearLayout kuangLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipImage = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        backButton = (Button) findViewById(R.id.ui_navigation_bar_left_button);
        confirmButton = (Button)findViewById(R.id.ui_navigation_bar_right_button);
		kuangLayout = (LinearLayout)findViewById(R.id.kuang_ll);
		// ScreenMetrics has to be loaded here, before getWidth is read for the frame size below.
		ScreenMetrics.loadMetrics(ClipPicActivity.this);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The side is width minus width*2/62, in integer math. With a 1080 px screen, 2160/62 =
		// 34, so the square is 1046 px on each side.
		linearParams.height = ScreenMetrics.getWidth()-ScreenMetrics.getWidth()*2/62;
		linearParams.width = ScreenMetrics.getWidth()-ScreenMetrics.getWidth()*2/62;
		linearParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		kuangLayout.setLayoutParams(linearParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 确定按钮
         */
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
				Logger.debug("url-->" + clipImage.clip());
                intent.putExtra("image_url",clipImage.clip());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().
				getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		/**
		 * 参数，截图的边框宽度和图片路径
		 */
        clipImage.init(screenWidth/62*2,getIntent().getStringExtra("image_path"));
    }
}
