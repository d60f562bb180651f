/*
 * Inflates a service-cell layout and keeps its child views so callers can set an icon, a title as
 * text, styled text or an image, a subtitle, a progress spinner, an index title and value, and a
 * background. The public text constructors all pass through one private constructor: it binds
 * every child view, then applies only the inputs that are non-null or non-zero. The image-only
 * constructor inflates a different layout and binds just the title image and the progress bar.
 * After construction, getView returns the root for the caller to add to a container.
 */
package com.torlelor.common.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torlelor.common.R;
import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.customViews.UCAutoResizeTextView;

public class UCLServiceCell {

	/**
	 * Root of the inflated layout; every other view field is found inside it.
	 */
	private View view;
	private ImageView image;
	private UCAutoResizeTextView title;
	private UCAutoResizeTextView subtitle;
	private ProgressBar progress;
	private Context context;
    private LinearLayout indexesLayout;
    private UCLTextView indexTitle;
    private UCLTextView indexValue;
    private ImageView titleImg;
    private View backgroundImage;
	
	/**
	 * Never called here; being private, it stops outside code from building a cell with no
	 * inflated view.
	 */
	@SuppressWarnings("unused")
	private UCLServiceCell() {}

	public  UCLServiceCell(Context context, ViewGroup parent, String title_text, String subtitle_text) {
		this(context, parent, 0, null, title_text, 0, subtitle_text);
	}	

	public  UCLServiceCell(Context context, ViewGroup parent, int imageId, String title_text, String subtitle_text) {
		this(context, parent, imageId, null, title_text, 0, subtitle_text);
	}	

    /**
     * drawableId goes in as titleImageId, so this cell shows an image in place of title text.
     */
    public  UCLServiceCell(Context context, ViewGroup parent, int imageId, int drawableId, String subtitle_text) {
        this(context, parent, imageId, null, null, drawableId, subtitle_text);
    }
	
	public  UCLServiceCell(Context context, ViewGroup parent, SpannableStringBuilder title_text, String subtitle_text) {
		this(context, parent, 0, title_text, null, 0, subtitle_text);
	}	

	/**
	 * A SpannableStringBuilder title wins over a plain one. An id of 0 leaves the layout's default
	 * image. A non-zero titleImageId replaces the title text with an image.
	 */
	private  UCLServiceCell(Context context, ViewGroup parent, int imageId, SpannableStringBuilder sb_title_text, String title_text, int titleImageId, String subtitle_text) {
		this.context = context;
        // attachToRoot is false, so parent only supplies layout params; the caller must add
        // getView() to a container itself.
        view = LayoutInflater.from(context).inflate(R.layout.service_cell, parent, false);
		image = (ImageView) view.findViewById(R.id.service_icon);
		title = (UCAutoResizeTextView) view.findViewById(R.id.service_name);

        titleImg = (ImageView) view.findViewById(R.id.service_title_image);

		subtitle = (UCAutoResizeTextView) view.findViewById(R.id.service_subtitle);
		progress = (ProgressBar) view.findViewById(R.id.progress);
        backgroundImage = view.findViewById(R.id.background_image);

        indexesLayout = (LinearLayout) view.findViewById(R.id.service_indexes);
        // The index views are looked up inside indexesLayout, so they must be children of that
        // layout in the XML.
        indexTitle = (UCLTextView) indexesLayout.findViewById(R.id.index_title);
        indexValue = (UCLTextView) indexesLayout.findViewById(R.id.index_value);

        // An id of 0 keeps whatever icon the layout XML sets.
        if (imageId != 0) {
            image.setImageResource(imageId);
        }
        if (sb_title_text != null) {
            title.setText(sb_title_text);
        } else if (title_text != null) {
            title.setText(title_text);
        }
        // This runs after the text is set, so a title image hides the title even when text was
        // also given.
        if (titleImageId != 0) {
            setTitleImage(titleImageId);
        }
        // The subtitle is always set, null included.
        subtitle.setText(subtitle_text);
	}

    public  UCLServiceCell(Context context, ViewGroup parent, int imageId) {
        // This layout is bound only for titleImg and progress, and context is not stored.
        view = LayoutInflater.from(context).inflate(R.layout.service_cell_only_image, parent, false);

        titleImg = (ImageView) view.findViewById(R.id.service_title_image);
        progress = (ProgressBar) view.findViewById(R.id.progress);

        if (imageId != 0) {
            titleImg.setImageResource(imageId);
        }
    }

    /**
     * The view is made visible first because the layout can start with it hidden.
     */
    public void setBackgroundImage(int res) {
        backgroundImage.setVisibility(View.VISIBLE);
        backgroundImage.setBackgroundResource(res);
    }

    public View getView() {
		return view;
	}

	public void setEnabled(boolean enabled) {
		view.setEnabled(enabled);
	}

	public void setImage(int resource) {
		image.setImageResource(resource);
	}

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }
	
	/**
	 * GONE rather than INVISIBLE, so a hidden spinner takes up no room.
	 */
	public void showProgress(boolean show)  {
		if (show) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

    private void setTitleImage(int res) {
        titleImg.setImageResource(res);
        titleImg.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }

    /**
     * The icon and the index block swap places, so one is visible and the other GONE.
     */
    public void showIndexes(boolean show) {
        if (show) {
            image.setVisibility(View.GONE);
            indexesLayout.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            indexesLayout.setVisibility(View.GONE);
        }
    }

    public void setIndexTitle(String t) {
        indexTitle.setText(t);
    }

    public void setIndexValue(String v) {
        indexValue.setText(v);
    }

    /**
     * Builds a new UC_ViewUtils from the stored context on each call and asks it to show the
     * rating popup.
     */
    public void showPopup() {
        UC_ViewUtils viewUtils = new UC_ViewUtils(context);
        viewUtils.showRatePopup();
    }
}
