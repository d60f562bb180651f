/*
 * Builds a two-state switch from an inflated layout holding a plain track, an active track on top
 * of it and a thumb. The state lives in isActive. It is drawn by swapping the two tracks' alphas
 * between 0 and 1 and by shifting the thumb's translationX to the track's right edge or back to 0.
 * A click runs toggle, which flips the state, redraws and fires both listeners. setChecked redraws
 * without firing any listener. The checked XML attribute is read before inflation, and a posted
 * call puts the thumb in place once the views have positions.
 */
package com.torlelor.uc.mycar.ui.component;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.R;

public class UCToggle extends RelativeLayout {

	/**
	 * Milliseconds for the ViewPropertyAnimator runs taken when a draw method gets ANIMATE.
	 */
	private final int ANIMATION_DURATION = 300;

	private Context context;
	/**
	 * Set from the checked attribute in the constructors, then changed by toggle and setChecked.
	 */
	private boolean isActive = false;

	public interface OnToggleListener {
		public void onToggle(UCToggle toggle, boolean isActive);
	}

	/**
	 * onBeforeAnimationToggle fires at the start of a click, before the state flips.
	 * onAnimationToggle fires once the thumb has moved and gets the new state.
	 */
	public interface OnAnimationToggleListener {
		void onAnimationToggle(UCToggle toggle, boolean isActive);

		void onBeforeAnimationToggle();
	}

	private UCToggleThumb thumb;
	private ImageView track;
	private ImageView trackActive;
	private OnToggleListener toggleListener;
	private OnAnimationToggleListener animationToggleListener;
	/**
	 * Named values for the executeCallback and animate parameters of the track and thumb methods.
	 */
	public static final boolean DO_NOT_EXECUTE_CALLBACK = false;
	public static final boolean EXECUTE_CALLBACK = true;

	public static final boolean DO_NOT_ANIMATE = false;
	public static final boolean ANIMATE = true;

	/**
	 * Returns this so that listener setters can be chained.
	 */
	public UCToggle setOnAnimationToggleListener(OnAnimationToggleListener animationToggleListener) {
		this.animationToggleListener = animationToggleListener;
		return this;
	}

	public UCToggle setOnToggleListener(OnToggleListener toggleListener) {
		this.toggleListener = toggleListener;
		return this;
	}


	public boolean isChecked() {
		return this.isActive;
	}

	/**
	 * No listener fires: the thumb calls pass DO_NOT_EXECUTE_CALLBACK and onToggle is not called.
	 * When the state is unchanged, only the thumb is placed again, which lets the call posted from
	 * setIosLikeUI move the thumb after layout while isActive is already true.
	 */
	public void setChecked(boolean checked) {
		if (checked != isActive) {
			if (checked) {
				trackWhiteToGreen(DO_NOT_ANIMATE);
				thumbToRight(DO_NOT_ANIMATE, DO_NOT_EXECUTE_CALLBACK);
			} else {
				trackGreenToWhite(DO_NOT_ANIMATE);
				thumbToLeft(DO_NOT_ANIMATE, DO_NOT_EXECUTE_CALLBACK);
			}
		} else {
			if(checked)
				thumbToRight(DO_NOT_ANIMATE, DO_NOT_EXECUTE_CALLBACK);
			else
				thumbToLeft(DO_NOT_ANIMATE, DO_NOT_EXECUTE_CALLBACK);
		}

		isActive = checked;
	}

	/**
	 * Without attributes the toggle starts unchecked.
	 */
	public UCToggle(Context context) {
		super(context);
		this.context = context;
		setIosLikeUI();
	}

	/**
	 * readAttrs runs before the layout is inflated, so setIosLikeUI then shows the checked
	 * attribute: the track at once, the thumb once the toggle is laid out.
	 */
	public UCToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttrs(attrs);
		setIosLikeUI();
	}

	public UCToggle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttrs(attrs);
		setIosLikeUI();
	}

	/**
	 * Reads the checked attribute with false as the default. The finally block recycles the
	 * TypedArray even if reading fails.
	 */
	private void readAttrs(AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.mycar_UCToggle, 0, 0);
		try {
			isActive = a.getBoolean(R.styleable.mycar_UCToggle_mycar_checked, false);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Needs isActive already set by readAttrs. The checked case shows the active track at once and
	 * posts setChecked to the UI thread. The thumb offset comes from getRight values, and these
	 * are 0 until the views are laid out.
	 */
	private void setIosLikeUI() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mycar_custom_switch, this, true);

		thumb = (UCToggleThumb) findViewById(R.id.customSwitchThumb);
		track = (ImageView) findViewById(R.id.customSwitchTrack);
		trackActive = (ImageView) findViewById(R.id.customSwitchTrackActive);
		setOnClickListener(clickListener);
		if (isActive) {
			trackWhiteToGreen(DO_NOT_ANIMATE);
			post(new Runnable() {
				@Override
				public void run() {
					setChecked(isActive);
				}
			});
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is non-null when setIosLikeUI
	 * registers it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			com.torlelor.common.logs.Log.d("TOGGLE", "called click on toggle");
			toggle();
		}
	};

	/**
	 * Order of steps: the before-callback, then the state flip, then the redraw. The thumb methods
	 * fire onAnimationToggle with the new state, and onToggle comes last.
	 */
	private void toggle() {

		if(animationToggleListener != null) {
			animationToggleListener.onBeforeAnimationToggle();
		}

		if (isActive) {
			isActive = false;
			trackGreenToWhite(DO_NOT_ANIMATE);
			thumbToLeft(DO_NOT_ANIMATE, EXECUTE_CALLBACK);
		} else {
			isActive = true;
			trackWhiteToGreen(DO_NOT_ANIMATE);
			thumbToRight(DO_NOT_ANIMATE, EXECUTE_CALLBACK);
		}

		if(toggleListener != null) {
			toggleListener.onToggle(this, isActive);
		}

	}

	/************** private methods ***************/

	private void trackWhiteToGreen(boolean animate) {

		if (animate) {
			track.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
			trackActive.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
		} else {
			track.setAlpha(0f);
			trackActive.setAlpha(1f);
		}

	}

	private void trackGreenToWhite(boolean animate) {

		if (animate) {
			track.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
			trackActive.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
		} else {
			track.setAlpha(1f);
			trackActive.setAlpha(0f);
		}

	}

	/**
	 * Moves the thumb's right edge onto the track's right edge. Example: track right 120 and thumb
	 * right 60 give translationX 60. The view is not clickable during the move and is made
	 * clickable again at once, or in onAnimationEnd when animated.
	 */
	private void thumbToRight(boolean animate, final boolean executeCallback) {

		final int offset = track.getRight() - thumb.getRight();

		com.torlelor.common.logs.Log.d("TOGGLE", "thumb.getLeft:"+ thumb.getLeft());
		com.torlelor.common.logs.Log.d("TOGGLE", "thumb.getRight:"+ thumb.getRight());
		com.torlelor.common.logs.Log.d("TOGGLE", "track.getLeft:"+ track.getLeft());
		com.torlelor.common.logs.Log.d("TOGGLE", "track.getRight:"+ track.getRight());
		com.torlelor.common.logs.Log.d("TOGGLE", "offset:"+ offset);
		setClickable(false);
		if (animate) {
			// In the animated path the listener fires whatever executeCallback says, and it reads
			// isActive when the animation ends.
			thumb.animate().translationX(offset).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					setClickable(true);
					if(animationToggleListener != null) {
						animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		} else {
			thumb.setTranslationX(offset);
			setClickable(true);
			if(executeCallback) {
				if(animationToggleListener != null) {
					animationToggleListener.onAnimationToggle(this, isActive);
				}
			}
		}

	}

	/**
	 * Translation 0 puts the thumb back at its laid-out position on the left.
	 */
	private void thumbToLeft(boolean animate, final boolean executeCallback) {

		int offset = track.getRight() - thumb.getRight();

		com.torlelor.common.logs.Log.d("TOGGLE", "thumb.getLeft:"+ thumb.getLeft());
		com.torlelor.common.logs.Log.d("TOGGLE", "thumb.getRight:"+ thumb.getRight());
		com.torlelor.common.logs.Log.d("TOGGLE", "track.getLeft:"+ track.getLeft());
		com.torlelor.common.logs.Log.d("TOGGLE", "track.getRight:"+ track.getRight());
		com.torlelor.common.logs.Log.d("TOGGLE", "offset:"+ offset);
		setClickable(false);
		if (animate) {
			thumb.animate().translationX(0).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					setClickable(true);
					if(animationToggleListener != null){
						animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		} else {
			thumb.setTranslationX(0);
			setClickable(true);
			if(executeCallback) {
				if(animationToggleListener != null) {
					animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
				}
			}
		}
	}

}
