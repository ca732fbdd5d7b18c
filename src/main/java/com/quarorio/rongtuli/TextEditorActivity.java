/*
 * Lets the user place draggable text labels over a chosen picture, style them through bottom
 * dialogs, and save the composed picture layer as a JPEG in the public Pictures folder. onCreate
 * sets up the toolbar and ads, then setupViews loads the image Uri from the launching intent and
 * links the DragLayer to the DragController. Taps on the horizontal property strip arrive in
 * getProperty, which opens the dialog or runs the action for the chosen item, and the text actions
 * work on currentSelectedTextView. Each text view's id is kept in txtlist and as a key of
 * dicCodeToIndex, and clearalltext and checkbg walk these to reset selection outlines and re-apply
 * backgrounds whenever the selection changes. Touching a text selects it and starts a drag.
 */
package com.quarorio.rongtuli;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarorio.rongtuli.adapter.AppFontListAdapter;
import com.quarorio.rongtuli.adapter.Fonts;
import com.quarorio.rongtuli.adapter.ImageChoserAdapter;
import com.quarorio.rongtuli.adapter.MyFontListAdapter;
import com.quarorio.rongtuli.adapter.TextPropertiesAdapter;
import com.quarorio.rongtuli.dragndrop.DragController;
import com.quarorio.rongtuli.dragndrop.views.DragLayer;
import com.quarorio.rongtuli.dragndrop.views.MyAbsoluteLayout;
import com.quarorio.rongtuli.listener.StyleChangeListener;
import com.quarorio.rongtuli.listener.TextPropertyListener;
import com.quarorio.rongtuli.utility.MyCustomTextView;
import com.quarorio.rongtuli.utility.Utility;
import com.quarorio.rongtuli.utils.ColorFilterGenerator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import top.defaults.drawabletoolbox.DrawableBuilder;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity registers itself as the click, long-click and touch listener of every text view it
 * creates, as the TextPropertyListener of the property strip, and as the StyleChangeListener
 * handed to both font list adapters, so all these callbacks land in the methods below.
 */
public class TextEditorActivity extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener, View.OnTouchListener, TextPropertyListener, StyleChangeListener {
    public static final String BLUR = "blur_image";
    public static final String TAG = "TextEditorActivity";
    private static final int DIALOG_ID = 0;
    private static final int PREFERENCE_DIALOG_ID = 1;
    public static final boolean Debugging = false;
    /**
     * Keys are COLOR or RADIUS followed by a view id; in the code here entries are only removed,
     * when a text is deleted.
     */
    HashMap<String, Integer> colorAndRadius;
    ArrayList<Integer> bgcolor = new ArrayList();
    ArrayList<Integer> bgtxt = new ArrayList();
    ColorDrawable cd = null;
    private String dataColumnName = null;
    /**
     * Only ever incremented, so an id is never reused after its text is deleted; the first text
     * gets 1.
     */
    private int lastTextId = 0;
    private int dataDuplicateColumnPos = 1;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout rlimg;
    GradientDrawable gd = new GradientDrawable();
    private Button textPropertyChangeButton;
    /**
     * Null when nothing is selected. The dialogs dereference it without a check, so getProperty
     * and the edit menu item refuse to open them while it is null.
     */
    private MyCustomTextView currentSelectedTextView;
    private Uri imageUri;
    private ImageView placeImage;
    private Context context;
    private Button saveImage, createText;
    private RecyclerView imageChooseOption;
    private ImageChoserAdapter imageChoserAdapter;
    /**
     * Icons for the property strip, index-aligned with textProperties; both hold 12 entries, and
     * getProperty turns an index into its switch option by adding one, so reordering either array
     * means reordering that switch too.
     */
    private int imageProperties[] = {R.drawable.baseline_photo_library_24, R.drawable.ic_add_item, R.drawable.ic_mode_edit, R.drawable.ic_delete, R.drawable.ic_format_size,
            R.drawable.ic_color_lens, R.drawable.ic_font_download, R.drawable.ic_text_style,R.drawable.ic_text_outline, R.drawable.ic_filter_black_24dp, R.drawable.ic_format_bg, R.drawable.ic_duplicate};
    private DragController mDragController;   // Object that sends out drag-drop events while a view is being moved.
    private DragLayer mDragLayer;           // The ViewGroup that supports drag-drop.
    /**
     * Stays false, so onTouch starts the drag on ACTION_DOWN and onLongClick returns false at
     * once.
     */
    private boolean mLongClickStartsDrag = false;
    private RecyclerView textPropertyOption;
    /**
     * Maps each text view id to its background colour as a hex string; the no-background marker
     * "#00ffffff" makes checkbg reset that view to transparent. Every key must name a view still
     * in mDragLayer, since checkbg looks each one up and uses the result directly.
     */
    HashMap<Integer, String> dicCodeToIndex;
    private RelativeLayout rootLayout = null;
    private TextPropertiesAdapter textPropertiesAdapter;
    /**
     * Labels for the property strip, in the same order as the icons and the getProperty switch:
     * "Picture" is option 1 and "COPY" option 12.
     */
    private String[] textProperties = {"Picture", "Add", "Edit", "Delete", "Size", "Color", "Fonts", "Style", "Outline", "Shadow", "Text BG", "COPY",};
    /**
     * Ids of every text view currently in mDragLayer; clearalltext looks each one up, so an id has
     * to leave this list before its view leaves the layer.
     */
    ArrayList<Integer> txtlist = new ArrayList<>();
    /**
     * Held so toast can cancel the message still showing and show the new one at once.
     */
    Toast lastToast;

    /**
     * Prefix for colorAndRadius keys, followed by a view id.
     */
    public String RADIUS = "key_radious";
    public String COLOR = "key_color";

    /**
     * Full display width in pixels, used as the maximum of the text box width sliders.
     */
    int screenwidth;

    private int PICK_IMAGE_GALLERY_REQUEST_CODE = 434;
    private RelativeLayout rootView;
    /**
     * Set by getImageFile to "file:" followed by the created file's absolute path.
     */
    String currentPhotoPath = "";
    AdRequest adRequest;
    private AdView adView;
    /**
     * Decoded from imageUri the first time the picture dialog opens, then replaced by each blurred
     * or contrast-adjusted bitmap.
     */
    private Bitmap globalBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setupViews, which hands it to the drag layer and registers the layer as
        // its drop target.
        mDragController = new DragController(this); //Delcaring the drag controller
        context = TextEditorActivity.this;
        setContentView(R.layout.activity_text);
        // The ad SDK is initialised before the interstitial and banner below request ads.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Removes the toolbar shadow on API 21 and above, where view elevation exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Photo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow goes through onBackPressed, so it shows the same exit confirmation as the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //Set statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the status bar is painted with colorPrimaryDark; the window must
            // draw system bar backgrounds and must not have a translucent status bar for the
            // colour to take effect.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The interstitial is shown from saveBitMap when it is loaded; closing it triggers a new
        // load so another ad can be ready for the next save.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstital_ads));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdFailedToLoad: Failed to load ads" + i);
            }
        });
        // First load, so an ad may already be ready by the first save.
        requestNewInterstitial();


        // Banner in the layout, loaded once here and then paused, resumed and destroyed along with
        // the activity.
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Runs after setContentView, since it looks up the views, and after the drag controller
        // exists, since it wires the controller into the layer.
        setupViews();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reads only the image's pixel size from uri.getPath(), treated as a file path, and picks the
     * ImageView's width from it: an image 480 px wide is stretched to MATCH_PARENT, while one 1080
     * px wide keeps WRAP_CONTENT. The height always wraps.
     */
    private void stretchNarrowImage(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating the
        // bitmap's pixels.
        options.inJustDecodeBounds = true;
        File file = new File(uri.getPath());
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // 600 px is the cut-off; images narrower than this are stretched to the parent's width.
        if (imageWidth < 600) {
            Log.d("imageHeightWidth", "stretchNarrowImage: inside operation");
            placeImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            placeImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Log.d("imageHeightWidth", "Height and width : " + imageHeight + " " + imageWidth);
    }

    /**
     * Looks up the views, builds the property strip, shows the image passed in the intent and
     * links the drag layer to the controller; the two maps are created last, and addNewText and
     * checkbg rely on them existing.
     */
    private void setupViews() {
        // rootLayout and rootView both hold the same R.id.root view.
        rootLayout = findViewById(R.id.root);
        mDragLayer = findViewById(R.id.drag_layer);
        textPropertyOption = findViewById(R.id.textEditProperties);
        placeImage = findViewById(R.id.placeImage);
        rootView = findViewById(R.id.root);
        textPropertyOption.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter gets this activity as its TextPropertyListener, so a tap on a strip item
        // calls getProperty with that item's position.
        textPropertiesAdapter = new TextPropertiesAdapter(textProperties, imageProperties, getApplicationContext(), this);
        textPropertyOption.setAdapter(textPropertiesAdapter);
        textPropertyOption.setVisibility(View.VISIBLE);
        rlimg = findViewById(R.id.rlimg);

        // Tapping the picture clears every selection outline and drops the current selection,
        // after which the text actions ask for a text first.
        placeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearalltext();
                if (currentSelectedTextView != null) {
                    currentSelectedTextView.setBackgroundStrokeColor(0);
                    currentSelectedTextView = null;
                }
            }
        });


        Intent intent = getIntent();
        // A new image resets the static blur and contrast values, which the picture dialog reads
        // as its slider start positions.
        if (intent.hasExtra("imageUri")) {
            Utility.BLUR_RADIUS = 0;
            Utility.CONTRAST = 0;
            imageUri = intent.getParcelableExtra("imageUri");
            placeImage.setImageURI(imageUri);
            stretchNarrowImage(imageUri);
        } else if (intent.hasExtra("drawable")) {
        }
        // Width of the whole display in pixels, not of this window or layout.
        screenwidth = Resources.getSystem().getDisplayMetrics().widthPixels;        //Getting the screen width to slide bar

        // The layer receives the controller and is also registered as its drop target, so dragged
        // text is dropped back into the same layer.
        mDragLayer.setDragController(mDragController);
        mDragController.addDropTarget(mDragLayer);
        dicCodeToIndex = new HashMap();
        colorAndRadius = new HashMap();
    }

    /**
     * Builds a fresh request each time; called once at start and again after every close of the
     * interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Creates a text view showing the amar_sunar_bangla string in an asset font, white, 25 sp,
     * centred and padded, adds it to the drag layer, registers its id in txtlist and in
     * dicCodeToIndex with the no-background marker, and makes it the selection.
     */
    private void addNewText() {
        Typeface familySans = Typeface.createFromAsset(context.getAssets(), "bl_fonts/BishnuUni.ttf");
        toast("Text Added");
        // Ids start at 1 because the counter is bumped before use, and each new text gets the next
        // value. These ids are the keys in txtlist, dicCodeToIndex and colorAndRadius.
        lastTextId++;
        MyCustomTextView createTextView = new MyCustomTextView(this);
        createTextView.setId(lastTextId);
        createTextView.setText(context.getResources().getString(R.string.amar_sunar_bangla));
        createTextView.setTypeface(familySans);
        // The one-argument setTextSize takes sp, so this is 25 sp at any screen density.
        createTextView.setTextSize(25);
        createTextView.setTextColor(getResources().getColor(R.color.white));
        createTextView.setGravity(Gravity.CENTER);
        createTextView.setPadding(20, 10, 20, 10);
        // Placed at getCenterX and getCenterY, which halve the layer's own offset within its
        // parent rather than its size.
        mDragLayer.addView(createTextView, new MyAbsoluteLayout.LayoutParams(MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, getCenterX(), getCenterY()));
        mDragLayer.invalidate();
        // The touch listener does the selecting and dragging; onClick only logs.
        createTextView.setOnClickListener(this);
        createTextView.setOnLongClickListener(this);
        createTextView.setOnTouchListener(this);

        Log.d("ID", "ID is " + createTextView.getId());
        txtlist.add(createTextView.getId());
        // The marker tells checkbg to keep this text's background transparent until a colour is
        // picked in the background dialog.
        dicCodeToIndex.put(createTextView.getId(), "#00ffffff");
        // Clearing runs after the new id is in txtlist, so the new text is also left without an
        // outline; it becomes the selection without being highlighted until touched.
        clearalltext();
        currentSelectedTextView = createTextView;
        currentSelectedTextView.setBackground(currentSelectedTextView.getTextBackground());
        currentSelectedTextView.setBackgroundStrokeColor(0);

    }

    /**
     * Builds a rectangle filled with color, with a 5 px white border and the same radius on all
     * four corners; a radius of 12 rounds each corner by 12 px.
     */
    public Drawable getBackgroudFromColorWithStroke(int color, int radious) {
        return new DrawableBuilder()
                .rectangle()
                .solidColor(color)
                .strokeColor(Color.WHITE)
                .strokeWidth(5)
                .cornerRadii(radious, radious, radious, radious)
                .build();
    }


    /**
     * This saves the rlimg view as a JPEG at quality 100 into Pictures/<app name>, named by the
     * current time in milliseconds, then adds it to the media index. It does nothing while the
     * storage permission is missing, and it stops early if the folder or the file can't be
     * written.
     */
    private void saveBitMap(Context context, View drawView) {
        // Selection outlines are removed first so they are not drawn into the saved image.
        clearalltext();
        // When the permission is missing it is requested and this call ends;
        // onRequestPermissionsResult runs the save again once it is granted.
        if (isStoragePermissionGranted()) { //Checking for permission
            File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getResources().getString(R.string.app_name));
            if (!pictureFileDir.exists()) {
                boolean isDirectoryCreated = pictureFileDir.mkdirs();
                if (!isDirectoryCreated) {
                    Log.i("TAG", "Can't create directory to save the image");
                    toast("Can't create directory to save the image");
                    return;
                }
            }
            // The interstitial, if loaded, is shown before the file is written; the write goes on
            // without waiting for the ad to close.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            toast("Saving Image");
            String filePath = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(filePath);
            Bitmap bitmap = getBitmapFromView(drawView);
            try {
                // The try-with-resources closes the stream even when compress fails, and any
                // IOException shows an error toast and ends the save before the media scan.
                pictureFile.createNewFile();
                try (FileOutputStream oStream = new FileOutputStream(pictureFile)) {
                    // compressing the image; compress returns false when a write fails
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream)) {
                        throw new IOException("The image could not be written");
                    }
                    oStream.flush();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
                toast("There was an issue saving the image.");
                return;
            }
            // Registering the file with the media scanner lets gallery apps list the new image.
            scanGallery(context, pictureFile.getAbsolutePath());
            toast("Photo successfully saved to gallery");
        }


    }

    //Get bitmap from root view
    private Bitmap getBitmapFromView(View drawView) {
        drawView.setDrawingCacheEnabled(true);
        drawView.invalidate();
        Bitmap bitmap = drawView.getDrawingCache();
        Canvas canvas = new Canvas(bitmap);
        Drawable background = drawView.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        drawView.draw(canvas);
        return bitmap;
    }

    private void scanGallery(Context cntx, String path) {
        try {
            // The completion callback does nothing, and an exception from the scan request is only
            // printed.
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true below API 23, where the permission comes with the install. On API 23 and above
     * it returns false while the permission is missing and also requests it with request code 1,
     * so a false result means the save continues later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("ContentValues", "Permission is granted");
                return true;
            } else {
                Log.v("ContentValues", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("ContentValues", "Permission is granted");
            return true;
        }
    }

    /**
     * The request code is not checked: whenever the first result is a grant, the save of rlimg
     * starts again, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("ContentValues", "Permission: " + permissions[0] + "was " + grantResults[0]);
            saveBitMap(context, rlimg);
        }
    }

    /**
     * Half the layer's x offset within its parent: a layer at x 0 gives 0, and one at x 200 gives
     * 100.
     */
    private int getCenterX() {
        return (int) (mDragLayer.getX() / 2);
    }

    /**
     * Half the layer's y offset within its parent: a layer at y 300 gives 150.
     */
    private int getCenterY() {
        return (int) (mDragLayer.getY() / 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    /**
     * Add creates a text; Edit opens the text dialog only when a text is selected; Save shows a
     * toast and calls saveBitMap, which shows its own toast once the folder check passes. Other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                addNewText();
                return true;
            case R.id.action_edit:
                if (currentSelectedTextView != null) {
                    textChangeDialog();
                } else {
                    toast("Please Select Text");
                }
                return true;
            case R.id.action_save:
                toast("Saving Image");
                saveBitMap(context, rlimg);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bottom dialog for the selected text's alignment, bold, italic or normal style, opacity,
     * rotation, line spacing and letter spacing; each change applies as the control moves, and
     * dismissing the dialog does not undo it.
     */
    private void TextStyleDialog() {

        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(true);
        propertyDialog.setContentView(R.layout.text_syle_layout);
        final TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Text Style");
        propertyDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        ImageView imgcenter = propertyDialog.findViewById(R.id.imgcenter);
        imgcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectedTextView.setGravity(Gravity.CENTER);
            }
        });

        ImageView imgleft = propertyDialog.findViewById(R.id.imgleft);
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectedTextView.setGravity(Gravity.LEFT);
            }
        });

        ImageView imgright = propertyDialog.findViewById(R.id.imgright);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectedTextView.setGravity(Gravity.RIGHT);
            }
        });


        ImageView textbold = propertyDialog.findViewById(R.id.textBold);
        textbold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SpannableString is built from the plain text, so any earlier style span is
                // dropped: bold followed by italic leaves only italic, and normal removes both.
                SpannableString spanString = new SpannableString(currentSelectedTextView.getText().toString());
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                currentSelectedTextView.setText(spanString);
            }
        });

        ImageView textitalic = propertyDialog.findViewById(R.id.textItalic);
        textitalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableString spanString = new SpannableString(currentSelectedTextView.getText().toString());
                spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                currentSelectedTextView.setText(spanString);
            }
        });

        ImageView textnormal = propertyDialog.findViewById(R.id.textNormal);
        textnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableString spanString = new SpannableString(currentSelectedTextView.getText().toString());
                spanString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spanString.length(), 0);
                currentSelectedTextView.setText(spanString);
            }
        });

        SeekBar seekBar = propertyDialog.findViewById(R.id.seekBar);
        // Opacity maps alpha 0 to 1 onto the slider's range: with a maximum of 100, alpha 0.5 puts
        // the slider at 50, and moving it to 50 sets alpha back to 0.5.
        seekBar.setProgress((int) (currentSelectedTextView.getAlpha() * seekBar.getMax()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSelectedTextView.setAlpha((float) progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { /*for now we don't wanna do anything*/ }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { /*for now we don't wanna do anything*/
            }
        });

        SeekBar rotational = propertyDialog.findViewById(R.id.rotationSeekBar);

        // Rotation from -90 to 90 degrees is shifted by 90 onto a 0 to 180 slider: a rotation of
        // -30 puts the slider at 60, and progress 150 sets 60 degrees.
        int rotation = (int) currentSelectedTextView.getRotation() + 90;
        rotational.setMax(180);
        rotational.setProgress(rotation);
        rotational.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSelectedTextView.setRotation(progress - 90);
                // The layout params are rebuilt with WRAP_CONTENT at the view's current x and y,
                // so the layer lays the rotated view out again at the same place.
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { /*for now we don't wanna do anything*/ }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { /*for now we don't wanna do anything*/ }
        });

        SeekBar lineSpacingSeekBar = propertyDialog.findViewById(R.id.lineSpacing);
        SeekBar wordingSpacingSeekBar = propertyDialog.findViewById(R.id.wordSpacing);
        // Both start at 5 steps, that is 1.0, on API levels where the current values are not read.
        int masterProgress = 5;
        int letterSpace = 5;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The current values are divided into 0.2 steps and truncated: a multiplier of 1.0
            // gives 5, and a letter spacing of 0 gives 0.
            masterProgress = (int) (currentSelectedTextView.getLineSpacingMultiplier() / .2f);
            letterSpace = (int) (currentSelectedTextView.getLetterSpacing() / .2f);
        }
        Log.d("TAG", "Line Spacing is " + masterProgress);
        lineSpacingSeekBar.setMax(10);
        lineSpacingSeekBar.setProgress(masterProgress);
        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressValue = getConvertedValue(progress);
                Log.d("TAG", "Converted float " + progressValue);
                // Line spacing is the slider's multiplier plus a fixed 0.2 px: progress 0 sets a
                // multiplier of 0, leaving only the 0.2 px, and 10 sets 2.0.
                currentSelectedTextView.setLineSpacing(.2f, progressValue);
                // The box keeps its current width while the height wraps, so it grows or shrinks
                // downward with the new spacing.
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        wordingSpacingSeekBar.setMax(10);
        wordingSpacingSeekBar.setProgress(letterSpace);
        wordingSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressValue = getConvertedValue(progress);
                // Letter spacing is measured in ems, so progress 10 spaces letters by 2.0 em.
                currentSelectedTextView.setLetterSpacing(progressValue);
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.saveDialog);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });

        // Computed for the log line only.
        int opacity = (int) (currentSelectedTextView.getAlpha() * seekBar.getMax());
        Log.d("Opacity", "TextStyleDialog: " + opacity);


        // The window attributes are set after show, docking the dialog at the bottom at full width
        // with wrapped height.
        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Bottom dialog with a font size slider in sp and a box width slider in pixels; since it is
     * not cancelable, only its button closes it.
     */
    private void sizeDialogFortext() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.text_size_layout);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Font Size");
        Log.d("size", "Size is " + currentSelectedTextView.getTextSize());
        int currentSize = (int) currentSelectedTextView.getTextSize();
        final SeekBar sizeSeekbar = propertyDialog.findViewById(R.id.fontSize);
        sizeSeekbar.setMax(150);
        // getTextSize returns pixels and the slider works in sp, so the value is divided by
        // scaledDensity. For example, 50 px at a scaledDensity of 2 puts the slider at 25.
        sizeSeekbar.setProgress((int) (currentSize / getResources().getDisplayMetrics().scaledDensity));
        sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { //Changing the size
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The one-argument setTextSize takes sp, the same unit as the start value;
                // progress 0 gives 0 sp text.
                currentSelectedTextView.setTextSize(progress);
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar widthSelectionSeekBar = propertyDialog.findViewById(R.id.boxSize);
        // Width runs from 0 to the screen width in pixels and starts at the view's current width;
        // each change sets that exact pixel width while the height wraps.
        widthSelectionSeekBar.setMax(screenwidth);
        widthSelectionSeekBar.setProgress(currentSelectedTextView.getWidth());
        widthSelectionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (progress, MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.saveDialog);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });

        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Reuses the property_screen layout with its text field hidden, leaving only a box width
     * slider that works like the one in the size dialog.
     */
    private void TextRectangleDialog() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.property_screen);
        propertyDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        EditText editSize = propertyDialog.findViewById(R.id.editSize);
        editSize.setVisibility(View.GONE);

        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Text Box Size");


        SeekBar widthSelectionSeekBar = propertyDialog.findViewById(R.id.seekBar);
        widthSelectionSeekBar.setMax(screenwidth);
        widthSelectionSeekBar.setProgress(currentSelectedTextView.getWidth());
        widthSelectionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (progress, MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.saveDialog);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });

        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Bottom dialog for the selected text's shadow: a radius slider from 0 to 100 and a colour
     * picker; only its dismiss button closes it.
     */
    private void changeShadowForText() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.text_shadow_layout);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Text Shadow");

        SeekBar opacitySeekBar = propertyDialog.findViewById(R.id.shadowOpacity);
        opacitySeekBar.setMax(100);
        // The slider starts at the current shadow radius, truncated to a whole number.
        opacitySeekBar.setProgress((int) currentSelectedTextView.getShadowRadius());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSelectedTextView.setShadowRadius(progress);
                // Moving the radius also sets a colour, black when none is set yet, so the shadow
                // shows without visiting the picker.
                currentSelectedTextView.setShadowColor(currentSelectedTextView.getShadowColor() != 0 ? currentSelectedTextView.getShadowColor() : Color.BLACK);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Read once when the dialog opens, so each picker opened from this dialog starts at that
        // colour, not at one picked since.
        final int storeColor = currentSelectedTextView.getShadowColor() != 0 ? currentSelectedTextView.getShadowColor() : Color.BLACK;
        CircularImageView shadowBtn = propertyDialog.findViewById(R.id.shadowColor);
        shadowBtn.setColorFilter(currentSelectedTextView.getShadowColor() != 0 ? currentSelectedTextView.getShadowColor() : Color.BLACK);
        LinearLayout shadowBtnLayout = propertyDialog.findViewById(R.id.shadowBtnLayout);
        shadowBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TextEditorActivity.this, storeColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        shadowBtn.setColorFilter(color);
                        // A pick made while the radius is 0 sets the radius to 15 so the new
                        // colour is visible.
                        currentSelectedTextView.setShadowRadius(currentSelectedTextView.getShadowRadius() != 0 ? currentSelectedTextView.getShadowRadius() : 15);
                        currentSelectedTextView.setShadowColor(color);
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                        dialog.getDialog();
                    }
                });
                dialog.show();
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });
        Log.d("TAG_SHadow", "changeShadowForText: " + currentSelectedTextView.getShadowColor());
        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Text edit dialog for the selected text; back or a tap outside cancels it, and the text view
     * changes only when saved.
     */
    private void textChangeDialog() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialogExit);
        propertyDialog.setCancelable(true);
        propertyDialog.setContentView(R.layout.property_screen);
        propertyDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final EditText editSize = propertyDialog.findViewById(R.id.editSize);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Edit Text");
        //Setting the current text to text
        try {
            // If reading the current text throws, the field falls back to the amar_sunar_bangla
            // string.
            editSize.setText(currentSelectedTextView.getTextviewText());
        } catch (Exception ex) {
            editSize.setText(getResources().getString(R.string.amar_sunar_bangla));
        }


        Button dismiss = propertyDialog.findViewById(R.id.saveDialog);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input keeps the dialog open with a toast; other input
                // is trimmed and set, and the view is laid out again at its current width so its
                // height fits the new text.
                if (editSize.getText().toString().trim().isEmpty()) {
                    toast("Please add some size to widget.");
                } else {
                    currentSelectedTextView.setText(editSize.getText().toString().trim());
                    mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                            (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
                    propertyDialog.dismiss();
                }
            }
        });


        Button clearButton = propertyDialog.findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only empties the field; the text view itself is left as it was.
                if (!editSize.getText().toString().trim().isEmpty()) {
                    editSize.setText("");
                }
            }
        });

        ImageView dismissDialoge = propertyDialog.findViewById(R.id.dismissDialoge);
        dismissDialoge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });
        propertyDialog.show();
    }

    /**
     * Font picker dialog with two tabs: fonts bundled with the app, shown first, and font files
     * found on external storage. Both adapters get this activity as StyleChangeListener, so
     * picking a font calls styleChangeListener with its typeface.
     */
    private void textStyleChangeDialog() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(true);
        propertyDialog.setContentView(R.layout.fonts_style_dialog_layout);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Font Style");
        propertyDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final RecyclerView listOfStyle = propertyDialog.findViewById(R.id.fontStyle);
        final LinearLayout warning_layout = propertyDialog.findViewById(R.id.warning_layout);

        Button saveButton = propertyDialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();

            }
        });

        viewAppFonts(propertyDialog, listOfStyle);

        final Button myfont = propertyDialog.findViewById(R.id.myfont);


        final Button appfont = propertyDialog.findViewById(R.id.appfont);

        // The storage folder is scanned once when the dialog opens, before either tab is tapped.
        final List<Fonts> allFonts = getFontsFileFromSdcard();

        myfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myfont.setBackgroundResource(R.drawable.select_font_bg);
                appfont.setBackgroundResource(R.drawable.un_select_font_bg);
                // A null or empty list hides the list and shows the warning; tapping the app fonts
                // tab shows the list again and hides the warning.
                if (allFonts == null || allFonts.size() == 0) {
                    listOfStyle.setVisibility(View.GONE);
                    warning_layout.setVisibility(View.VISIBLE);

                } else {

                    viewMyFonts(propertyDialog, listOfStyle, allFonts);
                }

            }
        });

        appfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appfont.setBackgroundResource(R.drawable.select_font_bg);
                myfont.setBackgroundResource(R.drawable.un_select_font_bg);
                viewAppFonts(propertyDialog, listOfStyle);
                listOfStyle.setVisibility(View.VISIBLE);
                warning_layout.setVisibility(View.GONE);

            }
        });


        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Lists .ttf, .TTF and .otf files in the fonts folder at the root of external storage,
     * creating the folder when absent. The match is case-sensitive, so for a.ttf, b.OTF and c.otf
     * it returns a and c. It returns an empty list when the folder cannot be listed, and null when
     * the path is not a directory.
     */
    public List<Fonts> getFontsFileFromSdcard() {

        List<Fonts> allFonts = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), "fonts");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".ttf") || name.endsWith(".TTF") || name.endsWith(".otf");
                }
            });
            // listFiles returns null when the directory cannot be read
            if (files == null) {
                return allFonts;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    Fonts myFont = new Fonts();
                    myFont.setFontName(files[i].getName());
                    myFont.setFontPath(files[i].getAbsolutePath());
                    allFonts.add(myFont);
                }
            }
            return allFonts;
        } else {
            file.mkdir();
            return null;
        }
    }

    /**
     * Sets a new vertical layout manager and adapter on each call, replacing whichever tab's list
     * was shown.
     */
    public void viewMyFonts(Dialog propertyDialog, RecyclerView listOfStyle, List<Fonts> allfonts) {
        listOfStyle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        MyFontListAdapter myFontListAdapter = new MyFontListAdapter(getApplicationContext(), this);
        myFontListAdapter.setMyFonts(allfonts);
        listOfStyle.setAdapter(myFontListAdapter);
    }

    public void viewAppFonts(Dialog propertyDialog, RecyclerView listOfStyle) {
        listOfStyle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        AppFontListAdapter appFontListAdapter = new AppFontListAdapter(getApplicationContext(), this);
        listOfStyle.setAdapter(appFontListAdapter);
    }


    /**
     * Colour picker seeded with the selected text's default colour; OK sets the new text colour,
     * and cancel leaves it unchanged.
     */
    private void colorChangeDiaLog() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentSelectedTextView.getTextColors().getDefaultColor(), true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int color) {
                currentSelectedTextView.setTextColor(color);
            }

            public void onCancel(AmbilWarnaDialog dialog) {

                dialog.getDialog();
            }
        });
        dialog.show();
    }

    /**
     * Rotation dialog using the same +90 mapping as the style dialog: progress 0 is -90 degrees,
     * 90 is upright and 180 is 90 degrees.
     */
    private void rotateDialog() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.property_screen);
        propertyDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        EditText editSize = propertyDialog.findViewById(R.id.editSize);
        editSize.setVisibility(View.GONE);

        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Rotate Text");
        // A width of 0 with weight 1 lets the title take the row's free space.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        propertyName.setLayoutParams(params);
        Log.d("size", "Size is " + currentSelectedTextView.getTextSize());
        int rotation = (int) currentSelectedTextView.getRotation() + 90;
        Log.d("TAG", "ROtation is " + rotation);

        SeekBar rotational = propertyDialog.findViewById(R.id.seekBar);
        rotational.setMax(180);
        rotational.setProgress(rotation);
        rotational.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSelectedTextView.setRotation(progress - 90);
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { /*for now we don't wanna do anything*/ }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { /*for now we don't wanna do anything*/ }
        });

        Button dismiss = propertyDialog.findViewById(R.id.saveDialog);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });


        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Line and letter spacing dialog using the same 0.2-step mapping as the style dialog; only its
     * dismiss button closes it.
     */
    private void spacingDialog() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.text_spaceing_layout);
        propertyDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Text Spacing");
        Log.d("size", "Size is " + currentSelectedTextView.getTextSize());

        SeekBar lineSpacingSeekBar = propertyDialog.findViewById(R.id.lineSpacing);
        SeekBar wordingSpacingSeekBar = propertyDialog.findViewById(R.id.wordSpacing);
        int masterProgress = 5;
        int letterSpace = 5;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            masterProgress = (int) (currentSelectedTextView.getLineSpacingMultiplier() / .2f);
            letterSpace = (int) (currentSelectedTextView.getLetterSpacing() / .2f);
        }

        Log.d("TAG", "Line Spacing is " + masterProgress);

        lineSpacingSeekBar.setMax(10);
        lineSpacingSeekBar.setProgress(masterProgress);
        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressValue = getConvertedValue(progress);
                Log.d("TAG", "Converted float " + progressValue);
                currentSelectedTextView.setLineSpacing(.2f, progressValue);
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        wordingSpacingSeekBar.setMax(10);
        wordingSpacingSeekBar.setProgress(letterSpace);
        wordingSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressValue = getConvertedValue(progress);
                currentSelectedTextView.setLetterSpacing(progressValue);
                mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                        (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX(), (int) currentSelectedTextView.getY()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });

        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Cancelling the previous toast first stops quick successive messages from queuing behind each
     * other.
     */
    public void toast(String msg) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    /**
     * Only logs; selection and dragging happen in onTouch.
     */
    @Override
    public void onClick(View v) {
        Log.d("LOG", "Click on view");


    }

    @Override
    public boolean onLongClick(View v) {
        // If we are configured to start only on a long click, we are told about the
        // event here, so we must start a drag.
        if (!mLongClickStartsDrag) {
            return false;
        }

        // We need to make sure that touch mode is still on. If it isn't, don't start the drag.
        if (v.isInTouchMode()) {
            return startDrag(v);
        } else {
            toast("isInTouchMode returned false. Try touching the view again.");
        }
        return false;
    }

    /**
     * Every touch event on a text, moves included, makes it the selection, clears all outlines,
     * outlines it in white and re-applies backgrounds. On ACTION_DOWN it starts a drag and
     * consumes the event; other actions return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The cast holds because only MyCustomTextView instances are given this touch listener.
        currentSelectedTextView = (MyCustomTextView) v;
        clearalltext();
        Log.d("Touch", "Touch Event is " + event.getAction());
        currentSelectedTextView.setBackgroundStrokeColor(Color.WHITE);
        checkbg();
        if (mLongClickStartsDrag) {
            Log.d("Touch", "onTouch: getAction  mLongStart");
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return startDrag(v);
        }
        return false;
    }


    /**
     * Sets a zero-width outline on every view in txtlist, then re-applies backgrounds through
     * checkbg.
     */
    public void clearalltext() {
        Iterator<Integer> iterator = txtlist.iterator();
        Log.d(TAG, "clearalltext: ");
        while (iterator.hasNext()) {
            // Each id in txtlist must still name a view in mDragLayer, because the lookup result
            // is used without a null check.
            MyCustomTextView alltext = mDragLayer.findViewById(iterator.next());
            alltext.setBackgroundStrokeColor(0);
        }
        checkbg();

    }

    /**
     * For each registered text, the marker value gives a transparent background that keeps the
     * current radius, and any other value re-applies the view's stored background drawable. The
     * colour string is only compared, never parsed, and the map's order does not matter since each
     * entry touches only its own view.
     */
    public void checkbg() {
        for (Map.Entry<Integer, String> entry : dicCodeToIndex.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue();

            if (!"#00ffffff".equals(value)) {
                MyCustomTextView customTextView = mDragLayer.findViewById(key);
                customTextView.setBackground(customTextView.getTextBackground());
            } else {
                MyCustomTextView customTextView = mDragLayer.findViewById(key);
                customTextView.setTextBackground(Color.TRANSPARENT, customTextView.getTextBackgroundRadius());
                customTextView.setBackground(customTextView.getTextBackground());
            }
            Log.d("TAG", "Key is " + key + "Value is " + value);
        }
    }

    /**
     * Starts a move drag on the layer with the view as both drag source and drag info, and always
     * returns true so the touch is consumed.
     */
    public boolean startDrag(View v) {
        mDragController.startDrag(v, mDragLayer, v,
                DragController.DRAG_ACTION_MOVE);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * position is the zero-based strip index, and option is position plus one. With no selection,
     * position 0 opens the picture dialog, position 1 adds a text, and the other strip items only
     * show a toast.
     */
    @Override
    public void getProperty(int position) {
        if (currentSelectedTextView == null && position != 1 && position != 12) {
            if (position + 1 == 1) {
                changeBackgroundPicture();
            } else {
                toast("Please Select Text");
            }
            return;
        }


        int option = position + 1;

        switch (option) {
            case 1:
                changeBackgroundPicture();
                break;
            case 2:
                addNewText();
                break;

            case 3:
                textChangeDialog();
                break;
            case 4:
                // colorAndRadius keys are the COLOR or RADIUS prefix followed by the view id, for
                // example "key_color3" for the text with id 3.
                colorAndRadius.remove(COLOR + currentSelectedTextView.getId());
                colorAndRadius.remove(RADIUS + currentSelectedTextView.getId());

                // Wrapping the id in an Integer makes List.remove match by value rather than by
                // index: with id 3, remove(3) would instead drop the fourth element.
                txtlist.remove(new Integer(currentSelectedTextView.getId()));
                dicCodeToIndex.remove(currentSelectedTextView.getId());
                // The view leaves the layer only after its id is gone from txtlist and
                // dicCodeToIndex, so later outline and background sweeps never look it up; the
                // selection is cleared last.
                mDragLayer.removeView(currentSelectedTextView);
                currentSelectedTextView = null;
                break;

            case 5:
                sizeDialogFortext();
                break;
            case 6:
                colorChangeDiaLog();
                break;
            case 7:
                textStyleChangeDialog();
                break;
            case 8:
                TextStyleDialog();
                break;

            case 9:
                changeOutlineForText();
                break;

            case 10:
                changeShadowForText();
                break;

            case 11:
                changeBackgroundForText();
                break;
            case 12:
                duplicateText();
                break;
        }
    }

    /**
     * Opens ImageDisplay with "all" set to true; its result comes back to onActivityResult under
     * request code 234.
     */
    private void addImageWatermark() {
        Intent i = new Intent(TextEditorActivity.this, ImageDisplay.class);
        i.putExtra("all", true);
        startActivityForResult(i, 234);
    }

    /**
     * Outline dialog built like the shadow one: a size slider from 0 to 40 that falls back to
     * black when no colour is set, and a picker that sets size 15 when the size is 0.
     */
    private void changeOutlineForText() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.text_outline_layout);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Text Outline");
        SeekBar strokeSize = propertyDialog.findViewById(R.id.strokeSize);
        strokeSize.setMax(40);
        // The slider starts at the current outline size.
        strokeSize.setProgress(currentSelectedTextView.getOutlineSize());
        strokeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSelectedTextView.setOutlineSize(progress);
                currentSelectedTextView.setOutlineColor(currentSelectedTextView.getOutlineColor() != 0 ? currentSelectedTextView.getOutlineColor() : Color.BLACK);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Captured once when the dialog opens, as in the shadow dialog.
        int storeColor = currentSelectedTextView.getOutlineColor() != 0 ? currentSelectedTextView.getOutlineColor() : Color.BLACK;
        CircularImageView strokeColor = propertyDialog.findViewById(R.id.strokeColor);
        strokeColor.setColorFilter(currentSelectedTextView.getOutlineColor() != 0 ? currentSelectedTextView.getOutlineColor() : Color.BLACK);
        LinearLayout strokeBtnLayout = propertyDialog.findViewById(R.id.strokeBtnLayout);
        strokeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TextEditorActivity.this, storeColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        strokeColor.setColorFilter(color);
                        currentSelectedTextView.setOutlineSize(currentSelectedTextView.getOutlineSize() != 0 ? currentSelectedTextView.getOutlineSize() : 15);
                        currentSelectedTextView.setOutlineColor(color);
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                        dialog.getDialog();
                    }
                });
                dialog.show();
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });
        Log.d("TAG_SHadow", "changeShadowForText: " + currentSelectedTextView.getShadowColor());
        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Background dialog for the selected text with a corner radius slider from 0 to 100 and a fill
     * colour picker; both write the text's entry in dicCodeToIndex, which checkbg follows on every
     * later sweep.
     */
    private void changeBackgroundForText() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.text_background_layout);
        TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        propertyName.setText("Text Background");


        SeekBar backgroundRadious = propertyDialog.findViewById(R.id.backgroundRadious);
        CircularImageView backgroundColor = propertyDialog.findViewById(R.id.backgroundColor);
        LinearLayout backgroundBtnLayer = propertyDialog.findViewById(R.id.backgroundBtnLayer);
        LinearLayout actionLayout = propertyDialog.findViewById(R.id.actionLayout);
        SwitchCompat enableSwitch = propertyDialog.findViewById(R.id.enableSwitch);

        backgroundRadious.setMax(100);
        // The slider starts at the current background radius.
        backgroundRadious.setProgress(currentSelectedTextView.getTextBackgroundRadius());
        backgroundRadious.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSelectedTextView.setTextBackgroundRadius(progress);
                // toHexString drops leading zeros, so only colour 0 gives "#0"; colour 0xFF112233
                // gives "#ff112233", which is stored for the view.
                String bg_color = "#" + Integer.toHexString(currentSelectedTextView.getTextBackgroundColor());
                if (bg_color.equals("#0")) {
                    // With no colour picked yet the marker is kept while the view is filled black,
                    // so the next checkbg sweep turns the background transparent again.
                    dicCodeToIndex.put(currentSelectedTextView.getId(), "#00ffffff");
                    currentSelectedTextView.setTextBackgroundColor(Color.BLACK);
                    currentSelectedTextView.setBackgroundStrokeColor(Color.WHITE);
                } else {
                    currentSelectedTextView.setTextBackgroundColor(currentSelectedTextView.getTextBackgroundColor());
                    currentSelectedTextView.setBackgroundStrokeColor(Color.WHITE);
                    dicCodeToIndex.put(currentSelectedTextView.getId(), bg_color);
                    Log.d("TAGSS", "bg_color is " + bg_color);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The swatch shows the current background colour, or black when none is set.
        backgroundColor.setColorFilter(currentSelectedTextView.getTextBackgroundColor() != 0 ? currentSelectedTextView.getTextBackgroundColor() : Color.BLACK);
        backgroundBtnLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, unlike the shadow and outline dialogs, so the picker starts at
                // the latest colour.
                int storeColor = currentSelectedTextView.getTextBackgroundColor() != 0 ? currentSelectedTextView.getTextBackgroundColor() : Color.BLACK;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TextEditorActivity.this, storeColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        backgroundColor.setColorFilter(color);
                        backgroundRadious.setProgress(currentSelectedTextView.getTextBackgroundRadius());
                        String bg_color = "#" + Integer.toHexString(color);
                        // Fully transparent black stores the marker and a transparent fill; any
                        // other colour is applied and stored as its hex string, for example
                        // "#ff112233".
                        if (bg_color.equals("#0")) {
                            dicCodeToIndex.put(currentSelectedTextView.getId(), "#00ffffff");
                            currentSelectedTextView.setTextBackgroundColor(Color.TRANSPARENT);
                            currentSelectedTextView.setBackground(currentSelectedTextView.getTextBackground());
                            currentSelectedTextView.setBackgroundStrokeColor(Color.WHITE);
                        } else {
                            currentSelectedTextView.setTextBackgroundColor(color);
                            currentSelectedTextView.setBackgroundStrokeColor(Color.WHITE);
                            dicCodeToIndex.put(currentSelectedTextView.getId(), bg_color);
                            Log.d("TAGSS", "bg_color is " + bg_color);
                        }
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        Button dismiss = propertyDialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });
        // The selected text keeps a white outline while the dialog is open.
        currentSelectedTextView.setBackgroundStrokeColor(Color.WHITE);
        Log.d("TAG_SHadow", "changeShadowForText: " + currentSelectedTextView.getShadowColor());
        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Picture dialog with blur, contrast and hue sliders plus gallery and crop buttons;
     * globalBitmap is decoded from imageUri only on the first opening.
     */
    public void changeBackgroundPicture() {
        if (globalBitmap == null) {
            globalBitmap = Utility.decodeUriToBitmap(context, imageUri);
        }

        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialog);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.change_image_background_layout);

        final TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        final Button fromGallery = propertyDialog.findViewById(R.id.from_galary);
        final Button crop_image = propertyDialog.findViewById(R.id.crop_image);
        propertyName.setText("Background Pricture");


        SeekBar blurRadious = propertyDialog.findViewById(R.id.blurRadious);
        blurRadious.setMax(25);
        // Slider start positions come from Utility's static values, which are reset to 0 whenever
        // a new image is loaded.
        blurRadious.setProgress((int) Utility.BLUR_RADIUS);
        blurRadious.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change passes imageUri and the new radius to Utility.blur, shows the
                // returned bitmap and keeps it in globalBitmap.
                Bitmap bitmap = Utility.blur(getApplicationContext(), imageUri, progress);
                placeImage.setImageBitmap(bitmap);
                globalBitmap = bitmap;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar strokeWidth = propertyDialog.findViewById(R.id.strokeWidth);
        strokeWidth.setMax(10);
        strokeWidth.setProgress(Utility.BORDER_STROKE_WIDTH);
        strokeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar imagePadding = propertyDialog.findViewById(R.id.imagPadding);
        imagePadding.setMax(30);
        imagePadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        fromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog closes and ImageDisplay opens with request code 2; the chosen path
                // comes back in onActivityResult.
                propertyDialog.dismiss();
                Intent i = new Intent(TextEditorActivity.this, ImageDisplay.class);
                i.putExtra("all", true);
                startActivityForResult(i, 2);
                propertyDialog.dismiss();


            }
        });


        crop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source and destination are the same Uri, so the cropped result is written back
                // where the shown image came from; with no image loaded, a toast reports the
                // failure instead.
                if (imageUri != null) {
                    openCropActivity(imageUri, imageUri);

                } else {
                    Toast.makeText(context, "Failed to the crop image", Toast.LENGTH_SHORT).show();
                }
                propertyDialog.dismiss();

            }
        });


        Button dismiss = propertyDialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();
            }
        });

        SeekBar colorFilter = propertyDialog.findViewById(R.id.contrast);
        colorFilter.setMax(100);
        // Contrast runs from 0 to 100; each change passes imageUri and the value to
        // Utility.adjustedContrast and replaces the shown bitmap and globalBitmap.
        colorFilter.setProgress((int) Utility.CONTRAST);
        colorFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Bitmap bitmap = Utility.adjustedContrast(getApplicationContext(), imageUri, progress);
                placeImage.setImageBitmap(bitmap);
                globalBitmap = bitmap;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        SeekBar colorAdjust = propertyDialog.findViewById(R.id.colorFilter);
        colorAdjust.setMax(160);

        colorAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Hue is applied as a colour filter on the ImageView, leaving imageUri and
                // globalBitmap untouched.
                placeImage.setColorFilter(ColorFilterGenerator.adjustHue(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * UCrop keeps the source's aspect ratio and returns to onActivityResult with
     * UCrop.REQUEST_CROP.
     */
    private void openCropActivity(Uri cropUri, Uri destinationUri) {
        UCrop.of(cropUri, destinationUri)
                .useSourceImageAspectRatio()
                .start(this);
    }

    /**
     * Creates an empty file in DCIM/Camera whose name is JPEG_, the current milliseconds, an
     * underscore, a generated part and .jpg, and records its path in currentPhotoPath; on failure
     * it prints the error and returns null, leaving that path unchanged.
     */
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        try {
            File file = File.createTempFile(imageFileName, ".jpg", storageDir);
            currentPhotoPath = "file:" + file.getAbsolutePath();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 12 is taken to carry the chosen file path in the "imageUri" string
        // extra; for request code 2 that file becomes the shown image and blur and contrast reset
        // to 0.
        if (resultCode == 12 && requestCode == 2) {
            File file = new File(data.getStringExtra("imageUri"));
            Uri uri = Uri.fromFile(file);
            if (uri != null) {
                Utility.BLUR_RADIUS = 0;
                Utility.CONTRAST = 0;
                placeImage.setImageURI(uri);
                imageUri = uri;
            }
        }
        if (resultCode == 12 && requestCode == 234) {
            File file = new File(data.getStringExtra("imageUri"));
            Uri uri = Uri.fromFile(file);
        }

        // A successful crop resets blur and contrast and shows the cropped file as the new image.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                Utility.BLUR_RADIUS = 0;
                Utility.CONTRAST = 0;
                // The crop wrote over the Uri shown, which setImageURI alone would not reload.
                placeImage.setImageURI(null);
                placeImage.setImageURI(resultUri);
                imageUri = resultUri;
            }
        }
    }

    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Called by the font adapters with the picked typeface; the view is laid out again at its
     * current width so its height fits the new glyphs.
     */
    @Override
    public void styleChangeListener(Typeface typeface) {

        currentSelectedTextView.setTypeface(typeface);
        mDragLayer.updateViewLayout(currentSelectedTextView, new MyAbsoluteLayout.LayoutParams
                (currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) currentSelectedTextView.getX()
                        , (int) currentSelectedTextView.getY()));

    }

    /**
     * Turns a 0.2-step slider value into a float: 5 gives 1.0 and 10 gives 2.0.
     */
    public float getConvertedValue(int intVal) {
        return .2f * intVal;
    }

    /**
     * Same rounded rectangle as getBackgroudFromColorWithStroke, without the border.
     */
    public Drawable getBackgroudFromColor(int color, int radious) {
        return new DrawableBuilder()
                .rectangle()
                .solidColor(color)
                .cornerRadii(radious, radious, radious, radious)
                .build();
    }

    /**
     * Half the selected view's x position, for example 240 for a view at x 480; a text must be
     * selected.
     */
    public int currentTextCenterX() {
        return (int) (currentSelectedTextView.getX() / 2);
    }

    public int currentTextCenterY() {
        return (int) (currentSelectedTextView.getY() / 2);
    }


    /**
     * Copies the selected text into a new view with the next id, carrying over text, typeface,
     * colour, gravity, alpha, padding, shadow, outline, rotation, size, spacing, width and
     * background, then makes the copy the selection.
     */
    private void duplicateText() {
        Log.d(TAG, "duplicateText clicked: " + currentSelectedTextView.getId());
        if (currentSelectedTextView != null) {
            MyCustomTextView source = currentSelectedTextView;
            toast("Text Duplicated");
            lastTextId++;
            MyCustomTextView createTextView = new MyCustomTextView(this);
            createTextView.setId(lastTextId);
            createTextView.setText(source.getTextviewText());
            createTextView.setTypeface(source.getTypeface());
            createTextView.setTextColor(source.getTextColors().getDefaultColor());
            createTextView.setGravity(source.getGravity());
            createTextView.setAlpha(source.getAlpha());
            createTextView.setPadding(source.getPaddingLeft(), source.getPaddingTop(), source.getPaddingLeft(), source.getPaddingBottom());
            createTextView.setShadowColor(source.getShadowColor());
            createTextView.setShadowRadius(source.getShadowRadius());
            createTextView.setOutlineColor(source.getOutlineColor());
            createTextView.setOutlineSize(source.getOutlineSize());
            // Rotation is truncated to whole degrees, so 12.7 becomes 12.
            createTextView.setRotation((int) source.getRotation());
            // getTextSize is in pixels, so dividing by scaledDensity gives sp: 51 px at a
            // scaledDensity of 2 gives 25.5 sp.
            createTextView.setTextSize((int) source.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
            int masterProgress = 5;
            int letterSpace = 5;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Spacing is carried over through the 0.2-step mapping, which truncates: a
                // multiplier of 1.3 gives 6 steps, and the copy gets 1.2.
                masterProgress = (int) (currentSelectedTextView.getLineSpacingMultiplier() / .2f);
                letterSpace = (int) (currentSelectedTextView.getLetterSpacing() / .2f);
            }

            createTextView.setLineSpacing(.2f, getConvertedValue(masterProgress));
            createTextView.setLetterSpacing(getConvertedValue(letterSpace));
            // The copy is placed at getCenterX and getCenterY rather than over the source, with
            // the source's current width.
            mDragLayer.addView(createTextView, new MyAbsoluteLayout.LayoutParams(currentSelectedTextView.getWidth(), MyAbsoluteLayout.LayoutParams.WRAP_CONTENT, getCenterX(), getCenterY()));
            mDragLayer.invalidate();
            createTextView.setOnClickListener(this);
            createTextView.setOnLongClickListener(this);
            createTextView.setOnTouchListener(this);
            Log.d("ID", "ID is " + createTextView.getId());
            // The copy is registered in txtlist, and in dicCodeToIndex with the source's entry
            // (the no-background marker included), so the highlight and background passes
            // include it.
            txtlist.add(createTextView.getId());
            dicCodeToIndex.put(createTextView.getId(), dicCodeToIndex.get(source.getId()));
            // The copy first takes the source's background drawable, then its own background
            // colour and radius.
            createTextView.setBackground(currentSelectedTextView.getTextBackground());
            createTextView.setTextBackgroundColor(source.getTextBackgroundColor());
            createTextView.setTextBackgroundRadius(source.getTextBackgroundRadius());
            // This white outline is cleared again by clearalltext just below, so the copy becomes
            // the selection without a highlight.
            createTextView.setBackgroundStrokeColor(Color.WHITE);
            Log.d(TAG, "duplicateText: " + source.getTextBackgroundColor());


            clearalltext();

            currentSelectedTextView = createTextView;

        }
    }

    /**
     * Back shows a non-cancellable confirm dialog: Exit starts MainActivity and finishes this one,
     * discarding unsaved edits, while Not now only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog propertyDialog = new Dialog(context, R.style.CustomDialogExit);
        propertyDialog.setCancelable(false);
        propertyDialog.setContentView(R.layout.exit_dialoge_layout);
        final TextView propertyName = propertyDialog.findViewById(R.id.propertyName);
        final Button exitButton = propertyDialog.findViewById(R.id.exit_btn);
        final Button notNowButton = propertyDialog.findViewById(R.id.notnow);
        propertyName.setText("Alert Message !");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();

            }
        });
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertyDialog.dismiss();

            }
        });


        propertyDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = propertyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Runs the default back handling, skipping the confirm dialog.
     */
    public void onSuperBackPressed() {
        super.onBackPressed();
    }

    private void backgroundChangeDialog() {

    }
}
