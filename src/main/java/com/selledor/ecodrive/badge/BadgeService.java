package com.selledor.ecodrive.badge;

import static com.selledor.ecodrive.util.Utils.d;

import android.app.IntentService;
import android.content.Intent;

import com.torlelor.common.util.Utils;
import com.selledor.ecodrive.R;

/**
 * Awards badges for one vehicle from the journey data carried in each intent, then broadcasts one
 * combined congratulation message.
 */
public class BadgeService extends IntentService{
	private int mEcoIndex;
	private StringBuffer message;
	private String mVehicleId;
	private BadgeStore bStore;
	private float[] mStarsTravellerBadge;
	private double[] mDistanceTravellerBadge;
	private int mJourneyTot;
	private int mHalfJourney;
	private int mTotalJourney;

	public BadgeService(){
		super("com.selledor.ecodrive.BadgeService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs before any badge work so the foreground-notification decision is made for every
		// intent, even one without a vehicle.
		Utils.shouldShowForegroundNotification(this, intent);
		
		d("BadgeService: onHandleIntent");
		getExtra(intent);
		message = null;
		
    	Intent badgeMessageIntent = new Intent();
    	bStore = new BadgeStore(getApplicationContext());	
    	// All badge checks need a non-blank vehicle id because every stored value is keyed by it.
    	// Their order sets the order of lines in the message.
    	if (mVehicleId!=null && !mVehicleId.trim().equals("")){
    		/** drive_social badge */
    		excuteSocialBadge();
    		
    		/** traveller badge */
    		excuteTravellerBadge();
    		
    		/** drive_greenlover badge */
    		executeGreenLoverBadge();
    		
    		/** driving_king badge */
    		executeDrivingKingBadge();
    		
    		/** newbie badge */
    		executeNewbieBadge();
			
    	}

    	
    	// Broadcasts only when at least one badge line was added. Only receivers holding the named
    	// permission get it.
    	if (message!=null && message.length()>0){
    		badgeMessageIntent.setAction("com.selledor.ecodrive.badge.message");
    		badgeMessageIntent.putExtra("MESSAGE", message.toString());
    		
    		sendBroadcast(badgeMessageIntent, "com.selledor.ecodrivelibrary.permission");
    	}
	}

	/**
	 * newbie badge
	 */
	private void executeNewbieBadge() {
		d("newbie badge START");
		/** select */
		int bObtain = bStore.isBadge("newbie", mVehicleId);
		
		/** increment the number of journeys */
		bObtain++;
		
		/** obtain the newbie badge after of 25 journey */
		int limit = 25;
		
		// Every intent counts as one journey, so the counter is stored on each run, including runs
		// after the badge was won.
		long result = bStore.addItem("newbie", mVehicleId, bObtain);
		// addItem returns -1 only on a failed insert. The message fires exactly at 25, so journeys
		// 26 and later stay silent.
		if (result>-1 && bObtain==limit){
			d("newbie badge WON: "+bObtain+" vs "+limit);
			addText(R.string.ecodrive_newbie_badge_update_message);
		}
		d("newbie badge END");
	}

	/**
	 * // driving king badge
	 */
	private void executeDrivingKingBadge() {
		d("driving king badge START");
		/** select */
		long bObtain = bStore.isBadge("driving_king", mVehicleId);			
		/** if the driving_king badge is not still published.!!! I can, If I drive half of the journeys that I need to obtain the badge, obtain it 1 */
		if (bObtain==0 && mTotalJourney>0 && mTotalJourney>=mHalfJourney){
			d("driving king badge WON");
			long result = bStore.addItem("driving_king", mVehicleId, 1);
			if (result>-1){
				addText(R.string.ecodrive_driving_king_badge_update_message);
			}
		}
		d("driving king badge END");
	}

	/**
	 * green lover badge: eco index of at least 90
	 */
	private void executeGreenLoverBadge() {
		d("green lover badge START");
		/** select */
		long bObtain = bStore.isBadge("drive_greenlover", mVehicleId);			
		if (bObtain==0){
			// -1 is the default used when the eco index extra is absent.
			if (mEcoIndex!=-1 && mEcoIndex>=90){
				d("green lover badge WON");
				/** caricare il badge */
				long result = bStore.addItem("drive_greenlover", mVehicleId, 1);
				if (result>-1){
					addText(R.string.ecodrive_greenlover_badge_update_message);
				}
			}
		}
		d("green lover badge END");
	}

	/**
	 * // traveller badge request
	 */
	private void excuteTravellerBadge() {
		d("traveller badge START");
		// The stars and distance arrays are paired by index, so they must be non-empty and equal
		// in length.
		if (mStarsTravellerBadge!=null && mStarsTravellerBadge.length>0 
			&& mDistanceTravellerBadge!=null && mDistanceTravellerBadge.length>0
			&& mDistanceTravellerBadge.length==mStarsTravellerBadge.length){

			/** traveller: 200km and 4.5 stars */
			for (int i=0;i<mStarsTravellerBadge.length;i++){
				/** minimum distance and stars */
				if (mDistanceTravellerBadge[i]>=200 && mStarsTravellerBadge[i]>=4.5F){
					d("traveller badge won");
					/** select */
					long bObtain = bStore.isBadge("traveller", mVehicleId);
					if (bObtain==0){
						long result = bStore.addItem("traveller", mVehicleId, 1);
						if (result>-1){
							addText(R.string.ecodrive_traveller_badge_update_message);
							/** the badge is stored: stop here */
							return;
						}
					}
				}
			}
		}
		d("traveller badge END");
	}

	/**
	 * social badge
	 */
	private void excuteSocialBadge() {
		d("social badge START");
		/** select  */
		int bObtain = bStore.isBadge("drive_social", mVehicleId);
		d("social badge: CONDIVISIONI: "+bObtain+", limit is "+100);
		// This service never counts shares. At exactly 100 it stores 101 to mark the badge won
		// and congratulated, so the message appears only once.
		if (bObtain==100){
			d("social badge WON: "+bObtain+" vs "+100);
			long result = bStore.addItem("drive_social", mVehicleId, 101);
			if (result>-1){
				addText(R.string.ecodrive_social_king_badge_update_message);
			}
		}
		d("social badge END");
	}

	/**
	 * congratulations
	 * */
	private void addText(int textToAdd){
		if (message==null){
			message=new StringBuffer();
		}
		// The heading goes in once, before the first badge line. Each badge then adds its own "-"
		// line.
		if (message.length()==0){
			message.append(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_congratulation)+"\n");
		}
		message.append("-"+com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), textToAdd)+"\n");
	}

	/**
	 * get the extra datas
	 * */
	private void getExtra(Intent iall) {
		if (iall!=null){
			mStarsTravellerBadge = iall.getFloatArrayExtra("ecodrive.extra.vehicle.journey.stars");
			mDistanceTravellerBadge = iall.getDoubleArrayExtra("ecodrive.extra.vehicle.journey.distance");
			// -1 and 0 are the defaults used when an extra is missing.
			mEcoIndex = iall.getIntExtra("ecodrive.extra.vehicle.ecoindex",-1);
			mVehicleId = iall.getStringExtra("ecodrive.extra.vehicle");
			mJourneyTot = iall.getIntExtra("ecodrive.extra.vehicle.journey.tot",-1);
			mHalfJourney = iall.getIntExtra("ecodrive.extra.journeys_half",0);
			mTotalJourney = iall.getIntExtra("ecodrive.extra.journeys_total",0);
		}
	}

}
