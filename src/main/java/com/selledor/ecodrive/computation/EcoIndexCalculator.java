/*
 * Turns an array of journeys into one eco score by averaging each journey's eco index per calendar
 * day, then averaging those day values and rounding. computeEcoIndex walks the array backward from
 * its last element and groups adjacent journeys whose start times match in year, month and day,
 * using isSameDay. It then passes the day averages to getEcoIndex.
 */
package com.selledor.ecodrive.computation;

import com.torlelor.common.ecodriveModel.Journey;
import com.selledor.ecodrive.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class EcoIndexCalculator {

	public static int computeEcoIndex(Journey[] ja) {
		ArrayList<Double> dayAvgIndex = new ArrayList<Double>();
		Calendar day=ja[ja.length-1].getStartTime();
		int totIndex=0;
		int daycount=1;
		int jInDayCount=0;
		// Only adjacent journeys are grouped, so same-day journeys must sit next to each other.
		// The first journey of a sixth distinct day closes the fifth day and raises daycount to 6,
		// which ends the loop. That keeps at most five day averages.
		for(int i=ja.length-1; i>=0 && daycount<=5;i--){
			if(!isSameDay(day,ja[i].getStartTime())){
				//nuovo giorno
				double DayIndex = (double) totIndex/jInDayCount ;
				Utils.shortLong(" INDEX medio "+DayIndex+" DATA "+ day.get(Calendar.MONTH)+day.get(Calendar.MONTH)+day.get(Calendar.DAY_OF_MONTH ));
				day=ja[i].getStartTime();
				dayAvgIndex.add(DayIndex);
				totIndex=ja[i].getEcoIndex();
				daycount++;
				jInDayCount=1;
			}else{
				//stesso giorno
				totIndex=totIndex+ja[i].getEcoIndex();
				jInDayCount++;
				
			}
		}
		if(daycount<=5){
			double DayIndex = (double) totIndex/jInDayCount ;
			dayAvgIndex.add(DayIndex);
		}
		return getEcoIndex(dayAvgIndex);
	}

	private static boolean isSameDay(Calendar date1, Calendar date2) {
		return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) && date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)
				&& date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH);
	}

	private static int getEcoIndex(ArrayList<Double> daysIndexes) {
		double result = 0;
		for (Double dayIndex : daysIndexes) {
			result += dayIndex;
		}
		Utils.shortLong("Index " + result + " List size " + daysIndexes.size());
		// Adding 0.5 before the int cast rounds halves up: day averages 72.0 and 75.0 give 73.5 +
		// 0.5 = 74.
		return (int) (result / daysIndexes.size() + 0.5);
	}
}
