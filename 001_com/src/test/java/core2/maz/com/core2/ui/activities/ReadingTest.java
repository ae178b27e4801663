/*
 * Drives the reading and listening paths end to end under Robolectric. tapRow writes a one-section
 * feed to appFeed.json, reloads it through AppFeedManager, starts MainActivity, clicks one row and
 * returns the intent that click started. open then checks that intent's target class and builds
 * that activity. The audio tests bind an AudioPlayerService by hand, pass it each started-service
 * intent through deliver, and play generated WAV files so the player has a real length. The static
 * main and mainScreen fields hold the screen from the latest tapRow call, so the tests read them
 * only after calling it.
 */
package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Item;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.audioplayer.AudioPlayerService;
import core2.maz.com.core2.features.audioplayer.view.PlayerFragment;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.webview.WebViewActivity;
import core2.maz.com.core2.utills.customviews.CustomDialog;

/** Reading and listening, from a row of a one-section feed on MainActivity to the screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Set by each tapRow call; the audio tests use them afterwards to find the player fragment and
     * to pause and resume the main screen.
     */
    static MainActivity main;
    static ActivityController<MainActivity> mainScreen;

    /** A feed of one "grid" section of these items on MainActivity; taps row tap and gives what that started. */
    static Intent tapRow(boolean locked, int tap, Item... items) throws Exception {
        // The section is of type menu and the given items become its menus, so each item is one
        // row in the section's list, in order.
        Item section = item("news", "menu", null);
        section.setLayout("grid");
        section.setLocked(locked);
        section.setMenus(new ArrayList<Menu>(Arrays.asList(items)));
        Feed feed = new Feed();
        feed.setSections(new ArrayList<Menu>(Arrays.asList(section)));
        // The feed as the app keeps it on the device, read as at a start.
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("appFeed.json", 0)) {
            out.write(new Gson().toJson(feed).getBytes());
        }
        // The cached feed is cleared so that readAppFeed starts with nothing cached, before the
        // screen is built.
        CachingManager.setAppFeed(null);
        AppFeedManager.readAppFeed();
        main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Idling the main looper runs the posted work, so the home fragments and their list exist
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = null;
        // If more than one BaseFragment is present, the last one found wins; its child in
        // fragment_container is taken as the section screen that holds the list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) screen = f.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        }
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1080x1920 by hand so that its rows exist as child
        // views before one of them is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // tap indexes the laid-out children from the top. For example, tap 1 with items a, b, p, c
        // clicks the row for b.
        list.getChildAt(tap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if the click started no activity; callers hand it straight to open.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The title is derived from the identifier, so "b" gives "Title b", which is what the tests
     * compare against the shown titles.
     */
    static Item item(String identifier, String type, String contentUrl) {
        Item item = new Item();
        item.setIdentifier(identifier);
        item.setTitle("Title " + identifier);
        item.setType(type);
        item.setContentUrl(contentUrl);
        return item;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the tapped row routed to a different screen, before building that
        // screen with the same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void articleRowOpensTheReaderWhereASwipeShowsTheNextArticle() throws Exception {
        // The pdf item sits between b and c, and one swipe from b is expected to show c, so the
        // reader's pager must hold only the article items.
        Intent opened = tapRow(false, 1, item("a", "article", "http://localhost/a"),
                item("b", "article", "http://localhost/b"), item("p", "pdf", null), item("c", "article", "http://localhost/c"));
        WebViewActivity reader = open(WebViewActivity.class, opened);
        assertEquals("Title b", reader.getTitle().toString());
        ViewPager pager = reader.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("Title c", reader.getTitle().toString());
    }

    @Test
    public void customUrlPageSavesAndSharesItsItem() throws Exception {
        Item custom = item("web", "article", null);
        custom.setCustomUrl("http://localhost/web/guide.html");
        WebActivity page = open(WebActivity.class, tapRow(false, 0, custom));
        page.findViewById(R.id.imageViewSaveArticle).performClick();
        // Both the stored saved state and the button's selected state must have changed.
        assertTrue(SaveUtils.isSaved(custom) && page.findViewById(R.id.imageViewSaveArticle).isSelected());
        page.findViewById(R.id.imageViewShareArticle).performClick();
        // The share goes out through a chooser, so the actual send intent is the EXTRA_INTENT
        // inside the started one.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost/web/guide.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // an image of the page that fails to load leaves the page shown
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (request, method, arguments) -> false);
        // The proxy's isForMainFrame gives false, so the error is for a subresource; the page's
        // last loaded URL must stay the custom URL.
        shadowOf(page.mWebView).getWebViewClient().onReceivedError(page.mWebView, image, null);
        assertEquals("http://localhost/web/guide.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void clipOfAnItemOfALockedSectionAsksForASubscription() throws Exception {
        Item custom = item("members", "article", null);
        custom.setCustomUrl("http://localhost/members.html");
        WebActivity page = open(WebActivity.class, tapRow(true, 0, custom));
        // With the section locked, tapping the crop control is expected to show an alert with
        // msg_for_unable_to_crop.
        page.findViewById(R.id.imageViewCrop).performClick();
        assertEquals(page.getString(R.string.msg_for_unable_to_crop),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void clippingIsSharedThroughAContentUri() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is shown over a bare Activity, so the share path tested here is
        // CustomDialog's own.
        CustomDialog dialog = new CustomDialog(host, "http://localhost/a", null, "A", () -> { });
        dialog.show();
        ArrayList<View> share = new ArrayList<>();
        // The share button is found by its label text, kShareClipping, and then clicked.
        dialog.getWindow().getDecorView().findViewsWithText(share, host.getString(R.string.kShareClipping), View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        Intent sent = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream must be a content URI with read permission granted, so the receiving app can
        // open the clipping.
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void damagedPdfShowsTheErrorAndIsDropped() throws Exception {
        Item pdf = item("report", "pdf", "http://localhost/report.pdf");
        // A damaged copy is placed where the viewer keeps report.pdf; after the error toast, that
        // file is expected to be gone.
        File kept = new File(FileManager.getFolderOnExternalDirectory("Pdfs"), "report.pdf");
        Files.write(kept.toPath(), "%PDF-1.4 damaged".getBytes());
        PdfViewerActivity viewer = open(PdfViewerActivity.class, tapRow(false, 0, pdf));
        assertEquals(viewer.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(kept.exists());
    }

    @Test
    public void fullPlayersNextControlPlaysTheNextEpisodeAndTheLastOneClosesThePlayer() throws Exception {
        // The binder is registered before the row is tapped, so the players bind to this service.
        AudioPlayerService.AudioServiceBinder binder = audioService();
        AudioPlayerService service = binder.getService();
        tapRow(false, 0, item("e1", "audio", wav()), item("e2", "audio", wav()));
        // The tap sends start intents to the service; deliver hands them over and lets the player
        // run.
        deliver(service);
        PlayerFragment player = (PlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        // SearchActivity opened (its own mini player) and left: the main screen's player is told again.
        mainScreen.pause();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        deliver(service);
        search.pause();
        // Search pauses, main resumes, then search is destroyed, as on a back press; the next
        // deliver passes on whatever that produced.
        mainScreen.resume();
        search.stop().destroy();
        deliver(service);
        // ivTranslate opens the large player, whose next control is expected to move playback to
        // index 1, the episode e2.
        player.ivTranslate.performClick();
        player.cpvsPlayerLarge.ivNext.performClick();
        deliver(service);
        assertEquals(1, binder.getExoPlayerInstance().getCurrentMediaItemIndex());
        assertEquals("Title e2", player.cpvsPlayerSmall.tvTitleSmall.getText().toString());
        // The last episode ends: its mini player goes and does not come back with the screen.
        playToTheEnd(binder, 1);
        // onResume is called directly to check that the mini player is not added again once the
        // playlist has ended.
        main.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout));
    }

    @Test
    public void aPlaylistThatEndsUnderAResultTakesTheSearchAndMainPlayersAway() throws Exception {
        AudioPlayerService.AudioServiceBinder binder = audioService();
        AudioPlayerService service = binder.getService();
        tapRow(false, 0, item("e1", "audio", wav()));
        deliver(service);
        mainScreen.pause();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        deliver(service);
        // A result read above SearchActivity while the episode ends: SearchActivity's player goes with its margin.
        search.pause().stop();
        // Episode 0 is the only one in the playlist, so its end is the end of the playlist.
        playToTheEnd(binder, 0);
        deliver(service);
        assertNull(search.get().getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout));
        View results = search.get().findViewById(R.id.f_container);
        // The bottom margin of the results container is expected to go back to 0 once the player
        // is gone.
        assertEquals(0, ((android.view.ViewGroup.MarginLayoutParams) results.getLayoutParams()).bottomMargin);
        // Back to the main screen: the player that still showed the episode goes too.
        mainScreen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout));
        assertFalse(MyApplication.isAudioPlaying());
    }

    /** Android's part: the audio service that bindService hands to the players. */
    static AudioPlayerService.AudioServiceBinder audioService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the service rather than bindService, and registering its binder
        // makes each bindService for AudioPlayerService receive this same instance.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        AudioPlayerService.AudioServiceBinder binder = (AudioPlayerService.AudioServiceBinder) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), binder);
        return binder;
    }

    /** The episode at this place plays to its end (its spot is remembered with the start's signature answer). */
    static void playToTheEnd(AudioPlayerService.AudioServiceBinder binder, int episode) throws InterruptedException {
        PersistentManager.setSignatureInfo(new SignatureResponseModel());
        // 19_500 ms is half a second before the 20 s end of the WAV files that wav() writes.
        binder.getExoPlayerInstance().seekTo(episode, 19_500);
        // Polls for up to 100 rounds of 100 ms looper time plus 50 ms real sleep, and stops early
        // once the binder gives no player.
        for (int i = 0; i < 100 && binder.getExoPlayerInstance() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Android's part: each startService intent reaches the service, then the player runs a while. */
    static void deliver(AudioPlayerService service) throws InterruptedException {
        Intent intent;
        // Loops until no started-service intent is left, so intents sent while one is being
        // handled are delivered too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
            // Ten rounds move the looper on by 1 s and sleep 0.5 s of real time, so the player's
            // own threads get time to act.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
    }

    /** A 20 s mono 8 kHz mu-law WAV file (no decoder here, so the player keeps its own clock). */
    static String wav() throws Exception {
        // 160044 bytes are a 44-byte header plus 160000 data bytes, and the RIFF size 160036 is
        // the total minus the 8 bytes of RIFF id and size. The data bytes stay zero; at one byte
        // per sample and 8000 samples a second, they last 20 s.
        ByteBuffer b = ByteBuffer.allocate(160044).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(160036)
                .put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10007).putInt(8000).putInt(8000).putInt(0x80001)
                .put("data".getBytes()).putInt(160000);
        File file = File.createTempFile("episode", ".wav");
        Files.write(file.toPath(), b.array());
        // The file: URI string is used as the item's contentUrl.
        return Uri.fromFile(file).toString();
    }

    @Test
    public void issueDownloadsAndShowsEachPageFromItsFiles() throws Exception {
        File hpub = File.createTempFile("issue", ".hpub");
        // book.json lists a.html and b.html as the issue's pages; both page entries are left
        // empty.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(hpub))) {
            zip.putNextEntry(new ZipEntry("book.json"));
            zip.write("{\"contents\":[{\"metadata\":{},\"contents\":[{\"url\":\"a.html\",\"metadata\":{}},{\"url\":\"b.html\",\"metadata\":{}}]}]}".getBytes());
            zip.putNextEntry(new ZipEntry("a.html"));
            zip.putNextEntry(new ZipEntry("b.html"));
        }
        WebViewActivity reader = open(WebViewActivity.class, readIssue(hpub));
        ArrayList<String> pages = new ArrayList<>();
        // Each fragment of the reader is taken as one page, and its webView's last loaded URL is
        // collected in fragment order.
        for (Fragment page : reader.getSupportFragmentManager().getFragments()) {
            pages.add(shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        }
        File folder = FileManager.getFolderOnExternalDirectory("Hpubs/issue");
        // The pages must load the unpacked a.html and then b.html, in the order book.json lists
        // them.
        assertEquals(Arrays.asList(Uri.fromFile(new File(folder, "a.html")).toString(), Uri.fromFile(new File(folder, "b.html")).toString()), pages);
    }

    @Test
    public void damagedIssueShowsTheError() throws Exception {
        File hpub = File.createTempFile("issue", ".hpub");
        // Bytes that are not a zip make the issue fail; the test then expects the error_message
        // toast.
        Files.write(hpub.toPath(), "not a zip".getBytes());
        readIssue(hpub);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    /** Taps Read on the cover of a two-page issue whose hpub is that file; gives the reader's intent that the cover starts. */
    static Intent readIssue(File hpub) throws Exception {
        Item issue = item("issue", "menu", null);
        // An issue with the list layout and an hpubUrl is expected to open CoverActivity when its
        // row is tapped.
        issue.setLayout("list");
        issue.setHpubUrl(Uri.fromFile(hpub).toString());
        issue.setMenus(new ArrayList<Menu>(Arrays.asList(item("a", "article", "http://localhost/a.html"), item("b", "article", "http://localhost/b.html"))));
        CoverActivity cover = open(CoverActivity.class, tapRow(false, 0, issue));
        cover.findViewById(R.id.buttonRead).performClick();
        Intent read = null;
        // Polls up to 100 rounds of 50 ms for the reader the cover starts; it returns null if none
        // starts, as for a damaged issue.
        for (int i = 0; i < 100 && read == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            read = shadowOf(cover).getNextStartedActivity();
        }
        return read;
    }
}
