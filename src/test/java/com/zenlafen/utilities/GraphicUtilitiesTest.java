/*
 * Tests the thumbnail helpers with Robolectric's native graphics, so the pixels are real. It
 * covers the decoding sample size, the crop to a centered square, and the round mask.
 */
package com.zenlafen.utilities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The round thumbnails of the forms' photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicUtilitiesTest {

    @Test
    public void sampleSizeKeepsBothSidesAtLeastTheRequested() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1600;
        options.outHeight = 900;
        // For a 1600x900 source, each step keeps doubling while both halved sides stay at least
        // the request. At 8 the sides are 200x112; at 16 they would be 100x56, below 100. A height
        // of 200 stops at 4 (400x225), because 8 would give 112. A width of 1000 stays at 1,
        // because half of 1600 is only 800.
        assertEquals(8, GraphicUtilities.calculateInSampleSize(options, 100, 100));
        assertEquals(4, GraphicUtilities.calculateInSampleSize(options, 100, 200));
        assertEquals(1, GraphicUtilities.calculateInSampleSize(options, 1000, 100));
    }

    @Test
    public void cropsTheCenterSquareAndRoundsIt() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The blue pixel sits 50 px from the left of a 300-wide image. Cropping 50 px off each
        // side to a 200 square moves it to x 0, which shows the crop is centered.
        bitmap.setPixel(50, 100, Color.BLUE);
        Bitmap square = GraphicUtilities.cropCenter(bitmap);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.BLUE, square.getPixel(0, 100));

        Bitmap round = GraphicUtilities.roundBitmap(square);
        // A corner pixel falls outside the circle and turns transparent, while the center keeps
        // its red.
        assertEquals(Color.TRANSPARENT, round.getPixel(2, 2));
        assertEquals(Color.RED, round.getPixel(100, 100));
    }
}
