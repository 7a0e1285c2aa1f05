/*
 * Provides a header bar view that inflates its own child layout and configures it from XML
 * attributes. The two-argument constructor reads the title, logo, left and right button text and
 * images, and the back-button flag into fields. onFinishInflate, which runs once inflation of this
 * view completes, finds the child views and applies those fields. The getters hand the child views
 * to callers so they can attach listeners or change content later. The one-argument constructor
 * neither inflates the layout nor reads attributes.
 */
package com.brateria.icomm.common.widget.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;

public class UINavigationBar extends RelativeLayout {
	private Button leftButton;
	private TextView leftText;
	private Button rightButton;
	private ImageView rightImage;
	private TextView titleText;
	private ImageView logoImage;
	private String title;
	private Drawable logo;
	private String leftButtonText;
	private Drawable leftButtonImage;
	private boolean showBackButton;
	private String rightButtonText;
	private Drawable rightButtonImage;

	public UINavigationBar(Context context) {
		super(context);
	}

	/**
	 * Inflating with this as root attaches the bar's children directly to this layout. The
	 * attribute values are only stored here and are applied to those children in onFinishInflate.
	 */
	public UINavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.ui_navigation_bar, this);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ui_navigationBar);

		this.title = a.getString(R.styleable.ui_navigationBar_navigationTitle);
		this.logo = a.getDrawable(R.styleable.ui_navigationBar_navigationLogo);
		this.leftButtonText = a
				.getString(R.styleable.ui_navigationBar_leftButtnText);
		this.leftButtonImage = a
				.getDrawable(R.styleable.ui_navigationBar_leftButtonImage);
		// The back button is shown unless the attribute is explicitly false.
		this.showBackButton = a.getBoolean(
				R.styleable.ui_navigationBar_showBackButton, true);
		this.rightButtonText = a
				.getString(R.styleable.ui_navigationBar_rightButtonText);
		this.rightButtonImage = a
				.getDrawable(R.styleable.ui_navigationBar_rightButtonImage);

		// The TypedArray is handed back to the system here, so every attribute must be read before
		// this line.
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftButton = (Button) findViewById(R.id.ui_navigation_bar_left_button);
		leftText = (TextView) findViewById(R.id.ui_navigation_bar_left_tv);
		rightButton = (Button) findViewById(R.id.ui_navigation_bar_right_button);
		titleText = (TextView) findViewById(R.id.ui_navigation_bar_title_text);
		logoImage = (ImageView) findViewById(R.id.ui_navigation_bar_logo);
		rightImage = (ImageView) findViewById(R.id.ui_navigation_bar_right_img);
		// Without a logo attribute, the logo view keeps whatever visibility the layout gives it.
		if (logo != null) {
			logoImage.setVisibility(View.VISIBLE);
			logoImage.setImageDrawable(logo);
		}

		// When the button is hidden, leftButtonText and leftButtonImage are ignored. When it is
		// shown, a missing image leaves the layout's background in place.
		if (!showBackButton) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setText(leftButtonText);
			if (leftButtonImage != null) {
				leftButton.setBackgroundDrawable(leftButtonImage);
			}
		}

		// Either non-empty text or an image reveals the right button. The image is drawn by the
		// separate rightImage view, not as the button's background.
		if (!SWVerificationUtil.isEmpty(rightButtonText)
				|| rightButtonImage != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightButtonText);
			if (rightButtonImage != null) {
				rightImage.setVisibility(View.VISIBLE);
				rightImage.setBackgroundDrawable(rightButtonImage);
			}
		}
		titleText.setText(title);
	}
	
	/**
	 * Every getter returns a view looked up in onFinishInflate, so it returns null before
	 * inflation finishes.
	 */
	public ImageView getRightImg(){
		return this.rightImage;
	}
	public Button getLeftButton() {
		return leftButton;
	}
	
	public Button getRightButton(){
		return this.rightButton;
	}

	public TextView getTitleTextView() {
		return titleText;
	}

	public TextView getLeftTextView() {
		return leftText;
	}

	public ImageView getLogoImg() {
		return this.logoImage;
	}
}
