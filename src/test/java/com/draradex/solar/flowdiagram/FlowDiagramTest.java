/*
 * Exercises FlowDiagram layout and the default dot render under Robolectric's native graphics
 * mode, so bitmaps, paths and canvases do real work. Legends are built by one helper and
 * registered with the diagram's render. Layout then places them, and afterwards their area, icon
 * centre and line end can be read.
 */
package com.draradex.solar.flowdiagram;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.draradex.solar.flowdiagram.FlowLegend.LegendPosition;
import com.draradex.solar.flowdiagram.render.DefaultLegendRender;
import com.draradex.solar.flowdiagram.render.DefaultDotRender;
import com.draradex.solar.flowdiagram.render.ILineRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the diagram's drawing rests on: where legends and their line ends go, and which way
 * the dots run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowDiagramTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every legend gets the same value, unit and 20 by 20 icon, and a render showing icon, name,
     * value and sub-value, so only position and name differ between them.
     */
    private FlowLegend legend(FlowDiagram diagram, LegendPosition position, String name) {
        FlowLegend legend = new FlowLegend();
        legend.setName(name);
        legend.setValue(1.5);
        legend.setUnit("kW");
        legend.setIconBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        legend.setLegendRender(new DefaultLegendRender(app, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.NAME,
                DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.SUB_VALUE));
        legend.setLegendPosition(position);
        // Registering with the render at this position is what lets layout place the legend.
        diagram.getRender().setFlowLegend(position, legend);
        return legend;
    }

    @Test
    public void rightHandLegendsMirrorLeftHandOnesInsideThePadding() {
        FlowDiagram diagram = new FlowDiagram(app);
        diagram.setPadding(10, 10, 10, 10);
        FlowLegend left = legend(diagram, LegendPosition.CENTER_LEFT, "Consumption today");
        FlowLegend right = legend(diagram, LegendPosition.CENTER_RIGHT, "Consumption today");
        // Worked: on a 400 wide view with padding 10, the left legend's area starts at 10 and the
        // right one's ends at 400 - 10 = 390.
        diagram.layout(0, 0, 400, 300);
        assertEquals(10, left.getAreaInfo().left);
        assertEquals(390, right.getAreaInfo().right);
    }

    @Test
    public void lineEndsOfAColumnSpreadAroundTheCenterInGridOrder() {
        FlowDiagram diagram = new FlowDiagram(app);
        // The expected line ends below are those of the OUTER connect type.
        diagram.getRender().getLineRender().setConnectType(ILineRender.ConnectType.OUTER);
        FlowLegend topLeft = legend(diagram, LegendPosition.TOP_LEFT, "PV");
        FlowLegend bottomLeft = legend(diagram, LegendPosition.BOTTOM_LEFT, "Battery");
        FlowLegend topRight = legend(diagram, LegendPosition.TOP_RIGHT, "Grid");
        legend(diagram, LegendPosition.CENTER_RIGHT, "Smart load");
        // The centre legend has an empty name; its icon centre is the reference the line ends are
        // measured from.
        FlowLegend center = legend(diagram, LegendPosition.CENTER, "");
        diagram.layout(0, 0, 400, 300);
        // two line ends on each side of the center, half a line margin apart from it
        float centerY = center.getIconCenterPoint().y;
        int spread = diagram.getRender().getLineRender().getLineMargin() / 2;
        // Top legends end half a line margin above the centre and the bottom-left one half a
        // margin below; with a margin of 20 that is 10 each way.
        assertEquals(centerY - spread, topLeft.getLineEndPos().y, 0);
        assertEquals(centerY + spread, bottomLeft.getLineEndPos().y, 0);
        assertEquals(centerY - spread, topRight.getLineEndPos().y, 0);
    }

    @Test
    public void dotsRunFromTheLegendForwardAndToItInReverse() {
        FlowLegend legend = new FlowLegend();
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(100, 0);
        legend.setPath(path);
        // A one-slot array lets the anonymous Canvas hand back the x of the last circle drawn,
        // since the local it writes to must be effectively final.
        float[] dotX = new float[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dotX[0] = cx;
            }
        };
        DefaultDotRender dots = new DefaultDotRender(app);
        // The flow direction has not been set, so this is the forward run: a quarter along the 100
        // long path puts the dot at x 25.
        dots.drawDot(canvas, legend, 0.25f);
        assertEquals(25, dotX[0], 0.01);
        legend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
        dots.drawDot(canvas, legend, 0.25f);
        // Reversed, the same fraction is taken from the far end: 100 - 25 = 75.
        assertEquals(75, dotX[0], 0.01);
    }
}
