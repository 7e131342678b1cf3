package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garrilix.mustaqbalWeb.Adapters.Enums.LayoutType;
import com.garrilix.mustaqbalWeb.Configuration.Configuration;
import com.garrilix.mustaqbalWeb.DataObject.NewsFeedData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

/**
 * Runs each test against the news-server stand-in on loopback, with the "ServerURL" setting
 * pointing the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected NewsServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = new NewsServer().start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Configuration.SaveToSharedPreferences(app, "ServerURL", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper (where the replies arrive) until the condition holds, for 10 s at most.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The article each row of a feed list opens in DetailArticleActivity when tapped (null for rows
     * that open nothing; loader rows are left out), read by binding every row and tapping it.
     */
    protected static List<NewsFeedData> rows(Activity screen, RecyclerView list) {
        List<NewsFeedData> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A short list reaches its end at once and shows the next page's loader for a while.
            if (adapter.getItemViewType(i) == LayoutType.LOADERVIEW.getCode())
                continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holder.itemView.performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (opened != null)
                assertEquals(DetailArticleActivity.class.getName(), opened.getComponent().getClassName());
            rows.add(opened == null ? null : (NewsFeedData) opened.getSerializableExtra("NewsFeedData"));
        }
        return rows;
    }
}
