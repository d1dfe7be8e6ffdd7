// Stand-in for android.support.design.widget.FloatingActionButton (design support library): a plain
// ImageButton, which is all the app uses of it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * This has only the XML constructor, unlike the real class.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
