package com.selledor.ecodrive.computation;

/**
 * Get the journey value to be displayed shown according to measure unit format
 * Use MeasureConverter.DISTANCE, MeasureConverter.VOLUME, MeasureConverter.EFFICIENCY, MeasureConverter.MASS to filter among parameters format
 *
 */
public class MeasureConverter {
	/**
	 * Parameter selectors are compared with ==. They are mutable statics, so reassigning one
	 * changes which branch matches.
	 */
	public static int DISTANCE = 0;
	public static int VOLUME = 1;
	public static int EFFICIENCY = 2;
	public static int MASS = 3;

	/**
	 * Equals the value Constants.checkMarketCode gives for GB, so GB markets take this branch.
	 */
	private static final String UK_CODE = "UK";
	private static final double ONE_MILE = 1.609;
	private static final double UK_GALLON = 4.546;

	private static final String US_CODE = "US";
	private static final double US_GALLON = 3.785;

	private static final double ONE_LB = 0.453;

	/**
	 * Converts metric values only for the exact, case-sensitive codes "US" and "UK". Any other
	 * market, or an unmatched parameter, returns the value unchanged. marketCodeKey must not be
	 * null.
	 */
	public static double convert(String marketCodeKey, double numericValue, int parameter) {
			
			if (marketCodeKey.equals(US_CODE)) {
				// U.S. (use the gallon that is 3.785 litres)
				if (parameter == DISTANCE) {
					// 100 km / 1.609 ≈ 62.15 miles. UK uses the same factor.
					return numericValue / ONE_MILE;
				}
				if (parameter == VOLUME) {
					return numericValue / US_GALLON;
				}
				// 20 km/l × (3.785 / 1.609) ≈ 47.05 miles per US gallon.
				if (parameter == EFFICIENCY) {
					// numericValue is km/l
					return numericValue * (US_GALLON / ONE_MILE);
				}
				if (parameter == MASS) {
					// 1 kg / 0.453 ≈ 2.21 lb.
					return numericValue/ONE_LB;
				}
			}
			if (marketCodeKey.equals(UK_CODE)) {
				// U.K. (which uses the Imperial gallon that is 4.546 litres)
				if (parameter == DISTANCE) {
					return numericValue/ONE_MILE;
				}
				if (parameter == VOLUME) {
					return numericValue / UK_GALLON;
				}
				if (parameter == EFFICIENCY) {
					// 20 km/l × (4.546 / 1.609) ≈ 56.51 miles per imperial gallon.
					return numericValue * (UK_GALLON / ONE_MILE);
				}
				if (parameter == MASS) {
					return numericValue/ONE_LB ;
				}
			}
			return numericValue;
	}


}
