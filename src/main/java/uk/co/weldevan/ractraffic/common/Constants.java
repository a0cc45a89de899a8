/*
 * Holds app-wide values as public static final fields. These are telephone numbers, two feed
 * endpoints, a fragment tag and web links for product, insurance and advice pages, with no
 * methods; other classes read the fields directly. It also holds two traffic-type codes (0 and 1)
 * and two route-type codes (1 and 2), which share the value 1, so a bare int does not say which
 * set it came from. Primitive and String fields set from literals are compile-time constants that
 * javac copies into each class using them, so a changed value only reaches callers that are
 * recompiled.
 */
package uk.co.weldevan.ractraffic.common;

/**
 * The class holds all final constants
 * 
 */
public class Constants
{
	/**
	 * Telephone number for help with using Traffic Premium service
	 */
	public static final String TELEPHONE_HELP_TRAFFIC_PREMIUM = "01632 960000";
	
	/**
	 * Telephone number to obtain a passcode for traffic premium
	 */
	public static final String TELEPHONE_LOGIN_GET_PASSCODE = "01632 960001";
	
	/**
	 * Tag of the map fragment
	 */
	public static final String MAP_FRAGMENT_TAG = "MAP";
	
	/**
	 * URL which is used to get the Incidents
	 */
	public static final String BASE_URL_TRAFFIC = "http://traffic.feeds.example/mobilegeorss2.aspx";
	
	/**
	 * URL which is used to get routes
	 */
	public static final String BASE_URL_ROUTE = "http://traffic.feeds.example/mobileroute2.aspx";
	
	/**
	 * Incidents traffic type
	 */
	public static final int TRAFFIC_TYPE_INCIDENTS = 0;

	/**
	 * Roadworks traffic type
	 */
	public static final int TRAFFIC_TYPE_ROADWORKS = 1;
	
	/**
	 * Constant for Shortest Route Type
	 */
	public static final int ROUTE_TYPE_SHORTEST = 1;
	
	/**
	 * Constant for Quickest Route Type
	 */
	public static final int ROUTE_TYPE_QUICKEST = 2;
	
	/**
	 * Flurry app id
	 */
	public static final String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";

	/**
	 * UK Breakdown cover (mobile website)
	 */
	public static final String PRODUCTS_UK_BREAKDOWN = "https://m.motoring.example/breakdown-cover/mobile/?utm_medium=umbr_app&utm_source=umbr_app_ukbd&utm_campaign=ukbd";
	
	/**
	 * European Breakdown cover
	 */
	public static final String PRODUCTS_EUROPEAN_BREAKDOWN = "https://m.motoring.example/breakdown-cover/european-breakdown-cover/";
	
	/**
	 * Accident Care
	 */
	public static final String PRODUCTS_ACCIDENT_ADVICE = "http://www.motoring.example/insurance/accident-legal/accident-care/";
	
	/**
	 * Telephone number to report a Breakdown if the user is in the UK
	 */
	public static final String TELEPHONE_BROKEN_DOWN_UK = "01632 960002";
	
	/**
	 * Telephone number to report a Breakdown if the user is in Europe
	 */
	public static final String TELEPHONE_BROKEN_DOWN_EUROPE = "00 33 1 99 00 00 01";
	
	/**
	 * Insurance
	 */
	public static final String INSURANCE_URL_CAR = "http://m.motoring.example/insurance/car-insurance/mobile/?utm_medium=umbr_app&utm_source=umbr_app_carins&utm_campaign=car_insurance";
	/**
	 * The remaining insurance links share one host and differ only in the product path segment.
	 * Each ends in /mobile with no trailing slash or query string, unlike the car link above,
	 * which carries tracking query parameters.
	 */
	public static final String INSURANCE_URL_VAN = "http://m.motoring.example/insurance/van-insurance/mobile";
	public static final String INSURANCE_URL_MOTORBIKE = "http://m.motoring.example/insurance/motorbike-insurance/mobile";
	public static final String INSURANCE_URL_CLASSIC_CAR = "http://m.motoring.example/insurance/classic-car-insurance/mobile";
	public static final String INSURANCE_URL_COMMERCIAL = "http://m.motoring.example/insurance/commercial-motor-insurance/mobile";
	public static final String INSURANCE_URL_DAY = "http://m.motoring.example/insurance/day-insurance/mobile";
	public static final String INSURANCE_URL_BUSINESS = "http://m.motoring.example/insurance/business-insurance/mobile";
	public static final String INSURANCE_URL_HOME = "http://m.motoring.example/insurance/home-insurance/mobile";
	public static final String INSURANCE_URL_CARAVAN = "http://m.motoring.example/insurance/caravan-insurance/mobile";
	public static final String INSURANCE_URL_MOTORHOME = "http://m.motoring.example/insurance/motorhome-insurance/mobile";
	public static final String INSURANCE_URL_LEGAL_EXPENSES = "http://m.motoring.example/insurance/legal-expenses/mobile";
	public static final String INSURANCE_URL_TRAVEL = "http://m.motoring.example/insurance/travel-insurance/mobile";
	public static final String INSURANCE_URL_LIFE = "http://m.motoring.example/insurance/life-insurance/mobile";
	public static final String INSURANCE_URL_PET = "http://m.motoring.example/insurance/pet-insurance/mobile";
	
	/**
	 * Accident management contact details
	 */
	public static final String EMAIL_ACCIDENT_MANAGEMENT = "Motoring<accidentapp@mail.example>";
	/**
	 * Pairs with the email above. That email string uses the display-name-plus-angle-bracket
	 * mailbox form, so a caller that needs the bare address has to take the part inside the
	 * brackets.
	 */
	public static final String TELEPHONE_ACCIDENT_MANAGEMENT = "01632 960003";
	
	/**
	 * Products
	 */
	public static final String PRODUCTS_BLUE_BADGE_COVER = "http://www.motoring.example/breakdown-cover/blue-badge/";
	/**
	 * Unlike most links in this group, this one points to a different host and uses https.
	 */
	public static final String PRODUCTS_AIRPORT_PARKING = "https://www.benefits.example/save-on-days-out/short-breaks/aph";
	/**
	 * Links from here to hotels sit under the travel path, except fuel patrol, which sits under
	 * breakdown-cover.
	 */
	public static final String PRODUCTS_FAIR_FUEL = "http://www.motoring.example/travel/fairfueluk/";
	public static final String PRODUCTS_FUEL_PATROL = "http://www.motoring.example/breakdown-cover/fuel-patrol/";
	public static final String PRODUCTS_DRIVING_ABROAD = "http://www.motoring.example/travel/driving-abroad/";
	public static final String PRODUCTS_CAR_HIRE = "http://www.motoring.example/travel/car-hire/";
	public static final String PRODUCTS_RAC_HOTELS = "http://www.motoring.example/travel/hotels/";
	/**
	 * The six buying-a-car links from here through warranty share one path prefix, so a change to
	 * that section of the site touches them together.
	 */
	public static final String PRODUCTS_CAR_REVIEWS = "http://www.motoring.example/buying-a-car/car-reviews/";
	public static final String PRODUCTS_VEHICLE_INSPECTIONS = "http://www.motoring.example/buying-a-car/vehicle-inspections/";
	public static final String PRODUCTS_USED_CAR_CAMPAIGN = "http://www.motoring.example/buying-a-car/used-car-campaign/";
	public static final String PRODUCTS_CAR_DATA_CHECK = "http://www.motoring.example/buying-a-car/car-data-check/";
	public static final String PRODUCTS_RAC_APPROVED_DEALERS = "http://www.motoring.example/buying-a-car/approved-dealers/";
	public static final String PRODUCTS_RAC_WARRANTY = "http://www.motoring.example/buying-a-car/warranty/";
	/**
	 * The advice links from here to potholes share the advice path and each ends with a trailing
	 * slash.
	 */
	public static final String PRODUCTS_CAR_KNOWLEDGE = "http://www.motoring.example/advice/car-knowledge/";
	public static final String PRODUCTS_CYCLE_SAFETY = "http://www.motoring.example/advice/advice-for-motorists-and-cyclists/";
	public static final String PRODUCTS_WINTER_DRIVING = "http://www.motoring.example/advice/winter-driving/";
	public static final String PRODUCTS_SUMMER_BREAKDOWN_ADVICE = "http://www.motoring.example/advice/summer-breakdown-advice/";
	public static final String PRODUCTS_POTHOLE_ADVICE = "http://www.motoring.example/advice/potholes/";
	/**
	 * Another link on a separate host, and it is just the site root with no path.
	 */
	public static final String PRODUCTS_RAC_CARS = "http://www.usedcars.example/";
	public static final String PRODUCTS_BUSINESS_SERVICES = "http://www.motoring.example/business/";
	public static final String PRODUCTS_MOTORING_REPORTS = "http://www.motoring.example/advice/reports-on-motoring/";
	public static final String PRODUCTS_MOTORING_NEWS = "http://www.motoring.example/advice/motoring-news/";
	public static final String PRODUCTS_CARAVAN_MOTOR_HOME = "http://www.motoring.example/bundle1/";
	/**
	 * Points into a separate parts shop and ends in a .html page rather than a directory path.
	 */
	public static final String PRODUCTS_CAR_BATTERIES = "http://www.partsshop.example/parts-maintenance/car-battery.html";
	/**
	 * Last link of the group. Like the rest, it is a plain string that this class never checks or
	 * builds from parts.
	 */
	public static final String PRODUCTS_GARAGE_FINDER = "http://www.motoring.example/advice/garage-finder/";
}
