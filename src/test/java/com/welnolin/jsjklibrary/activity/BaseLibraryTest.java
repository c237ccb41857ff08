/*
 * Robolectric tests that drive the library's base screens and fragments through app subclasses,
 * each test calling Host.prepare before it builds anything. The first test starts WebViewActivity
 * with a page URL through Host.start. It checks the loading dialog's life around a faked page
 * finish, the self-closing success and error dialogs, and the back button. The second test adds
 * two small fragment subclasses to a plain FragmentActivity and checks the title bar, the scroll
 * wrapping and back.
 */
package com.welnolin.jsjklibrary.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsatix.zjtc.Host;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The base library's screens and dialogs, through an app screen that extends them (job H1). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BaseLibraryTest {

    @Test
    public void screenShowsContentTitleBarAndDialogsThatCloseThemselves() throws Exception {
        Host.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WEBVIEW_URL_INTENT", "http://www.app-host.example/page.html");
        WebViewActivity activity = Host.start(intent);
        // Taken right after start, the latest dialog must be the one shown while the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tv_loading_progress_prompty)).getText());
        // The cast assumes that the WebView is the first child of the flayout_webapp container.
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.flayout_webapp)).getChildAt(0);
        // Robolectric loads no page, so calling onPageFinished on the client that the activity
        // registered stands in for a finished load; that call is what must hide the loading
        // dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.app-host.example/page.html");
        assertFalse(loading.isShowing());

        activity.showDefaultLoadingSuccessDialog("提交成功");
        Dialog success = ShadowDialog.getLatestDialog();
        activity.showDefaultLoadingErrorDialog("提交失败");
        Dialog error = ShadowDialog.getLatestDialog();
        // Both dialogs are checked together, so showing the error dialog must not hide the success
        // dialog.
        assertTrue(success.isShowing() && error.isShowing());
        // The sleep lets real time pass for the dialogs' own close delay before Host.waitFor
        // checks that both are hidden.
        Thread.sleep(1600);
        Host.waitFor(() -> !success.isShowing() && !error.isShowing());
        activity.showDefaultLoadingErrorDialog("网络异常");
        // The text is read from the earlier error dialog object, so this holds only if the
        // activity reuses that dialog for the next message.
        assertEquals("网络异常", ((TextView) error.findViewById(R.id.tv_loading_progress_prompty)).getText().toString());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sets its content layout before its title; the test reads the title back from tv_title.
     */
    public static class TitledFragment extends BaseJSJKFragment {
        @Override
        protected void initView(Bundle savedInstanceState) {
            setCustomView(R.layout.activity_wx);
            setCustomTitle("标题");
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }
    }

    /**
     * Sets only content, so the test can check where the scroll base puts that content.
     */
    public static class ScrollingFragment extends BaseJSJKScrollViewFragment {
        @Override
        protected void initView(Bundle savedInstanceState) {
            setCustomView(R.layout.activity_wx);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void fragmentsShowTheirTitleBarWithBackAndScrollingContent() throws Exception {
        Host.prepare();
        // setup() takes the activity through create, start and resume, so fragments are added to a
        // live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitledFragment titled = new TitledFragment();
        ScrollingFragment scrolling = new ScrollingFragment();
        // commitNow runs the transaction at once, so both fragment views exist for the assertions
        // that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, titled)
                .add(android.R.id.content, scrolling).commitNow();
        assertEquals("标题", ((TextView) titled.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, titled.getView().findViewById(R.id.ll_titlebar).getVisibility());
        // The grandparent check means that the content sits in one layer between itself and the
        // ScrollView.
        assertTrue(scrolling.mContentView.getParent().getParent() instanceof ScrollView);
        // The fragment's back button finishes the hosting activity, not only the fragment.
        titled.getView().findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
