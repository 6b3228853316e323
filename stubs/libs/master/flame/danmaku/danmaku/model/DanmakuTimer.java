/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer that is not
 * served): only the members the app calls. The renderer's clock.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;
}
