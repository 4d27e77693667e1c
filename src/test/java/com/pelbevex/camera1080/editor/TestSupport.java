/*
 * Helpers for the Robolectric tests: idleUntil and settle advance the main looper, and writePhoto
 * and startEditor hand EditPhotoActivity a known four-colour photo through Config.SENT_PATH.
 * shown, backdrop and draw read back what is displayed, so tests can compare pixels with the known
 * quadrants. startEditor relies on shown returning null until the cropper holds a BitmapDrawable.
 */
package com.pelbevex.camera1080.editor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pelbevex.camera1080.editor.cropper.CropperView;
import com.pelbevex.camera1080.editor.ultil.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waits for background work, makes a photo, draws a view. */
final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, giving background threads time to finish. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // About ten seconds in all: up to 1000 rounds, each with a 10 ms sleep. The condition is
        // checked right after each idle, so a condition that already holds returns without
        // sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Runs what is due on the main looper, layout passes included. */
    static void settle() {
        // Also moves the clock 100 ms on, so runnables delayed by up to that much run as well;
        // longer delays stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the editor on a 40x20 photo, as MainActivity does, and waits until it is shown. */
    static EditPhotoActivity startEditor() throws Exception {
        // The editor copies patterns and stickers to temp.png in the app's data folder.
        new File("/data/data/com.pelbevex.camera1080.editor").mkdirs();
        File photo = writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra(Config.SENT_PATH, photo.getPath());
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        // The photo may reach the cropper only after setup returns, hence the wait; settle then
        // runs the layout that follows.
        idleUntil(() -> shown(editor) != null);
        settle();
        return editor;
    }

    /** The photo the editor's cropper shows. */
    static Bitmap shown(EditPhotoActivity editor) {
        BitmapDrawable drawable = (BitmapDrawable) ((CropperView) editor.findViewById(R.id.image_crop)).getmImageView().getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** The editor's backdrop behind the photo. */
    static Bitmap backdrop(EditPhotoActivity editor) {
        // Unlike shown, this has no null check, so the backdrop must already be set.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_blur)).getDrawable()).getBitmap();
    }

    /** A 40x20 PNG whose quadrants are red, green (top) and blue, white (bottom). */
    static File writePhoto(File file) throws IOException {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // For example, pixel (25, 3) is green because y < 10 and x >= 20, and pixel (5,
                // 15) is blue.
                photo.setPixel(x, y, y < 10 ? (x < 20 ? Color.RED : Color.GREEN) : (x < 20 ? Color.BLUE : Color.WHITE));
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap draw(View view) {
        // createBitmap rejects a zero width or height, so the view must already have been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
