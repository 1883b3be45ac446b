/*
 * A bottom-anchored dialog offers take picture, choose from file and cancel, and slides in and out
 * with a view animation. The constructor inflates the layout, stretches the window to full screen
 * width and pins it to the bottom. setActions then wires the three buttons and the cancel listener
 * and shows the sheet. show slides the container up from 500 pixels below, and Back slides it down
 * by its height before dismissing.
 */
package com.telvolio.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolio.R;

public class ProfileActionSheet extends Dialog {
	private Context context;
	private LinearLayout container;

	public ProfileActionSheet(Context context) {	
		super(context, R.style.actionSheetTheme);
		this.context = context;
		// requestFeature must come before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.profile_action_sheet_new, null);
		setContentView(view);

		container = (LinearLayout) findViewById(R.id.llDialog);
		WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
		attr.copyFrom(getWindow().getAttributes());
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Set the width to Match the Screen width
		attr.width = dm.widthPixels;
		// Set the height to wrap content
		attr.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		// The width becomes the display's pixel width, for example 1080 on a 1080-wide screen,
		// whatever the theme sets.
		getWindow().setAttributes(attr);
		// Set animation
		getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Set animation
		getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;

	}

	

	/**
	 * Must run after the constructor's setContentView, so that findViewById finds the three views.
	 * It calls show itself, so callers need not.
	 */
	public void setActions(View.OnClickListener takePictureListener,
                           View.OnClickListener fromFileListener,
                           View.OnClickListener cancelListener,
                           DialogInterface.OnCancelListener cancelDismissListener) {
		TextView takePicture = (TextView) findViewById(R.id.profile_take_picture);
		TextView fromFile = (TextView) findViewById(R.id.profile_from_file);
		TextView cancel = (TextView) findViewById(R.id.profile_cancel);

		takePicture.setOnClickListener(takePictureListener);
		fromFile.setOnClickListener(fromFileListener);
		cancel.setOnClickListener(cancelListener);
		setOnCancelListener(cancelDismissListener);
		show();
	}

	private void slideIn() {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 500, 0);
		animate.setDuration(500);
		animate.setFillAfter(true);
		container.startAnimation(animate);
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * Back does not dismiss at once. The container slides down by its current height over 500 ms,
	 * and dismiss runs only in onAnimationEnd; setFillAfter keeps the container at the end
	 * position until then.
	 */
	private void slideOut() {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0,
				container.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		animate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				container.setVisibility(View.GONE);
				dismiss();

			}
		});
		container.setAnimation(animate);
		container.startAnimation(animate);
	}

	@Override
	public void show() {
		// slideIn runs before super.show, so the animation is already set on the container when
		// the window appears.
		slideIn();
		super.show();
	}

	@Override
	public void onBackPressed() {
		slideOut();
	}
}
