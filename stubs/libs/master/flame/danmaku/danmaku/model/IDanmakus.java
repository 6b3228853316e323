/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer that is not
 * served): only the members the app calls. A set of bullet comments.
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
