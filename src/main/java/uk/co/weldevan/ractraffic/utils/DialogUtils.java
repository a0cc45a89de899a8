package uk.co.weldevan.ractraffic.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import racTravel.app.R;

/**
 * The app's shared dialogs. Each is shown at once on the given context.
 */
public class DialogUtils {

	public static void showNoAddressesFoundDialog(Context ctx) {
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.dialog_no_addresses_title)
				.setMessage(R.string.dialog_no_addresses_message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void showGpsDisabledDialog(Context ctx, int messageResId) {
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.dialog_gps_disabled_title)
				.setMessage(messageResId)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Asks whether to call the number. onCall runs only when the user says yes.
	 */
	public static void showCallNumberDialog(Context ctx, String number, DialogInterface.OnClickListener onCall) {
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.dialog_call_title)
				.setMessage(ctx.getString(R.string.dialog_call_message, number))
				.setPositiveButton(R.string.call, onCall)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * The listener gets the chosen index, which is the traffic type (Constants.TRAFFIC_TYPE_*).
	 */
	public static void showTrafficTypeDialog(Context ctx, DialogInterface.OnClickListener listener) {
		CharSequence[] types = new CharSequence[] {
				ctx.getString(R.string.incidents_and_delays),
				ctx.getString(R.string.roadworks_and_planned)
		};
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.dialog_traffic_type_title)
				.setItems(types, listener)
				.show();
	}
}
