package core2.maz.com.core2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * The cover of a magazine issue (hpub) that is not on the device: its image and title, and Read,
 * which opens the issue's items in WebViewActivity at extra "position" (extra "menu1" is the
 * first). The reader's result is handed back to the starter (request 5001).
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
                ArrayList<Menu> menus = AppFeedManager.getMenus(issue.getIdentifier());
                Intent intent = new Intent(CoverActivity.this, WebViewActivity.class);
                intent.putExtra("menu", getIntent().getSerializableExtra("menu1"));
                intent.putExtra("position", getIntent().getIntExtra("position", 0));
                intent.putExtra("menus", menus);
                intent.putExtra("isComingFromDeepLink", getIntent().getBooleanExtra("isComingFromDeepLink", false));
                intent.putExtra("isSave", getIntent().getBooleanExtra("isSave", false));
                startActivityForResult(intent, REQUEST_READ);
            }
        });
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
