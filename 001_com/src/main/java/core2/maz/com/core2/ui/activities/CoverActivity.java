package core2.maz.com.core2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.ui.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The cover of a magazine issue (hpub) that is not on the device: its image and title, and Read,
 * which downloads the issue's hpub into Hpubs/<issue>/ (where the reader and the offline check
 * look for book.json) and then opens the issue's items in WebViewActivity at extra "position"
 * (extra "menu1" is the first); without a download they are read online. The reader's result is
 * handed back to the starter (request 5001).
 */
public class CoverActivity extends BaseActivity {

    private static final int REQUEST_READ = 5001;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Menu issue = (Menu) getIntent().getSerializableExtra("menu");
        if (issue == null) {
            finish();
            return;
        }
        setTitle(issue.getTitle());
        ((TextView) findViewById(R.id.textViewCoverTitle)).setText(issue.getTitle());
        ImageView cover = findViewById(R.id.imageViewCover);
        Glide.with(this).load(issue.getImage()).into(cover);
        findViewById(R.id.buttonRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isEmpty(issue.getHpubUrl()) || new File(FileManager.getFolderOnExternalDirectory(
                        "Hpubs/" + issue.getIdentifier()), "book.json").exists()) {
                    read(issue);
                } else {
                    v.setEnabled(false);
                    download(issue);
                }
            }
        });
    }

    /** Fetches and unpacks the hpub off the main thread, then reads the issue (online when that failed). */
    private void download(final Menu issue) {
        final File folder = FileManager.getFolderOnExternalDirectory("Hpubs/" + issue.getIdentifier());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean unpacked = false;
                try (InputStream in = new URL(issue.getHpubUrl()).openStream()) {
                    unpacked = FileManager.unzip(in, folder);
                } catch (IOException e) {
                    Log.e("CoverActivity", "Cannot download " + issue.getHpubUrl(), e);
                }
                final boolean downloaded = unpacked;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!downloaded) {
                            new File(folder, "book.json").delete();
                            Toast.makeText(CoverActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                        }
                        findViewById(R.id.buttonRead).setEnabled(true);
                        if (!isFinishing()) {
                            read(issue);
                        }
                    }
                });
            }
        }).start();
    }

    private void read(Menu issue) {
        ArrayList<Menu> menus = AppFeedManager.getMenus(issue.getIdentifier());
        Intent intent = new Intent(CoverActivity.this, WebViewActivity.class);
        intent.putExtra("menu", getIntent().getSerializableExtra("menu1"));
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("menus", menus);
        intent.putExtra("isComingFromDeepLink", getIntent().getBooleanExtra("isComingFromDeepLink", false));
        intent.putExtra("isSave", getIntent().getBooleanExtra("isSave", false));
        startActivityForResult(intent, REQUEST_READ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_READ && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
