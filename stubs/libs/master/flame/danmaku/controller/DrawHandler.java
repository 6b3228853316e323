/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer that is not
 * served): only the members the app calls. The renderer tells its Callback when it is ready.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
