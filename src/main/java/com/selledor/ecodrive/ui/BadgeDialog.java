/*
 * Shows one of five badges, chosen by an index of 0 to 4, as either won or locked, with a title,
 * an image and a message. Views are looked up in onCreate and then filled by setupLayoutValues,
 * which setBadge reruns to switch badges in place. Image keys are the badge name plus a brand
 * suffix, which is empty with the first constructor and derived from the brand code with the
 * second. Won badges show a random line from a per-badge string array, locked ones a fixed string.
 */
package com.selledor.ecodrive.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.selledor.ecodrive.badge.BadgeMapping;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;

import java.security.SecureRandom;

public class BadgeDialog extends Dialog {
	private Context context;
	private int badgeIndex;
	private boolean badgesWon;
	private ImageView imgBadge;
	private TextView txtBagde, badge;
	private Typeface mTypeface;
	/**
	 * brandName is the suffix appended to image keys; brandCode is set only by the second
	 * constructor.
	 */
	String brandName, brandCode;

	/**
	 * brandName is empty with this constructor, so the image key uses the unbranded images.
	 */
	public BadgeDialog(Context context, int badgeIndex, boolean badgesWon) {
		super(context);
		this.context = context;
		this.badgeIndex = badgeIndex;
		this.badgesWon = badgesWon;
		this.brandName = "";
		mTypeface = Utils.getTypeface(context, "Franks.ttf");
	}
	/**
	 * badgeIndex and badgesWon keep their defaults of 0 and false here, so the dialog shows the
	 * first badge as locked unless setBadge changes them.
	 */
	public BadgeDialog(Context context, String brandCode) {
		super(context);
		this.context = context;
		mTypeface = Utils.getTypeface(context, "Franks.ttf");
		this.brandCode=brandCode;
		this.GetBrandName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ecodrive_dialog_badge);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		// inizialize all componet
		this.inizializeViewComponent();
		// setup values
		this.setupLayoutValues();

	}

	/**
	 * Must run before setupLayoutValues, which writes into the three views found here.
	 */
	private void inizializeViewComponent() {
		// get TextView
		this.txtBagde = (TextView) this.findViewById(R.id.txt_bagde);
		// get ImageView
		this.imgBadge = (ImageView) this.findViewById(R.id.img_bagde);
		// get TextView
		this.badge = (TextView) this.findViewById(R.id.badge);

		// In the super app the dialog switches to a gray background and black text, with a gray
		// title background.
		if(Constants.LAUNCH_SUPER_APP ) {
			LinearLayout background = (LinearLayout) this.findViewById(R.id.content_dialog_badge);
			background.setBackgroundColor(this.getContext().getResources().getColor(android.R.color.darker_gray));
			this.txtBagde.setBackgroundColor(this.getContext().getResources().getColor(R.color.ecodrive_graphic_gray));
			this.txtBagde.setTextColor(this.getContext().getResources().getColor(android.R.color.black));
			this.badge.setTextColor(this.getContext().getResources().getColor(android.R.color.black));
		}
	}

	private void setupLayoutValues() {
		//Take your badge
		String currentBadge = BadgeMapping.mBadgesName[badgeIndex]+brandName;

		// currentBadge is built from mBadgesName before the switch, so an index outside that array
		// fails on the lookup even though the switch has a default. With brand code JEEP, the key
		// is the badge name followed by "_JEEP".
		switch (badgeIndex) {
		case 0:
			// Titles are keyed by the plain badge name, so the brand suffix affects only images.
			this.txtBagde.setText(BadgeMapping.bTitleMap.get(BadgeMapping.mBadgesName[badgeIndex]));
			// Won images come from the same map in both app modes; only locked images switch
			// between the super-app and middle maps.
			if (badgesWon) {
				this.imgBadge.setImageResource(BadgeMapping.bImageMapMiddle.get(currentBadge));
				this.badge.setText(message(R.array.ecodrive_badge_newbie));
            }else {
				if(Constants.LAUNCH_SUPER_APP)
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapSuperApp.get(currentBadge));
                else
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapMiddle.get(currentBadge));
			this.badge.setText(this.getContext().getString(R.string.ecodrive_no_won_newbie_badge));
                
            }
			break;
		case 1:
			this.txtBagde.setText(BadgeMapping.bTitleMap.get(BadgeMapping.mBadgesName[badgeIndex]));
			if (badgesWon) {
                this.imgBadge.setImageResource(BadgeMapping.bImageMapMiddle.get(currentBadge));
                this.badge.setText(message(R.array.ecodrive_badge_social));
            }else {
				if(Constants.LAUNCH_SUPER_APP)
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapSuperApp.get(currentBadge));
				else
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapMiddle.get(currentBadge));

				this.badge.setText(this.getContext().getString(R.string.ecodrive_no_won_social_badge));
            }
			break;
		case 2:
			this.txtBagde.setText(BadgeMapping.bTitleMap.get(BadgeMapping.mBadgesName[badgeIndex]));
			if (badgesWon) {
                this.imgBadge.setImageResource(BadgeMapping.bImageMapMiddle.get(currentBadge));
                this.badge.setText(message(R.array.ecodrive_badge_traveller));
            }else {
				if(Constants.LAUNCH_SUPER_APP)
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapSuperApp.get(currentBadge));
				else
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapMiddle.get(currentBadge));

                this.badge.setText(this.getContext().getString(R.string.ecodrive_no_won_traveller_badge));
            }
			break;
		case 3:
			this.txtBagde.setText(BadgeMapping.bTitleMap.get(BadgeMapping.mBadgesName[badgeIndex]));
			if (badgesWon) {
                this.imgBadge.setImageResource(BadgeMapping.bImageMapMiddle.get(currentBadge));
                this.badge.setText(message(R.array.ecodrive_badge_driving_king));
            }else {
				if(Constants.LAUNCH_SUPER_APP)
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapSuperApp.get(currentBadge));
				else
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapMiddle.get(currentBadge));
                this.badge.setText(this.getContext().getString(R.string.ecodrive_no_won_driving_king_badge));
            }
			break;
		case 4:
			this.txtBagde.setText(BadgeMapping.bTitleMap.get(BadgeMapping.mBadgesName[badgeIndex]));
			if (badgesWon) {
                this.imgBadge.setImageResource(BadgeMapping.bImageMapMiddle.get(currentBadge));
                this.badge.setText(message(R.array.ecodrive_badge_green_lover));
            } else {
				if(Constants.LAUNCH_SUPER_APP)
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapSuperApp.get(currentBadge));
				else
					this.imgBadge.setImageResource(BadgeMapping.bLockImageMapMiddle.get(currentBadge));

                this.badge.setText(this.getContext().getString(R.string.ecodrive_no_won_green_lover_badge));
            }
			break;
		// Any other index leaves the views unchanged apart from the font set below.
		default:
			break;
		}
		
		// The font is applied on every run, including reruns from setBadge.
		txtBagde.setTypeface(mTypeface);
		Log.i("TAG", "setup in dialog complete");
	}

	/**
	 * Picks a random entry with SecureRandom; an empty array makes nextInt throw
	 * IllegalArgumentException. With three messages, i is 0, 1 or 2.
	 */
	private CharSequence message(int idRes){
		SecureRandom random = new SecureRandom();
		String[] messages = context.getApplicationContext().getResources().getStringArray(idRes);
		int i = random.nextInt(messages.length);
		return messages[i];
	}

	/**
	 * setupLayoutValues writes to views found in onCreate, so this must be called only after the
	 * dialog has been created.
	 */
	public void setBadge(int index, boolean isWon) {
		badgeIndex = index;
		badgesWon = isWon;
		setupLayoutValues();
	}
	private void GetBrandName(){

		// Four brand codes get an underscore plus the code as suffix, so LANCIA gives "_LANCIA".
		// Any other code gives an empty suffix and thus the unbranded image keys.
		switch (brandCode) {
			case "JEEP":
				brandName = "_" + this.brandCode;
				break;
			case "ALFA_ROMEO":
				brandName = "_" + this.brandCode;
				break;
			case "LANCIA":
				brandName = "_" + this.brandCode;
				break;
			case "ABARTH":
				brandName = "_" + this.brandCode;
				break;
			default:
				brandName = "";
				break;
		}
	}

}
