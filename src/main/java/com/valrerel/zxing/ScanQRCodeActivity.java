/*
 * Scans QR codes from the camera preview. The camera opens only once the preview surface exists
 * and the CAMERA permission is held; whichever of surfaceCreated, onResume and the permission
 * result comes last performs the open. The camera is released in onPause. Frames are requested one
 * at a time through a one-shot preview callback, and each is decoded by zxing's QRCodeReader as a
 * luminance source. The first decoded text goes back to the caller in the "result" extra with
 * RESULT_OK. If the camera fails to open or the permission is denied, a toast is shown and the
 * activity finishes.
 */
package com.valrerel.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrerel.tongleying.Main.BaseActivity;
import com.valrerel.tongleying.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * [扫一扫] 相机预览帧（NV21）交给zxing解码，解出的文字放在extra "result"里返回
 */
public class ScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int SCAN_CAMERA_PERMISSIONS_CODE = 22;

    private SurfaceHolder mSurfaceHolder;
    /**
     * Tracks whether the surface is alive, so onResume and the permission result only open the
     * camera when there is a display to attach the preview to.
     */
    private boolean hasSurface;
    /**
     * Stops repeated permission requests while the system dialog is up, since onResume and
     * surfaceCreated can both reach startCamera during that time.
     */
    private boolean isRequestingPermission;
    private Camera mCamera;
    private QRCodeReader mReader = new QRCodeReader();
    /**
     * Same hints for every frame: TRY_HARDER for a slower, more thorough search, and UTF-8 as the
     * text encoding.
     */
    private Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        loadToolBarView();
        mToolBarTitle.setText("扫一扫");
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_qrcode_sv);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 打开相机并开始预览，没有相机权限时先申请
     */
    private void startCamera() {
        // Already open, or still waiting on the permission answer: a second call neither reopens
        // the camera nor asks again.
        if (mCamera != null || isRequestingPermission) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            isRequestingPermission = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, SCAN_CAMERA_PERMISSIONS_CODE);
            return;
        }
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Rotates only the on-screen preview by 90 degrees. The byte arrays passed to
            // onPreviewFrame keep the sensor's own orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            // A one-shot callback delivers exactly one frame. onPreviewFrame asks for the next one
            // only after a failed decode, so decodes never overlap.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a partly set up camera before the activity finishes.
            stopCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, so no frame arrives for a camera that is
            // being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 每次取一帧解码，解不出就再取下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame at preview size is used, with no crop to a scan area and no mirroring.
        // PlanarYUVLuminanceSource reads only its first width*height bytes, which is the luminance
        // plane of an NV21 frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // No code found in this frame, so ask for exactly one more.
            camera.setOneShotPreviewCallback(this);
        } finally {
            // The reader's state is cleared after every attempt, whether or not the decode
            // succeeded.
            mReader.reset();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SCAN_CAMERA_PERMISSIONS_CODE) {
            isRequestingPermission = false;
            // An empty grantResults, which the system sends when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the surface went away while the dialog was showing, surfaceCreated opens the
                // camera later instead.
                if (hasSurface) {
                    startCamera();
                }
            } else {
                Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
