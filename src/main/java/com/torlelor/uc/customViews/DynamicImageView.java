package com.torlelor.uc.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicImageView extends AppCompatImageView {

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        if(d!=null){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Keeps the drawable's aspect ratio at the offered width and rounds up. For example,
            // width 1080 with a 400x300 image gives 810. Assumes a positive intrinsic size.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            // With no image, measuring falls back to the normal rules.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    //------------------------------------
    // Change picture
    //------------------------------------
    public void changePictureWithCrossFade(Resources res, Bitmap b){

        BitmapDrawable bitmapDrawable = new BitmapDrawable(res, b);
        crossFade(this.getDrawable(), bitmapDrawable);

    }

    private void crossFade(Drawable currentDrawable, Drawable newDrawable) {

        // No currentDrawable: use newDrawable as it is.
        if(currentDrawable != null) {

            // The supplied current drawable could actually be a transition drawable if the view
            // is currently in transition (or configured to transition!). In that case, get the
            // actual *original old* image.
            if(currentDrawable instanceof TransitionDrawable) {
                // Index 1 is the layer that was fading in. An interrupted fade therefore restarts
                // from the incoming image instead of nesting transitions.
                currentDrawable = ((TransitionDrawable) currentDrawable).getDrawable(1);
            }

            // Create a new transition drawable.
            Drawable[] arrayDrawable = new Drawable[2];
            arrayDrawable[0] = currentDrawable;
            arrayDrawable[1] = newDrawable;
            TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
            // The old layer fades out while the new one fades in, rather than the new one being
            // drawn over the old.
            transitionDrawable.setCrossFadeEnabled(true);

            // Apply the transition to the current view.
            setImageDrawable(transitionDrawable);

            // Make the transition!
            int DURATION_MILLIS = 300;
            transitionDrawable.startTransition(DURATION_MILLIS);
        }
        else {
            setImageDrawable(newDrawable);
        }
    }




}
