package unnamed;

public final class ArcRenderer extends ShapeRenderer {
    @Override
    public final void drawArc(ShapePath context, float width, float height) {
        float arcWidth = height * width;
        int startAngle = 180;
        int sweepAngle = 90;

        context.addArc(arcWidth, (float) (double) startAngle, (float) (double) sweepAngle);

        int angleOffset = 0;
        double radius = arcWidth;
        context.lineTo((float) (Math.sin(Math.toRadians(sweepAngle)) * radius), (float) (Math.sin(Math.toRadians(angleOffset)) * radius));
    }
}
