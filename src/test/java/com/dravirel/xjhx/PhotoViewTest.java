/*
 * Tests the photo round trip end to end. The engine's PhonePhoto JSON goes into
 * GameCallIntoCustom, and the game must start PhotoView with the JSON fields as string extras. A
 * helper then launches that PhotoView, checks which system action it requested and feeds a result
 * back. The cases cover a gallery pick, a camera capture, a cancel and a request missing a key,
 * and a TemporaryFolder holds both the source images and the output.
 */
package com.dravirel.xjhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UnityPlayerActivity game;
    private File saved;

    @Before
    public void launch() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The file does not exist yet, and neither does its parent folder photos; PhotoView must
        // create it, which the cancel test relies on.
        saved = new File(tmp.getRoot(), "photos/me.png");
    }

    /**
     * Sends func as the type with a 40x30 target. The sizes are JSON strings because PhotoView
     * reads them with Integer.parseInt. Returns the next activity the game started, or null when
     * it started none.
     */
    private Intent askPhoto(String func) {
        game.GameCallIntoCustom("{\"module\":\"PhonePhoto\",\"func\":\"" + func + "\",\"imagePath\":\""
                + saved.getParent() + "\",\"imageName\":\"me.png\",\"imageWidth\":\"40\",\"imageHeight\":\"30\"}");
        return shadowOf(game).getNextStartedActivity();
    }

    /** Launches the PhotoView that started is for, and answers its request with resultCode. */
    private PhotoView answer(Intent started, String action, int resultCode, Intent result) {
        // Building from the started intent hands PhotoView the same extras, and setup runs its
        // onCreate, which issues the request taken on the next line.
        PhotoView photo = Robolectric.buildActivity(PhotoView.class, started).setup().get();
        Intent request = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        shadowOf(photo).receiveResult(request, resultCode, result);
        // Whatever resultCode was given, PhotoView must be finishing afterwards.
        assertTrue(photo.isFinishing());
        return photo;
    }

    @Test
    public void pickedPictureIsScaledSavedAndSentToEngine() throws Exception {
        Intent started = askPhoto("Album");
        assertEquals(PhotoView.class.getName(), started.getComponent().getClassName());
        assertEquals("Album", started.getStringExtra("type"));
        assertEquals(saved.getParent(), started.getStringExtra("imagePath"));
        assertEquals("me.png", started.getStringExtra("imageName"));
        assertEquals("40", started.getStringExtra("imageWidth"));
        assertEquals("30", started.getStringExtra("imageHeight"));

        File source = tmp.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 120x90 source, so the 40x30 checks below prove the image was scaled rather than
            // copied.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(started, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());
        // UnitySendMessage writes each engine message under the Unity tag as object.method:
        // message. A single trailing newline means exactly one message was sent.
        assertEquals("SDKPlatform.PhonePhoto: " + saved.getAbsolutePath() + "\n", SDKDelegateTest.logs("Unity"));
    }

    @Test
    public void cameraPictureIsSaved() {
        // The 64x64 input comes out 40 wide: a square is stretched to the 40x30 target, not kept
        // square.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        answer(askPhoto("Camera"), MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, result);
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void cancelWritesNothing() {
        answer(askPhoto("Album"), Intent.ACTION_PICK, Activity.RESULT_CANCELED, null);
        // Checks the folder, not just the file, so a cancel must not even create the output
        // directory.
        assertFalse(saved.getParentFile().exists());
        assertEquals("", SDKDelegateTest.logs("Unity"));
    }

    @Test
    public void missingKeyStartsNothing() {
        // imageHeight is absent, and the test expects that no activity is started at all.
        game.GameCallIntoCustom("{\"module\":\"PhonePhoto\",\"func\":\"Album\",\"imagePath\":\"p\","
                + "\"imageName\":\"me.png\",\"imageWidth\":\"40\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
