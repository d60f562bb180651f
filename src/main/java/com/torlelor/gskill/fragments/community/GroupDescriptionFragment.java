/*
 * Shows a group's localized description and up to three of its photos, looking the group up in the
 * default Realm by the id passed in the fragment arguments. The photo list is the main picture, if
 * any, followed by the photo URLs of the group's resources in resourceID order, skipping empty
 * ones. Picasso loads the first three entries into the big picture and the two small pictures.
 * Tapping a picture rebuilds the same list and opens PhotoGalleryActivity at that picture's index,
 * so both builds must keep the same order.
 */
package com.torlelor.gskill.fragments.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.Resource;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.PicassoCacheUtil;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.PhotoGalleryActivity;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show the description and pictures of a group.
 */
public class GroupDescriptionFragment extends FragmentBase {

    private TextView description;
    private ImageView bigPicture;
    private ImageView smallPicture1;
    private ImageView smallPicture2;
    /**
     * Group found from the arguments; it stays null when there are no arguments or no match, in
     * which case the views stay empty and taps open nothing.
     */
    private Group group;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.gskills_group_description_fragment, container, false);
        this.description = (TextView) v.findViewById(R.id.description);
        this.bigPicture = (ImageView) v.findViewById(R.id.big_picture);
        this.smallPicture1 = (ImageView) v.findViewById(R.id.small_picture_1);
        this.smallPicture2 = (ImageView) v.findViewById(R.id.small_picture_2);

        if (getArguments() != null) {
            String groupId = this.getArguments().getString("GROUP_ID_KEY");
            // The id comes from the caller under GROUP_ID_KEY; findFirst yields null when no group
            // has that id.
            this.group = getDefaultRealm().where(Group.class).equalTo("groupID", groupId).findFirst();
            if (this.group != null) {

                this.description.setText(TrackUtils.getLocalizedText(this.group.getDescription()));

                // Example: no main picture and resources with photos at ids 1 and 3 give a list of
                // two URLs, so the big picture and the first small picture load and the second
                // small picture stays empty.
                List<String> photos = new ArrayList<>();

                if (!Functions.stringIsNullOrEmpty(this.group.getMainPicture())) {
                    photos.add(this.group.getMainPicture());
                }

                // Group resources sorted by id
                RealmResults<Resource> resources = this.group.getResources().where().findAllSorted("resourceID");

                for (Resource r : resources) {
                    if (Functions.stringIsNullOrEmpty(r.getPhotoURL())) {
                        continue;
                    }
                    photos.add(r.getPhotoURL());
                }

                if (photos.size() > 0) {
                    Picasso.get()
                            .load(photos.get(0))
                            .into(bigPicture);
                }

                if (photos.size() > 1) {
                    Picasso.get()
                            .load(photos.get(1))
                            .into(smallPicture1);
                }

                if (photos.size() > 2) {
                    Picasso.get()
                            .load(photos.get(2))
                            .into(smallPicture2);
                }

                PicassoCacheUtil.clearImageDiskCache(ContextApplication.getContext());
            }
        }

        // Each picture opens the gallery at its own slot in the photo list: 0 for the big picture,
        // and 1 and 2 for the small ones.
        this.bigPicture.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                openPhotoGallery(0);
            }
        });

        this.smallPicture1.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                openPhotoGallery(1);
            }
        });

        this.smallPicture2.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                openPhotoGallery(2);
            }
        });

        return v;
    }

    /**
     * Opens the photo gallery to the specified position in the photo array.
     *
     * @param startIndex starting index in the array
     */
    private void openPhotoGallery(int startIndex) {

        if (this.group == null) {
            return;
        }

        // Built the same way as in onCreateView, so index 1 here is the URL shown in the first
        // small picture.
        List<String> photos = new ArrayList<>();

        if (!Functions.stringIsNullOrEmpty(this.group.getMainPicture())) {
            photos.add(this.group.getMainPicture());
        }

        // Group resources sorted by id
        RealmResults<Resource> resources = this.group.getResources().where().findAllSorted("resourceID");

        for (Resource r : resources) {
            if (Functions.stringIsNullOrEmpty(r.getPhotoURL())) {
                continue;
            }
            photos.add(r.getPhotoURL());
        }

        // Nothing to show at the tapped position, so no gallery is opened.
        if (startIndex >= photos.size()) {
            return;
        }

        // The gallery receives the full URL array plus the start index, then the activity switches
        // with a fade-in and fade-out.
        String[] urlArray = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            urlArray[i] = photos.get(i);
        }

        Intent photoIntent = new Intent(getActivity(), PhotoGalleryActivity.class);
        photoIntent.putExtra("IMAGE_URLS_EXTRA_KEY", urlArray);
        photoIntent.putExtra("IMAGE_URLS_START_INDEX_KEY", startIndex);
        getActivity().startActivity(photoIntent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

}
