/*
 * Makes a view a handle that slides along a circle and snaps to one of three level points. After
 * layout it computes the circle center and the LOW, MEDIUM and HIGH points; a touch listener then
 * projects each move onto the circle, updates the progress ring, and on release picks a level from
 * the drag direction and release position. Positions are measured as progress running clockwise
 * from 0 at the top to 1, with LOW at 0.375, MEDIUM at 0.625 and HIGH at 1.0. The chosen level
 * goes to the listener if one is set; otherwise it is applied directly.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torlelor.common.util.SharedPreferencesUtil;

public class CircleDrag {

    /**
     * Offset from the finger's raw screen coordinates to the handle position, fixed at ACTION_DOWN
     * so later raw coordinates map into the frame of the level points.
     */
    private float dX, dY;
    /**
     * Handle position that centers the handle on the parent's pivot, i.e. the circle center in the
     * handle's x/y frame.
     */
    private float centerX, centerY;
    private int radius;
    private View view;
    private ProgressCircle progressCircle;
    private Point centerPoint, lowPoint, mediumPoint, highPoint;
    private ChargingLevelSelector.Level currentLevel;
    private ChargingLevelSelector.OnLevelChangedListener onLevelChangedListener;
    /**
     * First projected point of the current drag, used to tell the direction; null when nothing has
     * moved since the last release.
     */
    private Point firstPoint;
    /**
     * Returned from onTouch; set by disableView.
     */
    private boolean shouldMakeDraggable = true;

    public CircleDrag(View view, ProgressCircle progressCircle, int radius) {
        this.view = view;
        this.progressCircle = progressCircle;
        this.radius = radius;
    }

    public void setOnLevelChangedListener(ChargingLevelSelector.OnLevelChangedListener onLevelChangedListener) {
        this.onLevelChangedListener = onLevelChangedListener;
    }

    public void makeDraggable() {
        // An empty stored value means LOW; any other value must be an exact Level name, or valueOf
        // throws IllegalArgumentException.
        if (SharedPreferencesUtil.getChargeSettingCurrentLevel().equals("")) {
            currentLevel = ChargingLevelSelector.Level.LOW;
        } else {
            currentLevel = ChargingLevelSelector.Level.valueOf(SharedPreferencesUtil.getChargeSettingCurrentLevel());
        }
        final ViewGroup parent = (ViewGroup) view.getParent();
        parent.setEnabled(true);

        // Posted to the parent's message queue so widths and pivot are read after layout; the
        // level points stay null until this runs.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // For example, a parent pivot of 200 and a handle width of 40 give centerX 180.
                centerX = parent.getPivotX() - (view.getWidth() / 2f);
                centerY = parent.getPivotY() - (view.getHeight() / 2f);
                calculatePoints(radius);
                // Places the handle at the starting level, or lets the listener do it.
                onLevelChanged(currentLevel);

                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops ancestors such as scrolling containers from taking over the
                        // gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        Point point;
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                // The offset is taken against the level point rather than the
                                // handle's drawn position, so at ACTION_DOWN the touch point
                                // equals that level point.
                                point = getLevelPosition();
                                dX = point.getFloatX() - event.getRawX();
                                dY = point.getFloatY() - event.getRawY();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // Projecting onto the circle keeps the handle on the track however
                                // far the finger strays.
                                point = getCirclePoint(event);
                                if (firstPoint == null) {
                                    firstPoint = point;
                                }
                                setPosition(point);
                                break;

                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // The unprojected release point is enough, since getProgress only
                                // uses its angle from the center.
                                point = getTouchPoint(event);
                                onLevelChanged(findNewLevel(point));
                                // Cleared so the next gesture starts with no recorded direction.
                                firstPoint = null;
                                break;

                            default:
                                break;
                        }
                        // The switch above runs either way; only whether the event counts as
                        // consumed changes.
                        return shouldMakeDraggable;
                    }
                });

            }
        });
    }

    /**
     * true makes the handle report touches as consumed; each call also re-reads the stored level,
     * recomputes the points and sets a new touch listener in a fresh post.
     */
    public void disableView(boolean status) {
        this.shouldMakeDraggable = status;
        this.makeDraggable();
    }

    private Point getTouchPoint(MotionEvent event) {
        float x = event.getRawX() + dX;
        float y = event.getRawY() + dY;
        return new Point(x, y);
    }

    private void calculatePoints(int radius) {
        centerPoint = new Point(centerX, centerY);
        // LOW is projected to the lower right at 45 degrees, MEDIUM to the lower left at 135 and
        // HIGH straight above at -90, in screen angles with y pointing down.
        lowPoint = getCirclePoint(new Point(centerX + radius, centerY + radius), centerPoint, (double) radius);
        mediumPoint = getCirclePoint(new Point(centerX - radius, centerY + radius), centerPoint, (double) radius);
        highPoint = getCirclePoint(new Point(centerX, centerY - radius), centerPoint, (double) radius);
    }

    private void setPercent(Point point) {
        progressCircle.setPercent((float) getProgress(point) * 100f);
    }

    private double getProgress(Point point) {
        // atan2 gives -180 to 180 degrees; adding 180 and dividing by 360 gives 0 to 1, and
        // subtracting 0.25 puts 0 at the top. Non-positive results wrap by adding 1, so the range
        // is (0, 1]. For example LOW at 45 degrees gives (45+180)/360 - 0.25 = 0.375, and HIGH at
        // -90 gives 0, which wraps to 1.0.
        double p = ((Math.toDegrees(getAngle(point, centerPoint)) + 180f) / 360f) - 0.25;
        return (p <= 0) ? p + 1 : p;
    }

    private void setPosition(float x, float y) {
        // Duration 0 makes the move immediate while still going through the view's animator.
        view.animate()
                .x(x)
                .y(y)
                .setDuration(0)
                .start();
    }

    private void setPosition(Point point) {
        // Null before the posted point calculation has run; nothing moves then.
        if (point == null) {
            return;
        }
        setPosition(point.getFloatX(), point.getFloatY());
        setPercent(point);
    }

    public void setPosition() {
        setPosition(getLevelPosition());
    }

    private Point getLevelPosition(ChargingLevelSelector.Level level) {

        switch (level) {
            case MEDIUM:
                return mediumPoint;
            case HIGH:
                return highPoint;
            default:
                return lowPoint;
        }
    }

    private Point getLevelPosition() {
        return getLevelPosition(currentLevel);
    }

    private double getLevelProgress() {
        return getLevelProgress(currentLevel);
    }

    private double getLevelProgress(ChargingLevelSelector.Level level) {
        return getProgress(getLevelPosition(level));
    }

    private void onLevelChanged(ChargingLevelSelector.Level level) {
        if (onLevelChangedListener == null) {
            setCurrentLevel(level);
        } else {
            onLevelChangedListener.onLevelChanged(level);
        }
    }

    /**
     * Called by the decorators; moves the handle to the level point and sets the ring to that
     * level's progress, e.g. 62.5 for MEDIUM.
     */
    void setCurrentLevel(ChargingLevelSelector.Level level) {
        currentLevel = level;
        setPosition();
        setPercent(getLevelPosition());
    }

    /**
     * Picks the neighbor in the drag direction if the release progress lies strictly between the
     * current level and that neighbor. Otherwise it goes one step further. For example, from LOW
     * (0.375) dragging clockwise, a release at 0.5 gives MEDIUM and a release at 0.8 gives HIGH.
     * A release with no move keeps the current level.
     */
    private ChargingLevelSelector.Level findNewLevel(Point point) {
        if (firstPoint == null) {
            return currentLevel;
        }
        double progress = getProgress(point);
        boolean clockwise = isClockwise();
        ChargingLevelSelector.Level nextLevel = getNextLevel(currentLevel, clockwise);
        double thisLevelProgress = getLevelProgress();
        double nextLevelProgress = getLevelProgress(nextLevel);
        // For the HIGH/LOW wrap, HIGH counts as 0 instead of 1.0, so the window is (0, 0.375)
        // whether it is crossed clockwise from HIGH or counterclockwise from LOW.
        if (currentLevel == ChargingLevelSelector.Level.HIGH && nextLevel == ChargingLevelSelector.Level.LOW) {
            thisLevelProgress = 0;
        } else if (currentLevel == ChargingLevelSelector.Level.LOW && nextLevel == ChargingLevelSelector.Level.HIGH) {
            nextLevelProgress = 0;
        }
        if ((progress > thisLevelProgress && progress < nextLevelProgress) || (progress > nextLevelProgress && progress < thisLevelProgress)) {
            return nextLevel;
        } else {
            return getNextLevel(nextLevel, clockwise);
        }
    }

    private ChargingLevelSelector.Level getNextLevel(ChargingLevelSelector.Level level, boolean clockwise) {
        ChargingLevelSelector.Level[] levels = ChargingLevelSelector.Level.values();
        int index = level.ordinal();
        int increment = clockwise ? 1 : -1;
        // Java's % keeps the sign, so LOW counterclockwise gives -1, corrected to HIGH; HIGH
        // clockwise gives 3 % 3 = 0, which is LOW.
        int newIndex = (index + increment) % levels.length;
        if (newIndex < 0) {
            newIndex += levels.length;
        }
        return levels[newIndex];
    }

    private boolean isClockwise() {
        if (firstPoint == null) {
            return true;
        }
        double firstPointProgress = getProgress(firstPoint);
        // A first point exactly at the top counts as clockwise.
        if (firstPointProgress == 1.0) {
            return true;
        }
        double thisLevelProgress = getLevelProgress();
        // From HIGH, a first move on the right half (under 0.5) is compared against 0 instead of
        // 1.0, so 0.1 counts as clockwise toward LOW, while 0.9 stays counterclockwise toward
        // MEDIUM.
        if (firstPointProgress < 0.5 && thisLevelProgress == 1.0) {
            thisLevelProgress = 0;
        }
        // Otherwise the direction is whether the first move lies past the current level; from LOW
        // (0.375), a first point at 0.4 is clockwise and one at 0.3 is not.
        return (firstPointProgress > thisLevelProgress);
    }

    private Point getCirclePoint(MotionEvent event) {
        Point point = getTouchPoint(event);
        return getCirclePoint(point, centerPoint, (double) radius);
    }

    /**
     * Keeps point1's direction from point2 and sets its distance to radius.
     */
    private Point getCirclePoint(Point point1, Point point2, double radius) {
        double angle = getAngle(point1, point2);
        double x = point2.getX() + (radius * Math.cos(angle));
        double y = point2.getY() + (radius * Math.sin(angle));
        return new Point(x, y);
    }

    /**
     * Differences are point minus center, so angles follow screen axes with y downward. A null
     * point1 gives 0, so getProgress(null) yields 0.25.
     */
    private double getAngle(Point point1, Point point2) {
        return point1 == null ? 0 : Math.atan2(
                point1.getY() - point2.getY(),
                point1.getX() - point2.getX()
        );
    }

}
