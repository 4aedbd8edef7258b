// Stand-in for JiaoZiVideoPlayer's JZVideoPlayerStandard (cn.jzvd; the served 6.0.1 lacks what
// the app calls): the player view used in the app's layouts, i.e. JZVideoPlayer as it is.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
