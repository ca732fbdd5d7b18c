/*
 * Sends the user either to ImageDisplay for a result or straight to ActivitySelectBackground. A
 * picked gallery path comes back here and is turned into a file Uri for TextEditorActivity, the
 * same imageUri extra type that a downloaded background gets.
 */
package com.quarorio.rongtuli;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * The start: a photo from the device's gallery or from the online backgrounds opens the editor.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that tells onActivityResult the answer came from ImageDisplay.
     */
    private static final int PICK_FROM_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ImageDisplay.class);
                i.putExtra("all", true);
                startActivityForResult(i, PICK_FROM_GALLERY);
            }
        });
        findViewById(R.id.backgrounds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ActivitySelectBackground.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageDisplay answers 12 with the chosen file's path.
        if (requestCode == PICK_FROM_GALLERY && resultCode == 12) {
            Intent editor = new Intent(this, TextEditorActivity.class);
            // A back press returns a different result code and no data, so this only runs with
            // ImageDisplay's path string, which must be converted because the editor takes a Uri.
            editor.putExtra("imageUri", Uri.fromFile(new File(data.getStringExtra("imageUri"))));
            startActivity(editor);
        }
    }
}
