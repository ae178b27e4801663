/*
 * Looks up the item named by the "identifier" extra in AppFeedManager and loads its image with
 * Glide, with the title as the content description; a missing or unknown identifier closes the
 * activity at once.
 */
package core2.maz.com.core2.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;

/**
 * Shows an image item full screen (click code 40, extra "identifier"); the back icon closes it.
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Menu menu = AppFeedManager.getItem(getIntent().getStringExtra("identifier"));
        // Returning right after finish keeps the view setup from running with a null item.
        if (menu == null) {
            finish();
            return;
        }
        ImageView imageView = findViewById(R.id.imageViewFull);
        imageView.setContentDescription(menu.getTitle());
        // Glide ties the load to this activity, so the request stops when the activity is
        // destroyed.
        Glide.with(this).load(menu.getImage()).into(imageView);
        findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
