/*
 * Inflates the incident row layout into the view itself and then fills the parent's view fields by
 * id. The constructor registers the view with its own notifier, and build then runs
 * onFinishInflate once by hand. A caller therefore gets a row whose fields are set and that bind
 * can use at once.
 */
package uk.co.weldevan.ractraffic.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

public final class IncidentViewHolder_ extends IncidentViewHolder
    implements OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IncidentViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static IncidentViewHolder build(Context context) {
        IncidentViewHolder_ instance = new IncidentViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and adding duplicate
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_incident, this);
            // View.findViewById is final and generic from SDK 26 on, so the view cannot be HasViews
            // itself; the lookups go through it all the same.
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared current notifier is swapped for this view's own just long enough to register
        // the listener, then restored. The registration lands on onViewChangedNotifier_, and a
        // registration already in progress elsewhere is left undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The casts assume the layout's ids name views of these types; an id absent from the layout
     * leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        mTitleView = ((TextView) hasViews.findViewById(R.id.row_incident_title));
        mReportedOnView = ((TextView) hasViews.findViewById(R.id.row_incident_reported_on));
        mMessageView = ((TextView) hasViews.findViewById(R.id.row_incident_message));
        mUpdatedOnView = ((TextView) hasViews.findViewById(R.id.row_incident_updated_on));
        rowArrow = (ImageView)hasViews.findViewById(R.id.row_incident_arrow);

    }

}
