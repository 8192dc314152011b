/*
 * Renders a map of region shapes, with overlay panels and on-screen buttons, onto a SurfaceView,
 * and turns touches into panning, pinch zoom events, region selection and button clicks. The
 * constructor loads the regions into a MapModel and, unless in list mode, creates a render thread
 * that starts once the surface exists. Touch handlers and the public setters change shared fields
 * such as offsetX, scale, translateX, touchedIndex and the centring flags, then push the render
 * thread's start time forward. The render thread applies queued centring and compares those fields
 * with the prev* copies saved at the last frame. It calls onDraw when something changed within the
 * redraw window, or when frameCount was reset. Each frame runs drawMap, which transforms the
 * model's points to screen space, draws outlines and icons, then panel frames, buttons and info
 * panels on top; the buttons are built from the view size whenever their list is empty.
 */
package mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import eu.valriza.education.worldmilitarymap.ColorIds;
import eu.valriza.education.worldmilitarymap.DimenIds;
import eu.valriza.education.worldmilitarymap.StringIds;
import app.util.ActivityUtils;
import app.util.DateUtils;
import app.util.ResourceHelper;
import cache.BitmapCache;
import cache.DrawableHolder;

import java.util.ArrayList;

public class MapView extends SurfaceView {
	/**
	 * Horizontal margin: drawFittedText limits text to the view width minus twice this value, e.g.
	 * 800 − 20 = 780 px.
	 */
	private static final int CELL_PADDING_X = 10;
	private static final int CELL_PADDING_Y = 10;
	/**
	 * Kept for colour lookups, resources and icon loading in the drawing helpers.
	 */
	private Context context;
	// map
	public float translateX = 0;		// zoom pivot
	public float translateY = 0;
	public boolean isScaling = false;	// pinch gesture in progress
	/**
	 * Current zoom factor; the top bar shows it as a percentage (1.25 → 125.0%). zoomBy keeps
	 * requested values between minScale and maxScale, while animateTo and the constructor accept
	 * any value.
	 */
	public float scale;
	private long lastZoomTime;			// timestamp for button zoom
	public float offsetX = 0;			// map position on screen
	public float offsetY = 0;
	/**
	 * drawMap copies the current transform here before drawing each frame; the render thread
	 * compares against these copies to decide whether a new frame is needed, and clampOffsets
	 * treats them as the previous transform.
	 */
	private float prevOffsetX = 0;		// values of the last drawn frame
	private float prevOffsetY = 0;
	private float prevScale = 1;
	private float prevTranslateX = 0;
	private float prevTranslateY = 0;
	/**
	 * Incremented per drawn frame; resetting it to 0 defeats both idle tests in the render loop,
	 * so at least one more frame is drawn.
	 */
	private long frameCount = 0;		// frames rendered
	/**
	 * Set by the region hit test on ACTION_DOWN and cleared to 0, meaning none, on ACTION_UP;
	 * drawRegionOutlines paints the entry whose id equals it in the touched colour.
	 */
	private int touchedIndex = 0;		// touched region index
	private MapEntry touchedRegion = null;	// touched region data
	private int lastTouchedIndex = 0;
	/**
	 * 0 means no selection; otherwise it is read as a 1-based position, entries.get(selectedIndex
	 * - 1), by the header and by getRegionCenter.
	 */
	private int selectedIndex = 0;		// selected region index
	private int lastSelectedIndex = 0;
	/**
	 * Id of the button pressed since ACTION_DOWN, 0 when none; it is reset on ACTION_UP,
	 * highlights the button in drawButtons, and blocks panning while non-zero.
	 */
	private int touchedButton = 0;		// touched button id
	private int lastTouchedButton = 0;
	private PointF panAnchor = new PointF();	// previous motion event point
	private PointF downPoint = new PointF();	// down event point
	private PointF movePoint = new PointF();	// move event point
	private long touchDownTime;			// down event time
	/**
	 * Value last put into selection A or B by a tap, or -1 after that region is toggled off.
	 */
	private int selectedLeftIndex = -1;
	private int selectedRightIndex = -1;
	/**
	 * Selection mode applied by taps: in MODE_SELECT_A or MODE_SELECT_B a tapped region is tagged
	 * with the mode, and a region already carrying it is untagged.
	 */
	private int modeSelected = MapConstants.MODE_DEFAULT;
	/**
	 * Display level compared with the LEVEL_* constants: a panel part or button shows only while
	 * modeButton is below its level, so lower values show more.
	 */
	private int modeButton = MapConstants.LEVEL_LISTS;
	/**
	 * Measure shown in lists and totals: 1 to 18 pick sortValue1 to sortValue18, 102 the area and
	 * 103 the population; any other value gives empty text.
	 */
	private int modeSort = MapConstants.LEVEL_LISTS;
	// zoom/scale/pan limits
	private float smallScaleLimit = 0.5f;
	/**
	 * At or below smallScaleLimit drawMap switches to low-detail shapes and outlines are drawn
	 * thicker; above mediumScaleLimit they are drawn thinner. Map icons step up in size at
	 * iconScaleMid and iconScaleMax, and get labels from iconScaleMin.
	 */
	private float mediumScaleLimit = 2.0f;
	private float iconScaleMin = 2.0f;
	private float iconScaleMid = 5.0f;
	private float iconScaleMax = 10.0f;
	/**
	 * Pointer movement between the previous and the current move event in pixels; added to
	 * offsetX/offsetY when the edge rules allow it.
	 */
	private float panDeltaX = 0;
	private float panDeltaY = 0;
	/**
	 * X of the first two-finger move event; non-zero marks a pinch, which stops one-finger panning
	 * and makes clampOffsets correct the offsets even when the scale did not change.
	 */
	private float pinchAnchorX = 0;
	// zoom
	private float minScale = 0.1f;
	/**
	 * Bounds applied only by zoomBy, so button zoom stops at 0.1 and 50.
	 */
	private float maxScale = 50.0f;
	private float pinchFactor = 1.0f;	// last pinch scale factor
	// centering
	private boolean needsCenter = false;
	/**
	 * needsCenter, set by animateTo, makes the render thread move the offsets so the selected
	 * region is centred. pendingCenter queues a new scale and pivot in targetScale, centerX and
	 * centerY, which the render thread applies and then clears; while it is set, further requests
	 * are ignored.
	 */
	private boolean pendingCenter = false;
	private float centerX = 0;
	private float centerY = 0;
	private float targetScale = 0;
	/**
	 * Set by a two-finger move and cleared by the render thread on each loop pass, so later move
	 * events skip the pan logic only until the next pass.
	 */
	private boolean isPanning = false;
	// drawing thread
	private RenderThread renderThread;
	// map
	private int detailMode = 1;
	private int mapMode = 0;			// 1 = dark background
	private MapModel mapModel;
	/**
	 * Receives every tap with its region, button id and mode, and during a pinch ID_ZOOM_IN or
	 * ID_ZOOM_OUT.
	 */
	private ItemClickListener itemClickListener = null;
	/**
	 * Shared cache of scaled region icons, keyed by pixel size and entry id.
	 */
	private BitmapCache bitmapCache = null;
	// drawing
	private SurfaceHolder surfaceHolder;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Dimension resources converted from pixels by dividing by density, e.g. 48 px at density 2
	 * gives 24. iconBaseWidth and iconBaseHeight set the list icon proportions, and labelGap the
	 * space above map icon labels.
	 */
	private int leftPanelWidth;
	private int tabTopWidth;
	private int iconBaseWidth;
	private int iconBaseHeight;
	private int labelGap;
	/**
	 * 12 sp converted to pixels with scaledDensity in the constructor; used for panel, list and
	 * button text.
	 */
	private float textSizePx;
	private int statsIconSize;
	// on-screen buttons
	public ArrayList buttons = new ArrayList();
	
	public float getMaxScale() {
		return maxScale;
	}

	public float getMinScale() {
		return minScale;
	}

	public int getModeButton() {
		return modeButton;
	}

	// currently selected mode
	public int getModeSelected() {
		return modeSelected;
	}

	public int getModeSort() {
		return modeSort;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * In bitmap mode the height is the map model's largest Y cast to int instead of the measured
	 * view height; drawing and culling use it as the canvas extent.
	 */
	public int getViewHeight(boolean isBitmapMode) {
		if (isBitmapMode == false) {
			return getMeasuredHeight();
		} else {
			return (int) mapModel.getMaxY();
		}
	}

	// find index of given region name
	public int findRegionIndex(String entryName) {
		// Returns -1 when no model exists; otherwise whatever the model's indexOf gives for the
		// name.
		if (mapModel != null) {
			return mapModel.indexOf(entryName);
		} else {
			return -1;
		}
	}
  
	/**
	 * Looks the code up with indexOf and returns that entry's id, or -1 when there is no model or
	 * no match.
	 */
	public int getRegionId(String code) {
		int index = -1;
		if (mapModel != null) {
			index = mapModel.indexOf(code);
		}
		if (index >= 0) {
			return ((MapEntry) mapModel.entries.get(index)).id;
		}
		return -1;
	}
	
	/**
	 * The middle of the extent of the entries' centres, which a map never panned is centred on;
	 * null when there are no entries.
	 */
	public LabelAnchor pickAnchor(int anchorId) {
		// anchorId only matters as zero or non-zero. Example: centres (10, 20) and (30, 60) give
		// the extent 10..30 by 20..60 and the anchor (20, 40).
		if (anchorId != 0 && mapModel.entries.size() > 0) {
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			for (int i = 0; i < mapModel.entries.size(); i++) {
				MapEntry entry = (MapEntry) mapModel.entries.get(i);
				minX = Math.min(minX, entry.center.x);
				minY = Math.min(minY, entry.center.y);
				maxX = Math.max(maxX, entry.center.x);
				maxY = Math.max(maxY, entry.center.y);
			}
			return new LabelAnchor((minX + maxX) / 2, (minY + maxY) / 2, null);
		}
		return null;
	}
	
	/**
	 * a is 1-based like selectedIndex: a = 1 returns the centre and name of entry 0.
	 */
	public LabelAnchor getRegionCenter(int a) {
		MapEntry entry = (MapEntry) mapModel.entries.get(a - 1);
		PathPoint pt = entry.center;
		return new LabelAnchor(pt.x, pt.y, entry.data.name);
	}

	/**
	 * Width counterpart of getViewHeight, using the model's largest X in bitmap mode.
	 */
	public int getViewWidth(boolean isBitmapMode) {
		if (isBitmapMode == false) {
			return getMeasuredWidth();
		} else {
			return (int) mapModel.getMaxX();
		}
	}

	/**
	 * Called directly by the render thread with the locked surface canvas; any exception while
	 * drawing is dropped, so a failing frame does not end the loop.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			canvas = drawMap(canvas, false);
		} catch (Exception ex) {}
	}

	/**
	 * Invoked on each tap before the listener; always reports the click as handled.
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

	/**
	 * Emptying the list makes the next drawPanelFrames rebuild every button from the current view
	 * size; resetting the start time and frameCount forces that frame.
	 */
	public void clearButtons() {
		buttons.clear();
		renderThread.setStartTime(DateUtils.nowMillis());
		frameCount = 0;
	}

	/**
	 * Queues a re-centre on the view centre at the current scale; the render thread applies it on
	 * its next pass. Ignored while an earlier request is still pending.
	 */
	public void requestCenter() {
		if (pendingCenter == false) {
			centerX = getViewWidth(false) / 2;
			centerY = getViewHeight(false) / 2;
			targetScale = scale;
			pendingCenter = true;
		}
	}

	/**
	 * Passes the zoom value straight to the model.
	 */
	public void setMapZoom(int i) {
		mapModel.setZoom(i);
	}

	public void setModeButton(int m) {
		modeButton = m;
	}
	
	/**
	 * Besides storing the mode, queues a centre at the current scale, which makes the render
	 * thread restart its redraw window so the buttons are redrawn with the new highlight.
	 */
	public void setModeSelected(int m) {
		modeSelected = m;
		if (pendingCenter == false) {
			centerX = getViewWidth(false) / 2;
			centerY = getViewHeight(false) / 2;
			targetScale = scale;
			pendingCenter = true;
		}
	}
   
	public void setModeSort(int m) {
		modeSort = m;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Clears the tag on every entry and the header selection, after which the header shows only
	 * the sort line. With shouldInvalidate the render thread is made to draw again.
	 */
	public void resetSelection(boolean shouldInvalidate) {
		for (int i = 0; i < mapModel.entries.size(); i++) {
			((MapEntry) mapModel.entries.get(i)).selection = 0;
		}
		selectedIndex = 0;
		if (shouldInvalidate == true) {
			renderThread.setStartTime(DateUtils.nowMillis());
			frameCount = 0;
		}
	}

	/**
	 * Forwards both lists to the model, ignoring the call when there is no model and dropping any
	 * exception.
	 */
	public void setSelections(ArrayList left, ArrayList right) {
		try {
			if (mapModel != null) {
				mapModel.setSelections(left, right);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Computes a button zoom step and queues it as targetScale around the view centre for the
	 * render thread. Steps: below 1 use 0.1, from 1 use 0.5 except 0.1 when zooming out below 1.5,
	 * above 10 use 1. Examples: 0.8 in → 0.9, 1.2 out → 1.1, 3 in → 3.5, 12 in → 13, and 49.5 in →
	 * 50 by the clamp.
	 */
	public void zoomBy(boolean zoomIn, boolean limit) {
		// with limit, a call more than 200 ms after the previous one only updates the timestamp
		if (limit == true && (DateUtils.nowMillis() - lastZoomTime) > 200) {
			lastZoomTime = DateUtils.nowMillis();
			return;
		}
		lastZoomTime = DateUtils.nowMillis();
		float smallStep = 0.1f;
		float mediumStep = 0.5f;
		float largeStep = 1.0f;
		float delta;
		if (getScale() < 1.0f) {
			delta = smallStep;
		} else {
			delta = mediumStep;
			if ((getScale() - 0.5f) < 1.0f && zoomIn == false) {
				delta = smallStep;
			}
		}
		if (getScale() > 10.0f) {
			delta = largeStep;
		}
		float targetValue;
		if (zoomIn == true) {
			if ((getScale() + delta) < getMaxScale()) {
				targetValue = getScale() + delta;
			} else {
				targetValue = getMaxScale();
			}
		} else {
			if ((getScale() - delta) > getMinScale()) {
				targetValue = getScale() - delta;
			} else {
				targetValue = getMinScale();
			}
		}
		// A request queued earlier and not yet applied wins; this step is then dropped.
		if (pendingCenter == false) {
			centerX = getViewWidth(false) / 2;
			centerY = getViewHeight(false) / 2;
			targetScale = targetValue;
			pendingCenter = true;
		}
	}

	/**
	 * Sets a transform at once. prevScale and prevTranslate are made equal to the new values, so
	 * clampOffsets changes the offsets only while a pinch anchor is set. needsCenter then has the
	 * render thread replace the passed offsets when a region is selected, or when both offsets are
	 * 0. regionIndex 0 keeps the current selection.
	 */
	public void animateTo(float newOffsetX, float newOffsetY, float newScale, float newTranslateX, float newTranslateY, int regionIndex) {
		needsCenter = true;
		offsetX = newOffsetX;
		offsetY = newOffsetY;
		scale = newScale;
		prevScale = newScale;
		translateX = newTranslateX;
		translateY = newTranslateY;
		prevTranslateX = newTranslateX;
		prevTranslateY = newTranslateY;
		clampOffsets();
		if (regionIndex != 0) {
			selectedIndex = regionIndex;
		}
		// The render thread draws the new state; resetting frameCount forces a redraw.
		renderThread.setStartTime(DateUtils.nowMillis());
		frameCount = 0;
	}
	
	/**
	 * Only records gesture state: isScaling while a pinch lasts and the latest step factor in
	 * pinchFactor. The move handler turns pinchFactor into zoom-in or zoom-out events for the
	 * listener; scale itself is not changed here.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			try {
				pinchFactor = detector.getScaleFactor();
			} catch (Exception ex) {}
			return true;
		}
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			isScaling = true;
			return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			try {
				isScaling = false;
			} catch (Exception ex) {
			}
		}
	}

	// get a real offset
	private void clampOffsets() {
		// Maps the pivot through the last drawn transform with toMapCoordinate and back through
		// the current one with toScreenCoordinate, then subtracts the difference from the pivot
		// from the offsets. When the scale is unchanged and no pinch is in progress, the offsets
		// stay as they are.
		float newTransX = mapModel.toMapCoordinate(translateX, prevOffsetX, prevScale, prevTranslateX);
		float newTransY = mapModel.toMapCoordinate(translateY, prevOffsetY, prevScale, prevTranslateY);
		float clampedTransX = mapModel.toScreenCoordinate(newTransX, offsetX, scale, translateX);
		float clampedTransY = mapModel.toScreenCoordinate(newTransY, offsetY, scale, translateY);
		float transDiffX = clampedTransX - translateX;
		float transDiffY = clampedTransY - translateY;
		if (prevScale != scale || pinchAnchorX != 0) {
			offsetX = offsetX - transDiffX;
			offsetY = offsetY - transDiffY;
		}
	}

	/**
	 * Map point with an optional region name; pickAnchor leaves the name null.
	 */
	public class LabelAnchor {
		public float x;
		public float y;
		public String name;
		public LabelAnchor(float x, float y, String name) {
			this.x = x;
			this.y = y;
			this.name = name;
		}
	}
	
	/**
	 * Draws the header, totals and side lists. Each part shows only while modeButton is below its
	 * level constant, so lower values show more. Example for an 800 × 1200 view: panelWidth 400,
	 * quarter 100, sixteenth 25, rowHeight 80, halfRowHeight 40.
	 */
	private void drawInfoPanels(Canvas canvas) {
		// Any exception ends the method silently, keeping whatever was drawn so far.
		try {
			String text1;
			String text2;
			int viewWidth = getViewWidth(false);
			int panelWidth = viewWidth / 2;
			int panelHalfWidth = panelWidth / 2;
			int panelQuarterWidth = panelHalfWidth / 2;
			int panelSixteenthWidth = panelQuarterWidth / 4;
			int viewHeight = getViewHeight(false);
			int rowHeight = viewHeight / 15;
			int halfRowHeight = viewHeight / 30;
			// region icon size, scaled to a quarter panel:
			// icons are scaled so iconBaseWidth maps to 90% of a quarter panel; both side lists
			// reuse that size.
			float iconScale = panelQuarterWidth / (float) iconBaseWidth;
			// Example: a quarter panel of 100 and iconBaseWidth 40 give iconScale 2.5, so list
			// icons are 90 px wide and, for iconBaseHeight 25, about 56 px high.
			float listIconWidth = iconBaseWidth * iconScale * 0.9f;
			float listIconHeight = iconBaseHeight * iconScale * 0.9f;
			if (modeButton < MapConstants.LEVEL_HEADER) {				// header
				// The header's region lines appear only with a selection, and selectedIndex is
				// read as 1-based here.
				if (selectedIndex > 0) {
					MapEntry entry = (MapEntry) mapModel.entries.get(selectedIndex - 1);
					if (entry.iconRes > 0) {	
						Bitmap bitmap = getRegionBitmap(entry, (int) listIconWidth, (int) listIconHeight);
						Paint bitmapPaint = new Paint();
						// Vertically centred in the header row: with halfRowHeight 40, rowHeight
						// 80 and a 56 px icon, the top is 40 + 40 − 28 = 52.
						canvas.drawBitmap(bitmap, panelSixteenthWidth, halfRowHeight + rowHeight / 2 - (int) (listIconHeight / 2.0f), bitmapPaint);
					}
					text1 = entry.data.name + " " + getRegionValueText(entry);
					// The text starts one icon width to the right even when the entry has no icon.
					float panelX = panelSixteenthWidth + listIconWidth;
					drawFittedText(canvas, text1, panelX, halfRowHeight + textSizePx * 1.0f, textSizePx);
					text2 = ResourceHelper.formatAreaKmShort(entry.data.area)
							+ " / " + ResourceHelper.formatCompact(entry.data.population) + " " + entry.data.name;
					drawFittedText(canvas, text2, panelX, halfRowHeight + textSizePx * 2.0f, textSizePx);
				}
				// The sort line is drawn in the top strip whether or not a region is selected.
				text1 = getResources().getString(StringIds.sortLabel) + "= " + getSortModeName();
				drawFittedText(canvas, text1, panelSixteenthWidth, 0 + textSizePx * 1.0f, textSizePx);
			}
			if (modeButton < MapConstants.LEVEL_TOTALS) {	// totals
				// Totals start below the header, e.g. 80 + 40 = 120 px for a 1200 px view.
				float totalsY = rowHeight + halfRowHeight;
				if (mapModel.leftSelection.size() > 0) {						
					long metricA = 0;
					long metricB = 0;
					long metricC = 0;
					long metricD = 0;
					long metricE = 0;
					long metricF = 0;
					long metricG = 0;
					long metricH = 0;
					long metricI = 0;
					long metricJ = 0;
					long metricK = 0;
					long metricL = 0;
					long metricM = 0;
					long metricN = 0;
					long metricO = 0;
					long metricP = 0;
					long metricQ = 0;
					long metricT = 0;
					long metricU = 0;
					long metricV = 0;
					for (int i = 0; i < mapModel.leftSelection.size(); i++) {
						// The selection lists hold 0-based entry positions, unlike the 1-based
						// selectedIndex.
						int entryIndex = ((Integer) mapModel.leftSelection.get(i)).intValue();
						MapEntry entry = (MapEntry) mapModel.entries.get(entryIndex);
						if (entry != null) {
							// Every measure is summed in long over all selected entries whatever
							// the sort, and only the one matching modeSort is printed.
							metricV += entry.data.area;
							metricU += entry.data.population;
							metricT += entry.data.sortValue18;
							metricA += entry.data.sortValue1;
							metricB += entry.data.sortValue2;
							metricC += entry.data.sortValue3;
							metricD += entry.data.sortValue4;
							metricE += entry.data.sortValue5;
							metricF += entry.data.sortValue6;
							metricG += entry.data.sortValue7;
							metricH += entry.data.sortValue8;
							metricI += entry.data.sortValue9;
							metricJ += entry.data.sortValue10;
							metricK += entry.data.sortValue11;
							metricL += entry.data.sortValue12;
							metricM += entry.data.sortValue13;
							metricN += entry.data.sortValue14;
							metricO += entry.data.sortValue15;
							metricP += entry.data.sortValue16;
							metricQ += entry.data.sortValue17;
						}
					}
					// 102 prints the area total with formatKm and 103 the population total in
					// compact form. 1 to 18 print the matching sum: compact for 1 to 3, metric
					// units for 11 and 18, plain otherwise. Any other value prints only the count.
					if (modeSort != 102) {
						if (modeSort != 103) {
							switch (modeSort) {
								case 1:
									text1 = ResourceHelper.formatCompact(metricA);
									break;
								case 2:
									text1 = ResourceHelper.formatCompact(metricB);
									break;
								case 3:
									text1 = ResourceHelper.formatCompact(metricC);	
									break;
								case 4:
									text1 = ResourceHelper.formatPlain(metricD);
									break;
								case 5:
									text1 = ResourceHelper.formatPlain(metricE);
									break;
								case 6:
									text1 = ResourceHelper.formatPlain(metricF);
									break;
								case 7:
									text1 = ResourceHelper.formatPlain(metricG);
									break;
								case 8:
									text1 = ResourceHelper.formatPlain(metricH);
									break;
								case 9:
									text1 = ResourceHelper.formatPlain(metricI);
									break;
								case 10:
									text1 = ResourceHelper.formatPlain(metricJ);
									break;
								case 11:
									text1 = ResourceHelper.formatMetricUnits(metricK);
									break;
								case 12:
									text1 = ResourceHelper.formatPlain(metricL);
									break;
								case 13:
									text1 = ResourceHelper.formatPlain(metricM);
									break;
								case 14:
									text1 = ResourceHelper.formatPlain(metricN);
									break;
								case 15:
									text1 = ResourceHelper.formatPlain(metricO);
									break;
								case 16:
									text1 = ResourceHelper.formatPlain(metricP);
									break;
								case 17:
									text1 = ResourceHelper.formatPlain(metricQ);
									break;
								case 18:
									text1 = ResourceHelper.formatMetricUnits(metricT);
									break;
								default:
									text1 = "";
									break;
							}
						} else {
							text1 = ResourceHelper.formatCompact(metricU);
						}
					} else {
						text1 = ResourceHelper.formatKm(metricV);
					}
					// Prefixes the number of selected entries, e.g. three entries put (3) before
					// the total.
					text1 = "(" + ActivityUtils.intToString(mapModel.leftSelection.size()) + ") " + text1;
					drawFittedText(canvas, text1, 0, totalsY + textSizePx * 1.0f, textSizePx);
					// The area and population line is drawn only when the summed area is positive.
					if (metricV > 0) {
						text2 = ResourceHelper.formatAreaKmShort(metricV)
								+ " / " + ResourceHelper.formatCompact(metricU);
						drawFittedText(canvas, text2, 0, totalsY + textSizePx * 2.0f, textSizePx);
					}
				}
				// Same sums for the right-hand selection; its text starts at panelWidth, the
				// middle of the view.
				if (mapModel.rightSelection.size() > 0) {						
					long metricV = 0;
					long metricU = 0;
					long metricT = 0;
					long metricA = 0;
					long metricB = 0;
					long metricC = 0;
					long metricD = 0;
					long metricE = 0;
					long metricF = 0;
					long metricG = 0;
					long metricH = 0;
					long metricI = 0;
					long metricJ = 0;
					long metricK = 0;
					long metricL = 0;
					long metricM = 0;
					long metricN = 0;
					long metricO = 0;
					long metricP = 0;
					long metricQ = 0;
					for (int i = 0; i < mapModel.rightSelection.size(); i++) {
						int entryIndex = ((Integer) mapModel.rightSelection.get(i)).intValue();
						MapEntry entry = (MapEntry) mapModel.entries.get(entryIndex);
						if (entry != null) {
							metricV += entry.data.area;
							metricU += entry.data.population;
							metricT += entry.data.sortValue18;
							metricA += entry.data.sortValue1;
							metricB += entry.data.sortValue2;
							metricC += entry.data.sortValue3;
							metricD += entry.data.sortValue4;
							metricE += entry.data.sortValue5;
							metricF += entry.data.sortValue6;
							metricG += entry.data.sortValue7;
							metricH += entry.data.sortValue8;
							metricI += entry.data.sortValue9;
							metricJ += entry.data.sortValue10;
							metricK += entry.data.sortValue11;
							metricL += entry.data.sortValue12;
							metricM += entry.data.sortValue13;
							metricN += entry.data.sortValue14;
							metricO += entry.data.sortValue15;
							metricP += entry.data.sortValue16;
							metricQ += entry.data.sortValue17;
						}
					}
					if (modeSort != 102) {
						if (modeSort != 103) {
							switch (modeSort) {
								case 1:
									text1 = ResourceHelper.formatCompact(metricA);
									break;
								case 2:
									text1 = ResourceHelper.formatCompact(metricB);		
									break;
								case 3:
									text1 = ResourceHelper.formatCompact(metricC);	
									break;
								case 4:
									text1 = ResourceHelper.formatPlain(metricD);
									break;
								case 5:
									text1 = ResourceHelper.formatPlain(metricE);
									break;
								case 6:
									text1 = ResourceHelper.formatPlain(metricF);
									break;
								case 7:
									text1 = ResourceHelper.formatPlain(metricG);
									break;
								case 8:
									text1 = ResourceHelper.formatPlain(metricH);
									break;
								case 9:
									text1 = ResourceHelper.formatPlain(metricI);
									break;
								case 10:
									text1 = ResourceHelper.formatPlain(metricJ);
									break;
								case 11:
									text1 = ResourceHelper.formatMetricUnits(metricK);
									break;
								case 12:
									text1 = ResourceHelper.formatPlain(metricL);
									break;
								case 13:
									text1 = ResourceHelper.formatPlain(metricM);
									break;
								case 14:
									text1 = ResourceHelper.formatPlain(metricN);
									break;
								case 15:
									text1 = ResourceHelper.formatPlain(metricO);
									break;
								case 16:
									text1 = ResourceHelper.formatPlain(metricP);
									break;
								case 17:
									text1 = ResourceHelper.formatPlain(metricQ);
									break;
								case 18:
									text1 = ResourceHelper.formatMetricUnits(metricT);
									break;
								default:
									text1 = "";
									break;
							}
						} else {
							text1 = ResourceHelper.formatCompact(metricU);	
						}
					} else {
						text1 = ResourceHelper.formatKm(metricV);
					}
					text1 = "(" + ActivityUtils.intToString(mapModel.rightSelection.size()) + ") " + text1;
					drawFittedText(canvas, text1, panelWidth, totalsY + 1.0f * textSizePx, textSizePx);
					if (metricV > 0) {
						text2 = ResourceHelper.formatAreaKmShort(metricV) + " / "
							+ ResourceHelper.formatCompact(metricU);
						drawFittedText(canvas, text2, panelWidth, totalsY + textSizePx * 2.0f, textSizePx);
					}
				}
			}
			if (modeButton < MapConstants.LEVEL_LISTS) {				// side lists
				Paint fillPaint = new Paint();
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.listBackground));
				fillPaint.setAlpha(125);								// 0..255
				// The list area runs from four rows down to two rows above the bottom, 320 to 1040
				// for a 1200 px view. Both sides get a translucent background a quarter of the
				// view wide.
				int statsAreaY = rowHeight * 4;
				float yStart = statsAreaY;
				float statsAreaBottom = viewHeight - rowHeight * 2;
				Path path = new Path();
				path.moveTo(0, yStart);
				path.lineTo(panelHalfWidth, yStart);
				path.lineTo(panelHalfWidth, statsAreaBottom);
				path.lineTo(0, statsAreaBottom);
				path.lineTo(0, yStart);
				canvas.drawPath(path, fillPaint);

				Path path2 = new Path();
				int rightPanelStartX = viewWidth - panelHalfWidth;
				path2.moveTo(rightPanelStartX, yStart);
				path2.lineTo(rightPanelStartX, yStart);
				path2.lineTo(rightPanelStartX, statsAreaBottom);
				path2.lineTo(viewWidth, statsAreaBottom);
				path2.lineTo(viewWidth, yStart);
				canvas.drawPath(path2, fillPaint);
				if (mapModel.leftSelection.size() > 0) {						
					int spacingOffset = 0;		// line spacing offset
					for (int i = 0; i < mapModel.leftSelection.size(); i++) {
						int entryIndex = ((Integer) mapModel.leftSelection.get(i)).intValue();
						MapEntry entry = (MapEntry) mapModel.entries.get(entryIndex);
						if (entry != null) {
							// Rows advance by the icon height plus 2 px per drawn entry. With
							// 56.25 px icons, entry 0 sits at 320 + 2 + 56.25 − 28.125 ≈ 350 and
							// entry 1 at about 408. The first row whose top passes the bottom
							// minus one icon height ends the list.
							spacingOffset += 2;
							float halfIconHeight = listIconHeight / 2.0f;
							float yOffset = statsAreaY + spacingOffset + (i + 1) * listIconHeight - halfIconHeight;
							if (yOffset > (statsAreaBottom - listIconHeight)) {
								break;
							}
							Bitmap bitmap;
							if (entry.iconRes > 0) {					
								bitmap = getRegionBitmap(entry, (int) listIconWidth, (int) listIconHeight);
							} else {
								bitmap = null;
							}
							if (bitmap != null) {
								Paint bitmapPaint = new Paint();
								canvas.drawBitmap(bitmap, 2, yOffset, bitmapPaint);
							} else {
								// Without an icon, the name is drawn in the icon slot, clipped to
								// the icon width.
								drawClippedText(canvas, entry.data.name, 2, yOffset + halfIconHeight, textSizePx, listIconWidth);
							}
							text1 = getRegionValueText(entry);
							// The value is clipped to the rest of the quarter-width panel and
							// drawn half a text size below the row centre.
							drawClippedText(canvas, text1, 2 + listIconWidth, textSizePx / 2.0f + (yOffset + halfIconHeight), textSizePx, panelHalfWidth - listIconWidth - 2);
						}
					}
				}
				if (mapModel.rightSelection.size() > 0) {						
					int spacingOffset = 0;
					for (int i = 0; i < mapModel.rightSelection.size(); i++) {
						int entryIndex = ((Integer) mapModel.rightSelection.get(i)).intValue();
						MapEntry entry = (MapEntry) mapModel.entries.get(entryIndex);
						if (entry != null) {
							spacingOffset += 2;
							float halfIconHeight = listIconHeight / 2.0f;
							float yOffset = statsAreaY + spacingOffset + (i + 1) * listIconHeight - halfIconHeight;
							if (yOffset > (statsAreaBottom - listIconHeight)) {									
								// Returning here ends the whole method, which only stops this
								// list, because the right list is drawn last.
								return;
							}
							Bitmap bitmap;
							if (entry.iconRes > 0) {									
								bitmap = getRegionBitmap(entry, (int) listIconWidth, (int) listIconHeight);
							} else {
								bitmap = null;
							}
							if (bitmap != null) {
								Paint bitmapPaint = new Paint();
								canvas.drawBitmap(bitmap, rightPanelStartX + 2, yOffset, bitmapPaint);
							} else {													
								drawClippedText(canvas, entry.data.name, rightPanelStartX + 2, yOffset + halfIconHeight + textSizePx / 2.0f, textSizePx, listIconWidth);
							}
							text1 = getRegionValueText(entry);
							drawClippedText(canvas, text1, rightPanelStartX + 2 + listIconWidth, textSizePx / 2.0f + (yOffset + halfIconHeight), textSizePx, panelHalfWidth - listIconWidth - 2);
						}
					}
				}
			}
		} catch (Exception ex) {}
	}

	/**
	 * Points are compared with the view size, so they are read in screen coordinates after
	 * applyTransform. Each polygon of the entry is drawn when its extreme points, taken from the
	 * PathIndex at the same position, fall within the view widened by 10 px on every side.
	 */
	private void drawRegionOutlines(Canvas canvas, MapEntry entry, boolean isTouched, boolean isBitmapMode) {
		ArrayList regions = null;
		ArrayList paths = null;
		// detailMode only ever holds 1 or 2, so one of the two shape lists is always chosen.
		if (detailMode == 1) {
			regions = entry.shapes;										// shapes
			paths = entry.shapeBounds;									// bounds indices
		}
		if (detailMode == 2) {
			regions = entry.shapesLowDetail;
			paths = entry.shapeBoundsLowDetail;
		}
		for (int i = 0; i < regions.size(); i++) {
			RegionShape shape = (RegionShape) regions.get(i);		// single polygon
			PathIndex path = (PathIndex) paths.get(i);				// indices of the extreme points
			// skip shapes that lie entirely outside the view
			if (((PathPoint) shape.points.get(path.maxXIndex)).x + 10.0f > 0
					&& ((PathPoint) shape.points.get(path.maxYIndex)).y + 10.0f > 0
					&& ((PathPoint) shape.points.get(path.minXIndex)).x - 10.0f < getViewWidth(isBitmapMode)
					&& ((PathPoint) shape.points.get(path.minYIndex)).y - 10.0f < getViewHeight(isBitmapMode)) {
				int borderColor = ActivityUtils.getColorValue(context, ColorIds.regionBorder);
				Paint fillPaint = new Paint();						// region fill
				Paint strokePaint = new Paint();					// region outline
				strokePaint.setStyle(Paint.Style.STROKE);
				int fillColor;
				// Dark map: polygons are filled with the touched colour, then selection A or B,
				// then the default fill, and the outline gets thicker when zoomed out: scale 3 →
				// 1.2 px, 1 → 0.8 px, 0.4 → 1.28 px. Otherwise fillPaint becomes a stroke of width
				// scale in the light outline colour, and strokePaint keeps Android's default width
				// 0, a hairline.
				if (mapMode == 1) {
					fillPaint.setStyle(Paint.Style.FILL);
					if (scale > smallScaleLimit) {
						if (scale > mediumScaleLimit) {
							strokePaint.setStrokeWidth(scale * 0.4f);
						} else {
							strokePaint.setStrokeWidth(scale * 0.8f);
						}
					} else {
						strokePaint.setStrokeWidth(scale * 0.8f * 4.0f);
					}
					if (isTouched == true) {									// touched
						fillColor = ActivityUtils.getColorValue(context, ColorIds.regionTouched);
					} else {
						if (entry.selection == MapConstants.MODE_SELECT_A) {
							fillColor = ActivityUtils.getColorValue(context, ColorIds.selectionA);
						} else {
							if (entry.selection == MapConstants.MODE_SELECT_B) {
								fillColor = ActivityUtils.getColorValue(context, ColorIds.selectionB);
							} else {
								fillColor = ActivityUtils.getColorValue(context, ColorIds.regionFill);
							}
						}
					}
				} else {
					fillPaint.setColor(Color.BLACK);
					fillPaint.setStyle(Paint.Style.STROKE);
					fillPaint.setStrokeWidth(scale * 1.0f);
					fillColor = ActivityUtils.getColorValue(context, ColorIds.regionOutlineLight);
				}
				fillPaint.setColor(fillColor);
				strokePaint.setColor(borderColor);
				final Path path1 = new Path();
				PathPoint firstPt = (PathPoint) shape.points.get(0);
				path1.moveTo(firstPt.x, firstPt.y);
				for (int j = 1; j < shape.points.size(); j++) {
					PathPoint pt = (PathPoint) shape.points.get(j);
					path1.lineTo(pt.x, pt.y);
				}
				// close region outline
				PathPoint lastPt = (PathPoint) shape.points.get(shape.points.size() - 1);
				// Adds a closing segment only when the last point differs from the first.
				if (firstPt.x != lastPt.x || firstPt.y != lastPt.y) {
					path1.lineTo(firstPt.x, firstPt.y);
				}
				// kind 3 is painted with fillPaint and kind 0 with a vertical gradient spanning
				// the view height; every kind then gets the border stroke.
				if (entry.kind == 3) {	
					canvas.drawPath(path1, fillPaint);
				}
				if (entry.kind == 0) {	
					LinearGradient gradient = new LinearGradient(
						0, 0, 0, this.getHeight(), 
						ActivityUtils.getColorValue(context, ColorIds.gradientFill), 
						ActivityUtils.getColorValue(context, ColorIds.gradientFill), 
						Shader.TileMode.MIRROR 
					);
					fillPaint.setShader(gradient);
					canvas.drawPath(path1, fillPaint);
				}
				canvas.drawPath(path1, strokePaint);
			}
		}
	}
	
	/**
	 * Draws an icon only above scale 1 and only for kind 3 entries with an icon resource. It is
	 * placed at the entry centre or, when either centre coordinate is 0, at the label point of the
	 * shape bounds indexed by entry.id.
	 */
	private void drawRegionIcon(Canvas canvas, MapEntry entry, boolean isBitmapMode) {			
		if (scale > 1 && entry.kind == 3) {		
			int regionX = 0;
			int regionY = 0;
			if (entry.center.x != 0 && entry.center.y != 0) {
				regionX = (int) entry.center.x;
				regionY = (int) entry.center.y;
			} else {	
				PathIndex pathIndex = null;
				if (detailMode == 1) {
					pathIndex = (PathIndex) entry.shapeBounds.get(entry.id);
				}
				if (detailMode == 2) {
					pathIndex = (PathIndex) entry.shapeBoundsLowDetail.get(entry.id);
				}
				regionX = (int) pathIndex.labelX;
				regionY = (int) pathIndex.labelY;
			}
			int labelTextSize = 0;
			// With a 1200 px view the icon heights are 20 px (scale above 1 up to 5), 40 px (5 to
			// 10) and 80 px (10 and above), with widths 1.6 times that.
			int largeIconHeight = getViewHeight(false) / 15;
			int mediumIconHeight = getViewHeight(false) / 30;	
			int smallIconHeight = getViewHeight(false) / 60;
			// Icons whose anchor lies 10 px or more outside the view are skipped.
			if (regionX + 10 <= 0 || regionY + 10 <= 0) {
				return;
			}
			if (regionX - 10 >= getViewWidth(isBitmapMode) || regionY - 10 >= getViewHeight(isBitmapMode)) {
				return;
			}
			if (regionX == -1 || regionY == -1) {
				return;
			}
			if (entry.iconRes > 0) {
				// Between scale 1 and iconScaleMin the small icon is drawn with no label, as
				// labelTextSize stays 0. From iconScaleMin on, each size gets a label half the
				// icon height, e.g. a 40 px icon gets 20 px text.
				float iconHeight = smallIconHeight;
				float iconWidth = iconHeight * 1.6f;
				if (scale >= iconScaleMin && scale < iconScaleMid) {
					labelTextSize = (int) (iconHeight / 2.0f);
				}
				if (scale >= iconScaleMid && scale < iconScaleMax) {
					iconHeight = mediumIconHeight;
					iconWidth = iconHeight * 1.6f;
					labelTextSize = (int) (iconHeight / 2.0f);
				}
				if (scale >= iconScaleMax) {
					iconHeight = largeIconHeight;
					iconWidth = iconHeight * 1.6f;
					labelTextSize = (int) (iconHeight / 2.0f);
				}
				Bitmap bitmap = getRegionBitmap(entry, (int) iconWidth, (int) iconHeight);
				Paint bitmapPaint = new Paint();
				// The icon is centred on the anchor, and its label baseline sits labelGap pixels
				// above the icon's top edge.
				float iconX = regionX - iconWidth / 2.0f;
				float iconY = regionY - iconHeight / 2.0f;
				canvas.drawBitmap(bitmap, iconX, iconY, bitmapPaint);
				if (labelTextSize > 0) {			
					float labelX = iconX;
					float labelY = iconY - labelGap;
					drawFittedText(canvas, entry.data.name, labelX, labelY, labelTextSize);
				}
			}
		}
	}
	
	/**
	 * A button shows when its level is LEVEL_ALWAYS or modeButton is below its level. Its fill is
	 * the pressed colour while touched, the selection colour for the A or B button of the active
	 * mode, or else the panel background, all at alpha 125 of 255. Text is laid out in the
	 * rectangle inset by 2 px on each side.
	 */
	private void drawButtons(Canvas canvas) {
		Paint fillPaint = new Paint();
		Paint strokePaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setColor(ActivityUtils.getColorValue(context, ColorIds.buttonBorder));
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE); 
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSizePx);
		for (int i = 0; i < buttons.size(); i++) {
			// Buttons are MapConstants objects holding an id, type, level, text and rectangle.
			MapConstants button = (MapConstants) buttons.get(i);
			boolean enabled = button.level == MapConstants.LEVEL_ALWAYS;
			if (modeButton < button.level) {
				enabled = true;
			}
			if (enabled == true) {									
				Path path = new Path();
				path.moveTo(button.left, button.top);
				path.lineTo(button.right, button.top);
				path.lineTo(button.right, button.bottom);
				path.lineTo(button.left, button.bottom);
				path.lineTo(button.left, button.top);
				if (enabled == true) {
					if (button.type == MapConstants.TYPE_BUTTON) {			
						if (button.id == touchedButton) {		
							fillPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.buttonPressed));
						} else {							
							if (modeSelected == MapConstants.MODE_SELECT_A && button.id == MapConstants.ID_SELECT_A) {
								fillPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.selectionA));
							} else {
								if (modeSelected == MapConstants.MODE_SELECT_B && button.id == MapConstants.ID_SELECT_B) {
									fillPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.selectionB));
								} else {
									fillPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.panelBackground));
								}		
							}							
						}
					}
					fillPaint.setAlpha(125);		
					canvas.drawPath(path, fillPaint);		
					canvas.drawPath(path, strokePaint);
					TextLayoutHelper textLayout = buildTextLayout(textPaint, button.text, (int) (button.right - button.left - 4.0f), (int) (button.bottom - button.top - 4.0f));
					int textX = (int) button.left + 2;
					int textY = (int) button.top;
					textLayout.draw(canvas, textX, textY);
				}
			}
		}
	}
	
	/**
	 * For a 1200 px high view, topTabHeight is 80 and topTextHeight 40. The header strips then
	 * cover 0–40 and 40–120, the totals strip 120–200 with a divider at the middle, the bottom bar
	 * 1120–1200, and the top button row 200–280.
	 */
	private void drawPanelFrames(Canvas canvas) {
		try {
			Paint fillPaint = new Paint();
			Paint panelPaint = new Paint();
			Paint linePaint = new Paint();
			Paint strokePaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.panelBackground));
			panelPaint.setStyle(Paint.Style.FILL);
			panelPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.panelBackground));
			panelPaint.setAlpha(125);		
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setStrokeWidth(2);
			linePaint.setColor(ActivityUtils.getColorValue(context, ColorIds.panelLine));
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(2);
			strokePaint.setColor(ActivityUtils.getColorValue(context, ColorIds.regionBorder));
			int viewWidth = getViewWidth(false);
			int panelWidth = viewWidth / 2;
			int panelHalfWidth = panelWidth / 2;
			int panelQuarterWidth = panelHalfWidth / 2;
			int viewHeight = getViewHeight(false);
			int topTabHeight = viewHeight / 15;
			int topTextHeight = viewHeight / 30;
			if (modeButton < MapConstants.LEVEL_HEADER) {					// header strips
				Path topTab = new Path();
				float panelLeft = 0;
				topTab.moveTo(panelLeft, panelLeft);
				float panelRight = viewWidth;
				topTab.lineTo(panelRight, panelLeft);
				float panelTop = topTextHeight;
				topTab.lineTo(panelRight, panelTop);
				topTab.lineTo(panelLeft, panelTop);
				topTab.lineTo(panelLeft, panelLeft);
				canvas.drawPath(topTab, fillPaint);
				topTab = new Path();
				topTab.moveTo(panelLeft, topTextHeight);
				topTab.lineTo(panelRight, topTextHeight);
				topTab.lineTo(panelRight, topTabHeight + topTextHeight);
				topTab.lineTo(panelLeft, topTabHeight + topTextHeight);
				topTab.lineTo(panelLeft, panelLeft);
				canvas.drawPath(topTab, fillPaint);
				canvas.drawLine(panelLeft, panelTop, panelRight, panelTop, linePaint);
			}
			if (modeButton < MapConstants.LEVEL_TOTALS) {					// totals strip and bottom bar
				float panelLeft = 0;
				Path totalsPanel = new Path();
				float topY = topTabHeight + topTextHeight;
				float topX = viewWidth;
				totalsPanel.moveTo(panelLeft, topY);
				totalsPanel.lineTo(topX, topY);
				float totalsBottom = topTabHeight + topTabHeight + topTextHeight;
				totalsPanel.lineTo(topX, totalsBottom);
				totalsPanel.lineTo(panelLeft, totalsBottom);
				totalsPanel.lineTo(panelLeft, panelLeft);
				canvas.drawPath(totalsPanel, fillPaint);
				canvas.drawLine(panelLeft, topY, topX, topY, linePaint);
				float middleX = panelWidth;
				canvas.drawLine(middleX, topY, middleX, totalsBottom, linePaint);
				Path bottomPanel = new Path();
				float bottomTop = viewHeight - topTabHeight;
				bottomPanel.moveTo(panelLeft, bottomTop);
				bottomPanel.lineTo(topX, bottomTop);
				float bottomY = viewHeight;
				bottomPanel.lineTo(topX, bottomY);
				bottomPanel.lineTo(panelLeft, bottomY);
				bottomPanel.lineTo(panelLeft, bottomY);
				canvas.drawPath(bottomPanel, panelPaint);
			}
			Paint leftTextPaint = new Paint();
			leftTextPaint.setColor(Color.WHITE);
			leftTextPaint.setAntiAlias(true);
			leftTextPaint.setTextSize(textSizePx);
			Paint rightTextPaint = new Paint();
			rightTextPaint.setColor(Color.WHITE); 
			rightTextPaint.setAntiAlias(true);
			rightTextPaint.setTextSize(textSizePx);
			int rightAlignX = viewWidth - panelQuarterWidth;
			TextLayoutHelper emptyLayout = buildTextLayout(leftTextPaint, "", rightAlignX, topTabHeight);
			int emptyY = 2;
			emptyLayout.draw(canvas, panelHalfWidth + 2, emptyY);
			// Zoom shown in the top-right quarter, e.g. scale 1.25 → 125.0%.
			float zoomPercent = scale * 100.0f;
			String zoomString = ActivityUtils.formatFloat(zoomPercent, "%.1f") + "%";
			TextLayoutHelper zoomLayout = buildTextLayout(rightTextPaint, zoomString, panelQuarterWidth, topTextHeight);
			int zoomY = 2;
			zoomLayout.draw(canvas, rightAlignX, zoomY);
			// Buttons are created only when the list is empty, sized from the current view: four
			// quarter-width buttons below the totals strip and four in the bottom bar. Only the
			// level button uses LEVEL_ALWAYS, so it stays visible at every level.
			if (buttons.size() == 0) {								// create buttons
				// top row
				int rowTop = topTabHeight * 2 + topTextHeight;
				float rowBottom = rowTop + topTabHeight;
				float buttonLeft = 0;
				float buttonRight = panelHalfWidth;
				MapConstants buttonA = new MapConstants(MapConstants.ID_SELECT_A, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, "A", buttonLeft, rowTop, buttonRight, rowBottom, null, null, null);
				buttons.add(buttonA);
				buttonLeft = panelHalfWidth;
				buttonRight = panelWidth;
				MapConstants buttonB = new MapConstants(MapConstants.ID_SELECT_B, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, "B", buttonLeft, rowTop, buttonRight, rowBottom, null, null, null);
				buttons.add(buttonB);
				String buttonCText = getResources().getString(StringIds.buttonTopInnerRight);
				buttonLeft = panelWidth;
				buttonRight = panelWidth + panelHalfWidth;
				MapConstants buttonC = new MapConstants(MapConstants.ID_TOP_INNER_RIGHT, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, buttonCText, buttonLeft, rowTop, buttonRight, rowBottom, null, null, null);
				buttons.add(buttonC);
				String buttonDText = getResources().getString(StringIds.buttonTopOuterRight);
				buttonLeft = panelWidth + panelHalfWidth;
				buttonRight = viewWidth;
				MapConstants buttonD = new MapConstants(MapConstants.ID_TOP_OUTER_RIGHT, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, buttonDText, buttonLeft, rowTop, buttonRight, rowBottom, null, null, null);
				buttons.add(buttonD);
				// bottom row
				float bottomRowTop = viewHeight - topTabHeight;
				float bottomRowBottom = viewHeight;
				// Level label such as 2/5 for modeButton 2.
				String levelText = ActivityUtils.intToString(modeButton) + "/5";
				MapConstants levelButton = new MapConstants(MapConstants.ID_LEVEL, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_ALWAYS, levelText, panelWidth + panelHalfWidth, bottomRowTop, viewWidth, bottomRowBottom, null, null, null);
				buttons.add(levelButton);
				MapConstants bottomLeftButton = new MapConstants(MapConstants.ID_BOTTOM_LEFT, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, getResources().getString(StringIds.buttonBottomLeft), 0, bottomRowTop, panelHalfWidth, bottomRowBottom, null, null, null);
				buttons.add(bottomLeftButton);
				MapConstants sortButton = new MapConstants(MapConstants.ID_SORT, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, getResources().getString(StringIds.sortLabel), panelHalfWidth, bottomRowTop, panelWidth, bottomRowBottom, null, null, null);
				buttons.add(sortButton);
				MapConstants bottomInnerRightButton = new MapConstants(MapConstants.ID_BOTTOM_INNER_RIGHT, MapConstants.TYPE_BUTTON, MapConstants.LEVEL_BUTTONS, getResources().getString(StringIds.buttonBottomInnerRight), panelWidth, bottomRowTop, panelWidth + panelHalfWidth, bottomRowBottom, null, null, null);
				buttons.add(bottomInnerRightButton);
			} else {
				// Later frames only refresh the level label text; the rectangles stay as created.
				for (int i = 0; i < buttons.size(); i++) {				// refresh level label
					MapConstants button = (MapConstants) buttons.get(i);
					if (button.id == MapConstants.ID_LEVEL) {
						button.text = ActivityUtils.intToString(modeButton) + "/5";
					}
				}
			}
		} catch (Exception ex) {}
	}

	/**
	 * breakText counts how many characters fit from the start within the view width minus padding,
	 * and the call draws that many from the middle of the string. Example: 50 characters with 40
	 * fitting draws characters 5 to 44, cutting 5 from each end. x is the left edge and y the
	 * baseline.
	 */
	private void drawFittedText(Canvas canvas, String text, float x, float y, float fontSize) {
		try {
			Paint textPaint = new Paint();
			textPaint.setTextSize(fontSize);				// font size
			textPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.labelText));
			textPaint.setTextAlign(Paint.Align.LEFT);
			int textWidth = getViewWidth(false) - CELL_PADDING_X * 2;			// max width
			textPaint.setSubpixelText(true);
			int charCount = textPaint.breakText(text, true, textWidth, null);
			int startOffset = (text.length() - charCount) / 2;
			int endOffset = startOffset + charCount;
			canvas.drawText(text, startOffset, endOffset, x, y, textPaint);
		} catch (Exception ex) {}
	}

	/**
	 * Same middle cut as drawFittedText but within the caller's width, e.g. the icon slot for
	 * names in the side lists.
	 */
	private void drawClippedText(Canvas canvas, String text, float x, float y, float fontSize, float clipWidth) {
		try {
			Paint textPaint = new Paint();
			textPaint.setTextSize(fontSize);
			textPaint.setColor(ActivityUtils.getColorValue(context, ColorIds.labelText));
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setSubpixelText(true);
			int charCount = textPaint.breakText(text, true, clipWidth, null);
			int startOffset = (text.length() - charCount) / 2;
			int endOffset = startOffset + charCount;
			canvas.drawText(text, startOffset, endOffset, x, y, textPaint);
		}
		catch (Exception ex) {}
	}

	/**
	 * Localized name of the current sort for the header; empty for values other than 1–18, 102 and
	 * 103.
	 */
	private String getSortModeName() {
		switch (modeSort) {
			case 1:
				return getResources().getString(StringIds.sortName1);
			case 2:
				return getResources().getString(StringIds.sortName2);
			case 3:
				return getResources().getString(StringIds.sortName3);
			case 4:
				return getResources().getString(StringIds.sortName4);
			case 5:
				return getResources().getString(StringIds.sortName5);
			case 6:
				return getResources().getString(StringIds.sortName6);
			case 7:
				return getResources().getString(StringIds.sortName7);	
			case 8:
				return getResources().getString(StringIds.sortName8);	
			case 9:
				return getResources().getString(StringIds.sortName9);	
			case 10:
				return getResources().getString(StringIds.sortName10);	
			case 11:
				return getResources().getString(StringIds.sortName11);
			case 12:
				return getResources().getString(StringIds.sortName12);	
			case 13:
				return getResources().getString(StringIds.sortName13);	
			case 14:
				return getResources().getString(StringIds.sortName14);	
			case 15:
				return getResources().getString(StringIds.sortName15);	
			case 16:
				return getResources().getString(StringIds.sortName16);	
			case 17:
				return getResources().getString(StringIds.sortName17);	
			case 18:
				return getResources().getString(StringIds.sortName18);	
			case 102:
				return getResources().getString(StringIds.sortNameArea);	
			case 103:
				return getResources().getString(StringIds.sortNamePopulation);								
		}
		return "";
	}

	/**
	 * The cache key joins the width string, the height string and the entry id. On a miss the
	 * resource is loaded scaled to that size and stored, so each size of each icon is decoded once
	 * while it stays cached.
	 */
	private Bitmap getRegionBitmap(MapEntry entry, float width, float height) {
		Bitmap drawable = null;
		String sizeKey = ActivityUtils.floatToString(width) + ActivityUtils.floatToString(height);
		BitmapDrawable bitmapEntry = bitmapCache.get(sizeKey + ActivityUtils.intToString(entry.id));
		if (bitmapEntry == null) {
			drawable = ActivityUtils.loadScaledBitmap(context, context.getResources(), entry.iconRes, 1, (int) width, (int) height, "aaa", true).bitmap;
			DrawableHolder newEntry = new DrawableHolder(getResources(), drawable);
			bitmapCache.put(sizeKey + ActivityUtils.intToString(entry.id), newEntry);
		} else {
			drawable = bitmapEntry.getBitmap();
		}
		return drawable;
	}

	/**
	 * Same formatter choice per sort as the totals in drawInfoPanels, applied to one entry;
	 * unknown sort values give an empty string.
	 */
	private String getRegionValueText(MapEntry entry) {
		String text = "";
		switch (modeSort) {
			case 1:
				text = ResourceHelper.formatCompact(entry.data.sortValue1);
				break;
			case 2:
				text = ResourceHelper.formatCompact(entry.data.sortValue2);
				break;
			case 3:
				text = ResourceHelper.formatCompact(entry.data.sortValue3);
				break;
			case 4:
				text = ResourceHelper.formatPlain(entry.data.sortValue4);
				break;
			case 5:
				text = ResourceHelper.formatPlain(entry.data.sortValue5);
				break;								
			case 6:
				text = ResourceHelper.formatPlain(entry.data.sortValue6);
				break;								
			case 7:
				text = ResourceHelper.formatPlain(entry.data.sortValue7);
				break;								
			case 8:
				text = ResourceHelper.formatPlain(entry.data.sortValue8);
				break;
			case 9:
				text = ResourceHelper.formatPlain(entry.data.sortValue9);
				break;
			case 10:
				text = ResourceHelper.formatPlain(entry.data.sortValue10);
				break;							
			case 11:
				text = ResourceHelper.formatMetricUnits(entry.data.sortValue11);
				break;							
			case 12:
				text = ResourceHelper.formatPlain(entry.data.sortValue12);
				break;	
			case 13:
				text = ResourceHelper.formatPlain(entry.data.sortValue13);
				break;							
			case 14:
				text = ResourceHelper.formatPlain(entry.data.sortValue14);
				break;	
			case 15:
				text = ResourceHelper.formatPlain(entry.data.sortValue15);
				break;							
			case 16:
				text = ResourceHelper.formatPlain(entry.data.sortValue16);
				break;	
			case 17:
				text = ResourceHelper.formatPlain(entry.data.sortValue17);
				break;							
			case 18:
				text = ResourceHelper.formatMetricUnits(entry.data.sortValue18);
				break;	
			case 102:
				text = ResourceHelper.formatKm(entry.data.area);
				break;	
			case 103:
				text = ResourceHelper.formatCompact(entry.data.population);
				break;							
		}
		return text;
	}

	/**
	 * When fit reports height 0 for the full box, layout is retried in a box half as wide and half
	 * as high, e.g. 200 × 80 → 100 × 40.
	 */
	private TextLayoutHelper buildTextLayout(Paint paint, String content, int boxWidth, int boxHeight) {
		TextLayoutHelper layout = new TextLayoutHelper(paint);
		int textHeight = layout.fit(content, boxWidth, boxHeight);
		if (textHeight == 0) {
			int newWidth = boxWidth / 2;
			int newHeight = boxHeight / 2;
			layout.fit(content, newWidth, newHeight);
		}
		return layout;
	}

	/**
	 * Order matters. detailMode is chosen before applyTransform, which moves the points of that
	 * level. The prev* and last* copies are taken after the transform, so the render thread sees
	 * later changes. Overlays follow the map so they sit on top, and drawPanelFrames precedes
	 * drawButtons because it creates the buttons. With islist true the points are drawn
	 * untransformed and culling uses the model's extent.
	 */
	private Canvas drawMap(Canvas canvas, boolean islist) {
		try {
			if (mapMode == 1) {
				canvas.drawRGB(0, 0, 0);
			} else {
				canvas.drawRGB(255, 255, 255);
			}
			// Above 0.5 the full shapes are used, at 0.5 or below the low-detail ones.
			if (scale > smallScaleLimit) {
				detailMode = 1;
			} else {	
				detailMode = 2;
			}
			if (islist == false) {
				applyTransform();
			}
			prevOffsetX = offsetX;
			prevOffsetY = offsetY;
			prevScale = scale;
			prevTranslateX = translateX;
			prevTranslateY = translateY;	
			lastTouchedIndex = touchedIndex;
			lastSelectedIndex = selectedIndex;
			lastTouchedButton = touchedButton;
			for (int i = 0; i < mapModel.entries.size(); i++) {
				MapEntry entry = (MapEntry) mapModel.entries.get(i);
				drawRegionOutlines(canvas, entry, (entry.id == touchedIndex), islist);
			}
			// Icons follow all outlines, so no outline covers them, and appear only while
			// modeButton is below LEVEL_ICONS.
			if (modeButton < MapConstants.LEVEL_ICONS) {
				for (int i = 0; i < mapModel.entries.size(); i++) {
					MapEntry entry = (MapEntry) mapModel.entries.get(i);
					drawRegionIcon(canvas, entry, islist);
				}
			}
			drawPanelFrames(canvas);
			drawButtons(canvas);
			drawInfoPanels(canvas);
		} catch (Exception ex) {}
		return canvas;
	}

	/**
	 * Rebuilds the screen positions of the current detail level from the shared fields:
	 * beginTransform with the negated pivot, then the scale, then translations by the pivot and by
	 * the offset. It ends with a bounds update that the pan edge checks and bitmap-mode sizes
	 * read.
	 */
	public void applyTransform() {
		PointF translation = new PointF(-translateX, -translateY);
		mapModel.beginTransform(detailMode, translation.x, translation.y);
		mapModel.applyScale(detailMode, scale);
		mapModel.applyTranslation(detailMode, translateX, translateY);
		PointF offset = new PointF(offsetX, offsetY);
		mapModel.applyTranslation(detailMode, offset.x, offset.y);
		mapModel.updateBounds();
	}
	
	// Surface view-based rendering thread
	protected class RenderThread extends Thread {
		/**
		 * Time of the last posted frame, checked against the scale-dependent frame interval.
		 */
		private long lastDrawTime;
		private Canvas canvas;
		private SurfaceHolder holder;
		private MapView view;
		private boolean running;
		/**
		 * Start of the current redraw window. Changes are drawn only within one second of the last
		 * reset, while a frameCount of 0 forces a frame even without a change.
		 */
		private long startTime;
		public RenderThread(SurfaceHolder surfaceHolder, MapView mapView) {
			holder = surfaceHolder;
			view = mapView;
			running = false;
			startTime = DateUtils.nowMillis();
		}
		public void setStartTime(long time) {
			startTime = time;
		}
		public void setRunning(boolean runFlag) {
			running = runFlag;
		}
		@Override
		public void run() {
			while (running) {
				canvas = null;
				// Applies a queued centre: the new scale, with the pivot at the requested point.
				// prevTranslate is set to match, so the pivot check below does not skip the frame.
				// clampOffsets then shifts the offsets for the scale change, and the restarted
				// window lets it be drawn.
				if (pendingCenter == true) {
					scale = targetScale;
					translateX = centerX;
					translateY = centerY;
					prevTranslateX = translateX;
					prevTranslateY = translateY;
					clampOffsets();
					renderThread.setStartTime(DateUtils.nowMillis());
					pendingCenter = false;
				}
				// isPanning lasts at most until this point, so a two-finger move blocks the pan
				// logic only until the next pass.
				if (isPanning) {
					isPanning = false;
				}
				// idle when no redraw was requested for a second, or when nothing changed since the last frame
				if (((DateUtils.nowMillis() - startTime > 1000) && (frameCount != 0))
						|| ((translateX == prevTranslateX) && (translateY == prevTranslateY)
						&& (offsetX == prevOffsetX) && (offsetY == prevOffsetY)
						&& (scale == prevScale)
						&& (lastTouchedIndex == touchedIndex)
						&& (lastTouchedButton == touchedButton)
						&& (frameCount != 0))) {
					// Each idle check sleeps 50 ms; an interrupt skips the continue and falls
					// through to the drawing steps.
					try {
						Thread.sleep(50);
						continue;
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}	
				try {
					// Re-centres on the selected region, or on the middle of all centres when both
					// offsets are 0. Example: anchor (300, 500) in an 800 × 1200 view at scale 2
					// gives offsets (−300 + 400) × 2 = 200 and (−500 + 600) × 2 = 200.
					if (needsCenter == true) {
						LabelAnchor anchor = null;
						if (selectedIndex > 0) {
							anchor = getRegionCenter(selectedIndex);
						}
						if (offsetX == 0 && offsetY == 0) {
							anchor = pickAnchor(613);
						}
						if (anchor != null) {
							offsetX = (-anchor.x + getViewWidth(false) / 2) * scale;
							offsetY = (-anchor.y + getViewHeight(false) / 2) * scale;
						}
						needsCenter = false;
					}
					if (holder.getSurface().isValid() == false) {
						Thread.sleep(50);
						continue;
					}
					// Outside a pinch, a pivot that differs from the last drawn one makes the loop
					// wait. Centring, animateTo and the constructor set prevTranslate along with
					// the pivot, so their changes pass this check.
					if (isScaling == false && (translateX != prevTranslateX || translateY != prevTranslateY)) {
						Thread.sleep(50);
						continue;
					}
					// The minimum time between frames shrinks as the zoom grows: 10 ms above 5, 20
					// ms above 2, else 50 ms, which is at most 100, 50 or 20 frames a second.
					int frameInterval;
					if (scale > 5) {
						frameInterval = 10;
					} else {
						if (scale > 2) {
							frameInterval = 20;
						} else {
							frameInterval = 50;
						}
					}
					if ((DateUtils.nowMillis() - lastDrawTime) < frameInterval) {
						Thread.sleep(10);
						continue;
					}
					// Locks the whole surface. The finally block posts the canvas even if drawing
					// failed, and an exception anywhere in the pass only skips that frame.
					canvas = holder.lockCanvas(null);
					synchronized (holder) {
						frameCount++;
						view.onDraw(canvas);
						lastDrawTime = DateUtils.nowMillis();
					}
				} catch (Exception e) {
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the initial transform and modes, converts size resources, and builds the model from the
	 * display's full pixel size rather than the view's. The scale detector, render thread, surface
	 * callbacks and touch listener are created only when islist is false. Any exception is
	 * swallowed, leaving only the fields set up to that point.
	 */
	public MapView(Context context,
			ArrayList regions,
			String mapName,
			float scaleFactor,
			float offsetXValue,
			float offsetYValue,
			int entriesMode,
			boolean islist,
			int mapModeValue,
			float paramTranslateXValue,
			float paramTranslateYValue,
			int paramModeInfo,
			int paramModeSelected,
			int paramModeButton,
			int paramModeSort) {
		super(context);
		try {
			this.context = context;
			this.scale = scaleFactor;
			this.offsetX = offsetXValue;
			this.offsetY = offsetYValue;
			mapMode = mapModeValue;
			this.translateX = paramTranslateXValue;
			this.translateY = paramTranslateYValue;
			prevTranslateX = paramTranslateXValue;
			prevTranslateY = paramTranslateYValue;
			float fontSize = 12;
			textSizePx = fontSize * this.getResources().getDisplayMetrics().scaledDensity;
			lastZoomTime = DateUtils.nowMillis();
			int panelSize = this.context.getResources().getDimensionPixelSize(DimenIds.panelSize);
			int panelHeight = this.context.getResources().getDimensionPixelSize(DimenIds.panelHeight);
			int minMargin = this.context.getResources().getDimensionPixelSize(DimenIds.minMargin);
			int defaultMargin = this.context.getResources().getDimensionPixelSize(DimenIds.defaultMargin);
			int topHeight = this.context.getResources().getDimensionPixelSize(DimenIds.topHeight);
			int statsHeight = this.context.getResources().getDimensionPixelSize(DimenIds.statsHeight);
			this.modeSelected = paramModeSelected;
			// A modeButton below LEVEL_MIN falls back to LEVEL_LISTS, and a modeSort below 1 falls
			// back to 1.
			if (paramModeButton >= MapConstants.LEVEL_MIN) {
				this.modeButton = paramModeButton;
			} else {
				this.modeButton = MapConstants.LEVEL_LISTS;
			}
			if (paramModeSort >= 1) {
				this.modeSort = paramModeSort;
			} else {
				this.modeSort = 1;
			}
			DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
			float density = metrics.density;
			leftPanelWidth = (int) (panelSize / density);
			tabTopWidth = (int) (panelHeight / density);
			iconBaseWidth = (int) (minMargin / density);
			iconBaseHeight = (int) (defaultMargin / density);
			labelGap = (int) (topHeight / density);
			statsIconSize = (int) (statsHeight / density);	
			if (islist == false) {
				scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
			}
			bitmapCache = BitmapCache.getInstance();
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			mapModel = new MapModel(context, screenWidth, screenHeight);
			mapModel.setRegions(regions);
			mapModel.setMapName(mapName);
			if (islist == false) {
				renderThread = new RenderThread(getHolder(), this);
				surfaceHolder = this.getHolder();
				surfaceHolder.addCallback(new SurfaceHolder.Callback() {
					@Override
					public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						// The render thread starts only once the surface exists, so lockCanvas has
						// a surface to lock. A thread that ran for an earlier surface is replaced.
						if (renderThread.getState() != Thread.State.NEW) {
							renderThread = new RenderThread(getHolder(), MapView.this);
						}
						renderThread.setRunning(true);
						renderThread.setStartTime(DateUtils.nowMillis());
						renderThread.start();
					}
					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						// Stops the loop and waits up to one second for the thread. Another join
						// is tried only if join throws; a thread still running after the timeout
						// is not waited for further.
						boolean waiting = true;
						renderThread.setRunning(false);
						while (waiting) {
							try {
								renderThread.join(1000);
								waiting = false;
							} catch (Exception ex) {
							}
						}
					}
				});
				setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						// The detector sees each event first, so isScaling and pinchFactor are
						// current for the MOVE handling; coordinates come from the first pointer.
						scaleDetector.onTouchEvent(event);
						PointF currentPoint = new PointF(event.getX(0), event.getY(0));
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:
								touchedIndex = 0;
								touchedRegion = null;
								panAnchor.set(currentPoint.x, currentPoint.y);
								downPoint.set(panAnchor.x, panAnchor.y);
								// Buttons are checked first with strict bounds. The first hit
								// wins, and a button hit means no region is tested.
								for (int buttonIndex = 0; buttonIndex < buttons.size(); buttonIndex++) {
									MapConstants button = (MapConstants) buttons.get(buttonIndex);
									if (button.type == MapConstants.TYPE_BUTTON) {
										if (currentPoint.x > button.left && currentPoint.x < button.right) {
											if (currentPoint.y > button.top && currentPoint.y < button.bottom) {	
												touchedButton = button.id;	
												break;
											}
										}
									}		
								}
								if (touchedButton == 0) {
									// Entries of kind 0 are never hit. A point must lie in an
									// entry's bounds before hitTest runs at the current detail
									// level, and the first non-negative result becomes
									// touchedIndex.
									for (int regionIndex = 0; regionIndex < mapModel.entries.size(); regionIndex++) {
										MapEntry regionEntry = (MapEntry) mapModel.entries.get(regionIndex);
										if (touchedIndex != 0) {
											break;
										}
										if (regionEntry.kind != 0 && regionEntry.boundsContain(currentPoint.x, currentPoint.y) == true) {
											int hitTestResult = regionEntry.hitTest(detailMode, currentPoint.x, currentPoint.y);
											if (hitTestResult >= 0) {
												touchedRegion = regionEntry;
												touchedIndex = hitTestResult;
												break;
											}
										}
									}
								}
								touchDownTime = DateUtils.nowMillis();
								break;
							case MotionEvent.ACTION_UP:
								// A tap stays under 20 px from the down point on both axes and
								// lasts under 600 ms, e.g. 15 px and 5 px in 300 ms.
								int dx = (int) Math.abs(currentPoint.x - downPoint.x);
								int dy = (int) Math.abs(currentPoint.y - downPoint.y);
								long duration = DateUtils.nowMillis() - touchDownTime;
								if (dx < 20 && dy < 20 && duration < 600) {
									if (touchedRegion != null && touchedIndex != 0) {
										selectedIndex = touchedIndex;
										// Tapping a region already tagged with the current mode
										// untags it; otherwise it is tagged when the mode is A or
										// B. Either way it becomes the header's selection.
										if (touchedRegion.selection == modeSelected) {		// toggle off
											touchedRegion.selection = 0;
											if (modeSelected == MapConstants.MODE_SELECT_A) {
												selectedLeftIndex = -1;
											}
											if (modeSelected == MapConstants.MODE_SELECT_B) {
												selectedRightIndex = -1;
											}
										} else {
											if (modeSelected == MapConstants.MODE_SELECT_A || modeSelected == MapConstants.MODE_SELECT_B) {
												touchedRegion.selection = modeSelected;
											}
											if (modeSelected == MapConstants.MODE_SELECT_A) {
												selectedLeftIndex = touchedIndex;
											}
											if (modeSelected == MapConstants.MODE_SELECT_B) {
												selectedRightIndex = touchedIndex;
											}
										}
									}
									// The listener hears every tap: on a region, on a button, or
									// on empty map, where the region is null and the button 0.
									view.performClick();
									itemClickListener.onItemClick(touchedRegion, touchedButton, modeSelected);
								}
								// Touch state is cleared on every up event, tap or not.
								pinchAnchorX = 0;
								touchedIndex = 0;
								touchedRegion = null;
								touchedButton = 0;
								break;
							case MotionEvent.ACTION_MOVE:
								movePoint.set(currentPoint.x, currentPoint.y);
								// A move within 20 px of the down point on both axes, or one begun
								// on a button, only updates panAnchor. An offset of exactly 20 px
								// on an axis, with the other within 20, therefore counts as
								// neither a tap nor a pan.
								int dxm = (int) Math.abs(currentPoint.x - downPoint.x);
								int dym = (int) Math.abs(currentPoint.y - downPoint.y);
								boolean isSmallMove = dxm <= 20 && dym <= 20;
								if (touchedButton == 0 && isSmallMove == false) {
									if (isPanning == false) {
										// Once a pinch ends with one finger left, the anchor and
										// this event's delta are cleared, so this event moves
										// nothing.
										if (event.getPointerCount() == 1 && pinchAnchorX != 0) {
											pinchAnchorX = 0;
											panDeltaX = 0;
											panDeltaY = 0;
										} else if (event.getPointerCount() >= 2 && pinchAnchorX == 0) {
											panDeltaX = movePoint.x - panAnchor.x;
											panDeltaY = movePoint.y - panAnchor.y;
										} else {
											panDeltaX = movePoint.x - panAnchor.x;
											panDeltaY = movePoint.y - panAnchor.y;
										}
										// With two fingers the first move records pinchAnchorX,
										// and isPanning keeps this block from running again until
										// the render thread clears it.
										if (event.getPointerCount() >= 2) {
											if (pinchAnchorX == 0) {
												pinchAnchorX = movePoint.x;
											}
											isPanning = true;
										}
										int viewW = getMeasuredWidth();
										float xLeft = mapModel.getMinX();
										float xRight = mapModel.getMaxX();
										int viewH = getMeasuredHeight();
										float yTop = mapModel.getMinY();
										float yBottom = mapModel.getMaxY();
										if (pinchAnchorX == 0) {
											// where the map edges would end up after the move
											boolean leftRight = xLeft + panDeltaX >= 0 && xLeft + panDeltaX < viewW;
											if (leftRight && xRight + panDeltaX >= 0 && xRight + panDeltaX < viewW) {
												leftRight = true;
											} else {
												leftRight = false;
											}
											boolean leftOnly = xLeft + panDeltaX < 0 && xLeft + panDeltaX < viewW;
											if (leftOnly && xRight + panDeltaX >= 0 && xRight + panDeltaX < viewW) {
												leftOnly = true;
											} else {
												leftOnly = false;
											}
											boolean rightOnly = xLeft + panDeltaX >= 0 && xLeft + panDeltaX < viewW;
											if (rightOnly && xRight + panDeltaX >= 0 && xRight + panDeltaX >= viewW) {
												rightOnly = true;
											} else {
												rightOnly = false;
											}
											boolean xBothOut = xLeft + panDeltaX < 0 && xLeft + panDeltaX < viewW;
											if (xBothOut && xRight + panDeltaX >= 0 && xRight + panDeltaX >= viewW) {
												xBothOut = true;
											} else {
												xBothOut = false;
											}
											boolean xSep = xLeft + panDeltaX < 0 && xLeft + panDeltaX < viewW;
											if (xSep && xRight + panDeltaX < 0 && xRight + panDeltaX < viewW) {
												xSep = true;
											} else {
												xSep = false;
											}
											boolean xEdge = xLeft + panDeltaX >= 0 && xLeft + panDeltaX >= viewW;
											if (xEdge && xRight + panDeltaX >= 0 && xRight + panDeltaX >= viewW) {
												xEdge = true;
											} else {
												xEdge = false;
											}
											boolean topBottom = yTop + panDeltaY >= 0 && yTop + panDeltaY < viewH;
											if (topBottom && yBottom + panDeltaY >= 0 && yBottom + panDeltaY < viewH) {
												topBottom = true;
											} else {
												topBottom = false;
											}
											boolean topOnly = yTop + panDeltaY < 0 && yTop + panDeltaY < viewH;
											if (topOnly && yBottom + panDeltaY >= 0 && yBottom + panDeltaY < viewH) {
												topOnly = true;
											} else {
												topOnly = false;
											}
											boolean bottomOnly = yTop + panDeltaY >= 0 && yTop + panDeltaY < viewH;
											if (bottomOnly && yBottom + panDeltaY >= 0 && yBottom + panDeltaY >= viewH) {
												bottomOnly = true;
											} else {
												bottomOnly = false;
											}
											boolean yBothOut = yTop + panDeltaY < 0 && yTop + panDeltaY < viewH;
											if (yBothOut && yBottom + panDeltaY >= 0 && yBottom + panDeltaY >= viewH) {
												yBothOut = true;
											} else {
												yBothOut = false;
											}
											boolean ySep = yTop + panDeltaY < 0 && yTop + panDeltaY < viewH;
											if (ySep && yBottom + panDeltaY < 0 && yBottom + panDeltaY < viewH) {
												ySep = true;
											} else {
												ySep = false;
											}
											boolean yEdge = yTop + panDeltaY >= 0 && yTop + panDeltaY >= viewH;
											if (yEdge && yBottom + panDeltaY >= 0 && yBottom + panDeltaY >= viewH) {
												yEdge = true;
											} else {
												yEdge = false;
											}
											// For a map whose left edge is not past its right, a
											// left drag is refused when the moved left edge would
											// be below 0 with the right edge below the width. A
											// right drag is refused when the left edge would be at
											// or past 0 with the right edge at or past the width.
											// Example, 800 px view, map −300..900: a −50 drag
											// gives −350..850 and applies; a −200 drag gives
											// −500..700 and is refused.
											if (panDeltaX < 0) {
												if (leftRight || rightOnly || xBothOut || xEdge) {
													offsetX = offsetX + panDeltaX;
												}
											} else {
												if (leftRight || leftOnly || xBothOut || xSep) {
													offsetX = offsetX + panDeltaX;
												}
											}
											if (panDeltaY < 0) {
												if (topBottom || bottomOnly || yBothOut || yEdge) {
													offsetY = offsetY + panDeltaY;
												}
											} else {
												if (topBottom || topOnly || yBothOut || ySep) {
													offsetY = offsetY + panDeltaY;
												}
											}
										}
									}
									// During a pinch each move reports a direction to the
									// listener: ID_ZOOM_OUT when the last factor is below 1,
									// ID_ZOOM_IN above 1, and nothing when it is exactly 1.
									if (event.getPointerCount() >= 2) {
										int pinchDirection = MapConstants.ID_ZOOM_IN;
										if (pinchFactor > 1) {
											pinchDirection = MapConstants.ID_ZOOM_IN;
										}
										if (pinchFactor < 1) {
											pinchDirection = MapConstants.ID_ZOOM_OUT;
										}
										if (pinchFactor != 1) {
											itemClickListener.onItemClick(null, pinchDirection, modeSelected);
										}
									}
								}
								// Updating the anchor on every move keeps panDelta a per-event
								// step.
								panAnchor.set(movePoint.x, movePoint.y);
								break;
						}
						// Every touch event restarts the redraw window.
						renderThread.setStartTime(DateUtils.nowMillis());
						return true;
					}
				});
				// Opens the first redraw window; frameCount is still 0, so the first pass on a
				// valid surface draws.
				renderThread.setStartTime(DateUtils.nowMillis());
			}
		} catch (Exception ex) {
		}
	}
}
