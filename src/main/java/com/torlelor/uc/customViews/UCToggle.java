/*
 * A switch-style compound view: it inflates a layout holding a track, an active track and a thumb,
 * keeps the checked state in isActive, and on each click flips that state, swaps which track is
 * opaque and slides the thumb to the matching side. Visual changes without animation are posted to
 * the view's message queue, so they run after layout and can read measured edges. Listeners fire
 * in a fixed order: onBeforeAnimationToggle first, then onToggle synchronously, then
 * onAnimationToggle once the posted thumb move has run. setChecked changes the state and visuals
 * without firing any listener.
 */
package com.torlelor.uc.customViews;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;

public class UCToggle extends RelativeLayout {
    /**
     * Named values for the animate argument, so calls read as words; with true the track and thumb
     * change through ViewPropertyAnimator over ANIMATION_DURATION, with false they are set
     * directly in a posted runnable.
     */
    public final static boolean ANIMATE = true;
    public final static boolean DO_NOT_ANIMATE = !ANIMATE;

    /**
     * Named values for executeCallback; only the posted, non-animated thumb branch checks it,
     * while the animated branch calls onAnimationToggle at its end either way.
     */
    public final static boolean EXECUTE_CALLBACK = true;
    public final static boolean DO_NOT_EXECUTE_CALLBACK = !EXECUTE_CALLBACK;

    /**
     * Called from toggle after isActive has flipped, so isOn is the new state; setChecked never
     * calls it.
     */
    public interface OnToggleListener { void onToggle(UCToggle toggleView, boolean isOn); };
    /**
     * onBeforeAnimationToggle runs before the state flips; onAnimationToggle runs once the thumb
     * has settled and receives isActive as read at that moment.
     */
    public interface OnAnimationToggleListener { 
        void onBeforeAnimationToggle(); 
        void onAnimationToggle(UCToggle toggleView, boolean isOn); 
    };

    /**
     * Milliseconds, used for both alpha fades and the thumb translation.
     */
    private final int ANIMATION_DURATION = 300;
    private Context context;
    private OnAnimationToggleListener animationToggleListener;
    private OnToggleListener toggleListener;
    private UCToggleThumb thumb;
    private ImageView track;
    private ImageView trackActive;
    /**
     * Shared by toggle, setChecked and the posted runnables; the runnables read it when they run,
     * not when they are posted.
     */
    private boolean isActive = false;


    /**
     * Returns this so setters can be chained.
     */
    public UCToggle setOnAnimationToggleListener(OnAnimationToggleListener listener) {
        this.animationToggleListener = listener;

        return this;
    }

    public UCToggle setOnToggleListener(OnToggleListener listener) {
        this.toggleListener = listener;

        return this;
    }

    public boolean isChecked() {
        return isActive;
    }

    /**
     * Updates state and visuals quietly: both thumb calls pass DO_NOT_EXECUTE_CALLBACK and neither
     * listener is called here.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            trackWhiteToGreen(DO_NOT_ANIMATE);
            thumbToRight(DO_NOT_ANIMATE, DO_NOT_EXECUTE_CALLBACK);
        }
        else {
            trackGreenToWhite(DO_NOT_ANIMATE);
            thumbToLeft(DO_NOT_ANIMATE, DO_NOT_EXECUTE_CALLBACK);
        }

        // Assigning after the calls is harmless because their runnables are only queued and, with
        // callbacks off, never read isActive.
        isActive = checked;
    }

    /**
     * No attribute set is read here, so isActive keeps its false default.
     */
    public UCToggle(Context context) {
        super(context);
        this.context = context;
        setIosLikeUI();
    }

    public UCToggle(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        // Attributes are read before inflation so setChecked below can apply the XML state; for
        // example a true attribute leaves the active track opaque and the thumb on the right after
        // the first layout.
        readAttrs(attr);
        setIosLikeUI();
        setChecked(isActive);
    }

    public UCToggle(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        readAttrs(attr);
        setIosLikeUI();
        setChecked(isActive);
    }

    private void readAttrs(AttributeSet attr) {
        // Zero defStyleAttr and defStyleRes mean only values from the XML tag and the theme are
        // resolved.
        TypedArray array = context.getTheme().obtainStyledAttributes(attr, R.styleable.UCToggle, 0, 0);
        try {
            // first attribute of the UCToggle styleable holds the initial checked state
            isActive = array.getBoolean(0, false);
        }
        finally {
            // Recycling in finally returns the TypedArray to its pool even if the read throws.
            array.recycle();
        }
    }

    private void setIosLikeUI() {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(service);
        // attachToRoot true makes the inflated views children of this RelativeLayout, which lets
        // findViewById below find them.
        inflater.inflate(R.layout.uc_custom_switch, this, true);

        // The casts throw ClassCastException if the layout's views with these ids have other
        // types.
        thumb = (UCToggleThumb) findViewById(R.id.customSwitchThumb);
        track = (ImageView) findViewById(R.id.customSwitchTrack);
        trackActive = (ImageView) findViewById(R.id.customSwitchTrackActive);

        // The whole compound view is the click target, not only the thumb.
        setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            MessageUtility.inlineDebug("TOGGLE", "called click on toggle");
            toggle();
        }
    };

    /**
     * The before callback runs while isActive still holds the old state.
     */
    private void toggle() {
        if (animationToggleListener != null) {
            animationToggleListener.onBeforeAnimationToggle();
        }

        // isActive flips before the visual calls so the posted runnables and the end callback see
        // the new state.
        if (isActive) {
            isActive = false;
            trackGreenToWhite(DO_NOT_ANIMATE);
            thumbToLeft(DO_NOT_ANIMATE, EXECUTE_CALLBACK);
        }
        else {
            isActive = true;
            trackWhiteToGreen(DO_NOT_ANIMATE);
            thumbToRight(DO_NOT_ANIMATE, EXECUTE_CALLBACK);
        }

        // Runs synchronously, so it fires before the posted thumb runnable and its
        // onAnimationToggle.
        if (toggleListener != null) {
            toggleListener.onToggle(this, isActive);
        }
    }

    private void trackWhiteToGreen(boolean animate) {
        if (animate) {
            track.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
            trackActive.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
        }
        else {
            // Posting delays the alpha swap until the queue runs, which after a constructor call
            // is after the first layout.
            post(new Runnable() {
                @Override
                public void run() {
                    track.setAlpha(0f);
                    trackActive.setAlpha(1f);
                }
            });
        }
    }

    private void trackGreenToWhite(boolean animate) {
        if (animate) {
            track.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
            trackActive.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    track.setAlpha(1f);
                    trackActive.setAlpha(0f);
                }
            });
        }
    }

    /**
     * The offset is the gap between the track's and the thumb's right edges, for example track
     * right 120 minus thumb right 60 gives a shift of 60 pixels; before layout both are 0 and so
     * is the offset.
     */
    private void thumbToRight(boolean animate, boolean executeCallback) {
        final int offset = track.getRight() - thumb.getRight();

        MessageUtility.inlineDebug("TOGGLE", "thumb.getLeft:" + thumb.getLeft());
        MessageUtility.inlineDebug("TOGGLE", "thumb.getRight:" + thumb.getRight());
        MessageUtility.inlineDebug("TOGGLE", "track.getLeft:" + track.getLeft());
        MessageUtility.inlineDebug("TOGGLE", "track.getRight:" + track.getRight());
        MessageUtility.inlineDebug("TOGGLE", "offset:" + offset);

        // Blocks further clicks until the move completes; re-enabled in onAnimationEnd or the
        // posted runnable.
        setClickable(false);

        if (animate) {
            thumb.animate().translationX(offset).setDuration(ANIMATION_DURATION).setListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setClickable(true);

                            if (animationToggleListener != null) {
                                animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }
            ).start();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    // Recomputed inside the runnable rather than using offset, because when called
                    // before layout offset was 0; translation does not change getRight, so the
                    // result stays stable across calls.
                    thumb.setTranslationX(track.getRight() - thumb.getRight());
                    setClickable(true);

                    // With executeCallback false, as from setChecked, the move stays silent.
                    if (executeCallback && animationToggleListener != null) {
                        animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
                    }
                }
            });
        }
    }

    private void thumbToLeft(boolean animate, boolean executeCallback) {
        // Zero translation puts the thumb back at its layout position on the left.
        final int offset = 0;

        MessageUtility.inlineDebug("TOGGLE", "thumb.getLeft:" + thumb.getLeft());
        MessageUtility.inlineDebug("TOGGLE", "thumb.getRight:" + thumb.getRight());
        MessageUtility.inlineDebug("TOGGLE", "track.getLeft:" + track.getLeft());
        MessageUtility.inlineDebug("TOGGLE", "track.getRight:" + track.getRight());
        MessageUtility.inlineDebug("TOGGLE", "offset:" + (track.getRight() - thumb.getRight()));

        setClickable(false);

        if (animate) {
            thumb.animate().translationX(offset).setDuration(ANIMATION_DURATION).setListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setClickable(true);

                            if (animationToggleListener != null) {
                                animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }
            ).start();
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    // Unlike thumbToRight, the target needs no measured edges, so the captured 0
                    // is used directly.
                    thumb.setTranslationX(offset);
                    setClickable(true);

                    if (executeCallback && animationToggleListener != null) {
                        animationToggleListener.onAnimationToggle(UCToggle.this, isActive);
                    }
                }
            });
        }
    }
}
