/*
 * Binds ServiceStatus items to list rows. Each row shows the name, the status text and icon, an
 * optional expiry date, and a details panel that is animated open or closed according to the
 * item's expanded flag. A tap toggles that row's flag, clears the flag on every other item in
 * data, and calls notifyDataSetChanged, so at most one row ends up expanded and getView redraws
 * every row with the new state. The details text comes from the item's catalogue entries, from the
 * default VIN's VINObject in LoginDataInterface, and from the shared SubscriptionCatalogueManager.
 * setData has to run before any tap, because the click handler walks data.
 */
package com.torlelor.uc.subscriptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.animations.CollapseAnimation;
import com.torlelor.uc.animations.ExpandAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ServicesStatusArrayAdapter extends ArrayAdapter<ServiceStatus> {

    /**
     * Created once from the constructor's context and reused by every getView call that has no
     * recycled row.
     */
    LayoutInflater mInflater;
    /**
     * Kept next to the adapter's own item list, because the click handler needs to reach every
     * item to collapse the others. It stays null until setData runs.
     */
    List<ServiceStatus> data;

    public ServicesStatusArrayAdapter(Context context) {
        super(context, R.layout.service_status_item);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * clear followed by addAll replaces the adapter's contents. data keeps the caller's list
     * reference, so later outside changes to that list reach the click handler but not the
     * displayed rows until setData is called again.
     */
    public void setData(List<ServiceStatus> data) {
        clear();
        this.data = data;
        addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        // Check if an existing view is being reused, otherwise inflate the
        // view
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.service_status_item, parent,
                    false);
        } else {
            rowView = convertView;
        }

        // Reads the adapter's copy of the items, which setData keeps in the same order as data, so
        // position indexes both lists alike.
        final ServiceStatus subscription = getItem(position);
        final UCLTextView subscriptionName = (UCLTextView) rowView.findViewById(R.id.subscription_name_item);
        final ImageView subscriptionStatusIcon = (ImageView) rowView.findViewById(R.id.subscription_status_icon_item);
        final TextView subscriptionStatusText = (TextView) rowView.findViewById(R.id.subscription_status_text_item);
        final TextView subscriptionExpiryDate = (TextView) rowView.findViewById(R.id.subscription_expiry_date_item);
        final View subscriptionDetailsContainer = rowView.findViewById(R.id.subscription_details_container);
        final TextView subscriptionDetailsText = (TextView) rowView.findViewById(R.id.subscription_details_txt);
        final TextView subscriptionDetailsTitle = (TextView) subscriptionDetailsContainer.findViewById(R.id.subscription_details_title);
        final ProgressBar subscriptionDetailsProgressWheel = (ProgressBar) rowView.findViewById(R.id.subscription_details_progressbar);
        // Hidden on every bind so that a recycled row never shows a spinner left over from an
        // earlier item.
        subscriptionDetailsProgressWheel.setVisibility(View.GONE);
        final ImageView subscriptionDetailsExpander = (ImageView) rowView.findViewById(R.id.forward);

        // Looked up again on every bind and may be null; each use below checks for that.
        VINObject vinobject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

        if (!TextUtils.isEmpty(subscription.getName())) {
            // UCLTextView shows the name in upper case and renders the registered-character string
            // as subscript text.
            subscriptionName.setTextAndSubscriptPartialText(subscription.getName().toUpperCase(), getContext().getString(R.string.registered_character));
        } else {
            subscriptionName.setTextAndSubscriptPartialText("SUBSCRIPTION", getContext().getString(R.string.registered_character));
        }

        // The stored date is expected as yyyy-MM-dd and shown as dd-MM-yyyy, so year, month and
        // day come out reversed. parse reads from the start of the string, so trailing time text
        // is ignored. On a parse failure the row keeps whatever expiry text the recycled view
        // already had.
        if (!TextUtils.isEmpty(subscription.getExpiration())) {

            SimpleDateFormat incomeFormatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outcomeFormatter = new SimpleDateFormat("dd-MM-yyyy");

            try {
                String dateIn = subscription.getExpiration();
                String dateOut = outcomeFormatter.format(incomeFormatter.parse(dateIn));
                // ST_01_07 serves as a format pattern that takes the reformatted date as its
                // single argument.
                subscriptionExpiryDate.setText(String.format(rowView.getContext().getString(R.string.ST_01_07), dateOut));
            } catch (ParseException e) {
                MessageUtility.printStackTrace(e);
            }

        }

        SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue();
        if (subscriptionCatalogue != null && subscriptionCatalogue.isValid()) {
            subscriptionCatalogue.getGapFillerErrorCode();
        }

        // Set the status text and icon
        String status = subscription.getStatus();
        // The icon is chosen by comparing status with the same strings ServiceStatus sets:
        // ST_01_03 shows ok and ST_01_05 shows no. Any other value, ST_01_04 included, shows the
        // expiring icon.
        subscriptionStatusText.setText(status);
        if (status.contentEquals(ContextApplication.getContext().getString(
                R.string.ST_01_03))) {
            subscriptionStatusIcon.setImageDrawable(ContextCompat.getDrawable(
                    parent.getContext(), R.drawable.ok));
        } else if (status.contentEquals(ContextApplication.getContext().getString(
                R.string.ST_01_05))) {
            subscriptionStatusIcon.setImageDrawable(ContextCompat.getDrawable(
                    parent.getContext(), R.drawable.no));
        } else {
            subscriptionStatusIcon.setImageDrawable(ContextCompat.getDrawable(
                    parent.getContext(), R.drawable.expiring_service_icon));
        }
        // Hide the expiration date if the expiration string is empty or the subscription is expired
        subscriptionExpiryDate.setVisibility(subscription.isExpirationEmpty() || subscription.isExpired() ? View.GONE : View.VISIBLE);

        // If the subscription is expanded, show the details
        if (subscription.isExpanded()) {

            // Cleared first because the text below is appended and the row view may be recycled
            // from another item.
            subscriptionDetailsText.setText("");
            subscriptionDetailsTitle.setText(TextUtils.concat(getContext().getString(R.string.ST_02_01), "\n", getContext().getString(R.string.ST_02_02)));

            // For the UC live service the text lists each catalogue item, named raw in demo mode
            // and otherwise passed through getProductNameDebranding. When the vehicle lacks UC
            // live, the title becomes ST_03_01 and no items are listed. Either way an expired or a
            // still-active closing line follows.
            if (subscription.isUCLive()) {
                // Check UCLive code here
                if (vinobject != null && vinobject.hasUCLive()) {
                    for (SubscriptionCatalogueItem ucLiveService : subscription.getSubscriptions()) {
                        if(LoginDataInterface.getInstance().demoModeOn){
                            subscriptionDetailsText.append("- " + ucLiveService.getName() + "\n");
                        } else {
                            subscriptionDetailsText.append("- " + getProductNameDebranding(vinobject.brandCode, ucLiveService.getName()) + "\n");
                        }

                    }
                } else {

                    subscriptionDetailsTitle.setText(ContextApplication.getContext().getString(R.string.ST_03_01));
                }

                if (subscription.isExpired()) {
                    subscriptionDetailsText.append("\n" + ContextApplication.getContext().getString(R.string.ST_03_02));
                } else {

                    subscriptionDetailsText.append("\n" + ContextApplication.getContext().getString(R.string.HMI_TXT_0531));
                }

            } else {

                // For other services, an ST_01_05 status gets fixed title and text. Any other
                // status gets the grouped service list built below.
                if (status.contentEquals(ContextApplication.getContext().getString(
                        R.string.ST_01_05))) {
                    subscriptionDetailsTitle.setText(getContext().getString(R.string.ST_02_01));
                    subscriptionDetailsText.setText(TextUtils.concat(
                            ContextApplication.getContext().getString(R.string.ST_03_01),
                            "\n", "\n", ContextApplication.getContext().getString(R.string.ST_03_02)));
                } else {

                    StringBuilder servicesStringBuilder = new StringBuilder();

                    // Append the Service names from Subscriptions
                    boolean myAssistantHeaderAdded = false;
                    // The outer loop follows the subscription's item order. The break stops after
                    // the first matching name, so each item is listed once. The ST_02_03 header is
                    // written once, before the first match.
                    for (SubscriptionCatalogueItem myServiceItem : subscription
                            .getSubscriptions()) {
                        for (String name : SubscriptionCatalogueUtils.getMyAssistantServices()) {
                            if (myServiceItem.getName().equals(name)) {

                                if (!myAssistantHeaderAdded) {
                                    servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.ST_02_03));
                                    myAssistantHeaderAdded = true;
                                }

                                servicesStringBuilder.append("\n");
                                servicesStringBuilder.append(SubscriptionCatalogueUtils.getMyAssistantServiceNameFromId(myServiceItem.getName()));
                                break;
                            }
                        }
                    }

                    // The blank line that separates groups is added only when the group wrote
                    // something.
                    if (myAssistantHeaderAdded) {
                        servicesStringBuilder.append("\n");
                        servicesStringBuilder.append("\n");
                    }

                    // Now start with RemoteControl services
                    boolean remoteServiceHeader = false;
                    // Here the loops are nested the other way, so the order follows
                    // getMyRemoteControlServices, and each remote service is listed at most once
                    // even if several items carry its name.
                    for (String remoteService : SubscriptionCatalogueUtils.getMyRemoteControlServices()) {
                        for (SubscriptionCatalogueItem item : subscription.getSubscriptions()) {
                            if (item.getName().equals(remoteService)) {

                                if (!remoteServiceHeader) {
                                    servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.ST_02_07));
                                    remoteServiceHeader = true;
                                }

                                servicesStringBuilder.append("\n");
                                servicesStringBuilder.append(SubscriptionCatalogueUtils.getRemoteControlServiceNameFromId(item.getName()));
                                break;
                            }
                        }
                    }

                    if (remoteServiceHeader) {
                        servicesStringBuilder.append("\n");
                        servicesStringBuilder.append("\n");
                    }

                    if (vinobject != null) {
                        // Now adding myCar, myJourney and myEControl
                        boolean myCarAdded;
                        boolean myJourneyAdded;
                        boolean myEControlAdded;
                        // true when the vehicle has no active service
                        boolean vinObjectMycarActivationStatus = vinobject.getHasActiveService() == VINObject.ServiceType.NONE;
                        // myCar is also shown when the vehicle has a gap filler, whatever the
                        // catalogue reports for it.
                        myCarAdded = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Mycar, vinObjectMycarActivationStatus) || vinobject.hasGapFiller();

                        myJourneyAdded = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Myjourney, vinObjectMycarActivationStatus);
                        myEControlAdded = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.MyEControl, vinObjectMycarActivationStatus);

                        // Each available service adds its title and a blank line, in the fixed
                        // order myCar, myJourney, myEControl.
                        if (myCarAdded) {
                            servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.ST_02_12));
                            servicesStringBuilder.append("\n");
                            servicesStringBuilder.append("\n");
                        }
                        if (myJourneyAdded) {
                            servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.TR_00_01));
                            servicesStringBuilder.append("\n");
                            servicesStringBuilder.append("\n");
                        }
                        if (myEControlAdded) {
                            servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.BEV_UM_01));
                            servicesStringBuilder.append("\n");
                            servicesStringBuilder.append("\n");
                        }
                    }

                    // isExpired is true for an empty date as well, so the emptiness test keeps
                    // empty-date items on the ST_02_13 line instead of ST_03_01.
                    if (!subscription.isExpirationEmpty() && subscription.isExpired()) {
                        servicesStringBuilder.append("\n");
                        servicesStringBuilder.append("\n");
                        servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.ST_03_01));
                        servicesStringBuilder.append("\n");
                    } else {
                        servicesStringBuilder.append("\n");
                        servicesStringBuilder.append("\n");
                        servicesStringBuilder.append(ContextApplication.getContext().getString(R.string.ST_02_13));
                    }
                    // Appended to the text cleared at the start of the expanded branch, so it is
                    // the only content for this item.
                    subscriptionDetailsText.append(servicesStringBuilder.toString());
                }
            }

            // Show the subscription details
            expandView(subscriptionDetailsContainer, subscriptionDetailsExpander,
                    new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        // Once the panel has grown, the progress bar fades out and the title and
                        // text fade in over 200 ms after a 50 ms delay. The title is also set
                        // VISIBLE. Both views are found again through the container and skipped if
                        // missing.
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            subscriptionDetailsProgressWheel.animate().alpha(0)
                                    .setDuration(200).start();

                            TextView subscriptionDetailsTitle = (TextView) subscriptionDetailsContainer.findViewById(R.id.subscription_details_title);
                            TextView subscriptionDetailsTxt = (TextView) subscriptionDetailsContainer.findViewById(R.id.subscription_details_txt);

                            if (subscriptionDetailsTitle != null) {
                                subscriptionDetailsTitle.animate().alpha(1)
                                        .setDuration(200).setStartDelay(50).start();
                                subscriptionDetailsTitle.setVisibility(View.VISIBLE);
                            }

                            if (subscriptionDetailsTxt != null) {
                                subscriptionDetailsTxt.animate().alpha(1)
                                        .setDuration(200).setStartDelay(50).start();
                            }
                        }
                    });

        } else {
            // Collapse the view for details
            collapseView(subscriptionDetailsContainer,
                    subscriptionDetailsExpander);
        }
        // Set again on every bind so the listener captures this row's position and item, not those
        // of an earlier item shown in a recycled view.
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Expand or collapse subscription details view
                for (int i = 0; i < data.size(); i++) {
                    // Example: with row 2 expanded, tapping row 0 expands row 0 and collapses row
                    // 2, and tapping row 0 again collapses it, leaving no row expanded.
                    if (position == i) {
                        subscription
                                .setExpanded(!subscription.isExpanded());
                    } else {
                        data.get(i).setExpanded(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return rowView;
    }



    /**
     * Maps a raw product name to the name shown for a brand code; all comparisons ignore case, and
     * a null name gives an empty string. For brand 83, eco:Drive becomes Efficient Drive. Gskill
     * becomes dna_subtitle_name for brand 83 and otherwise the brand's title from ThemeUtils. A
     * name equal to the HMI_TXT_0902 string is replaced by the facebook_checkin string resource.
     */
    private String getProductNameDebranding(String brand,String productName) {
        String resPn="";
        if(productName==null) return resPn;

        if(brand.equalsIgnoreCase("83")&&productName.equalsIgnoreCase("eco:Drive")){
            productName="Efficient Drive";
        }

        if(productName.equalsIgnoreCase("Gskill")){
            if(brand.equalsIgnoreCase("83")){
                productName=getContext().getString(R.string.dna_subtitle_name);
            }else{
                productName=getContext().getString(ThemeUtils.getTitle(brand));
            }
        }
        if (productName.equalsIgnoreCase(getContext().getString(R.string.HMI_TXT_0902))){
            productName = getContext().getString(R.string.facebook_checkin);
        }
        return productName;
    }

    /**
     * Measures the panel at the parent's width, or unconstrained while the parent is not laid out
     * and reports width 0, with unbounded height to get the full content height. It then makes the
     * panel visible and lets ExpandAnimation grow it to that height over 200 ms while the arrow
     * rotates to 270 degrees. The caller's listener receives the end of the animation.
     */
    private void expandView(View detailsView, View buttonView, Animation.AnimationListener latestStateAnimationListener) {
        // Assuming that the measuredHeight represents the expanded height
        final int parentWidth = ((View) detailsView.getParent()).getWidth();
        detailsView.measure(parentWidth > 0
                        ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = detailsView.getMeasuredHeight();

        // Make the Details view visible
        detailsView.setVisibility(View.VISIBLE);

        // Create expand animation
        final ExpandAnimation expandAnimation = new ExpandAnimation();
        expandAnimation.setViewToExpand(detailsView);
        expandAnimation.setTargetHeight(targetHeight);

        buttonView.animate().rotation(270).setDuration(200).start();

        // Start the animation
        expandAnimation.setDuration(200);
        expandAnimation.setAnimationListener(latestStateAnimationListener);
        detailsView.startAnimation(expandAnimation);
    }

    /**
     * Runs on every bind of a row that is not expanded, even one that is already collapsed. The
     * arrow turns to 90 degrees and the panel shrinks over 200 ms.
     */
    private void collapseView(final View detailsView, final View buttonView) {
        // Assuming that the height of the view is different than zero this
        // represents it is expanded

        // Rotate the button
        buttonView.animate().rotation(90).setDuration(200).start();

        // Create collapse animation
        final CollapseAnimation collapseAnimation = new CollapseAnimation();
        collapseAnimation.setViewToCollapse(detailsView);
        // The starting height is the last measured height, which is 0 for a panel that has never
        // been measured.
        collapseAnimation.setInitialHeight(detailsView.getMeasuredHeight());

        // Start the animation
        collapseAnimation.setDuration(200);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE at the end keeps the emptied panel from taking space in the row layout.
                detailsView.setVisibility(View.GONE);
            }
        });
        detailsView.startAnimation(collapseAnimation);
    }
}
