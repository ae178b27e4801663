/*
 * Drives the app's screens in Robolectric against a local ContentServer that serves a temporary
 * copy of the "video" test resources, with the time placeholders in those files filled from the
 * current clock. start() fills the copy, publishes the server's address through a system property,
 * initialises the API clients, reports Wi-Fi and opens the main screen. Each test then taps views
 * that are on screen, builds whichever screen the app asked to start, and checks the player,
 * dialogs or shared app state. Every controller built goes into opened so that stop() can pause
 * and stop it. stop() also resets the static player type and cellular confirmation that some tests
 * change. settle() advances the main looper in small steps and sleeps between them, so results
 * posted from other threads get delivered.
 */
package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIClient;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIRequest;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.usersync.RememberSpot;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.fragments.ValsaFenFragment;
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity;

/**
 * The app's own player, opened as a user opens it from the main screen (test resources "video": a list,
 * a guide and a live sub-section); the stream grant of the local server answers without a URL, so the
 * player plays the item's own URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoActivityTest {

    /**
     * Serves the filled copy in folder; some tests override single answers or overwrite single
     * files in it.
     */
    private ContentServer server;
    /**
     * A per-test temporary copy of the resources, so placeholders can be filled and media files
     * replaced without touching the originals.
     */
    private Path folder;
    /**
     * The main screen the tests tap on; reassigned when the activity is recreated, so helpers
     * always act on the live instance.
     */
    private MainActivity main;
    /**
     * Controllers in the order they were built; the last entry is the most recently opened screen,
     * which some tests rely on.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Order matters here: the files are filled before the server starts serving them, and the
     * server URL property is set before the API clients are initialised and before any screen
     * opens.
     */
    @Before
    public void start() throws Exception {
        // Registers the process-lifecycle initializer under its authority before any activity is
        // built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "core2.maz.com.core2.lifecycle-process");
        Path src = Paths.get(getClass().getResource("/video").toURI());
        folder = Files.createTempDirectory("video");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // A guide list shows a programme on the day that it starts: in the first half hour of a day, its one on air starts at midnight.
        long today = Math.max(now - 30 * 60000L, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        // Iterating through a method-reference Iterable rather than forEach lets the IOException
        // from reading and writing escape the loop body; walk lists a folder before its contents,
        // so directories exist before their files are written.
        for (Path p : (Iterable<Path>) Files.walk(src)::iterator) {
            // Resolved from the relative path's string, so the same layout is rebuilt under the
            // temporary folder.
            Path dst = folder.resolve(src.relativize(p).toString());
            if (Files.isDirectory(p)) Files.createDirectories(dst);
            else {
                String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("{{today-30}}", format.format(new Date(today)));
                // A negative offset prints its own minus sign, so -30 gives "{{now-30}}" while 30
                // needs the added plus and gives "{{now+30}}"; each is replaced with the clock
                // shifted by that many minutes.
                for (int min : new int[]{-90, -30, 30, 90, 150}) {
                    text = text.replace("{{now" + (min > 0 ? "+" : "") + min + "}}", format.format(new Date(now + min * 60000L)));
                }
                Files.write(dst, text.getBytes(StandardCharsets.UTF_8));
            }
        }
        server = ContentServer.start(folder);
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        BConnectAPIClient.init(BConnectAPIRequest.class, RuntimeEnvironment.getApplication());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
        // Every test starts on Wi-Fi; only the cellular test switches the transport, to get the
        // warning.
        network(NetworkCapabilities.TRANSPORT_WIFI);
        main = launchToMain();
    }

    /** The transport of the device's active network (the connectivity service is the host's). */
    private static void network(int transport) {
        // The capabilities are attached to whatever network the shadow reports as active, so later
        // code that queries that network sees this transport.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /**
     * Statics outlive a test, so the values that tests change are put back here before the next
     * test runs.
     */
    @After
    public void stop() {
        // Stops what the test started, so the process counts no started screen of it afterwards.
        for (ActivityController<?> c : opened) c.pause().stop();
        // The cellular test stores this confirmation as true; without the reset, later cellular
        // runs would skip the warning.
        CachingManager.saveCellularAlertConfirmation(false);
        // The SDK live test sets "theo"; the other tests expect the ExoPlayer path.
        AppConstants.playerType = "exo";
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void watchOnTheItemPagePlaysTheTappedItem() throws Exception {
        tapText("Clip B");
        tapShown(R.id.relativeViewWatch);

        // The intent that the main screen asked to start is built into a VideoActivity here;
        // Robolectric does not start it by itself.
        Player player = play(shadowOf(main).getNextStartedActivity());

        assertEquals(server.getBaseUrl() + "/media/clip-b.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void aRefusedStreamShowsTheStreamLimitInsteadOfPlaying() throws Exception {
        // Overrides only this endpoint's answer: a 403 whose body carries the limit 2, which
        // appears in the dialog message.
        server.answer("POST", "/v1/streams/anonymous", 403, "{\"max\": 2}");
        tapText("Clip B");
        tapShown(R.id.relativeViewWatch);

        Player player = play(shadowOf(main).getNextStartedActivity());

        // play() gives up after its 100 rounds and returns whatever the view holds, which stays
        // null when no player is created.
        assertNull(player);
        assertEquals(main.getString(R.string.max_stream_message, "2"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void watchOnTheItemPageGoesOnToTheSectionsNextItemAtTheEnd() throws Exception {
        // Clip B is served as one second of 8-bit 8 kHz WAV, so it ends.
        ByteBuffer wav = ByteBuffer.allocate(8044).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(8036).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        // 44 header bytes plus 8000 one-byte samples make the 8044-byte buffer; the RIFF size 8036
        // is 8044 minus 8, and 8000 samples at 8000 per second last one second. Only the bytes
        // change; the file keeps its .mp4 name and URL.
        Files.write(folder.resolve("media/clip-b.mp4"), wav.array());
        tapText("Clip B");
        tapShown(R.id.relativeViewWatch);
        play(shadowOf(main).getNextStartedActivity());
        // The last controller in opened is the VideoActivity that play() just built.
        StyledPlayerView view = ((VideoActivity) opened.get(opened.size() - 1).get()).findViewById(R.id.player_view);
        String uri = null;
        // Polls for up to 30 settles (about 30 s of looper time) until the player has moved on to
        // Clip C; the check is null-safe because the player may be swapped or empty in between.
        for (int i = 0; i < 30 && !(server.getBaseUrl() + "/media/clip-c.mp4").equals(uri); i++) {
            settle();
            Player player = view.getPlayer();
            uri = player == null || player.getCurrentMediaItem() == null ? null : player.getCurrentMediaItem().localConfiguration.uri.toString();
        }

        assertEquals(server.getBaseUrl() + "/media/clip-c.mp4", uri);
    }

    @Test
    public void contentWithAnAdTagPlaysWithoutAds() throws Exception {
        tapText("Clip A");
        tapShown(R.id.relativeViewWatch);

        Player player = play(shadowOf(main).getNextStartedActivity());
        // The timeline is empty until the media is prepared; this waits up to 50 settles so the
        // ad-group count is read from a real period.
        for (int i = 0; i < 50 && player.getCurrentTimeline().isEmpty(); i++) settle();

        // Only a prefix is compared, because the tag URL may carry further query parameters after
        // the content id.
        assertTrue(player.getCurrentMediaItem().localConfiguration.adsConfiguration.adTagUri.toString().startsWith(server.getBaseUrl() + "/ads/tag.xml?cid=clip-a"));
        assertEquals(0, player.getCurrentTimeline().getPeriod(0, new Timeline.Period()).getAdGroupCount());
        assertFalse(player.isPlayingAd());
    }

    @Test
    public void downloadedItemPlaysItsFile() throws Exception {
        ArrayList<Menu> clips = AppFeedManager.getMenus("clips");
        // Before the file exists, item 1 of "clips" is not treated as downloaded; writing
        // c-102.mp4 flips the check, which confirms the app looks at that exact file name.
        assertFalse(GenericUtilsKt.isAdToBeSkipped(clips, 1));
        File file = new File(FileManager.getFolderOnExternalDirectory(".Videos"), "c-102.mp4");
        Files.write(file.toPath(), new byte[16]);
        assertTrue(GenericUtilsKt.isAdToBeSkipped(clips, 1));

        tapText("Clip B");
        tapShown(R.id.relativeViewWatch);
        Player player = play(shadowOf(main).getNextStartedActivity());
        // Removed once playback has been set up; the assertion below reads the media item that was
        // already chosen.
        file.delete();

        assertEquals(Uri.fromFile(file), player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void aPausedDownloadResumesFromItsSheetToTheWholeFileAfterTheScreenIsRecreated() throws Exception {
        // Clip B's download, paused after the first 1 KB of its 4 KB file, kept as the app keeps it (state, percent, URL).
        Menu clip = AppFeedManager.getMenus("clips").get(1);
        String id = GenericUtilsKt.getDownloadedID(clip);
        byte[] served = new byte[4096];
        // Each 256-byte block differs from the one before by 1 (for example i=0 gives 0 and i=256
        // gives 7937, which is 1 as a byte), so a resume that starts at the wrong offset cannot
        // match by accident.
        for (int i = 0; i < served.length; i++) served[i] = (byte) (i * 31 + i / 256);
        Files.write(folder.resolve("media/clip-b-download.mp4"), served);
        File file = new File(FileManager.getFolderOnExternalDirectory(".Videos"), id + ".mp4");
        Files.write(file.toPath(), Arrays.copyOf(served, 1024));
        AppFeedManager.downloadStateMap.put(id, 1003);
        // 25 percent matches the 1024 of 4096 bytes already on disk.
        AppFeedManager.progressMap.put(id, 25);
        AppFeedManager.downloadURLMap.put(clip.getCid(), server.getBaseUrl() + "/media/clip-b-download.mp4");
        try {
            GenericUtilsKt.openBottomSheetForPausedItem(main, clip, true);
            settle();
            // Recreated while the sheet is shown (a change of language or dark theme, or a restored process; turning alone does not recreate it).
            ActivityController<?> controller = opened.stream().filter(c -> c.get() == main).findFirst().get();
            // Recreation builds a new MainActivity on the same controller, so main has to be taken
            // from the controller again.
            controller.recreate();
            main = (MainActivity) controller.get();
            settle();
            assertFalse(main.isFinishing());

            // The sheet is opened again on the new instance, because the resume button is tapped
            // in the sheet that it shows.
            GenericUtilsKt.openBottomSheetForPausedItem(main, clip, true);
            settle();
            // Searches only the latest dialog's own view tree, so a matching text on the main
            // screen behind it cannot be tapped instead.
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.resume_download));
            // Waits up to 100 rounds for the stored state to move from 1003 to 1004, with real
            // sleeps so the download thread can write.
            for (int i = 0; i < 100 && !Integer.valueOf(1004).equals(AppFeedManager.downloadStateMap.get(id)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }

            assertEquals(Integer.valueOf(1004), AppFeedManager.downloadStateMap.get(id));
            // The file on disk must end up equal to all 4096 served bytes, not just the first 1024
            // kept at the start.
            assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        } finally {
            file.delete();
            AppFeedManager.downloadStateMap.remove(id);
            AppFeedManager.progressMap.remove(id);
            AppFeedManager.downloadURLMap.remove(clip.getCid());
        }
    }

    @Test
    public void cellularWarningRemembersDontShowAgain() throws Exception {
        network(NetworkCapabilities.TRANSPORT_CELLULAR);
        tapText("Clip B");
        tapShown(R.id.relativeViewWatch);
        // On cellular the tap shows the warning instead of starting the player: no activity has
        // been requested yet.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing() && shadowOf(main).getNextStartedActivity() == null);

        ((CheckBox) shadowOf(warning).getView()).setChecked(true);
        // Pressed with "don't show again" ticked, which stores the confirmation that stop()
        // clears.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clears the recorded dialogs, so a null below means that no new warning was created on
        // the second tap.
        ShadowAlertDialog.reset();
        tapShown(R.id.relativeViewWatch);

        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideChannelTapStartsTheProgrammeOnAirAtItsOffset() throws Exception {
        selectTab(1);
        tapText("News 24");

        Player player = play(shadowOf(main).getNextStartedActivity());

        assertEquals(server.getBaseUrl() + "/media/g-news-1.m3u8", player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The position is in whole seconds after integer division and must be 1800 ± 60, so
        // anything from 1740 to 1860 passes.
        assertEquals(30 * 60, player.getCurrentPosition() / 1000, 60);
    }

    @Test
    public void guideListTapPlaysTheProgrammeOnAirWithoutTheGapAfterIt() throws Exception {
        selectTab(4);
        tapText("Breakfast News");

        Player player = play(shadowOf(main).getNextStartedActivity());

        assertEquals(server.getBaseUrl() + "/media/l-news-1.m3u8", player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void watchResumesAtTheWatchedPosition() throws Exception {
        // The player's hand-over when Clip A was left at half of its 120 s: its parent, seconds, its identifier.
        RememberSpot.getInstance(main).setRememberSpotForItem(AppFeedManager.getParent("clip-a"), 60f, 120f, "clip-a");
        tapText("Clip A");
        tapShown(R.id.relativeViewWatch);

        // Accepts 58 to 62 seconds of the 60 stored, allowing for playback moving on before the
        // read.
        assertEquals(60, play(shadowOf(main).getNextStartedActivity()).getCurrentPosition() / 1000, 2);
    }

    @Test
    public void guideProgrammesLineUpWithTheTimeline() throws Exception {
        selectTab(1);
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, "Market Watch", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup timeline = main.findViewById(R.id.timelineLayout);
        TextView firstHour = (TextView) ((ViewGroup) timeline.getChildAt(0)).getChildAt(0);
        TextView nextHour = (TextView) ((ViewGroup) timeline.getChildAt(0)).getChildAt(1);
        SimpleDateFormat hours = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

        // a one-hour programme is as wide as the timeline's step, which is one hour
        assertEquals(firstHour.getLayoutParams().width, ((View) found.get(0).getParent()).getLayoutParams().width);
        // The greedy ".*, " removes everything up to the last comma and space, leaving the "hh:mm
        // aa" part; both labels are parsed against the same epoch day, so their difference is the
        // step in milliseconds.
        long step = hours.parse(nextHour.getText().toString().replaceAll(".*, ", "")).getTime() - hours.parse(firstHour.getText().toString().replaceAll(".*, ", "")).getTime();
        // Adding a day and taking the remainder handles a step across midnight: 11:00 PM to 12:00
        // AM gives -82800000, which becomes 3600000.
        assertEquals(3600000, (step + 86400000) % 86400000);
    }

    @Test
    public void liveSubSectionPlaysWhileItsPageIsShown() throws Exception {
        // Reached from the tab beside it, whose showing made the live page hidden.
        selectTab(1);
        selectTab(2);

        // In portrait the tabs stay visible while the live page plays.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabs).getVisibility());
        // shown() skips any copy of player_view in a page that is off screen.
        StyledPlayerView view = (StyledPlayerView) shown(main.getWindow().getDecorView(), R.id.player_view);
        for (int i = 0; i < 5 && (view.getPlayer() == null || view.getPlayer().getCurrentMediaItem() == null); i++) settle();
        assertEquals(server.getBaseUrl() + "/media/sim-1.m3u8", view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        // Turned to landscape, the same screen shows the player full screen, without the tabs.
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // (only what turning changes, from the screen's own configuration)
        Configuration land = new Configuration(ReflectionHelpers.<Configuration>getField(main, "mCurrentConfig"));
        // The qualifiers give 360x640 dp in portrait, so landscape swaps width and height to
        // 640x360.
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        land.screenWidthDp = 640;
        land.screenHeightDp = 360;
        // Updates the qualifiers as well, so resources read after the change resolve for
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(land);
        settle();
        // The same instance after configurationChange means the screen handled the change itself
        // instead of being recreated.
        assertSame(main, controller.get());
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());

        // Left, its player is told that it is hidden (VideoFragment releases it then).
        selectTab(1);
        // The page for section 2 is still held, but its screen must now report that it is not
        // visible to the user.
        assertFalse(sectionScreen(2).getUserVisibleHint());
    }

    @Test
    public void sdkLiveSubSectionStartsOnlyWhenItsPageIsShown() throws Exception {
        // as assets/configuration.json's "playerType": "theo" sets it when the app starts
        AppConstants.playerType = "theo";
        // Section 1 is selected first, so section 2's page exists beside it but is not shown.
        selectTab(1);
        ValsaFenFragment player = (ValsaFenFragment) sectionScreen(2);
        assertNull(player.getValsaFen().getSource());
        // Hidden, it leaves the switch from Wi-Fi to mobile data alone; shown, it warns; left, it leaves it again.
        assertFalse(switchToMobileDataWarns());

        selectTab(2);
        for (int i = 0; i < 5 && player.getValsaFen().getSource() == null; i++) settle();
        assertEquals(server.getBaseUrl() + "/media/sim-1.m3u8", player.getValsaFen().getSrc());
        assertTrue(switchToMobileDataWarns());
        selectTab(1);
        assertFalse(switchToMobileDataWarns());

        // A feed that sets no cellular warning: shown again, the page leaves the switch alone too.
        CachingManager.getAppFeed().getExtras().setCellularPlaybackWarning(null);
        selectTab(2);
        assertFalse(switchToMobileDataWarns());
    }

    /** The switch from Wi-Fi to mobile data, as NetworkStatusHelper announces it: whether a warning shows. */
    private boolean switchToMobileDataWarns() throws Exception {
        // Drops earlier dialogs, so only a warning caused by this broadcast counts.
        ShadowAlertDialog.reset();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("network_switch"));
        settle();
        return ShadowAlertDialog.getLatestAlertDialog() != null;
    }

    @Test
    public void episodeWatchOnItsPageGoesBackToTheSeriesWhichPlaysItInItsSeason() throws Exception {
        selectTab(3);
        tapText("Episode 2");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The item page is opened for a result; the request code is checked because the result is
        // routed back with it below.
        assertEquals(95, request.requestCode);
        // Built by hand rather than with open(), because the calling activity must be set before
        // setup for the page's result to be recorded; it is still added to opened for teardown.
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, request.intent);
        shadowOf(controller.get()).setCallingActivity(main.getComponentName());
        opened.add(controller.setup());
        InterstitialActivity page = controller.get();
        settle();

        shown(page.getWindow().getDecorView(), R.id.relativeViewWatch).performClick();
        settle();
        assertTrue(page.isFinishing());
        // Delivers the page's result back to the main screen, as the system would after the page
        // finished.
        shadowOf(main).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle();
        // The main screen may start other screens first; those intents are skipped until the
        // VideoActivity one.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().equals(VideoActivity.class.getName())) started = shadowOf(main).getNextStartedActivity();

        // The player receives a list of 2 items along with the episode.
        assertEquals(2, ((ArrayList<?>) started.getSerializableExtra("menus")).size());
        assertEquals(server.getBaseUrl() + "/media/s1e2.m3u8", play(started).getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /**
     * Opens the main screen from the intent that AppStart gives, lets it settle, then throws away
     * every start request queued so far, so getNextStartedActivity later returns only what the
     * tests trigger.
     */
    private MainActivity launchToMain() throws Exception {
        Intent next = AppStart.mainScreenIntent(opened);
        MainActivity activity = open(MainActivity.class, next);
        settle();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /** Opens the player screen that the app started; waits until the player holds a media item. */
    private Player play(Intent intent) throws InterruptedException {
        // Then polls for up to 100 rounds (10 s of looper time) until the view's player holds a
        // media item; it returns null or an empty player if that never happens.
        VideoActivity activity = open(VideoActivity.class, intent);
        StyledPlayerView view = activity.findViewById(R.id.player_view);
        for (int i = 0; i < 100 && (view.getPlayer() == null || view.getPlayer().getCurrentMediaItem() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return view.getPlayer();
    }

    /**
     * Runs the full setup (create, start, resume, visible) and records the controller so stop()
     * can wind it down.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Selects a tab by index, lets the selection settle, then draws once so the pager finishes
     * moving to that page.
     */
    private void selectTab(int index) throws InterruptedException {
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).select();
        settle();
        // Drawing runs the pager's computeScroll, which moves it to the selected page (no frames run here).
        View root = main.getWindow().getDecorView();
        // The bitmap has the decor view's current size; nothing is kept from the drawing, since it
        // only serves to move the pager.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** The screen that a section's page shows. */
    private Fragment sectionScreen(int section) {
        // Matches the first BaseFragment with that section identifier and returns the screen in
        // its fragment_container, or null when no such page exists.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BaseFragment && ((BaseFragment) page).sectionIdentifier == section) return page.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        }
        return null;
    }

    /**
     * Taps the first view on the main screen that holds the text.
     */
    private void tapText(String text) throws InterruptedException {
        tapText(main.getWindow().getDecorView(), text);
    }

    /**
     * findViewsWithText collects views whose text contains the string, ignoring case. A match that
     * is not visible on screen is skipped, and for a visible one the walk goes up from the view
     * through its parents to the first that has a click listener. That view is clicked and the
     * looper settled. An AssertionError is thrown when no match has a clickable view on its way
     * up.
     */
    private static void tapText(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            for (View p = v; p != null && v.getGlobalVisibleRect(new Rect()); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    p.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("nothing shown and tappable holds " + text);
    }

    /**
     * Clicks the on-screen view with this id and settles; shown() returns null when there is none,
     * so the click then fails.
     */
    private void tapShown(int id) throws InterruptedException {
        shown(main.getWindow().getDecorView(), id).performClick();
        settle();
    }

    /**
     * Depth-first search that returns the first view with the id that is shown and has a non-empty
     * visible rectangle, so copies in pages off screen or hidden are passed over.
     */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new Rect())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Ten rounds, each moving the main looper clock on by 100 ms and sleeping 50 ms of real time,
     * about 1 s of looper time in all. The sleeps let server replies and worker threads post
     * results that the next idle runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
