/*
 * Sizes an ImageView to its drawable's aspect ratio while it is measured. In portrait it takes the
 * width the parent offers and works out the height. In landscape it takes the offered height and
 * works out the width, but it switches back to width-driven sizing when that width would reach the
 * display width. When there is no drawable, or the drawable's intrinsic size on the driving side
 * is not positive, ImageView's own measurement is used.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
 
public ResizableImageView(Context context) {
super(context);
}
 
public ResizableImageView(Context context, AttributeSet attrs) {
super(context, attrs);
}
 
public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
super(context, attrs, defStyle);
}
 
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
Drawable d = getDrawable();
if(d != null) {
int requiredWidth;
int requiredHeight;
if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
// portrait
requiredWidth = MeasureSpec.getSize(widthMeasureSpec);
int intrinsicWidth = d.getIntrinsicWidth();
if(intrinsicWidth>0) {
// Multiplying before dividing keeps integer truncation to the last step; e.g. an offered width of
// 400 with a 200x100 drawable gives 400*100/200 = 200 high.
requiredHeight =  requiredWidth * d.getIntrinsicHeight() / intrinsicWidth;
this.setMeasuredDimension( requiredWidth, requiredHeight);
} else {
super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}

} else {
// landscape
requiredHeight = MeasureSpec.getSize(heightMeasureSpec);
int intrinsicHeight = d.getIntrinsicHeight();
if(intrinsicHeight>0) {
requiredWidth =  requiredHeight * d.getIntrinsicWidth() / intrinsicHeight;

// The derived width is checked against the full display width, not the width the parent offered.
// At or above that width, the height is worked out again from the offered width.
if (requiredWidth < getScreenSize().x) {
	this.setMeasuredDimension( requiredWidth, requiredHeight);
} else {
	
	requiredWidth = MeasureSpec.getSize(widthMeasureSpec);
	int intrinsicWidth = d.getIntrinsicWidth();
	if(intrinsicWidth>0) {
		requiredHeight =  requiredWidth * d.getIntrinsicHeight() / intrinsicWidth;
		this.setMeasuredDimension( requiredWidth, requiredHeight);
	} else {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}

} else {
super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}
}

} else {
super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}
}

private Point getScreenSize(){
WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
Display display = wm.getDefaultDisplay(); 
    int width = display.getWidth();
    int height = display.getHeight();
    return new Point(width, height);
}
}
