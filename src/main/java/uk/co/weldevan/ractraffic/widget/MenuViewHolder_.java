/*
 * Inflates the menu row layout into the view and looks up its title view, following the same steps
 * as the incident row. The view registers with a private notifier in its constructor, inflates
 * only once, and then notifies the listener so the field is filled.
 */
package uk.co.weldevan.ractraffic.widget;

import android.content.Context;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

public final class MenuViewHolder_ extends MenuViewHolder
        implements OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuViewHolder_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view made in code is not inflated from XML, so
     * nothing else would fill mTitleView before bind.
     */
    public static MenuViewHolder build(Context context) {
        MenuViewHolder_ instance = new MenuViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_menu, this);
            // View.findViewById is final and generic from SDK 26 on, so the view cannot be HasViews
            // itself; the lookups go through it all the same.
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached from onFinishInflate through the lambda that forwards each id to this view's
        // findViewById.
        mTitleView = ((TextView) hasViews.findViewById(R.id.row_menu_title));
    }
}
