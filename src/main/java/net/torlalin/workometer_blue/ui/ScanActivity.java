/*
 * Shows a full-screen ZXing camera preview and returns the first decoded code to the calling
 * activity. onCreate builds the scanner view, and onStart asks for camera permission when it is
 * missing. onResume registers this activity as the result handler and starts the camera, and
 * onPause stops it, so the camera runs only while the screen is in front. If permission is
 * refused, the content is swapped for an empty layout.
 */
package net.torlalin.workometer_blue.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;

/**
 * Scans a QR code and returns its text to the caller as the "SCAN_RESULT" extra.
 */
public class ScanActivity extends AppCompatActivity
        implements  ActivityCompat.OnRequestPermissionsResultCallback, ZXingScannerView.ResultHandler {

    private String TAG = "ScanActivity";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mScannerView != null) {
            // onResume, which follows, starts the camera when permission is granted.
            if (!isCameraPermissionGranted()) {
                askForCameraPermission();
            }
        }
    }

    private boolean isCameraPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void askForCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA_PERMISSION_SCAN_BUTTON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_CAMERA_PERMISSION_SCAN_BUTTON) {
            // Only one permission was requested, so only the first grant result is checked. An
            // empty array means the request was cut short, and it is treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // onResume, which follows, starts the camera.
            } else {
                // This removes the preview from the screen. mScannerView is still set, though, so
                // onResume still calls startCamera on it.
                setContentView(R.layout.emptyview);
            }
        }
    }

    private ZXingScannerView mScannerView;



    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        if(mScannerView != null){
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        if(mScannerView != null){
            mScannerView.stopCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
		// The decoded text is sent back with RESULT_OK under "SCAN_RESULT". finish() ends the
		// activity, so only the first decode is ever returned.
		Intent data = new Intent();
		data.putExtra("SCAN_RESULT", rawResult.getText());
		setResult(Activity.RESULT_OK, data);
		finish();
		return;
    }
}
