/*
 * Picks a camera size from a supplied list, comparing it against the display of the calling
 * activity. getLargestResolution keeps the largest-area size whose long-to-short side ratio lies
 * within a tolerance of the display's ratio. It widens that tolerance until some size matches.
 * getDisplaySimilarResolution instead keeps the size whose pixel area is closest to a given width
 * times height. Ratios are always long side over short side, so portrait and landscape sizes
 * compare equally.
 */
package com.torlelor.uc.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;

import com.torlelor.common.logs.MessageUtility;

import java.util.List;

/**
 *
 * Class that manage the function to getting list sizes for camera.
 *
 */
public class Sizes {

    /**
     * Used only to read the default display's size when ratios are computed.
     */
    private Activity callingActivity;

    private List<Camera.Size> sizes = null;

    public Sizes(final List<Camera.Size> sizes, final Activity callingActivity) {
        this.sizes= sizes;
        this.callingActivity = callingActivity;
    }


    /**
     * Calculates the screen dimensions.
     *
     * @return display ratio
     */
    private double getDisplayRatio(){

        // The display is measured on every ratio check rather than cached.
        Display display = callingActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The ratio is always at least 1, e.g. 1080x1920 and 1920x1080 both give about 1.778.
        if (width >= height) {
            return (double)size.x / (double)size.y;
        }
        else
        {
            return (double)size.y / (double)size.x;
        }
    }

    /**
     * checks if ratio is acceptable (within certain scope)
     */
    private boolean isRatioAcceptable(Camera.Size s, double missRatio){
        double displayRatio = getDisplayRatio();
        double sRatio =0;
        if (s.width >= s.height) {
            sRatio = (double)s.width/(double)s.height;
        } else {
            sRatio = (double)s.height/(double)s.width;
        }

        MessageUtility.inlineDebug("UCPHOTO","current size is: W="+s.width+" H="+s.height);
        MessageUtility.inlineDebug("UCPHOTO","calculated ratio: "+sRatio);
        MessageUtility.inlineDebug("UCPHOTO","display ratio: "+displayRatio);

        double ratioDifference=0;
        // Absolute difference; for a 4000x3000 size (1.333) on a 1.778 display it is about 0.444.
        if (sRatio >= displayRatio) {
            ratioDifference=sRatio-displayRatio;
        } else {
            ratioDifference=displayRatio-sRatio;
        }
        MessageUtility.inlineDebug("UCPHOTO","ratio difference: "+ratioDifference);

        // Strictly less than the tolerance, so a difference equal to it is rejected.
        return ratioDifference<missRatio?true:false;
    }

    /**
     * Provides the largest resolution.
     *
     * @return Size based on maximum area
     */
    public Camera.Size getLargestResolution() {


        Camera.Size selected = null;
        // Reset only by the loop's own updates; a pass that accepts nothing leaves it at 0 for the
        // next pass.
        int largestArea = 0;

        // widen the ratio tolerance until a size matches
        double addRatioPart=0.1;//first time: 0.1+0.1=0.2

        while (selected==null){
            // The tolerance is about 0.2 on the first pass and grows by 0.1 each pass. The 0.444
            // example above fails at 0.2, 0.3 and 0.4 and passes at 0.5.
            addRatioPart=addRatioPart + 0.1;
            MessageUtility.inlineDebug("UCPHOTO","getting largest acceptable resolution with tolerance "+addRatioPart);
            for(Camera.Size s: this.sizes){
                int sArea = s.height*s.width;
                // Because of >=, a later acceptable size with the same area replaces the earlier
                // one.
                if (sArea>=largestArea){
                    if(isRatioAcceptable(s,addRatioPart)){
                        largestArea=sArea;
                        selected=s;
                    }
                }
            }
        }

        return selected;

    }

    /**
     * Provides the similar resolutions to the device resolution.
     * @param width of the screen
     * @param height of the screen
     * @return Matching size resolution
     */
    public Camera.Size getDisplaySimilarResolution(int width ,int height){
        MessageUtility.inlineDebug("UCPHOTO","getDisplaySimilarResolution called");
        // Only total pixel count is compared, not shape: 1280x720 and 720x1280 are equally close.
        int displayArea = width*height;

        int difference = 0;
        int differenceAux = 0;
        Camera.Size selected=null;

        for(Camera.Size s : this.sizes){
            int sArea = s.height*s.width;
            MessageUtility.inlineDebug("UCPHOTO","SIZE "+this.sizes.indexOf(s)+" W"+s.width+" H"+s.height +" ="+sArea);

            MessageUtility.inlineDebug("UCPHOTO","displayValue "+displayArea);
            difference = displayArea - sArea;
            MessageUtility.inlineDebug("UCPHOTO","difference displayValue-sValue= "+Math.abs(difference));
    
            // The element at index 0 seeds the best difference, so a size is always chosen unless
            // the list is empty, in which case null is returned.
            if(this.sizes.indexOf(s)==0){
                differenceAux=Math.abs(difference);
                selected = s;
            }
    
            // With <=, a tie goes to the later size. For a 1080x1920 display (2,073,600 pixels),
            // 1920x1080 (difference 0) beats 1280x720 (difference 1,152,000).
            if(Math.abs(difference) <=differenceAux){
                differenceAux=Math.abs(difference);
                selected=s;
            }
    
            MessageUtility.inlineDebug("UCPHOTO","most similar is SIZE " + this.sizes.indexOf(selected)+" W"+selected.width+" H"+selected.height);
    
            MessageUtility.inlineDebug("UCPHOTO","------------");
        }

        return selected;

    }
}
