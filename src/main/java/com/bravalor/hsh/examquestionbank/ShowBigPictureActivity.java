/*
 * Image viewer: takes the URL or URI string from the "pic" intent extra and passes it to the
 * Universal Image Loader singleton, which displays it in the ImageView. The top bar's left icon
 * closes the screen.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

/**
 * @des :查看大图
 */
@SuppressWarnings("all")
public class ShowBigPictureActivity extends BaseActivity implements
		TabTopUtil.TopClickListener {
	private String pic;
	private int width;
	private ImageView show_bigpic_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigpic);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "查看大图", 16, Color.WHITE);

		pic = getIntent().getStringExtra("pic");
		show_bigpic_iv = (ImageView) findViewById(R.id.show_bigpic_iv);
		// displayImage loads asynchronously, so the ImageView is filled only after the image
		// arrives.
		ImageLoader.getInstance().displayImage(pic, show_bigpic_iv);
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
	}

}
