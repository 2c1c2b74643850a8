/*
 * Walks the floating-tool screenshot flow with native graphics. A known bitmap is drawn and saved
 * as a PNG, and its path is put in the screen.image system property. The floating-tools switch in
 * the user centre starts FloatingService, and a tap on the floating icon followed by the
 * shoot-screen button must start ImageRecognitionActivity. The test then checks that the image
 * handed over matches the drawn bitmap pixel for pixel and that the recognition screen shows it.
 */
package com.baidu.notes.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.notes.R;
import com.baidu.notes.activity.ImageRecognitionActivity;
import com.baidu.notes.activity.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingToolTest {

    @Test
    public void shootScreenOpensTheScreenPictureForRecognition() throws Exception {
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(28);
        canvas.drawText("Reading is to the mind", 16, 150, paint);
        canvas.drawText("what exercise is to the body.", 16, 190, paint);
        File file = File.createTempFile("screen", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless (the quality of 100 is ignored for it), so decoding the file must
            // give back exactly the drawn pixels.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The finally block clears the property again, so later tests do not see this file path.
        System.setProperty("screen.image", file.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(UserCenterActivity.class).setup().get()
                    .findViewById(R.id.floating_tools_set).performClick();
            // The service is built from the intent that the switch click started, and it is only
            // created, not started.
            FloatingService service = Robolectric.buildService(FloatingService.class,
                    shadowOf(app).getNextStartedService()).create().get();
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make a tap rather than a drag, which is
            // what opens the tools view.
            service.floatIcon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            service.floatIcon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            service.toolsView.findViewById(R.id.floating_tools_shoot_screen).performClick();
            // Runs main-looper tasks due within the next second, so steps posted with a delay
            // after the click also run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(ImageRecognitionActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent must carry the file path in imagePath, and the decoded file must
            // equal the drawn bitmap.
            assertTrue(BitmapFactory.decodeFile(intent.getStringExtra("imagePath")).sameAs(screen));
            ImageRecognitionActivity recognition = Robolectric.buildActivity(ImageRecognitionActivity.class,
                    intent).setup().windowFocusChanged(true).get();
            assertNotNull(((ImageView) recognition.findViewById(R.id.local_scraw_view)).getDrawable());
        } finally {
            System.clearProperty("screen.image");
        }
    }
}
