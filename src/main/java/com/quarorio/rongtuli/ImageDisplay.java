/*
 * Asks for read access to external storage where the platform requires it at run time, then walks
 * three public folders and their subfolders for JPEG and PNG files. The found files fill a grid of
 * square Picasso thumbnails. A tap finishes the activity with result code 12 and the file's
 * absolute path, the pair that MainActivity's onActivityResult checks for.
 */
package com.quarorio.rongtuli;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures in the external storage's DCIM, Pictures and Download folders; a tap
 * answers result code 12 with the picture's path as the String extra "imageUri".
 */
public class ImageDisplay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        // Before API 23 the permission is granted at install, so the list is built straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            showImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the answer; a folder the app can't list makes listFiles return null and so
        // adds nothing.
        showImages();
    }

    private void showImages() {
        final List<File> images = new ArrayList<>();
        // Grid order follows this folder order, then whatever order listFiles returns within each
        // folder.
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            findImages(Environment.getExternalStoragePublicDirectory(folder), images);
        }
        findViewById(R.id.no_images).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.images);
        // Resource id 0 is never inflated, because getView builds its own ImageViews.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = (ImageView) convertView;
                // convertView is a recycled thumbnail when the grid has one; only a new one needs
                // its full-width, 240-pixel-tall cell params.
                if (thumbnail == null) {
                    thumbnail = new ImageView(getContext());
                    thumbnail.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                }
                // Resizing to 240 by 240 and cropping the centre keeps each decoded thumbnail
                // small, whatever the photo's size.
                Picasso.with(getContext()).load(getItem(position)).resize(240, 240).centerCrop().into(thumbnail);
                return thumbnail;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("imageUri", images.get(position).getAbsolutePath());
                setResult(12, result);
                finish();
            }
        });
    }

    private static void findImages(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that names ending in .JPG or .Png match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }
}
