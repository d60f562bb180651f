/*
 * Binds each Subscription to a list row showing its name, expiry date and a status icon, and lets
 * a tap open or close a details panel that lists the subscription's products. The first time a
 * panel opens without loaded details, the row shows a progress wheel, registers a listener on the
 * Subscription and asks it to fetch details from the server; the listener later fills the text and
 * expands again. Details that are already loaded are written straight in. The click handlers work
 * on the row's views captured at bind time, and expandView and collapseView share the panel's
 * visibility as the open or closed state.
 */
package com.torlelor.uc.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.animations.CollapseAnimation;
import com.torlelor.uc.animations.ExpandAnimation;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.List;

public class SubscriptionsArrayAdapter extends ArrayAdapter<Subscription> {

    /**
     * Inflates rows from R.layout.subscription_item, so the simple_list_item_2 layout given to the
     * superclass is not used by getView.
     */
    LayoutInflater mInflater;

    public SubscriptionsArrayAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the adapter's contents with the items of data, in list order.
     */
    public void setData(List<Subscription> data) {
        clear();
        for (Subscription subscription : data) {
            add(subscription);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when there is one, so every view below must be reset for the new
        // item rather than assumed fresh.
        View vi = convertView;
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.subscription_item, parent, false);
        }

        final Subscription subscription = getItem(position);

        TextView subsName = (TextView) vi.findViewById(R.id.subscription_name_item);
        ImageView subsStatusIcon = (ImageView) vi.findViewById(R.id.subscription_status_icon_item);
        TextView subsStatusText = (TextView) vi.findViewById(R.id.subscription_status_text_item);
        TextView subsExpiryDate = (TextView) vi.findViewById(R.id.subscription_expiry_date_item);

        final View detailsViewContainer = vi.findViewById(R.id.subscription_details_container);
        final TextView subscriptionDetailsContent = (TextView) vi.findViewById(R.id.subscription_details_txt);
        final ProgressBar detailsProgressWheel = (ProgressBar) vi.findViewById(R.id.subscription_details_progressbar);
        // The wheel is hidden on every bind and is only shown while a server fetch is pending for
        // this row.
        detailsProgressWheel.setVisibility(View.GONE);
        final ImageView expandDetails = (ImageView) vi.findViewById(R.id.forward);
        // A recycled row may still have its panel open from an earlier item, so it is closed
        // before every bind.
        detailsViewContainer.setVisibility(View.GONE);
        // Keeps the arrow in line with the closed panel; expandView turns it to 180 degrees and
        // collapseView back to 0.
        expandDetails.setRotation(0.0f);

        // Falls back to the literal "SUBSCRIPTION" when the name is null or empty; otherwise the
        // name is shown in upper case.
        subsName.setText(!Functions.stringIsNullOrEmpty(subscription.getSubscriptionName()) ? subscription.getSubscriptionName().toUpperCase() :
            "SUBSCRIPTION");
        subsExpiryDate.setText(ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_0523) + " " + subscription.getSubscriptionExpiryDateAsString());
        // The default VIN's object is read once per bind and captured by the click handler below;
        // it may be null, and each use checks for that.
        final VINObject vinObj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        if (vinObj != null && vinObj.getHasActiveService() != VINObject.ServiceType.BUNDLE &&
                vinObj.getHasActiveService() != VINObject.ServiceType.NONE) {
            subsExpiryDate.setVisibility(View.VISIBLE);
        } else {
            subsExpiryDate.setVisibility(View.VISIBLE);
        }

        // Expiry is tested before the expiring state, so an item that reports both shows the
        // expired text and icon.
        if (subscription.isExpired())  {
            subsStatusText.setText(getContext().getString(R.string.ST_01_11));
            subsStatusIcon.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.no));
        } else if (subscription.isExpiring()) {
            subsStatusText.setText(getContext().getString(R.string.ST_01_10));
            subsStatusIcon.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.expiring_service_icon));
        } else {
            subsStatusText.setText(getContext().getString(R.string.ST_01_09));
            subsStatusIcon.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.ok));
        }

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                // A GONE panel means closed, which holds because the bind and collapseView both
                // set GONE, so the tap opens it; any other state closes it.
                if (detailsViewContainer.getVisibility() == View.GONE) {
                    // Details not yet loaded: fade the wheel in and open the panel at once so the
                    // wheel is seen while the request runs.
                    if (!subscription.accessDetails().hasDetails()) {
                        detailsProgressWheel.setAlpha(0);
                        detailsProgressWheel.setVisibility(View.VISIBLE);
                        detailsProgressWheel.animate()
                                .alpha(1)
                                .setDuration(300)
                                .start();
                        expandView(detailsViewContainer, expandDetails, null);
                        // The listener is registered before the request starts, so the reply has
                        // somewhere to go.
                        subscription.setOnSubscriptionAvailableListener(new Subscription.OnSubscriptionAvailableListener() {
                            @Override
                            public void onDetailsAvailable(Subscription subscription) {

                                // Clears any earlier text, then writes one "- name" line per
                                // product, debranded when a VIN object is known.
                                subscriptionDetailsContent.setText("");
                                for(Subscription.Product productItem : subscription.accessDetails().getProductList()) {
                                        subscriptionDetailsContent.append("- " + (vinObj != null ? getProductNameDebranding(vinObj.brandCode, productItem.getProductName()) :
                                                productItem.getProductName()) + "\n");
                                }

                                // Expands again after the text changes, so the panel is
                                // re-measured to the height of the new content.
                                expandView(detailsViewContainer, expandDetails, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {}
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // When the panel is fully open, the wheel fades out over
                                        // 200 ms and the title and text fade to full opacity after
                                        // a 50 ms delay.
                                        detailsProgressWheel.animate()
                                                .alpha(0)
                                                .setDuration(200)
                                                .start();
                                        TextView detailsTitle = (TextView) detailsViewContainer.findViewById(R.id.subscription_details_title);
                                        TextView detailsText = (TextView) detailsViewContainer.findViewById(R.id.subscription_details_txt);
                                        detailsTitle.animate()
                                                .alpha(1)
                                                .setDuration(200)
                                                .setStartDelay(50)
                                                .start();
                                        detailsText.animate()
                                                .alpha(1)
                                                .setDuration(200)
                                                .setStartDelay(50)
                                                .start();
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {}
                                });
                            }

                            @Override
                            public void onDetailsError(Subscription subscription) {
                                // On failure the panel shows a fixed error string instead of
                                // products and opens the same way as on success.
                                subscriptionDetailsContent.setText(ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_0530b));
                                expandView(detailsViewContainer, expandDetails, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {}
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        detailsProgressWheel.animate()
                                                .alpha(0)
                                                .setDuration(200)
                                                .start();
                                        TextView detailsTitle = (TextView) detailsViewContainer.findViewById(R.id.subscription_details_title);
                                        TextView detailsText = (TextView) detailsViewContainer.findViewById(R.id.subscription_details_txt);
                                        detailsTitle.animate()
                                                .alpha(1)
                                                .setDuration(200)
                                                .setStartDelay(50)
                                                .start();
                                        detailsText.animate()
                                                .alpha(1)
                                                .setDuration(200)
                                                .setStartDelay(50)
                                                .start();
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {}
                                });
                            }
                        });
                        // Starts the fetch; its outcome arrives through one of the two listener
                        // methods above.
                        subscription.retrieveSubscriptionDetailsFromServer();
                    } else {
                        // Details already loaded: no wheel and no fetch, and lines carry no "- "
                        // prefix, unlike the fetched path.
                        subscriptionDetailsContent.setText("");
                        for(Subscription.Product productItem : subscription.accessDetails().getProductList()) {
                            // In demo mode, or with no VIN object, product names are shown as
                            // received; otherwise they pass through getProductNameDebranding.
                            if (LoginDataInterface.getInstance().demoModeOn || vinObj == null){
                                subscriptionDetailsContent.append(productItem.getProductName() + "\n");
                            } else {
                                subscriptionDetailsContent.append(getProductNameDebranding(vinObj.brandCode, productItem.getProductName()) + "\n");
                            }
                        }
                        expandView(detailsViewContainer, expandDetails, new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailsProgressWheel.animate()
                                        .alpha(0)
                                        .setDuration(200)
                                        .start();
                                TextView detailsTitle = (TextView) detailsViewContainer.findViewById(R.id.subscription_details_title);
                                TextView detailsText = (TextView) detailsViewContainer.findViewById(R.id.subscription_details_txt);
                                // The title and text are null-checked here before animating, which
                                // the two fetched-path handlers do not do.
                                if (detailsTitle!=null) {
                                    detailsTitle.animate()
                                            .alpha(1)
                                            .setDuration(200)
                                            .setStartDelay(50)
                                            .start();
                                }
                                if (detailsText!=null) {
                                    detailsText.animate()
                                            .alpha(1)
                                            .setDuration(200)
                                            .setStartDelay(50)
                                            .start();
                                }
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        });
                    }
                } else {
                    // Open panel: collapse it, and the animation's end handler sets GONE so the
                    // next tap opens it again.
                    collapseView(detailsViewContainer, expandDetails);
                }
            }
        });
        return vi;
    }

    /**
     * Maps a product name to the name shown for the given brand code by running three checks in
     * order, each seeing the result of the one before. For example, brand "83" with "ECO:DRIVE"
     * gives "Efficient Drive", since the comparisons ignore case. "Gskill" becomes
     * R.string.dna_subtitle_name for brand "83", or the brand's title from ThemeUtils for any
     * other brand. Any name equal to the HMI_TXT_0902 string becomes the facebook_checkin string.
     * Names that match none of these are returned unchanged.
     */
    private String getProductNameDebranding(String brandCode, String productName) {
        String debrandedName = productName;
        if (brandCode.equalsIgnoreCase("83") && debrandedName.equalsIgnoreCase("eco:Drive")) {
            debrandedName = "Efficient Drive";
        }
        if(debrandedName.equalsIgnoreCase("Gskill")){
            if(brandCode.equalsIgnoreCase("83")){
                debrandedName = getContext().getString(R.string.dna_subtitle_name);
            }else {
                debrandedName = getContext().getString(ThemeUtils.getTitle(brandCode));
            }
        }
        if(debrandedName.equalsIgnoreCase(getContext().getString(R.string.HMI_TXT_0902))){
            debrandedName = getContext().getString(R.string.facebook_checkin);
        }
        return debrandedName;
    }

    private void expandView(final View detailsViewContainer, final View expandForwardButton, Animation.AnimationListener animationListener) {
        // Measures the panel's full content height before showing it, so the animation knows where
        // to stop. The width is pinned to the parent's width when the parent has been laid out; a
        // width of 0 means no layout yet, so the width is left unspecified. The height is always
        // unspecified, so the measured height is the whole content.
        final int parentWidth = ((View) detailsViewContainer.getParent()).getWidth();
        detailsViewContainer.measure(parentWidth > 0
                        ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = detailsViewContainer.getMeasuredHeight();

        // Made visible only after measuring, so ExpandAnimation can grow it from its starting size
        // up to targetHeight.
        detailsViewContainer.setVisibility(View.VISIBLE);

        ExpandAnimation expandAnimation = new ExpandAnimation();
        expandAnimation.setViewToExpand(detailsViewContainer);
        expandAnimation.setTargetHeight(targetHeight);

        expandForwardButton.animate()
                .rotation(180.0f)
                .setDuration(200)
                .start();

        expandAnimation.setDuration(200);
        // animationListener may be null, as on the first open of a row waiting for a fetch, when
        // nothing needs to run at the end.
        expandAnimation.setAnimationListener(animationListener);

        detailsViewContainer.startAnimation(expandAnimation);
    }

    private void collapseView(final View detailsViewContainer, final View expandForwardButton) {

        expandForwardButton.animate()
                .rotation(0.0f)
                .setDuration(200)
                .start();

        CollapseAnimation collapseAnimation = new CollapseAnimation();
        collapseAnimation.setViewToCollapse(detailsViewContainer);
        // Starts from the last measured height, which expandView set when it last opened this
        // panel.
        collapseAnimation.setInitialHeight(detailsViewContainer.getMeasuredHeight());
        collapseAnimation.setDuration(200);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // GONE is set only when the animation ends, so the panel stays in layout while it
                // shrinks.
                detailsViewContainer.setVisibility(View.GONE);
            }
        });

        detailsViewContainer.startAnimation(collapseAnimation);
    }
}
