/*
 * Runs as a short-lived activity that asks the system for exactly one image and finishes as soon
 * as that answer returns. onCreate picks the request from the type extra and records the choice in
 * isCamera, which onActivityResult reads to know where the bitmap arrives. Every size, folder and
 * name it uses comes from the string extras of the intent that started it.
 */
package com.dravirel.xjhx;

import Common.EngineCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Started by UnityPlayerActivity for module PhonePhoto. type "Camera" takes a picture, any other
 * type picks one from the gallery. The picture is scaled to imageWidth x imageHeight, saved as PNG
 * at imagePath/imageName, and the engine gets the saved file's path under PhonePhoto. A cancel
 * writes nothing.
 */
public class PhotoView extends Activity {
    private  final  static  String  TAG="PhotoView";
    private  final  static  int  REQUEST_PHOTO=1;

    private  boolean  isCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Comparing from the constant makes a missing type extra (null) count as gallery, as does
        // any value other than exactly "Camera".
        isCamera="Camera".equals(getIntent().getStringExtra("type"));
        Intent intent;
        if (isCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            try {
                Bitmap picture;
                if (isCamera) {
                    // The capture intent carries no output file, so the camera answers with a
                    // small bitmap in the data extra rather than a file.
                    picture = (Bitmap) data.getExtras().get("data");
                } else {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        picture = BitmapFactory.decodeStream(in);
                    }
                }
                Intent request = getIntent();
                // Width and height are parsed from string extras. A missing or non-numeric one
                // throws into the catch, so nothing is written or sent. Aspect ratio is not kept:
                // a 120x90 pick and a 64x64 capture both become 40x30 when asked for 40 and 30.
                Bitmap scaled = Bitmap.createScaledBitmap(picture,
                        Integer.parseInt(request.getStringExtra("imageWidth")),
                        Integer.parseInt(request.getStringExtra("imageHeight")), true);
                File dir = new File(request.getStringExtra("imagePath"));
                // The result of mkdirs is ignored; an unusable folder surfaces when the stream
                // below fails to open, which goes to the catch.
                dir.mkdirs();
                File file = new File(dir, request.getStringExtra("imageName"));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                EngineCallback.Do("SDKPlatform", "PhonePhoto", file.getAbsolutePath());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        // Reached on success, cancel and failure alike, so this activity always closes itself
        // after one answer.
        finish();
    }
}
