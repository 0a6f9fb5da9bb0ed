/*
 * Composes a sport share poster from pre-rendered bitmaps and stores PNGs in a cache subdirectory.
 * composePoster first sizes a blank canvas through createPosterBackground, whose sport-type switch
 * picks the header or footer height that drawLayout's switch pairs with layout B or A. It then
 * draws the background image and segment strip, the detail panel flush with the bottom edge, and
 * the date title at the origin. captureView turns a live View into a bitmap, while saveBitmap and
 * saveBitmapAsync write files named from the current user, the sport id and the share way.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SportShareImageBuilder {

    static SportShareImageBuilder instance;

    /**
     * The instance is created lazily and never reset. Only saveBitmapAsync needs it, since every
     * other method is static.
     */
    public static SportShareImageBuilder getInstance() {

        if (instance == null) {
            instance = new SportShareImageBuilder();
        }
        return instance;
    }

    /**
     * Returns null for a null view. An exception from Bitmap.createBitmap, such as for a view of
     * zero width or height, is printed and also yields null.
     */
    public static Bitmap captureView(View view){
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // View.draw paints content at its scrolled position, so shifting by the negative
            // scroll offset puts the visible region at the bitmap's origin.
            int dx = -view.getScrollX();
            int dy = -view.getScrollY();
            canvas.translate(dx, dy);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getSharePath(Context context, long sportId, int shareWay) {
        File file = new File(context.getCacheDir(), "sportDetail");
        if (!file.exists()) {
            file.mkdirs();
        }

        // For user 7, sport 42 and share way 2 the name is 7_42_2.png, so a later save for the
        // same key replaces the earlier file. Both path methods create the directory on demand.
        String name = "" + DatabaseManager.getInstance().getCurrentUserId() + "_" + sportId + "_" + shareWay + ".png";
        String result = new File(file, "/" + name).getAbsolutePath();
        return result;
    }

    public static File getShareFile(Context context, long sportId, int shareWay) {
        File file = new File(context.getCacheDir(), "sportDetail");
        if (!file.exists()) {
            file.mkdirs();
        }

        String name = "" + DatabaseManager.getInstance().getCurrentUserId() + "_" + sportId + "_" + shareWay + ".png";
        return new File(file, "/" + name);
    }

    /**
     * Deletes any existing file first, then writes a lossless PNG; the quality value 100 has no
     * effect for PNG. Failures are only printed and are not reported to the caller.
     */
    public static void saveBitmap(Bitmap bm, File f) {
        try {
            FileOutputStream out = null;
            if (f.exists()) {
                f.delete();
            }
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches start with a white paint. The white variant lets drawLayout fill the
     * background and place the background image. The other variant fills a white block itself and
     * centers the image, then switches the paint to grey, so the band that drawLayout draws behind
     * the segment strip comes out grey.
     */
    public static Bitmap composePoster(boolean isSmallViewWhite, Bitmap bg, Bitmap segment, Bitmap sportDetail, Bitmap dateTitle, int sportType, int polylineLength, boolean onlyHeartRate) {
        Context mContext = HitFitApplication.getInstance();
        if (isSmallViewWhite) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffffff"));

            Bitmap resultBitmap = createPosterBackground(sportDetail, bg, segment, mContext, sportType, onlyHeartRate, true);
            Canvas canvas = new Canvas(resultBitmap);

            drawLayout(sportType, polylineLength, onlyHeartRate, true, resultBitmap, segment, bg, sportDetail, canvas, paint, mContext);

            // Drawn after the layout, with its top at the canvas height minus its own height. In
            // both layouts this lands directly under the segment strip.
            canvas.drawBitmap(sportDetail, 0, resultBitmap.getHeight() - sportDetail.getHeight(), paint);
            canvas.drawBitmap(dateTitle, 0, 0, paint);

            return resultBitmap;
        } else {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffffff"));

            Bitmap resultBitmap = createPosterBackground(sportDetail, bg, segment, mContext, sportType, onlyHeartRate, false);
            Canvas canvas = new Canvas(resultBitmap);

            // The fill covers the background, segment, detail and a 10 dp gap, which equals the
            // layout A height. In layout B the canvas is shorter, so the excess is clipped.
            canvas.drawRect(0, 0, resultBitmap.getWidth(), bg.getHeight() + segment.getHeight() + sportDetail.getHeight() + DensityUtils.dpToPx(10, mContext), paint);
            paint.setColor(Color.parseColor("#5e5b5f"));
            canvas.drawBitmap(bg, (sportDetail.getWidth() - bg.getWidth()) / 2, 0, paint);
            drawLayout(sportType, polylineLength, onlyHeartRate, false, resultBitmap, segment, bg, sportDetail, canvas, paint, mContext);

            canvas.drawBitmap(sportDetail, 0, resultBitmap.getHeight() - sportDetail.getHeight(), paint);
            canvas.drawBitmap(dateTitle, 0, 0, paint);

            return resultBitmap;
        }
    }

    /**
     * The width always follows the detail panel. Types 1 and 2, and type 0 with only heart rate,
     * get the layout B header height; types 3, 4 and the other type 0 case get the layout A footer
     * height.
     */
    public static Bitmap createPosterBackground(Bitmap sportDetail, Bitmap bg, Bitmap segment, Context mContext, int sportType, boolean onlyHeartRate, boolean isSmallViewWhite) {
        int height = 0;
        switch (sportType) {
            case 0:
                if (onlyHeartRate) {
                    height = calcHeaderHeight(sportDetail, bg, segment, mContext, isSmallViewWhite);
                } else {
                    height = calcFooterHeight(sportDetail, bg, segment, mContext, isSmallViewWhite);
                }
                break;
            case 1:
                height = calcHeaderHeight(sportDetail, bg, segment, mContext, isSmallViewWhite);
                break;
            case 2:
                height = calcHeaderHeight(sportDetail, bg, segment, mContext, isSmallViewWhite);
                break;
            case 3:
                height = calcFooterHeight(sportDetail, bg, segment, mContext, isSmallViewWhite);
                break;
            case 4:
                height = calcFooterHeight(sportDetail, bg, segment, mContext, isSmallViewWhite);
                break;
            // Type 5 and unknown types leave the height at 0, which Bitmap.createBitmap rejects
            // with an IllegalArgumentException.
            case 5:
                break;
            default:
                break;
        }
        return Bitmap.createBitmap(sportDetail.getWidth(), height, Bitmap.Config.ARGB_4444);
    }

    /**
     * In the white variant the strip overlaps the bottom 110 dp of the background image; otherwise
     * the strip is centered 30 dp above the image's bottom, so only its lower half adds height.
     * With bg 600, segment 200 and detail 400 px at 2 px per dp, white gives 600 - 220 + 200 + 400
     * = 980 and the other variant gives 600 + 100 + 400 - 60 = 1040.
     */
    private static int calcHeaderHeight(Bitmap sportDetail, Bitmap bg, Bitmap segment, Context mContext, boolean isSmallViewWhite) {
        int height;
        if (isSmallViewWhite) {
            height = bg.getHeight() - DensityUtils.dpToPx(110, mContext) + segment.getHeight() + sportDetail.getHeight();
        } else {
            height = bg.getHeight() + segment.getHeight() / 2 + sportDetail.getHeight() - DensityUtils.dpToPx(30, mContext);
        }
        return height;
    }

    /**
     * Stacks the background, a 10 dp gap, the strip and the detail panel without overlap, and both
     * branches give the same sum. For example, 600 + 20 + 200 + 400 = 1220 px.
     */
    private static int calcFooterHeight(Bitmap sportDetail, Bitmap bg, Bitmap segment, Context mContext, boolean isSmallViewWhite) {
        int height;
        if (isSmallViewWhite) {
            height = bg.getHeight() + DensityUtils.dpToPx(10, mContext) + segment.getHeight() + sportDetail.getHeight();
        } else {
            height = bg.getHeight() + segment.getHeight() + sportDetail.getHeight() + DensityUtils.dpToPx(10, mContext);
        }
        return height;
    }

    /**
     * Type 0 chooses by onlyHeartRate exactly as createPosterBackground does, so the drawing
     * positions match the computed canvas height.
     */
    public static void drawLayout(int sportType, int polylineLength, boolean onlyHeartRate, boolean isSmallViewWhite, Bitmap resultBitmap, Bitmap segment, Bitmap bg, Bitmap sportDetail, Canvas canvas, Paint paint, Context mContext) {
        switch (sportType) {
            case 0:
                if (onlyHeartRate) {
                    drawLayoutTypeB(resultBitmap, segment, bg, sportDetail, canvas, paint, mContext, isSmallViewWhite);
                } else {
                    drawLayoutTypeA(resultBitmap, segment, bg, sportDetail, canvas, paint, mContext, isSmallViewWhite);
                }
                break;
            case 1:
                drawLayoutTypeB(resultBitmap, segment, bg, sportDetail, canvas, paint, mContext, isSmallViewWhite);
                break;
            case 2:
                drawLayoutTypeB(resultBitmap, segment, bg, sportDetail, canvas, paint, mContext, isSmallViewWhite);
                break;
            case 3:
                drawLayoutTypeA(resultBitmap, segment, bg, sportDetail, canvas, paint, mContext, isSmallViewWhite);
                break;
            case 4:
                drawLayoutTypeA(resultBitmap, segment, bg, sportDetail, canvas, paint, mContext, isSmallViewWhite);
                break;
            case 5:
                break;
            default:
                break;
        }
    }

    public static void drawLayoutTypeA(Bitmap resultBitmap, Bitmap segment, Bitmap bg, Bitmap sportDetail, Canvas canvas, Paint paint, Context mContext, boolean isSmallViewWhite) {
        if (isSmallViewWhite) {
            // Fills the whole canvas with white, centers the background image horizontally, and
            // puts the strip at the left edge 10 dp below the image.
            canvas.drawRect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), paint);
            canvas.drawBitmap(bg, (sportDetail.getWidth() - bg.getWidth()) / 2, 0, paint);
            canvas.drawBitmap(segment, 0, bg.getHeight() + DensityUtils.dpToPx(10, mContext), paint);
        } else {
            // The grey band runs from the strip's vertical middle to its bottom, so the strip's
            // lower half sits on grey; the strip itself is inset 10 dp from the left.
            canvas.drawRect(0, bg.getHeight() + DensityUtils.dpToPx(10, mContext) + segment.getHeight() / 2, resultBitmap.getWidth(), bg.getHeight() + DensityUtils.dpToPx(10, mContext) + segment.getHeight(), paint);
            canvas.drawBitmap(segment, DensityUtils.dpToPx(10, mContext), bg.getHeight() + DensityUtils.dpToPx(10, mContext), paint);
        }
    }

    public static void drawLayoutTypeB(Bitmap resultBitmap, Bitmap segment, Bitmap bg, Bitmap sportDetail, Canvas canvas, Paint paint, Context mContext, boolean isSmallViewWhite) {
        if (isSmallViewWhite) {
            // The white fill spans only the background image's width, and the strip starts 110 dp
            // above the image's bottom, overlapping it.
            canvas.drawRect(0, 0, bg.getWidth(), bg.getHeight() - DensityUtils.dpToPx(110, mContext) + segment.getHeight() + sportDetail.getHeight(), paint);
            canvas.drawBitmap(bg, (sportDetail.getWidth() - bg.getWidth()) / 2, 0, paint);
            canvas.drawBitmap(segment, 0, bg.getHeight() - DensityUtils.dpToPx(110, mContext), paint);
        } else {
            // The strip is drawn from 30 dp above the image's bottom minus half its height, so it
            // is centered on that line and the band covers its lower half.
            canvas.drawRect(0, bg.getHeight() - DensityUtils.dpToPx(30, mContext), resultBitmap.getWidth(), bg.getHeight() - DensityUtils.dpToPx(30, mContext) + segment.getHeight() / 2, paint);
            canvas.drawBitmap(segment, DensityUtils.dpToPx(10, mContext), bg.getHeight() - DensityUtils.dpToPx(30, mContext) - segment.getHeight() / 2, paint);
        }
    }

    /**
     * Runs on a new thread and returns before the file exists. The copy is square, with the source
     * width as its side, so taller sources are cropped at the bottom.
     */
    public void saveBitmapAsync(final Context context, final Bitmap sourceBitmap, final long sportId, final boolean isUpload) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //裁剪为正方形
                    Bitmap shareBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getWidth(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(shareBitmap);
                    canvas.drawBitmap(sourceBitmap, 0, 0, new Paint());
                    // Only uploads are written, always under share way 2; otherwise the square
                    // bitmap is built and then dropped.
                    if (isUpload) {
                        saveBitmap(shareBitmap, getShareFile(context, sportId, 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
