/*
 * Shows one menu row's text; the title field is set only by MenuViewHolder_ after inflation, so
 * bind needs an instance from MenuViewHolder_.build.
 */
package uk.co.weldevan.ractraffic.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

@EViewGroup(R.layout.row_menu)
public class MenuViewHolder extends RelativeLayout {

	@ViewById(R.id.row_menu_title)
	protected TextView mTitleView;

	public MenuViewHolder(Context context) {
		super(context);
	}

	public void bind(String value) {
		mTitleView.setText(value);
	}
}
