/*
 * Composes a collage from several layers: a tiled texture, a centred base bitmap, framed images,
 * shape and item stickers, and freehand strokes, all clipped to a frame rectangle. Touch input
 * takes one of three paths. In freehand mode it builds DrawingStroke objects. A DOWN on a corner
 * control of the selected image enters resize mode and drags that corner. Any other touch goes to
 * TouchGestureHandler, which calls back findTouchedObject, renderObject, dispatchMove and the
 * press, tap and select hooks. Dropping a moved image onto another frame swaps the two bitmaps and
 * refits both. Padding and corner angle are kept as view-wide values and pushed to every image as
 * deltas.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.photocollage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ControlPoint;
import unnamed.TouchGestureHandler;
import unnamed.ImageSticker;
import unnamed.ItemSticker;
import unnamed.ImageLayer;
import unnamed.ShapeSticker;
import unnamed.DrawingStroke;

@SuppressLint("NewApi")
public class StickerView extends View implements TouchGestureHandler.GestureListener {
    /**
     * Stroke width in pixels, used both by strokePaint and by each new DrawingStroke.
     * setDrawingObject overwrites it with the chosen stroke's size.
     */
    private int brushSize = 10;
    private int cornerAngle;
    private Context context;
    /**
     * Previous pointer position during a corner drag, stored truncated to int, so each MOVE delta
     * is measured from the truncated value.
     */
    int lastX;
    int lastY;
    private Bitmap bitmap;

    private int blockPadding;
    private BitmapDrawable texture;
    private boolean freeHandMode;
    private DrawingStroke drawingObject;
    private OnObjectActionListener listener;
    private ArrayList<ImageLayer> layers = new ArrayList<>();
    private ArrayList<ImageSticker> images = new ArrayList<>();
    /**
     * Holds ShapeSticker and ItemSticker entries. onDraw casts every non-ShapeSticker entry to
     * ItemSticker, so no other type may be added.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    private TouchGestureHandler gestureHandler = new TouchGestureHandler(this);
    /**
     * Last touch reported by the gesture callbacks. drawGuides reads it to draw pointer circles.
     */
    private TouchGestureHandler.TouchInfo selection = new TouchGestureHandler.TouchInfo();
    private boolean showGuides = true;
    /**
     * Bit flags read by renderObject. Value 2 picks separate x/y scaling over one averaged scale,
     * and value 1 enables the angle. The default of 1 means uniform scale with rotation.
     */
    private int modeFlags = 1;
    private Paint guidePaint = new Paint();
    private Object tappedObject;
    private ImageSticker selectedImage;
    /**
     * Corner grabbed by the last DOWN. A non-null value is what turns on resizeMode.
     */
    private ControlPoint selectedControl;
    /**
     * Image most recently moved through dispatchMove. On UP it is swapped into the frame under the
     * finger and then cleared.
     */
    private ImageSticker pendingImage;
    /**
     * Set by a DOWN on a corner control. The touch code never clears it, only setResizeMode(false)
     * does, and while it is true every event goes to dragSelected.
     */
    private boolean resizeMode = false;
    private ArrayList<DrawingStroke> unusedDrawings = new ArrayList<>();
    /**
     * drawingColor, drawingAlpha, drawingStyle and drawingOpacity are copied in by
     * setDrawingObject and passed to each DrawingStroke created on DOWN.
     */
    private int drawingColor;
    private float drawingAlpha;
    private int drawingStyle;
    private int drawingOpacity;
    /**
     * Finished freehand strokes, drawn after the scale is restored, so they stay in raw view
     * coordinates.
     */
    private List<DrawingStroke> drawings = new ArrayList<>();
    public Path drawPath = new Path();
    public Paint strokePaint;
    private int drawColor = Color.WHITE;
    /**
     * onDraw clips everything to this rect. The default is empty, so nothing shows until
     * setFrameClipRect supplies a non-empty one.
     */
    private RectF frameClipRect = new RectF();
    /**
     * Smallest frame width and height in pixels that a corner drag may leave. overlapsOthers
     * enforces both.
     */
    private float minWidth = 50.0F;
    private float minHeight = 50.0F;
    /**
     * Zoom applied around the view centre to the base bitmap, images and stickers.
     * updateTextureBounds applies its inverse to the texture bounds.
     */
    private float scaleFactor = 1.0F;

    public StickerView(Context context) {
        this(context, null);
        this.context = context;
        // The shorter constructors chain to the three-argument one, so the layer type is set more
        // than once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Only this constructor sets a background.
        this.setBackgroundColor(Color.BLACK);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Only this constructor calls super and builds strokePaint. Since the others chain here,
     * setBrushSize and setDrawColor always find a paint.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.initStrokePaint();
    }

    /**
     * Draws nothing until setTexture has run. It uses the bounds computed by updateTextureBounds
     * and is called before the canvas is scaled.
     */
    private void drawTexture(Canvas canvas) {
        if (this.texture != null) {
            this.texture.draw(canvas);
        }

    }

    /**
     * Tests the selected image's four corners in order from first to fourth, and the first hit
     * wins. Returns null when no image is selected or no corner contains the point.
     */
    private ControlPoint findControlAt(MotionEvent event) {
        if (this.selectedImage == null) {
            return null;
        } else {
            if (this.selectedImage.firstControl.contains(event.getX(), event.getY())) {
                return this.selectedImage.firstControl;
            } else if (this.selectedImage.secondControl.contains(event.getX(), event.getY())) {
                return this.selectedImage.secondControl;
            } else {
                return this.selectedImage.thirdControl.contains(event.getX(), event.getY()) ? this.selectedImage.thirdControl : (this.selectedImage.fourthControl.contains(event.getX(), event.getY()) ? this.selectedImage.fourthControl : null);
            }
        }
    }

    /**
     * Runs before either touch handler on every event outside freehand mode. A DOWN on a corner
     * returns early, so the image stays selected. Any other DOWN deselects all images and reports
     * a tap with null arguments, which also clears selectedImage.
     */
    private void handleTouchAction(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.selectedControl = this.findControlAt(event);
            if (this.selectedControl != null) {
                this.resizeMode = true;
                return;
            }

            this.deselectAll();
            this.onObjectTouched(null, null);
        } else if (event.getAction() == MotionEvent.ACTION_UP && this.pendingImage != null) {
            // Dropping on the image's own frame or on empty space leaves everything unchanged,
            // because swapWithImageAt skips the source image.
            this.swapWithImageAt(this.pendingImage, (int) event.getX(), (int) event.getY());
            this.pendingImage = null;
        }

    }

    /**
     * On MOVE this needs selectedControl and selectedImage to be non-null, which the DOWN in
     * handleTouchAction ensures. Example: last (100,100), MOVE at (112.7,95.2) moves the corner by
     * (12.7,-4.8) and stores (112,95). It always returns true, so the view keeps getting the
     * gesture.
     */
    private boolean dragSelected(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = (int) event.getX();
                this.lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each MOVE shifts the grabbed corner only by the distance since the previous
                // event, and updateBounds must follow so the overlap test sees the new bounds.
                this.selectedControl.moveBy(event.getX() - this.lastX, event.getY() - this.lastY);
                this.selectedImage.updateBounds();
                // undo the move when the frame would overlap another one or get too small
                if (this.overlapsOthers(this.selectedImage)) {
                    this.selectedControl.moveBy(-(event.getX() - this.lastX), -(event.getY() - this.lastY));
                    this.selectedImage.updateBounds();
                }

                this.lastX = (int) event.getX();
                this.lastY = (int) event.getY();
        }

        this.invalidate();
        return true;
    }

    /**
     * Builds one round-capped, round-joined stroke paint. setBrushSize and setDrawColor later
     * update this same object.
     */
    private void initStrokePaint() {
        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(this.brushSize);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setColor(this.drawColor);
    }

    /**
     * Reports a conflict when another image's bounds intersect this one, or when its width is
     * below minWidth or its height below minHeight. Example: with minWidth 50, a frame dragged to
     * 48 px wide is rejected and the move is undone.
     */
    private boolean overlapsOthers(ImageSticker img) {
        for (ImageSticker another : this.images) {
            if (img != another && RectF.intersects(another.bounds, img.bounds) || img.bounds.width() < this.minWidth) {
                return true;
            }
            if (img.bounds.height() < this.minHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a cover scale so the bitmap fills the frame in both directions, centred. Frame 300x400
     * with bitmap 600x600: width ratio 0.5 gives height 300, which is under 400, so the ratio
     * becomes 400/600≈0.667.
     */
    private void fitImageToFrame(Resources res, ImageSticker img) {
        RectF bounds = img.getFrameRect();
        float ratio = bounds.width() / img.getBitmap().getWidth();
        float height = img.getBitmap().getHeight();
        if (height * ratio < bounds.height()) {
            ratio = bounds.height() / height;
        }

        img.fitted = true;
        img.load(res, bounds.centerX(), bounds.centerY(), ratio);
    }

    /**
     * Draws only while the stored touch is down, with at most two pointers. Radius is pressure×40,
     * so pressure 0.5 gives 20 px. With two pointers a line joins them.
     */
    private void drawGuides(Canvas canvas) {
        if (this.selection.isDown()) {
            this.guidePaint.setColor(Color.BLACK);
            this.guidePaint.setStrokeWidth(1.0F);
            this.guidePaint.setStyle(Paint.Style.STROKE);
            this.guidePaint.setAntiAlias(true);
            float[] xs = this.selection.getXs();
            float[] ys = this.selection.getYs();
            float[] pressures = this.selection.getPressures();
            int pointerCount = Math.min(this.selection.getPointerCount(), 2);

            int i;
            for (i = 0; i < pointerCount; ++i) {
                canvas.drawCircle(xs[i], ys[i], pressures[i] * 20.0F * 2.0F, this.guidePaint);
            }

            if (pointerCount == 2) {
                this.guidePaint.setStrokeWidth(2.0F);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], this.guidePaint);
            }
        }

    }

    /**
     * The texture is drawn before the zoom, so its bounds are the view rect shrunk by
     * 1/scaleFactor about the centre. Example: a 1000x800 view at scale 2 gives (250,200,750,600).
     * It reads the current size, so before layout the bounds are empty.
     */
    private void updateTextureBounds() {
        if (this.texture != null) {
            RectF rect = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(1.0F / this.scaleFactor, 1.0F / this.scaleFactor, rect.centerX(), rect.centerY());
            matrix.mapRect(rect);
            this.texture.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        }

    }

    /**
     * Only clears each image's own selected flag. selectedImage is cleared separately by the
     * onObjectTouched(null, null) call that follows.
     */
    public void deselectAll() {
        for (ImageSticker img : this.images) {
            img.setSelected(false);
        }

    }

    /**
     * The first other image in list order whose frame contains the point wins. Nothing happens
     * when there is no such image.
     */
    public void swapWithImageAt(ImageSticker source, int x, int y) {
        for (int i = 0; i < this.images.size(); ++i) {
            if (source != this.images.get(i) && this.images.get(i).getFrameRect().contains(x, y)) {
                this.swapImages(source, this.images.get(i));
                break;
            }
        }

    }

    /**
     * temp keeps first's bitmap before it is overwritten. Each side is refitted after its bitmap
     * changes so the new bitmap covers its frame.
     */
    public void swapImages(ImageSticker first, ImageSticker second) {
        Bitmap temp = first.getBitmap();
        first.setBitmap(second.getBitmap());
        this.fitImageToFrame(this.getResources(), first);
        second.setBitmap(temp);
        this.fitImageToFrame(this.getResources(), second);
        this.invalidate();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getBlockPadding() {
        return this.blockPadding;
    }

    public int getCornerAngle() {
        return this.cornerAngle;
    }

    /**
     * Hit-tests stickers in objects from last to first, since the last drawn is on top, before any
     * framed image. A sticker over an image therefore takes the touch. Returns null when nothing
     * contains the point.
     */
    @Override
    public Object findTouchedObject(TouchGestureHandler.TouchInfo touch) {
        float touchX = touch.getX();
        float touchY = touch.getY();

        int i;
        for (i = this.objects.size() - 1; i >= 0; --i) {
            Object obj = this.objects.get(i);
            if (obj instanceof ShapeSticker) {
                if (((ShapeSticker) obj).containsPoint(touchX, touchY)) {
                    return obj;
                }
            } else if (obj instanceof ItemSticker && ((ItemSticker) obj).containsPoint(touchX, touchY)) {
                return obj;
            }
        }

        for (i = this.images.size() - 1; i >= 0; --i) {
            Object obj = this.images.get(i);
            if (obj instanceof ImageSticker) {
                this.tappedObject = obj;
                if (((ImageSticker) obj).containsPoint(touchX, touchY)) {
                    return this.tappedObject;
                }
            }
        }

        return null;
    }

    /**
     * Returns the live list, so caller changes show up in drawing and hit tests.
     */
    public ArrayList<ImageSticker> getImages() {
        return this.images;
    }

    public ArrayList<ImageLayer> getLayers() {
        return this.layers;
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    /**
     * Fills the renderer with the object's centre, scale and angle, plus flags taken from
     * modeFlags. The averaged scale for scaleX 1.2 and scaleY 0.8 is 1.0. The three branches
     * differ only in the cast type.
     */
    @Override
    public void renderObject(Object object, ItemSticker.ItemRenderer renderer) {
        if (object instanceof ShapeSticker) {
            ShapeSticker shape = (ShapeSticker) object;
            renderer.set(shape.getCenterX(), shape.getCenterY(), (this.modeFlags & 2) == 0, (shape.getScaleX() + shape.getScaleY()) / 2.0F, (this.modeFlags & 2) != 0, shape.getScaleX(), shape.getScaleY(), (this.modeFlags & 1) != 0, shape.getAngle());
        } else if (object instanceof ItemSticker) {
            ItemSticker item = (ItemSticker) object;
            renderer.set(item.getCenterX(), item.getCenterY(), (this.modeFlags & 2) == 0, (item.getScaleX() + item.getScaleY()) / 2.0F, (this.modeFlags & 2) != 0, item.getScaleX(), item.getScaleY(), (this.modeFlags & 1) != 0, item.getAngle());
        } else if (object instanceof ImageSticker) {
            ImageSticker item = (ImageSticker) object;
            renderer.set(item.getCenterX(), item.getCenterY(), (this.modeFlags & 2) == 0, (item.getScaleX() + item.getScaleY()) / 2.0F, (this.modeFlags & 2) != 0, item.getScaleX(), item.getScaleY(), (this.modeFlags & 1) != 0, item.getAngle());
        }

    }

    /**
     * Renders the whole view, texture and guides included, then crops a rect the size of the base
     * bitmap at the spot where onDraw centres it. Example: a 1080x1200 view with a 1000x1000
     * bitmap crops at (40,100). It needs a non-null bitmap that fits inside the view.
     */
    public Bitmap getSavedBitmap() {
        Bitmap bm = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        this.draw(c);
        return Bitmap.createBitmap(bm, this.getWidth() / 2 - this.bitmap.getWidth() / 2, this.getHeight() / 2 - this.bitmap.getHeight() / 2, this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    /**
     * Counts framed images only, not the stickers in objects.
     */
    @Deprecated
    public int getStickersCount() {
        return this.images.size();
    }

    /**
     * A non-null ImageSticker is appended, so it draws on top of earlier images and is hit-tested
     * before them.
     */
    public void addSticker(ImageSticker image) {
        if (image instanceof ImageSticker) {
            this.images.add(image);
        } else {
            ImageLayer layer = new ImageLayer();
            int i = 0;

            // insert before the first locked image, or at the last position
            while (true) {
                if (i >= this.images.size()) {
                    if (this.images.size() == 0) {
                        this.images.add(image);
                    }
                    break;
                }

                if (!this.images.get(i).isLocked() && this.images.size() != i + 1) {
                    ++i;
                } else {
                    if (i != 0) {
                        this.images.add(i, image);
                    } else {
                        this.images.add(i, image);
                    }

                    break;
                }
            }
            int layerId;
            if (this.getLayers().size() != 0) {
                layerId = this.getLayers().size() - 1;
            } else {
                layerId = 0;
            }
            layer.setIndex(layerId);
            layer.setThumbnail(Bitmap.createScaledBitmap(image.getBitmap(), 50, 50, true));
            this.getLayers().add(layer);
        }
    }

    /**
     * Uses the same cover-scale rule as fitImageToFrame on the last image, but centres it at (x,y)
     * instead of the frame centre. At least one image must exist.
     */
    public void fitLastImage(Context context, float x, float y, RectF bounds) {
        Resources res = context.getResources();
        if (this.images.get(this.images.size() - 1) instanceof ImageSticker) {
            int lastIndex = this.images.size() - 1;
            RectF rect = this.images.get(lastIndex).getFrameRect();
            float ratio = rect.width() / this.images.get(lastIndex).getBitmap().getWidth();
            float height = this.images.get(lastIndex).getBitmap().getHeight();
            if (height * ratio < rect.height()) {
                ratio = rect.height() / height;
            }

            this.images.get(lastIndex).load(res, x, y, ratio);
        }

    }

    /**
     * Recycles the first image and the base bitmap and sets images to null. The view must not draw
     * or take touches again until clearImages gives it a new list.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.images.size() > 0) {
            this.images.get(0).recycle();
            this.images.clear();
            this.images = null;
        }

        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

        System.gc();
    }

    /**
     * Long-press hook. It selects an image the same way a tap does. The listener must be set,
     * because it is called without a null check.
     */
    @Override
    public void onObjectPressed(Object object, TouchGestureHandler.TouchInfo touch) {
        if (object instanceof ImageSticker) {
            this.selectedImage = (ImageSticker) object;
        } else {
            this.selectedImage = null;
        }

        this.listener.onObjectLongPress(object, touch);
    }

    /**
     * Layer order is: frame clip, unscaled texture, then zoomed base bitmap, images in list order
     * and stickers. After the zoom is undone come strokes, the active stroke, drawPath and guides.
     * Later layers paint over earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(this.frameClipRect);
        this.drawTexture(canvas);
        canvas.save();
        canvas.scale(this.scaleFactor, this.scaleFactor, canvas.getWidth() / 2, canvas.getHeight() / 2);
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.getWidth() / 2 - this.bitmap.getWidth() / 2, this.getHeight() / 2 - this.bitmap.getHeight() / 2, null);
        }

        // Stored once before the loop. Images added during the draw would not be drawn until the
        // next frame.
        int size = this.images.size();

        int i;
        for (i = 0; i < size; ++i) {
            this.images.get(i).draw(canvas);
        }

        for (i = 0; i < this.objects.size(); ++i) {
            if (this.objects.get(i) instanceof ShapeSticker) {
                ((ShapeSticker) this.objects.get(i)).draw(canvas);
            } else {
                ((ItemSticker) this.objects.get(i)).draw(canvas);
            }
        }

        canvas.restore();
        for (DrawingStroke stroke : this.drawings) {
            stroke.draw(canvas);
        }

        if (this.drawingObject != null) {
            this.drawingObject.draw(canvas);
        }

        canvas.drawPath(this.drawPath, this.strokePaint);
        if (this.showGuides) {
            this.drawGuides(canvas);
        }

        canvas.restore();
    }

    /**
     * Tap hook. handleTouchAction also calls it with nulls on every DOWN that misses a corner, so
     * listeners must accept a null object and touch.
     */
    @Override
    public void onObjectTouched(Object object, TouchGestureHandler.TouchInfo touch) {
        if (object instanceof ImageSticker) {
            this.selectedImage = (ImageSticker) object;
        } else {
            this.selectedImage = null;
        }

        this.listener.onObjectTap(object, touch);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In freehand mode, UP first stores the current stroke in drawings and then passes it the
        // final event. MOVE extends the stroke, and DOWN starts one from the stored settings.
        if (this.freeHandMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (this.drawingObject != null) {
                        this.drawings.add(this.drawingObject);
                        this.drawingObject.onTouch(event);
                        this.drawingObject = null;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.drawingObject = new DrawingStroke(this.drawingColor, this.brushSize, this.drawingAlpha, this.drawingStyle, this.drawingOpacity);
                    this.drawingObject.onTouch(event);
                // DOWN falls through to default and stops there, so it never reaches the MOVE
                // branch.
                default:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.drawingObject != null) {
                        this.drawingObject.onTouch(event);
                    }
            }

            this.invalidate();
            return true;
        } else {
            // Runs first so that a DOWN landing on a corner sets resizeMode before the same event
            // is routed.
            this.handleTouchAction(event);
            if (this.resizeMode) {
                return this.dragSelected(event);
            } else {
                return this.gestureHandler.onTouchEvent(event);
            }
        }
    }

    /**
     * Replaces the list instead of clearing it. A list obtained earlier from getImages keeps its
     * contents, and no bitmaps are recycled.
     */
    public void clearImages() {
        this.images = new ArrayList<>();
    }

    /**
     * Resets only the reference value. Each image keeps its padding, so a later setBlockPadding(p)
     * adds p on top of it.
     */
    public void resetBlockPadding() {
        this.blockPadding = 0;
    }

    /**
     * Stores the touch so the next onDraw can draw pointer guides.
     */
    @Override
    public void onObjectSelected(Object object, TouchGestureHandler.TouchInfo touch) {
        this.selection.set(touch);
        Log.e("lp", "selecte object");
        this.invalidate();
    }

    /**
     * Recycles the previous base bitmap before replacing it, so the view owns every bitmap passed
     * in.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
            System.gc();
        }

        this.bitmap = bitmap;
        this.invalidate();
    }

    /**
     * Applies only the change to each image, so per-image offsets survive. Example: blockPadding
     * 4, an image at 6, and setBlockPadding(10) give delta 6, so the image goes to 12.
     */
    public void setBlockPadding(int padding) {
        int delta = padding - this.blockPadding;
        Log.e("pad", String.valueOf(delta) + " " + padding + " " + this.blockPadding);

        for (int i = 0; i < this.images.size(); ++i) {
            if (this.images.get(i) instanceof ImageSticker) {
                this.images.get(i).setPadding(this.images.get(i).getPadding() + delta);
            }
        }

        this.blockPadding = padding;
    }

    /**
     * Also sets the width that the next DrawingStroke will use.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        this.strokePaint.setStrokeWidth(this.brushSize);
        this.invalidate();
    }

    /**
     * Works like setBlockPadding. From 0 to 15 degrees, an image at 5 becomes 20.
     */
    public void setCornerAngle(int cornerAngle) {
        int delta = cornerAngle - this.cornerAngle;

        for (int i = 0; i < this.images.size(); ++i) {
            if (this.images.get(i) instanceof ImageSticker) {
                this.images.get(i).setCornerAngle(this.images.get(i).getCornerAngle() + delta);
            }
        }

        this.cornerAngle = cornerAngle;
    }

    /**
     * Affects only strokePaint, which draws drawPath. DrawingStroke colours come from
     * setDrawingObject.
     */
    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        this.strokePaint.setColor(this.drawColor);
        this.invalidate();
    }

    /**
     * The argument must be a DrawingStroke, or the cast throws. Its settings become the template
     * for new strokes, and any stroke in progress is dropped without being stored.
     */
    public void setDrawingObject(Object object) {
        DrawingStroke stroke = (DrawingStroke) object;
        this.drawingColor = stroke.getColor();
        this.brushSize = stroke.getBrushSize();
        this.drawingAlpha = stroke.getAlpha();
        this.drawingStyle = stroke.getStyle();
        this.drawingOpacity = stroke.getOpacity();
        this.drawingObject = null;
    }

    /**
     * Stores the caller's rect itself and does not invalidate, so later edits to the rect appear
     * on the next draw.
     */
    public void setFrameClipRect(RectF rect) {
        this.frameClipRect = rect;
    }

    /**
     * Switching off during a stroke leaves drawingObject pending until freehand mode sees another
     * UP or DOWN.
     */
    public void setFreHandDrawMode(boolean mode) {
        this.freeHandMode = mode;
    }

    public void setLayers(ArrayList<ImageLayer> layers) {
        this.layers = layers;
    }

    public void setOnObjectActionListener(OnObjectActionListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the renderer's transform to the touched object and returns that object's result, or
     * false for other types. An image is also kept as pendingImage so the UP can swap it into a
     * frame.
     */
    @Override
    public boolean dispatchMove(Object object, ItemSticker.ItemRenderer renderer, TouchGestureHandler.TouchInfo touch) {
        this.selection.set(touch);
        boolean processed = false;
        if (object instanceof ShapeSticker) {
            processed = ((ShapeSticker) object).applyTransform(renderer);
        } else if (object instanceof ImageSticker) {
            this.pendingImage = (ImageSticker) object;
            processed = this.pendingImage.applyTransform(renderer);
        } else if (object instanceof ItemSticker) {
            processed = ((ItemSticker) object).applyTransform(renderer);
        }

        this.invalidate();
        return processed;
    }

    public void setResizeMode(boolean resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * Neither invalidates nor recomputes texture bounds. Those are computed only in setTexture, so
     * the scale must be set before the texture.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Wraps the bitmap in a drawable that repeats in both directions, then sizes it from the
     * current view size and zoom.
     */
    public void setTexture(Bitmap texture) {
        this.texture = new BitmapDrawable(this.getResources(), texture);
        this.texture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.updateTextureBounds();
    }

    /**
     * Receives taps, including null ones from DOWNs away from a corner, and long presses from the
     * gesture handler.
     */
    public interface OnObjectActionListener {
        void onObjectTap(Object object, TouchGestureHandler.TouchInfo touch);

        void onObjectLongPress(Object object, TouchGestureHandler.TouchInfo touch);
    }
}
