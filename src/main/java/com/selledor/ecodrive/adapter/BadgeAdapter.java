/*
 * Fills a grid with one ImageView per badge, picking each picture from BadgeMapping tables by the
 * badge name at that position plus a brand suffix. The constructor stores the won map and works
 * out the suffix once. getView then sends each cell either to wonBadge, which builds a pressed,
 * focused and default state list, or to noWonBadge, which shows one locked image chosen by the
 * super-app flag.
 */
package com.selledor.ecodrive.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selledor.ecodrive.badge.BadgeMapping;
import com.selledor.ecodrive.constants.Constants;

import java.util.Map;

public class BadgeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Won flag per badge name, looked up with the name at the same position in
	 * BadgeMapping.mBadgesName.
	 */
	private Map<String, Boolean> badges;
	String brandCode;
	String brandName;

	// Constructor
	public BadgeAdapter(Context context, Map<String, Boolean> badges, String brandCode) {

		this.context = context;
		this.badges = badges;
		this.brandCode = brandCode;

		// brandName has to be set here, before any getView call, because both image builders
		// append it to the lookup key.
		GetBrandName();
	}

	public int getCount() {

		// With no badge data five cells are still shown, all locked; positions index mBadgesName,
		// so it needs at least getCount entries.
		if (badges != null && badges.size() > 0)
			return badges.size();

		else
			return 5;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		if (convertView == null) {
			imageView = new ImageView(context);

			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		} else {
			imageView = (ImageView) convertView;
		}

		if (badges != null && badges.size() > 0) {

			// Set Image
			if (badges.get(BadgeMapping.mBadgesName[position]))
				wonBadge(position, imageView);
			else
				noWonBadge(position, imageView);

		} else
			noWonBadge(position, imageView);

		return imageView;
	}

	private void wonBadge(int position, ImageView imageView) {
		StateListDrawable listDrawable = new StateListDrawable();
		String bImageKey = BadgeMapping.mBadgesName[position] + brandName;

		listDrawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(BadgeMapping.bImagePressedMap.get(bImageKey)));
		listDrawable.addState(new int[] { android.R.attr.state_focused }, context.getResources().getDrawable(BadgeMapping.bImagePressedMap.get(bImageKey)));
		// The empty state set matches every state, and StateListDrawable uses the first entry that
		// matches, so it has to be added after the pressed and focused states.
		listDrawable.addState(new int[] {}, context.getResources().getDrawable(BadgeMapping.bImageMap.get(bImageKey)));

		imageView.setImageDrawable(listDrawable);
		imageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	}

	private void noWonBadge(int position, ImageView imageView) {
		StateListDrawable listDrawable = new StateListDrawable();
		String bImageKey = BadgeMapping.mBadgesName[position] + brandName;

		if (Constants.LAUNCH_SUPER_APP) {
			listDrawable.addState(new int[] {}, context.getResources().getDrawable(BadgeMapping.bLockImageMapSuperApp.get(bImageKey)));

		} else {

			listDrawable.addState(new int[] {}, context.getResources().getDrawable(BadgeMapping.bLockImageMap.get(bImageKey)));

		}

		imageView.setImageDrawable(listDrawable);
		imageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		imageView.setClickable(false);

	}

	private void GetBrandName() {

		// Four brand codes give an underscore suffix, so for "JEEP" a badge name N becomes key
		// N_JEEP; any other code leaves the bare name.
		switch (brandCode) {

		case "JEEP":
			brandName = "_" + brandCode;
			break;

		case "ABARTH":
			brandName = "_" + brandCode;
			break;

		case "ALFA_ROMEO":
			brandName = "_" + brandCode;
			break;

		case "LANCIA":
			brandName = "_" + brandCode;
			break;

		default:
			brandName = "";
			break;
		}
	}
}
