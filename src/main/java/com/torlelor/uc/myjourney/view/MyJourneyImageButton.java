/*
 * Compound button that inflates its own layout into itself and offers a text view with four image
 * slots around it, filled from XML attributes. Every constructor runs init first so the child
 * views exist. Only the constructors that receive an AttributeSet then call loadAttributes to
 * apply the text and drawables.
 */
package com.torlelor.uc.myjourney.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;

public class MyJourneyImageButton extends ConstraintLayout {
    private static final String TAG = MyJourneyImageButton.class.getName();
    private UCLTextView textView;
    private ImageView imageViewStart;
    private ImageView imageViewEnd;
    private Drawable drawableEnd;
    private ImageView imageViewTop;
    private ImageView imageViewBottom;

    public MyJourneyImageButton(Context context) {
        super(context);
        init(this);
    }

    public MyJourneyImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(this);
        loadAttributes(attrs);

    }

    public MyJourneyImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(this);
        loadAttributes(attrs);
    }

    private void init(ViewGroup root) {
        // Passing this view as root attaches the inflated children directly to it, so the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.myjourney_image_button, root);
        textView = (UCLTextView) findViewById(R.id.myjourney_image_button_text_view);
        imageViewStart = (ImageView) findViewById(R.id.myjourney_image_button_drawable_start);
        imageViewEnd = (ImageView) findViewById(R.id.myjourney_image_button_drawable_end);
        imageViewTop = (ImageView) findViewById(R.id.myjourney_image_button_drawable_top);
        imageViewBottom = (ImageView) findViewById(R.id.myjourney_image_button_drawable_bottom);
    }

    /**
     * Each drawable is applied only when its attribute is set, so an unset slot keeps whatever the
     * layout defines.
     */
    private void loadAttributes(@Nullable AttributeSet set) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(set, R.styleable.MyJourneyImageButton, 0, 0);

        try {
            Drawable drawableStart = typedArray.getDrawable(R.styleable.MyJourneyImageButton_buttonDrawableStart);
            if (drawableStart != null) {
                imageViewStart.setImageDrawable(drawableStart);
            }
            // The end drawable is also kept in a field, and setting it is wrapped so that a
            // failure is logged instead of aborting the remaining attributes.
            drawableEnd = typedArray.getDrawable(R.styleable.MyJourneyImageButton_buttonDrawableEnd);
            if (drawableEnd != null) {
                try {
                    imageViewEnd.setImageDrawable(drawableEnd);
                } catch (Exception e) {
                    Log.e(TAG, "loadAttributes: " + e);
                }
            }

            Drawable drawableTop = typedArray.getDrawable(R.styleable.MyJourneyImageButton_buttonDrawableTop);
            if (drawableTop != null) {
                imageViewTop.setImageDrawable(drawableTop);
            }

            Drawable drawableBottom = typedArray.getDrawable(R.styleable.MyJourneyImageButton_buttonDrawableBotoom);
            if (drawableBottom != null) {
                imageViewBottom.setImageDrawable(drawableBottom);
            }
            // Unlike the drawables, the text is always set, so a missing buttonText attribute
            // clears any text the layout had.
            textView.setText(typedArray.getString(R.styleable.MyJourneyImageButton_buttonText));
        } finally {
            // Recycling in finally releases the TypedArray even if one of the setters throws.
            typedArray.recycle();
        }

    }

}
