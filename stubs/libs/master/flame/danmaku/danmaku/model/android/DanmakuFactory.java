/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer that is not
 * served): only the members the app calls. Makes the bullet comments of a type.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
