/*
 * Holds vehicle and camera geometry and turns ground-plane circles into screen coordinates for
 * drawing a turning path. splitCircle widens one turning circle into two concentric circles half
 * the track apart. computeArcPoints samples 24 points along one of them and passes each through
 * projectPoint, which scales ground x and y using the camera height, both camera angles,
 * previewWidth/previewHeight and focalScale. The preview sizes and focalScale start at zero and
 * must be set before projecting, as TrackView does on layout; otherwise every projected point
 * rounds to 0. Angles are stored in radians while the setters take degrees.
 */
package com.valdetra.back;

import java.util.Locale;

public class Module
{

    public int wheelBase = 2800; // 轴距
    public int track = 1800; // 宽度
    public int tailLen = 800; // 尾部长度
    public int cameraHeight = 750; // 摄像头高度
    public float cameraAngle = (float) (Math.PI * 122 / 180);// 摄像头由上到下的张角
    public float chcAngle = (float) (Math.PI * 56 / 180);// 摄像头绕X轴旋转的角度
    public float minDis;// 最小距离

    public int previewWidth = 0;
    public int previewHeight = 0;
    // 观察系与世界坐标的关系,世界坐标原点在车后轴中心在地面的投影
    public float offsetX = Integer.MIN_VALUE; // X轴平移
    public float offsetY = Integer.MIN_VALUE; // Y轴平移

    public enum Track
    {
        BENZ,
        AUDI
    }


    /**
     * Reference map size: its diagonal becomes focalScale, and previewWidth / screenWidth scales
     * the projected x.
     */
    public final float screenWidth = 1028; // 映射的map宽
    public final float screenHeight = 720; // 映射的map高
    public double focalScale;

    public static class Point{
        public float x = 0f , y = 0f;

        public Point() {}
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void transform(float tx, float ty) {
            this.x += tx;
            this.y += ty;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "Point: (%.2f, %.2f)", x, y);
        }
    }

    public static class Circle{

        public final Point center;
        public final float radius;

        public Circle(float centerX, float centerY, float radius) {
            this.center = new Point(centerX, centerY);
            this.radius = radius;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "Circle center: (%.2f, %.2f), radius: %.2f",  center.x, center.y, radius);
        }
    }

    public Module()
    {
        this.minDis = 600f;
        this.offsetX = Integer.MIN_VALUE;
        this.offsetY = Integer.MIN_VALUE;
    }

    public float getCameraAngle()
    {
        return cameraAngle;
    }

    public int getCameraHeight()
    {
        return cameraHeight;
    }

    public float getChcAngle()
    {
        return chcAngle;
    }

    public float getMinDis()
    {
        return minDis;
    }

    public float getOffsetX()
    {
        return offsetX;
    }

    public float getOffsetY()
    {
        return offsetY;
    }

    public int getTailLen()
    {
        return tailLen;
    }

    public int getTrack()
    {
        return track;
    }

    public int getWheelBase()
    {
        return wheelBase;
    }

    /**
     * Takes degrees and stores radians, e.g. 122 becomes about 2.129; getCameraAngle returns the
     * radian value.
     */
    public void setCameraAngle(float cameraAngle)
    {
        this.cameraAngle = (float) (cameraAngle * (Math.PI / 180));
    }

    public void setCameraHeight(int cameraHeight)
    {
        this.cameraHeight = cameraHeight;
    }

    public void setChcAngle(float chcAngle)
    {
        this.chcAngle = (float) (chcAngle * (Math.PI / 180));
    }

    public void setMinDis(float minDis)
    {
        this.minDis = minDis;
    }

    public void setOffsetX(float offsetX)
    {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY)
    {
        this.offsetY = offsetY;
    }

    public void setTailLen(int tailLen)
    {
        this.tailLen = tailLen;
    }

    public void setTrack(int track)
    {
        this.track = track;
    }

    public void setWheelBase(int wheelBase)
    {
        this.wheelBase = wheelBase;
    }

    // 地面上的圆
    public final float[] computeArcPoints(Circle circle, boolean left) {
        // Degrees of arc per unit length at this radius, scaled so that one step covers an arc
        // length of 4600/24 (about 191.7); angleD converts this back to radians, so angleD times
        // the radius equals that length.
        double angleX = 360.0 / (2 * Math.PI * circle.radius);
        angleX *= 4600f / 24;

        float aoz = 0;
        float angleD = (float) (0 * Math.PI / 180 + 1 * angleX * Math.PI / 180);

        int CIRCLE_SECTION = 24;
        float[] result = new float[CIRCLE_SECTION << 1];
        float fixTo = (left ? -1 : 1), dis = minDis;
        // Start angle for point 0: with the centre's y at 0, point 0 lands at y = -(minDis + 50)
        // on both sides, since cos(±(π/2 − asin(d/r))) = d/r. When minDis + 50 exceeds the radius,
        // asin returns NaN and so does every point.
        float delta = (float) (Math.PI * fixTo / 2 - Math.asin((dis + 50.0) / circle.radius) * fixTo);
        for(int i = 0 ; i < CIRCLE_SECTION ; i++) {
            // Each step turns the angle by angleD in the direction set by fixTo, so left arcs
            // mirror right arcs about the centre's x.
            double ang = delta - aoz - fixTo * i * angleD;
            Point p = new Point();
            p.x = (float) (circle.center.x - circle.radius * Math.sin(ang));
            p.y = (float) (circle.center.y - circle.radius * Math.cos(ang));
            // Point i is stored at indices 2i and 2i+1, so 24 points fill 48 floats and the last
            // point sits at 46 and 47.
            result[i << 1] = p.x;
            result[(i << 1) + 1] = p.y;
        }

        // 投影到屏幕坐标
        float[] res = new float[CIRCLE_SECTION << 1];
        for(int i = 0 ; i < CIRCLE_SECTION ; i++) {
            Point p = projectPoint(result[i << 1], result[(i << 1) + 1]);
            res[i << 1] = p.x;
            res[(i << 1) + 1] = p.y;
        }

        return res;
    }


    public final Circle[] splitCircle(Circle circle) {
        Circle[] result = new Circle[2];
        // Same centre, radii moved out and in by half the track: with track 1800, a radius of 5000
        // gives 5900 and 4100.
        result[0] = new Circle(circle.center.x, circle.center.y, circle.radius + track / 2f);
        result[1] = new Circle(circle.center.x, circle.center.y, circle.radius - track / 2f);
        return result;
    }

    public final Point projectPoint(float x, float y) {
        Point model2World = new Point();

        double xspa = cameraAngle / (double) 2;
        // Elevation angle from cameraHeight over |y|; at y = 0 the ratio is infinite and atan
        // gives π/2.
        double topSpa = Math.atan(cameraHeight / Math.abs(y));

        // Becomes negative once |y| exceeds cameraHeight / tan(chcAngle), which sets the sign of
        // the projected y.
        double dis1 = cameraHeight / Math.tan(chcAngle) - Math.abs(y);
        dis1 *= Math.sin(chcAngle);

        double diagDis = cameraHeight / Math.sin(topSpa);
        double dis3 = diagDis * Math.cos(topSpa - chcAngle);

        // Half-width of the view at this depth, from half the horizontal camera angle; a larger
        // projWidth gives a smaller scale for both axes.
        double projWidth = Math.abs(dis3 * (Math.tan(xspa)));

        final float xScale = (float) (focalScale / (projWidth * 2.0));
        final float yScale = xScale;

        model2World.y = (((previewHeight) * yScale) / (float) cameraHeight);
        // Rounds half away from zero before truncating to int: 12.6 gives 13 and -12.6 gives -13.
        model2World.y = (int) (model2World.y * dis1 + (dis1 < 0 ? -1f : 1f) * 0.5f);

        model2World.x = (float) (previewWidth / screenWidth) * xScale * (float) x;
        // Same rounding for x; the sign follows the ground x, so points left of the centre line
        // stay negative.
        model2World.x = (int) (model2World.x + (x < 0 ? -1f : 1f) * 0.5f);

        return model2World;
    }

    @Override
    public String toString() {

        String rest = "previewWidth: %d \n" +
                "previewHeight: %d\n" +

                " wheelBase: %d \n" +
                "Track: %d \n" +
                "tailLen: %d \n" +
                "CAM Height: %d \n" +
                "CAM ANGLE: %.2f \n" +
                "CAM PLACE: %.2f \n" +
                "SAFETY LINE: %f";

        // Converted back to degrees for display; this format call uses the default locale, unlike
        // Point.toString.
        double cameraAngleDeg = this.cameraAngle / (Math.PI / 180);
        double chcAngleDeg = this.chcAngle / (Math.PI / 180);

        return String.format(rest,previewWidth, previewHeight, wheelBase, track,tailLen,cameraHeight, cameraAngleDeg, chcAngleDeg, minDis);
    }
}
