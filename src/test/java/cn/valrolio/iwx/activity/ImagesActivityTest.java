/*
 * Opens a picture-set item from the home screen and follows it into the picture viewer and then to
 * its comments. A content item is built from JSON, passed to ActivityUtils.startDetail, and the
 * test checks which screen each step starts and what it shows.
 */
package cn.valrolio.iwx.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.utils.ActivityUtils;

import static cn.valrolio.iwx.AppTestSupport.launch;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ImagesActivityTest extends AppTest {

    @Test
    public void aPictureSetShowsItsPicturesAndCaptionsAndOpensItsComments() throws Exception {
        Activity home = startHome().get();
        // An item of type 2 with three pictures, where only the first has a description, so the
        // first page's caption fields can all be checked.
        FirstNewsListBean.DataBean pictures = new Gson().fromJson("{\"id\":3,\"type\":2,\"title\":\"观摩会图集\","
                + "\"comments\":12,\"images\":[{\"url\":\"http://news-api.example/images/a.png\",\"title\":\"示范村全景\","
                + "\"description\":\"东河村新貌\"},{\"url\":\"http://news-api.example/images/b.png\",\"title\":\"产业园\"},"
                + "{\"url\":\"http://news-api.example/images/c.png\",\"title\":\"交流会\"}]}", FirstNewsListBean.DataBean.class);
        // The item's own type is passed, and the assertion below shows that type 2 leads to
        // ImagesActivity.
        ActivityUtils.startDetail(home, pictures, pictures.getType());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is launched as it is, so the screen reads the same extras startDetail
        // put in.
        ImagesActivity screen = launch(ImagesActivity.class, started).get();
        TextView counter = screen.findViewById(R.id.image_tag);
        // The screen fills in asynchronously, so the test waits for the counter to read
        // position/count, 1 of 3.
        waitFor(() -> "1/3".equals(counter.getText().toString()));
        assertEquals("示范村全景", ((TextView) screen.findViewById(R.id.image_title)).getText().toString());
        assertEquals("东河村新貌", ((TextView) screen.findViewById(R.id.image_description)).getText().toString());

        // The comments button must open Comment_Activity with the picture set's id, 3, as its "id"
        // extra.
        screen.findViewById(R.id.del_bt_1).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(Comment_Activity.class.getName(), comments.getComponent().getClassName());
        assertEquals(3, comments.getIntExtra("id", -1));
    }
}
