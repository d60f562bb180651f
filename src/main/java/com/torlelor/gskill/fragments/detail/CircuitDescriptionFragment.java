/*
 * Fills a track's description screen: length in km or miles, country, linkified HTML description
 * and up to three photos. onViewCreated finds the Track in the default Realm by the ID argument
 * and returns early, leaving the layout untouched, when it is missing. initUrls collects the image
 * URLs (main image first, then non-empty extra-info values) into urls. The three image views load
 * urls 0 to 2 and open PhotoGalleryActivity at their own index. Tapping before initUrls runs, or
 * when it found nothing, does nothing, because urls is still null.
 */
package com.torlelor.gskill.fragments.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Address;
import com.torlelor.common.gskModel.ExtraInfo;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.PicassoCacheUtil;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.PhotoGalleryActivity;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CircuitDescriptionFragment extends FragmentBase {

    private Track track;
    private TextView lenght,country,description;
    private ImageView bigPicture, smallPicture1, smallPicture2;

    /**
     * Kilometres per mile; dividing a distance in kilometres by it gives miles.
     */
    private final double ONE_MILE = 1.609344;

    /**
     * Null until initUrls finds at least one image; it may hold more than three entries, which
     * only the gallery shows.
     */
    private String[] urls;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.gskills_circuit_description_fragment, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String id = "";

        if(getArguments()!=null){
            // A missing key falls back to "", which matches no track and triggers the early
            // return.
            id = getArguments().getString(TrackDetailsFragment.DETAIL_TRACK_ID_KEY, "");
        }

        track = getDefaultRealm().where(Track.class).equalTo("trackID", id).findFirst();
        if (track == null) return;

        lenght = (TextView) view.findViewById(R.id.lenght);
        country = (TextView) view.findViewById(R.id.country);
        description = (TextView) view.findViewById(R.id.description);

        bigPicture = (ImageView) view.findViewById(R.id.big_picture);
        smallPicture1 = (ImageView) view.findViewById(R.id.small_picture_1);
        smallPicture2 = (ImageView) view.findViewById(R.id.small_picture_2);

        bigPicture.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                openPhotoGallery(0);
            }
        });

        smallPicture1.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                openPhotoGallery(1);
            }
        });

        smallPicture2.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                openPhotoGallery(2);
            }
        });

        // Starts as "--" so that a distance that fails to parse in the miles branch still shows a
        // placeholder.
        StringBuilder length = new StringBuilder();
        length.append("--");
        if(SettingsManager.getGeneralUnitMeasurement(getActivity()) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C) {

            length.setLength(0);

            // In metric mode the stored distance string is shown as-is, with no parsing or
            // rounding.
            length.append(track.getDistance());
            length.append(" ");
            length.append(getString(R.string.gskills_km));

        }
        else {

            try{
                Double numericLenght = Double.parseDouble(track.getDistance());
                DecimalFormat format = new DecimalFormat("#0.000");

                // For example a distance of "5" becomes 5 / 1.609344 = 3.10686..., formatted as
                // "3.107".
                String text =format.format(numericLenght/ONE_MILE);

                // DecimalFormat uses the default locale's separator, so a comma decimal such as
                // "3,107" is turned back into "3.107".
                if (text.contains(",")){
                    text = text.replaceAll(",",".");
                }

                length.setLength(0);
                length.append(text);
                length.append(" ");
                length.append(getString(R.string.gskills_mi));
            }
            catch (NumberFormatException ex){
                MessageUtility.printStackTrace(ex);
            }
        }

        lenght.setText(length.toString());

        country.setText("--");

        TrackUtils.getStartCoordinate(track);

        Address address = track.getAddress();
        if(address!=null){
            country.setText(address.getCountry());
        }

        description.setText(Html.fromHtml(TrackUtils.getLocalizedDescription(track)));
        Linkify.addLinks(description, Linkify.ALL);

        initUrls();

        List<ImageView> iv = new ArrayList<>();
        iv.add(bigPicture);
        iv.add(smallPicture1);
        iv.add(smallPicture2);

        // Views and URLs are paired by index, so two URLs fill the big picture and the first small
        // one and leave the second small one empty.
        for(int i = 0;i<3 && urls != null && i < urls.length; i++) {
            if (!Functions.stringIsNullOrEmpty(urls[i])) {
                Picasso.get()
                        .load(urls[i])
                        .into(iv.get(i));
            }
        }

        PicassoCacheUtil.clearImageDiskCache(getContext());

    }

    private void openPhotoGallery(int startIndex) {
        // Nothing to show at the tapped position, so no gallery is opened.
        if (urls == null || startIndex >= urls.length) {
            return;
        }
        Intent i = new Intent(getActivity(), PhotoGalleryActivity.class);
        // The whole URL array is passed, so the gallery can page through every image, not only the
        // three on screen.
        i.putExtra("IMAGE_URLS_EXTRA_KEY", urls);
        i.putExtra("IMAGE_URLS_START_INDEX_KEY", startIndex);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Every entry it collects is non-empty, so the image views and the gallery never get a blank
     * URL.
     */
    private void initUrls(){
        List<String> result = new ArrayList<>();

        MessageUtility.inlineDebug("GSKILL TRACK IMAGE", "GSKILL TRACK IMAGE: "+track.getImage());
        if(!Functions.stringIsNullOrEmpty(track.getImage())){
            result.add(track.getImage());
        }





        for(int i = 0; i < track.getExtraInfo().size();i++){
            if(!Functions.stringIsNullOrEmpty(track.getExtraInfo().get(i).getValue())){
                result.add(track.getExtraInfo().get(i).getValue());
                MessageUtility.inlineDebug("GSKILL TRACK IMAGE", "GSKILL TRACK EXTRA_"+i+": "+ track.getExtraInfo().get(i).getValue());
            }
        }


        if(result.size()<=0){
            MessageUtility.inlineDebug("GSKILL TRACK IMAGE", "NO IMAGES ERROR");
            return;
        }

        urls = new String[result.size()];

        for (int i = 0; i < result.size(); i++) {
            urls[i] = result.get(i);
        }


    }
}
