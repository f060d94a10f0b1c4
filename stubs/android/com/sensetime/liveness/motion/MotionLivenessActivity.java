// Stand-in for SenseTime's motion liveness SDK (com.sensetime.liveness.motion), a device SDK that
// no registry here serves: no camera and no detection. The screen shows a plain frame; its button
// writes that frame as a JPEG at RESULT_PATH + "1.jpg" and returns RESULT_OK. Back returns
// RESULT_CANCELED.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MotionLivenessActivity extends Activity {

    /** The folder the photo is written to. */
    public static final String RESULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sensetime/";

    private static final int FRAME_COLOR = 0xFF8D9BA8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        View frame = new View(this);
        frame.setBackgroundColor(FRAME_COLOR);
        screen.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeFrame();
            }
        });
        screen.addView(done);
        setContentView(screen);
    }

    private void writeFrame() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(FRAME_COLOR);
        File dir = new File(RESULT_PATH);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "1.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
