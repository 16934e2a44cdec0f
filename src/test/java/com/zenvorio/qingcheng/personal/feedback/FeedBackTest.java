/*
 * Runs feedback end to end: send it from a screen opened from the history, confirm the test server
 * stored it, set a reply through a server endpoint, post FeedBackHistoryEvent to refresh the
 * history, and open the detail page. The server's feedback list is shared, so entries are found by
 * a unique problem text or by the user id rather than by position.
 */
package com.zenvorio.qingcheng.personal.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.FeedBackHistoryEvent;
import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback sent from the history screen, the history refreshed by the event, the detail page with
 * the reply; blank feedback is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void sentFeedbackShowsInTheRefreshedHistoryAndItsDetail() throws Exception {
        Host.startApp();
        FeedBackHistoryActivity history = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        // A fresh user starts with no feedback, so the history first shows its EMPTY page.
        Host.waitFor("the empty history", () -> history.defaultPageView.getVisibility() == View.VISIBLE);
        assertEquals(PageStatus.EMPTY, history.defaultPageView.pageStatus);

        history.mCommitBtn.performClick();
        FeedBackActivity feedback = Host.next(FeedBackActivity.class);
        // Commit stays disabled until there is content; it is enabled once both fields hold text.
        assertFalse(feedback.mCommitBtn.isEnabled());
        // System.nanoTime makes the text unique, so later lookups in the shared server list match
        // only this run's entry.
        String problem = "播放卡顿 " + System.nanoTime();
        feedback.mContentEd.setText(problem);
        feedback.mInformationEd.setText("13800000000");
        assertTrue(feedback.mCommitBtn.isEnabled());
        feedback.mCommitBtn.performClick();

        // The fields are cleared once the send succeeds; the screen closes only after a delay, so
        // the main looper's clock is moved on 1.2 s before checking isFinishing.
        Host.waitFor("the fields cleared", () -> feedback.mContentEd.length() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(feedback.isFinishing());
        assertTrue(Host.server("GET", "https://api.example/test/feedback").contains(problem));
        // The new entry is expected at the top of the history (child 0), and the button text
        // changes to "继续反馈" once a history exists.
        Host.waitFor("the history row", () -> history.recyclerView.getChildCount() > 1);
        View row = history.recyclerView.getChildAt(0);
        assertEquals(problem, ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("继续反馈", history.mCommitTv.getText().toString());

        assertEquals("待回复", ((TextView) row.findViewById(R.id.item_state)).getText().toString());

        // Pulls this entry's numeric id out of the server's JSON list; the pattern depends on the
        // fields appearing in the order id, userId, problem. The problem text is spliced in
        // unquoted, which works because it holds only letters, a space and digits.
        Matcher id = Pattern.compile("\"id\":(\\d+),\"userId\":\"\\d+\",\"problem\":\"" + problem).matcher(Host.server("GET", "https://api.example/test/feedback"));
        assertTrue(id.find());
        // Sets the reply "ok" on the server, then the event makes the history reload and change
        // the row state from "待回复" to "已回复".
        Host.server("GET", "https://api.example/test/reply?id=" + id.group(1) + "&reply=ok");
        EventBus.getDefault().post(new FeedBackHistoryEvent());
        Host.waitFor("the reply", () -> "已回复".equals(((TextView) history.recyclerView.getChildAt(0).findViewById(R.id.item_state)).getText().toString()));
        history.recyclerView.getChildAt(0).performClick();
        FeedBackHistoryDetailActivity detail = Host.next(FeedBackHistoryDetailActivity.class);
        assertEquals(problem, detail.mUser.getText().toString());
        assertEquals("ok", detail.mService.getText().toString());
        assertEquals(View.VISIBLE, detail.mServiceRoot.getVisibility());
    }

    @Test
    public void blankFeedbackIsRefusedAndTheScreenKeepsIt() throws Exception {
        Host.startApp();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Text made only of spaces counts as blank, so commit stays disabled and a forced click
        // must not send anything.
        feedback.mContentEd.setText("   ");
        feedback.mInformationEd.setText("13800000000");
        assertFalse(feedback.mCommitBtn.isEnabled());
        feedback.mCommitBtn.performClick();
        // The condition never holds, so this simply waits the full 2 s to give any request time to
        // reach the server.
        Host.waitFor("the server's answer", () -> false, 2000);
        assertFalse(feedback.isFinishing());
        assertEquals("13800000000", feedback.mInformationEd.getText().toString());
        // The check looks for any entry carrying this user's id, so it also catches a send that
        // was trimmed or altered.
        String me = "\"userId\":\"" + MultiData.DATA.get(UserInfoBean.class).getUserId() + "\"";
        assertFalse(Host.server("GET", "https://api.example/test/feedback").contains(me));
    }
}
