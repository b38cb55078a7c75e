/*
 * Draws the game map as labelled room boxes joined by lines. The layout starts with the current
 * room at the view's centre and walks exits: north and south step by verticalSpacing times the
 * exit distance, east and west by horizontalSpacing times it. Scroll gestures change panX and
 * panY, pinch gestures change scale, and both trigger a redraw; each scale change recomputes every
 * pixel size. Drawing stores each room's box on the Room, and a tap is matched to a room through
 * map.findRoomAt, which can lead to a fast-travel dialog.
 */
package nz.co.drasadex.horror.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import nz.co.drasadex.horror.view.Direction;
import nz.co.drasadex.horror.view.Exit;
import nz.co.drasadex.horror.view.MapBuilder;
import nz.co.drasadex.horror.view.Room;

public class MapView extends View {
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private MapBuilder map;
	private Paint paint;
	private Context context;
	/**
	 * The pan offset is kept in unscaled units. onDraw multiplies it by scale, and onScroll
	 * divides finger travel by scale, so at scale 2 a 100 px drag adds 50 to the pan and moves the
	 * drawing by 100 px.
	 */
	private int panX;
	private int panY;
	/**
	 * The zoom factor is multiplied by each pinch step's factor and reset to 1 by setMap.
	 */
	private float scale = 1;
	private int textSize;
	private int verticalSpacing;
	private int horizontalSpacing;
	private int labelPadding;
	private int arrowSize;

	/**
	 * Each base dp value is multiplied by scale and truncated to whole dp before conversion. At
	 * scale 0.5, the 14 dp text becomes 7 dp and the 70 dp vertical spacing becomes 35 dp.
	 */
	private void updateSizes() {
		textSize = dpToPixels((int) (14 * scale));
		verticalSpacing = dpToPixels((int) (70 * scale));
		horizontalSpacing = dpToPixels((int) (160 * scale));
		arrowSize = dpToPixels((int) (10 * scale));
		labelPadding = dpToPixels((int) (10 * scale));
	}

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * All three constructors end here. Sizes are computed last, so they are set before the first
	 * draw.
	 */
	private void init(Context context) {
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.OnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						scale = scale * detector.getScaleFactor();
						updateSizes();
						invalidate();
						return true;
					}

					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.OnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true claims the gesture; without it GestureDetector would not
						// report the scroll or tap that follows.
						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						handleTap(e);
						return false;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// distanceX is the previous position minus the current one, so dragging
						// right makes it negative. Adding it lowers panX, which moves the drawn
						// origin right with the finger.
						if (scale != 0) {
							panX += (int) (distanceX / scale);
							panY += (int) (distanceY / scale);
							invalidate();
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return false;
					}
				});

		updateSizes();
	}

	/**
	 * Depth-first walk from a room; the drawn flag marks rooms already reached, so cycles end.
	 * The caller must clear drawn flags first.
	 */
	private void drawLinks(Canvas canvas, Room room, int x, int y) {
		// Lines are drawn even to a target already reached by another path, so every exit of a
		// reached room gets its line; only the recursion stops at drawn rooms.
		if (!room.isDrawn()) {
			room.setDrawn(true);
			Exit exit = room.getExit(Direction.NORTH);
			if (exit != null) {
				canvas.drawLine(x, y, x, y - verticalSpacing * exit.getDistance(),
						paint);
				drawLinks(canvas, exit.getTarget(), x, y - verticalSpacing
						* exit.getDistance());
			}
			exit = room.getExit(Direction.SOUTH);
			if (exit != null) {
				canvas.drawLine(x, y, x, y + verticalSpacing * exit.getDistance(),
						paint);
				drawLinks(canvas, exit.getTarget(), x, y + verticalSpacing
						* exit.getDistance());
			}
			exit = room.getExit(Direction.EAST);
			if (exit != null) {
				canvas.drawLine(x, y, x + horizontalSpacing * exit.getDistance(), y,
						paint);
				drawLinks(canvas, exit.getTarget(), x + horizontalSpacing
						* exit.getDistance(), y);
			}
			exit = room.getExit(Direction.WEST);
			if (exit != null) {
				canvas.drawLine(x, y, x - horizontalSpacing * exit.getDistance(), y,
						paint);
				drawLinks(canvas, exit.getTarget(), x - horizontalSpacing
						* exit.getDistance(), y);
			}
		}
	}

	/**
	 * The checks run in order: premium status, whether the map is finished, and whether the room
	 * was visited. A room that passes all three gets a confirmation dialog, and its YES button
	 * asks the map to navigate by the room's name. Tap coordinates are view pixels, the same space
	 * as the boxes stored in drawLocations.
	 */
	private void handleTap(MotionEvent e) {
		if (map != null) {
			final Room room = map.findRoomAt((int) e.getX(), (int) e.getY());
			// The premium check reaches billing through MainActivity, so taps from a view in any
			// other context do nothing.
			if (room != null && context instanceof MainActivity) {
				if (!((MainActivity) context).getBillingHelper().isPremium()) {
					new AlertDialog.Builder(context)
							.setTitle("Fast Travel")
							.setMessage(
									"Fast travel is only available in premium versions of this game. Please consider upgrading to support the developer.")
							.setPositiveButton("OK", null).show();
				} else if (!map.isFinished()) {
					new AlertDialog.Builder(context).setTitle("Fast Travel")
							.setMessage("Fast travel is currently disabled.")
							.setPositiveButton("OK", null).show();
				} else if (!room.isVisited()) {
					new AlertDialog.Builder(context)
							.setTitle("Fast Travel")
							.setMessage(
									"You can only fast travel to locations that you have already visited.")
							.setPositiveButton("OK", null).show();
				} else {
					new AlertDialog.Builder(context).setTitle("Fast Travel")
							.setMessage("Are you sure you want to travel to " + room.getName() + "?")
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									map.navigateTo(room.getName());
								}
							}).setNegativeButton("NO", null).show();
				}
			}
		}
	}

	/**
	 * Unvisited rooms are labelled "???". Each box is the text bounds plus labelPadding on every
	 * side, centred on (x, y). For example, a 100×20 px label with 10 px padding gives a 120×40
	 * box whose corner is at (x−60, y−20).
	 */
	private void drawLocations(Canvas canvas, Room room, int x, int y) {
		if (!room.isDrawn()) {
			String name = ((MainActivity) context).trimAfterTilde(room
					.isVisited() ? room.getName() : "???");
			Rect bounds = new Rect();
			paint.getTextBounds(name, 0, name.length(), bounds);
			room.setX(x - bounds.width() / 2 - labelPadding);
			room.setWidth(bounds.width() + labelPadding * 2);
			room.setY(y - bounds.height() / 2 - labelPadding);
			room.setHeight(bounds.height() + labelPadding * 2);

			// The current room is filled dark grey; all other rooms are filled black.
			if (room == map.getCurrentRoom()) {
				paint.setColor(Color.DKGRAY);
			} else {
				paint.setColor(Color.BLACK);
			}
			canvas.drawRect(room.getX(), room.getY(), room.getX() + room.getWidth(), room.getY() + room.getHeight(), paint);
			// The outline is drawn white in STROKE style, then the style switches back to FILL so
			// the text and arrows come out solid white.
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(room.getX(), room.getY(), room.getX() + room.getWidth(), room.getY() + room.getHeight(), paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(name, x - bounds.width() / 2, y + bounds.height() / 2, paint);

			// The up triangle points upward and sits left of the box, just below the centre line.
			// Its base spans from 1.25 to 0.25 arrow sizes left of the box edge. The down triangle
			// mirrors it above the centre line.
			if (room.isUp()) {
				int px = room.getX() - (int) (arrowSize * 0.75);
				int py = y + arrowSize / 2;
				Path triangle = new Path();
				triangle.moveTo(px, py);
				triangle.lineTo(px - arrowSize / 2, py + arrowSize);
				triangle.lineTo(px + arrowSize / 2, py + arrowSize);
				triangle.close();
				canvas.drawPath(triangle, paint);
			}

			if (room.isDown()) {
				int px = room.getX() - (int) (arrowSize * 0.75);
				int py = y - arrowSize / 2;
				Path triangle = new Path();
				triangle.moveTo(px, py);
				triangle.lineTo(px - arrowSize / 2, py - arrowSize);
				triangle.lineTo(px + arrowSize / 2, py - arrowSize);
				triangle.close();
				canvas.drawPath(triangle, paint);
			}

			// The flag is set before following exits, so a cycle back to this room stops the
			// recursion.
			room.setDrawn(true);
			Exit exit = room.getExit(Direction.NORTH);
			if (exit != null) {
				drawLocations(canvas, exit.getTarget(), x, y - verticalSpacing
						* exit.getDistance());
			}
			exit = room.getExit(Direction.SOUTH);
			if (exit != null) {
				drawLocations(canvas, exit.getTarget(), x, y + verticalSpacing
						* exit.getDistance());
			}
			exit = room.getExit(Direction.EAST);
			if (exit != null) {
				drawLocations(canvas, exit.getTarget(), x + horizontalSpacing
						* exit.getDistance(), y);
			}
			exit = room.getExit(Direction.WEST);
			if (exit != null) {
				drawLocations(canvas, exit.getTarget(), x - horizontalSpacing
						* exit.getDistance(), y);
			}
		}
	}

	/**
	 * applyDimension returns a float, and the cast truncates it to whole pixels.
	 */
	public int dpToPixels(float dp) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return (int) px;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A single Paint serves both passes, and its colour, stroke and style are changed as
		// drawing proceeds.
		if (paint == null) {
			paint = new Paint();
		}

		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		// With the colour set to black, drawPaint fills the whole canvas as the background.
		canvas.drawPaint(paint);

		if (map != null) {
			// Both passes rely on the drawn flag, so it is cleared before each one. Links are drawn
			// first so the labels cover the line ends.
			map.clearDrawn();
			paint.setColor(Color.WHITE);
			// The starting point is the view centre minus the scaled pan. For example, a width of
			// 1000, panX of 50 and scale of 2 give x = 400.
			drawLinks(canvas, map.getCurrentRoom(),
					getWidth() / 2 - (int) (panX * scale), getHeight() / 2
							- (int) (panY * scale));
			map.clearDrawn();
			drawLocations(canvas, map.getCurrentRoom(),
					getWidth() / 2 - (int) (panX * scale), getHeight() / 2
							- (int) (panY * scale));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Both detectors see every event. Returning true keeps later events of the gesture,
		// including second-finger pinches, coming to this view.
		gestureDetector.onTouchEvent(ev);
		scaleDetector.onTouchEvent(ev);
		return true;
	}

	/**
	 * A new map resets pan and zoom, so it opens centred on its current room at scale 1.
	 */
	public void setMap(MapBuilder maphelper) {
		this.map = maphelper;
		panX = 0;
		panY = 0;
		scale = 1;
		updateSizes();

		invalidate();
	}
}
