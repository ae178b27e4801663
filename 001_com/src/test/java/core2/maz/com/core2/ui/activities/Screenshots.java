/*
 * Renders a view into an ARGB_8888 bitmap of its current size and saves it as a PNG at quality
 * 100. The file goes in the folder named by the screenshots.dir system property, or
 * target/screenshots if that is unset, and its path and size are printed.
 */
package core2.maz.com.core2.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws a view tree into a bitmap (real pixels with GraphicsMode NATIVE) and writes a PNG under target/screenshots. */
final class Screenshots {
    private Screenshots() {
    }

    static File write(View root, String name) throws IOException {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        return out;
    }
}
