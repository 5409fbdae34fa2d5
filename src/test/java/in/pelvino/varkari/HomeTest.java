/*
 * Exercises the screens reached without logging in: MainActivity's tiles and options menu, the web
 * page, the e-Sandesh pages, general notifications, FAQs and the query form. startedBy clicks a
 * view and reports the intent it started, so most checks compare intents instead of opening the
 * target screen. The network state, the FAQ adapter's static position and the stored user id are
 * set before the screen under test starts, because each one changes what that screen does.
 */
package in.pelvino.varkari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.FaqsListAdapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import globaldata1.StaticData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Returns the short class name (with a leading dot for classes in the app's package) followed
     * by the extras Bundle as text. It returns null when nothing was started. The intent is
     * consumed, so the next call sees only its own click.
     */
    static String startedBy(MainActivity main, int tile) {
        click(main, tile);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getExtras();
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals("Home", main.getTitle().toString());
        TextView about = (TextView) ((ViewGroup) main.findViewById(R.id.aboutsanteknathLL)).getChildAt(0);
        assertEquals("About Sant Eknath", about.getText().toString());

        // Checks match on parts of that text, such as "url=" inside the printed extras.
        assertTrue(startedBy(main, R.id.aboutsanteknathLL).contains(".WebViewActivity"));
        assertTrue(startedBy(main, R.id.eknathmissionLL).contains("url=http://portal.example/mission.html"));
        assertTrue(startedBy(main, R.id.donateLL).startsWith(".EvarkariSandeshActivity"));
        assertTrue(startedBy(main, R.id.galleryLL).startsWith(".GalleryActivity"));
        assertTrue(startedBy(main, R.id.notificationLL).contains("user_noti=general_noti"));
        // Online exams leads to the login screen until the stored login status reads "true", and
        // to the exam hub after that.
        assertTrue(startedBy(main, R.id.onlineexamsLL).startsWith(".LoginActivity"));
        StaticData.storeUsingSharedPreference(main, "loginStatus", "true");
        assertTrue(startedBy(main, R.id.onlineexamsLL).startsWith(".OnlineExamActivity"));
    }

    @Test
    public void withoutConnectionTheWebTilesAlertInstead() {
        // The networks are cleared before the screen starts. Each web tile then starts nothing and
        // shows an alert instead.
        setNetworks();
        MainActivity main = start(MainActivity.class, null);
        for (int tile : new int[]{R.id.aboutsanteknathLL, R.id.eknathmissionLL, R.id.donateLL}) {
            assertNull(startedBy(main, tile));
            assertTrue(alertText().startsWith("Internet not available"));
        }
    }

    @Test
    public void optionsMenuOpensFaqsQueryAndShare() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.faqs);
        assertEquals(FAQsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.query);
        assertEquals(YourqueryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.share);
        // Share goes through a chooser, so the send intent is the one wrapped in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(StaticData.appLink, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("title", "Eknath Mission").putExtra("url", "http://portal.example/mission.html");
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertEquals("Eknath Mission", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://portal.example/mission.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sandeshPagesTurnAndStopAtBothEnds() throws Exception {
        EvarkariSandeshActivity sandesh = start(EvarkariSandeshActivity.class, null);
        WebView page = sandesh.findViewById(R.id.e_varkarisandesh);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The first page loads through a viewer URL that ends with the PDF's address, hence
        // endsWith.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("url=https://portal.example/e-sandesh/1/page1.pdf"));

        // Back on page 1 is refused with a toast. Of the three Next clicks, two reach page 3 and
        // the third is already refused.
        click(sandesh, R.id.bckPage);
        assertEquals("No Page Available", ShadowToast.getTextOfLatestToast());
        click(sandesh, R.id.nxtPage);
        click(sandesh, R.id.nxtPage);
        click(sandesh, R.id.nxtPage);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("page3.pdf"));
        // The reset ensures the next check sees a toast raised by the fourth Next, not one left
        // over from the third.
        ShadowToast.reset();
        click(sandesh, R.id.nxtPage);
        assertEquals("No Page Available", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("page3.pdf"));

        click(sandesh, R.id.moreTv);
        assertEquals("http://portal.example/e-sandesh/pdf.php", shadowOf(sandesh).getNextStartedActivity().getDataString());
    }

    @Test
    public void generalNotificationsAreListed() throws Exception {
        Intent intent = new Intent(context, UserNotifcationActivity.class).putExtra("user_noti", "general_noti");
        UserNotifcationActivity screen = start(UserNotifcationActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerview_nofitication);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void faqHeaderClickExpandsThatRow() throws Exception {
        // currentPosition is static and outlives a test, so it is reset to row 0 before the screen
        // is built.
        FaqsListAdapter.currentPosition = 0;
        FAQsActivity faqs = start(FAQsActivity.class, null);
        ListView list = faqs.findViewById(R.id.faqs_expandablelist);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // getView gets no view to reuse, so each call shows the adapter's state at that moment.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("How long is an exam?", ((TextView) second.findViewById(R.id.headerFaqs)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.discLL).getVisibility());
        // Clicking row 1's header moves the open row from 0 to 1.
        second.findViewById(R.id.headerFaqs).performClick();
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.discLL).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.discLL).getVisibility());
    }

    @Test
    public void queryIsCheckedThenSentUnderTheStoredUser() throws Exception {
        // The query is sent under the user id stored here. No login takes place.
        StaticData.storeUsingSharedPreference(context, "userId", "7");
        YourqueryActivity query = start(YourqueryActivity.class, null);
        click(query, R.id.submitBtn);
        assertEquals("Please enter name", alertText());
        type(query, R.id.nameEt, "Ram");
        type(query, R.id.emailEt, "ram@example");
        click(query, R.id.submitBtn);
        assertEquals("Please enter valid email Id", alertText());
        type(query, R.id.emailEt, "ram@example.org");
        type(query, R.id.msgEt, "Hi");
        click(query, R.id.submitBtn);
        assertEquals("Please enter minimum 5 character massage", alertText());

        type(query, R.id.msgEt, "When is the next exam?");
        click(query, R.id.submitBtn);
        assertEquals("Enquiry submit successfully.", waitForAlert());
        assertEquals("", ((TextView) query.findViewById(R.id.nameEt)).getText().toString());
        // The request URL is read back from the last log line tagged "url". It must use HTTPS and
        // carry userid 7 and Name=Ram.
        String url = ShadowLog.getLogsForTag("url").get(ShadowLog.getLogsForTag("url").size() - 1).msg;
        assertTrue(url, url.startsWith("https://") && url.contains("putQuery.php?userid=7&Name=Ram"));

        click(query, R.id.callIV);
        assertEquals("tel:9000000000", shadowOf(query).getNextStartedActivity().getDataString());
    }
}
