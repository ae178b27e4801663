package core2.maz.com.core2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.fragments.VideoFragment;

/**
 * Plays a video full screen in a VideoFragment: the item of the "menu" extra (its trailer when
 * "is_trailer"), followed by the items after it in "menus" when that list holds it; a guide programme
 * starts at its "duration" offset.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        ArrayList<Menu> playlist = buildPlaylist(intent);
        if (playlist.isEmpty()) {
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("list", playlist);
        args.putBoolean("isComingFromExtra", intent.getBooleanExtra("isComingFromExtra", false));
        args.putBoolean("isSearch", intent.getBooleanExtra("is_coming_from_search", false));
        args.putBoolean("isSave", intent.getBooleanExtra("is_comimg_from_save_fragment", false));
        // A programme picked in the guide starts at the seconds it has been on air ("duration").
        String duration = intent.getStringExtra("duration");
        if (!TextUtils.isEmpty(duration)) args.putLong("playerPosition", Long.parseLong(duration) * 1000);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        // The fragment plays only while it counts as shown; here it is the whole screen.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, VideoFragment.TAG)
                .commit();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Menu> buildPlaylist(Intent intent) {
        ArrayList<Menu> playlist = new ArrayList<>();
        Menu menu = (Menu) intent.getSerializableExtra("menu");
        if (menu == null && intent.getStringExtra("identifier") != null) {
            menu = AppFeedManager.getItem(intent.getStringExtra("identifier"));
        }
        if (menu == null) {
            return playlist;
        }
        if (intent.getBooleanExtra("is_trailer", false) && menu.getTrailer() != null) {
            playlist.add(menu.getTrailer());
            return playlist;
        }
        ArrayList<Menu> menus = (ArrayList<Menu>) intent.getSerializableExtra("menus");
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                Menu item = menus.get(i);
                if (item != null && item.getIdentifier() != null && item.getIdentifier().equals(menu.getIdentifier())) {
                    playlist.addAll(menus.subList(i, menus.size()));
                    return playlist;
                }
            }
        }
        playlist.add(menu);
        return playlist;
    }
}
