/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer that is not
 * served): only the members the app calls. An empty set of bullet comments.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
}
