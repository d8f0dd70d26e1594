package Calendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Just an extremly simple variant of ScollView 
 * supporting programatic en/disabling of scroll actions 
 *
 */
public class OnOffScrollview extends ScrollView {
    private boolean on = true;

    public OnOffScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.on = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, touches are never intercepted here. Children receive them, and this view does
        // not take over drags from them.
        return on ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, a drag that no child takes doesn't scroll either.
        return on ? super.onTouchEvent(ev) : false;
    }

    public void enable (){
    	this.on = true;
    }
    public void disable (){
    	this.on = false;
    }
    
}
