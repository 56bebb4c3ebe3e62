/*
 * Checks the physics Layer on tiny levels that LevelBytes writes and Layer.load reads back; each
 * update call advances one step. Positions and velocities are fixed point with 4096 units per
 * pixel, so helpers divide by PX before comparing with pixel values. Each test builds its own
 * level, steps it a set number of times and checks positions, angles, body and joint counts or
 * contact data. The last test reads polygon records alone, to check how the format version changes
 * what is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LayerTest {

    /**
     * Fixed-point units per pixel; it matches the scaling in LevelBytes.pair.
     */
    private static final double PX = 4096.0;

    private static void step(Layer layer, int steps) {
        for (int i = 0; i < steps; i++) {
            layer.update();
        }
    }

    private static double y(Entity e) {
        return e.getPosition().y / PX;
    }

    private static double distance(Entity a, Entity b) {
        // Euclidean distance of the two centres, in pixels.
        double dx = (a.position.x - b.position.x) / PX, dy = (a.position.y - b.position.y) / PX;
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Test
    public void activeBoxFallsAndRestsOnInactiveSlab() {
        // Shapes 0 and 1 are a 20x20 box and a 100x20 slab. The active box starts at (100, 100)
        // above the inactive slab at (100, 200). The three trailing zero counts leave the level
        // without any joints or motors. The slab's top is at 200 - 10 = 190, so the box's centre
        // should rest at 190 - 10 = 180.
        Layer layer = new LevelBytes(2048).b(2).box(0, 0, 20, 20).box(0, 0, 100, 20)
                .b(2).entity(0, 100, 100, true).entity(1, 100, 200, false)
                .ground().b(0).b(0).b(0).load("fall.phy");
        step(layer, 120);
        Entity box = layer.getBodies()[0];
        assertEquals(180, y(box), 1.5);
        // A resting box still has some vertical velocity; up to 300 fixed units is accepted.
        assertEquals(0, box.velocity.y, 300);
        // The inactive slab must not move at all.
        assertEquals(200, y(layer.getBodies()[1]), 0);
    }

    @Test
    public void landscapeSegmentIsSolidOnItsFlagSideOnly() {
        // The same flat segment at y 200 is written left to right in one level and right to left
        // in the other. Only the first holds the box, at 200 - 10 = 190; in the second it falls
        // through past 260.
        Layer solidBelow = new LevelBytes(2048).b(1).box(0, 0, 20, 20).b(1).entity(0, 100, 150, true)
                .ground(0, 200, 240, 200, 1).b(0).b(0).b(0).load("ground1.phy");
        Layer solidAbove = new LevelBytes(2048).b(1).box(0, 0, 20, 20).b(1).entity(0, 100, 150, true)
                .ground(240, 200, 0, 200, 1).b(0).b(0).b(0).load("ground2.phy");
        step(solidBelow, 100);
        step(solidAbove, 100);
        assertEquals(190, y(solidBelow.getBodies()[0]), 1.5);
        assertTrue(y(solidAbove.getBodies()[0]) > 260);
    }

    @Test
    public void circleRollsDownSlope() {
        // The ball of radius 25 starts at (40, 100) on a segment that drops 100 pixels over 240.
        Layer layer = new LevelBytes(2048).b(1).circle(25).b(1).entity(0, 40, 100, true)
                .ground(0, 120, 240, 220, 1).b(0).b(0).b(0).load("slope.phy");
        step(layer, 60);
        Entity ball = layer.getBodies()[0];
        assertTrue(ball.getPosition().getX() > 90);
        // Having turned more than 45 degrees shows the ball rolled rather than slid.
        assertTrue(SineTable.toDegrees(ball.getAngle()) > 45);
        // still on the slope: centre about a radius above it
        double ground = 120 + (ball.position.x / PX) * 100 / 240;
        assertEquals(ground - 27, y(ball), 3);
    }

    @Test
    public void springsPullTheirBodiesBackTowardsTheirLength() {
        // Both springs have a rest length of 60. The soft pair starts 100 apart with stiffness 40.
        // In the rigid pair, stiffness 0 is expected to hold the active box 60 below the fixed one
        // at y 50, pulling it from 130 up to 110.
        Layer soft = new LevelBytes(2048).b(1).box(0, 0, 20, 20).b(2).entity(0, 50, 100, true).entity(0, 150, 100, true)
                .ground().b(1).spring(0, 1, 60, 40).b(0).b(0).load("soft.phy");
        Layer rigid = new LevelBytes(2048).b(1).box(0, 0, 20, 20).b(2).entity(0, 120, 50, false).entity(0, 120, 130, true)
                .ground().b(1).spring(0, 1, 60, 0).b(0).b(0).load("rigid.phy");
        step(soft, 10);
        step(rigid, 40);
        assertTrue(distance(soft.getBodies()[0], soft.getBodies()[1]) < 90);
        assertEquals(60, distance(rigid.getBodies()[0], rigid.getBodies()[1]), 2);
        assertEquals(110, y(rigid.getBodies()[1]), 2);
    }

    @Test
    public void touchedBodyLeavesAtNextStepAndWhatItHeldFalls() {
        Layer layer = new LevelBytes(2048).b(1).box(0, 0, 20, 20).b(2).entity(0, 120, 50, false).entity(0, 120, 110, true)
                .ground().b(1).spring(0, 1, 60, 0).b(0).b(0).load("hold.phy");
        step(layer, 10);
        Entity held = layer.getBodies()[1];
        // Marking the fixed body touched makes the next update remove it along with its spring.
        layer.getBodies()[0].setTouched(true);
        layer.update();
        assertEquals(1, layer.getBodyCount());
        assertEquals(0, layer.getJointCount());
        // The remaining body shifts down to index 0.
        assertTrue(layer.getBodies()[0] == held);
        step(layer, 20);
        assertTrue(y(held) > 150);
    }

    @Test
    public void motorCarriesItsTargetToItsPointAtMostMaxSpeedAStep() {
        // Motor on body 0 with point (120, 100) and a max speed of 5. The body starts at x 100,
        // reaches 105 after one step, then 120 and stays there.
        Layer layer = new LevelBytes(2048).b(1).box(0, 0, 20, 20).b(1).entity(0, 100, 100, false)
                .ground().b(0).b(1).motor(0, 120, 100, 5).b(0).load("motor.phy");
        layer.update();
        assertEquals(105, layer.getBodies()[0].getPosition().x / PX, 0.01);
        step(layer, 10);
        assertEquals(120, layer.getBodies()[0].getPosition().x / PX, 0.01);
        assertEquals(100, y(layer.getBodies()[0]), 0.01);
    }

    @Test
    public void boxBoxAndCircleBoxContacts() {
        // The box pair is 18 apart vertically but needs 10 + 10 = 20, and the circle pair
        // likewise, so each overlaps by 2 pixels (8192 units). The normal (0, 4096) is the unit
        // vector along +y. Bodies 0 and 2 are 100 apart, so they make no contact.
        Layer layer = new LevelBytes(2048).b(2).box(0, 0, 20, 20).circle(10)
                .b(4).entity(0, 100, 100, true).entity(0, 105, 118, true).entity(1, 200, 100, true).entity(0, 200, 118, true)
                .ground().b(0).b(0).b(0).load("pairs.phy");
        Entity[] e = layer.getBodies();
        Contact boxes = ContactFactory.createContact(e[0], -1, e[1], -1);
        assertNotNull(boxes);
        assertEquals(2, boxes.pointCount);
        assertEquals(0, boxes.normal.x);
        assertEquals(4096, boxes.normal.y);
        assertEquals(2 * 4096, boxes.depths[0], 8);
        Contact circleBox = ContactFactory.createContact(e[2], -1, e[3], -1);
        assertEquals(1, circleBox.pointCount);
        assertEquals(4096, circleBox.normal.y);
        assertEquals(2 * 4096, circleBox.depths[0], 8);
        assertNull(ContactFactory.createContact(e[0], -1, e[2], -1));
    }

    @Test
    public void compoundShapeMeetsTheLandscapeChildByChild() {
        // two boxes 60 px apart joined in one compound shape, resting on a flat segment
        Layer layer = new LevelBytes(2048).b(3).box(-30, 0, 20, 20).box(30, 0, 20, 20).b(1).b(2).b(0).b(1).s("")
                .b(1).entity(2, 120, 180, true).ground(0, 200, 240, 200, 1).b(0).b(0).b(0).load("compound.phy");
        step(layer, 60);
        assertEquals(190, y(layer.getBodies()[0]), 1.5);
        // One contact per child box, told apart by indexA.
        assertEquals(2, layer.contactCount);
        assertTrue(layer.contacts[0].indexA != layer.contacts[1].indexA);
    }

    @Test
    public void polygonReaderFollowsFormatVersion() {
        // version 512: a leading byte, no resolution, no name
        DataReader old = new LevelBytes(512).b(7).b(1).pair(5, 0).i(0).i(1024).b(99).reader("v512.phy");
        Polygon first = Polygon.read(old, null);
        assertEquals(99, old.readByte());
        // version 2048: resolution 8 and a name
        DataReader current = new LevelBytes(2048).b(1).pair(5, 0).i(0).i(1024).i(8).s("name").b(99).reader("v2048.phy");
        Polygon second = Polygon.read(current, null);
        assertEquals(99, current.readByte());
        // The bound radius comes from the single vertex (5, 0), scaled to fixed point.
        assertEquals(5 * 4096, first.boundRadius);
        // areaScale is the constant divided by the resolution: 4096 is expected when the record
        // gives none, and 8 when it gives 8.
        assertEquals(68719476736L / 4096, first.areaScale);
        assertEquals(68719476736L / 8, second.areaScale);
    }
}
