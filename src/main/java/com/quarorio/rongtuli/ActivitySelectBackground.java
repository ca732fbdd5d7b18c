/*
 * Loads the background list from the server on a worker thread and hands it to an ImageListAdapter
 * on the UI thread. The search box filters that adapter once it exists. The adapter calls back
 * into downloadFromUrl, which copies the picked picture to the app's pictures folder on another
 * worker thread and then starts TextEditorActivity with the file's Uri as the imageUri extra.
 * showMessage is the one route by which either thread reports progress or failure.
 */
package com.quarorio.rongtuli;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.adapter.ImageListAdapter;
import com.quarorio.rongtuli.network.ImageModel;
import com.quarorio.rongtuli.utility.CheckForSDCard;
import com.quarorio.rongtuli.utility.Constants;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The online backgrounds: the list that the server's images.json gives, searchable by title. A
 * picked background is downloaded and opened in the editor.
 */
public class ActivitySelectBackground extends AppCompatActivity {
    /**
     * Null until the list has loaded; the search listener checks it, so typing before then does
     * nothing.
     */
    private ImageListAdapter imageListAdapter;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        message = findViewById(R.id.message);
        final RecyclerView backgrounds = findViewById(R.id.backgrounds);
        backgrounds.setLayoutManager(new LinearLayoutManager(this));
        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (imageListAdapter != null) {
                    imageListAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Android does not allow network reads on its main thread, so fetching and parsing happen
        // here and only the adapter hand-off is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(Constants.base() + "images.json").openStream()) {
                    // The delimiter \A matches only at the start of input, so next() returns the
                    // whole body as one token. An empty body makes next() throw, and the catch
                    // below reports that like any other failure.
                    JSONArray json = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    final List<ImageModel> images = new ArrayList<>();
                    for (int i = 0; i < json.length(); i++) {
                        // An entry lacking url, regular or small throws in ImageModel and drops
                        // the whole list, not just that entry.
                        images.add(new ImageModel(json.getJSONObject(i)));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageListAdapter = new ImageListAdapter(ActivitySelectBackground.this, images);
                            backgrounds.setAdapter(imageListAdapter);
                        }
                    });
                } catch (Exception e) {
                    showMessage("Could not load the backgrounds");
                }
            }
        }).start();
    }

    /**
     * Posts to the UI thread so worker threads can call it; the text stays in the message view
     * after the toast fades.
     */
    private void showMessage(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                message.setText(text);
                Toast.makeText(ActivitySelectBackground.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads the picture at url to external storage and opens it in the editor.
     */
    public void downloadFromUrl(final String url, int position) {
        if (!CheckForSDCard.isSDCardPresent()) {
            showMessage("No storage to save the picture to");
            return;
        }
        showMessage("Downloading…");
        // The file is named by the URL's last path segment, so two downloads with the same name
        // write to the same file, and FileOutputStream truncates the earlier one.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(url).getLastPathSegment());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the copy.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    showMessage("Download failed");
                    // Returning here keeps the editor from opening a file the copy didn't finish.
                    return;
                }
                Intent editor = new Intent(ActivitySelectBackground.this, TextEditorActivity.class);
                editor.putExtra("imageUri", Uri.fromFile(file));
                startActivity(editor);
            }
        }).start();
    }
}
