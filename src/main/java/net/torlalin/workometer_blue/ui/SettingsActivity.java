/*
 * Lets the user see their account name and replace the profile picture. onCreate shows the cached
 * account name and calls loadSettings, which refreshes the shared Account from the server and
 * loads its thumbnail into the image button. Tapping the image opens a dialog that starts either
 * the gallery picker or, once the camera permission is granted, the camera. onActivityResult turns
 * the returned image into a Base64 JPEG string and hands it to saveSettings, which uploads it and
 * calls loadSettings again on success. CAMERA_RESULT_CODE is used both as the permission request
 * code and as the camera activity request code.
 */
package net.torlalin.workometer_blue.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Account;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Absolute path of the last temporary file made by createImageFile; it keeps its previous
     * value when creation fails.
     */
    String mCurrentPhotoPath;
    private ShapeableImageView imageButton;
    private TextView textView;
    /**
     * Request codes matched in onActivityResult. CAMERA_RESULT_CODE is also matched in
     * onRequestPermissionsResult, and the two values have to stay distinct for the branches there
     * to tell the results apart.
     */
    int FILE_CHOOSER_RESULT_CODE = 1;
    int CAMERA_RESULT_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Shows the name the singleton already holds, so the label isn't blank while loadSettings
        // waits for the server.
        Account account = Account.getInstance();

        imageButton = (ShapeableImageView) findViewById(R.id.account_image_btn);
        textView = (TextView) findViewById(R.id.account_text);
        textView.setText(account.getFullName());

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        loadSettings();
    }

    /**
     * The handler runs once the request finishes. On HTTP 200 the shared Account is re-initialised
     * from the "account" object, so anything else reading Account.getInstance() sees the new
     * values too. Any other code, and any request failure, ends in a long toast.
     */
    private void loadSettings() {
        Account account = Account.getInstance();

        ((AppContext) getApplicationContext()).getApi().getSettings(new ResultHandler() {
            public void onResult(int code, JSONObject json) throws JSONException {
                if (code == HttpURLConnection.HTTP_OK) {
                    account.init(json.getJSONObject("account"));
                    textView.setText(account.getFullName());
                    // With no thumbnail URL the button keeps whatever image it already shows.
                    if (account.getProfileImageThumbnail() != null)
                        AppContext.instance().getImageLoader().load(account.getProfileImageThumbnail()).placeholder(R.drawable.placeholder_thumb).into(imageButton);
                } else {
                    onFailure(R.string.error_general);
                }
            }

            @Override
            public void onFailure(int rsid) {
                CustomToast.makeText(SettingsActivity.this, getString(rsid), Toast.LENGTH_LONG);
            }
        });
    }

    private void showDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.upload_photo);
        // The items are listed in this order, so which 0 is the file picker and 1 the camera. The
        // branch below matches on the text of the chosen item rather than on the index.
        final String[] items = new String[]{getString(R.string.upload_pick_file), getString(R.string.upload_pick_camera)};
        builderSingle.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String selectedItem = items[which];
                if (selectedItem.equals(getString(R.string.upload_pick_file))) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);

                } else if (selectedItem.equals(getString(R.string.upload_pick_camera))) {
                    // Without the permission the camera isn't started here;
                    // onRequestPermissionsResult starts it after the user grants access.
                    if (ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_RESULT_CODE);
                    } else {
                        startPhotoIntent();
                    }
                }
            }
        });
        AlertDialog dialog = builderSingle.create();
        dialog.show();
    }

    /**
     * Makes an empty file named like JPEG_$<yyyyMMdd_HHmmss>_<random>.jpg in the app's own
     * pictures directory and records its path. Returns null if the file can't be created.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir
                = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    "JPEG_$" + timeStamp + "_",
                    ".jpg",
                    storageDir
            );
            mCurrentPhotoPath = image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private void startPhotoIntent() {
        // The camera is launched only when the temporary file was created; a null from
        // createImageFile cancels the action without any message.
        if (createImageFile() != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_RESULT_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker branch tests data for null instead of checking resultCode.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && data != null) {
            Uri uri = data.getData();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            ContentResolver contentResolver = getContentResolver();
            String mimeType = contentResolver.getType(uri);
            mimeTypeMap.getExtensionFromMimeType(mimeType);

            if (uri != null) {
                String encodedString = encodeFile(data);
                if (encodedString != null) {
                    // Both branches pass "jpg" because both encoders recompress to JPEG, whatever
                    // format the source image had.
                    saveSettings(encodedString, "jpg");
                }
            }
        } else if (requestCode == CAMERA_RESULT_CODE && resultCode == RESULT_OK) {
            String encodedString = encodeCameraFile(data);
            if (encodedString != null) {
                saveSettings(encodedString, "jpg");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_RESULT_CODE) {
            // An empty grantResults array, as from an interrupted request, or a denial leaves the
            // camera closed without notice.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPhotoIntent();
            }
        }
    }

    /**
     * Decodes the picked image and recompresses it at quality 100. Returns null when the
     * stream can't be opened or the image can't be decoded.
     */
    private String encodeFile(Intent data) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(data.getData());
            byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap newImage = BitmapFactory.decodeStream(inputStream);
            // decodeStream gives null for data it can't decode, such as a non-image file.
            // Returning null here makes onActivityResult skip the upload.
            if (newImage == null) {
                return null;
            }
            newImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream); //100- highest
            byte[] b = byteArrayOutputStream.toByteArray();

            // Base64.DEFAULT wraps its output, so the string contains a line break every 76
            // characters.
            return Base64.encodeToString(b, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads the bitmap the camera app returns in the "data" extra of the result intent, compresses
     * it to JPEG at quality 100 and Base64-encodes it the same way encodeFile does.
     */
    private String encodeCameraFile(Intent data) {
        Bundle bundle = data.getExtras();
        Bitmap bmp = (Bitmap) bundle.get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Builds {"account":{"encoded_image":..., "file_type": type}} and stores it as the
     * application's temporary body before calling saveSettingsWithImage, which receives only the
     * handler, so the body has to be set first for the upload to carry it. On HTTP 200 the
     * settings are reloaded so the new thumbnail appears; other codes and failures show a long
     * toast.
     */
    private void saveSettings(String encodedString, String type) {
        JSONObject json = new JSONObject();
        try {
            JSONObject settingsJson = new JSONObject();
            settingsJson.put("encoded_image", encodedString);
            settingsJson.put("file_type", type);
            json.put("account", settingsJson);
            AppContext.instance().setTempBody(json);


            AppContext.instance().getApi().saveSettingsWithImage(new ResultHandler() {
                public void onResult(int code, JSONObject json) throws JSONException {
                    if (code == HttpURLConnection.HTTP_OK) {
                        loadSettings();
                    } else {
                        onFailure(R.string.error_general);
                    }
                }

                @Override
                public void onFailure(int rsid) {
                    CustomToast.makeText(SettingsActivity.this, getString(rsid), Toast.LENGTH_LONG);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back explicitly reopens the main screen and closes this one instead of relying on the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(IntentFactory.getMainIntent(this));
        finish();
    }

}
